// Stand-in for xUtils 2's DB annotation Table (com.lidroid.xutils), served by no registry: names
// the table a bean class is stored in (without it: the class name, '.' -> '_').
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}

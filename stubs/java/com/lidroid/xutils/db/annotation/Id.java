// Stand-in for xUtils 2's DB annotation Id (com.lidroid.xutils), served by no registry: marks the
// primary-key field (without it: the field named "id" or "_id").
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}

// Stand-in for xUtils 2's DB annotation NoAutoIncrement (com.lidroid.xutils), served by no
// registry: the primary key keeps the value the bean carries instead of one SQLite assigns.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}

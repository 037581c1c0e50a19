// Stand-in for the xUtils 2 style DB annotation Table (obfuscated com.c.a.b.a.h), served by no
// registry: names the table a bean class is stored in (without it: the class name, '.' -> '_').
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h {
    String a();
}

// Stand-in for the xUtils 2 style DB annotation Id (obfuscated com.c.a.b.a.e), served by no
// registry: marks the primary-key field (without it: the field named "id" or "_id").
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
}

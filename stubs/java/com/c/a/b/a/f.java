// Stand-in for the xUtils 2 style DB annotation NoAutoIncrement (obfuscated com.c.a.b.a.f), served
// by no registry: the primary key keeps the value the bean carries instead of one SQLite assigns.
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface f {
}

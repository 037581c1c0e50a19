// Stand-in for the xUtils 2 style DB annotation Column (obfuscated com.c.a.b.a.b_2), served by no
// registry: names the column a field is stored in (without it: the field name).
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    String a();
}

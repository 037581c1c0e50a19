// Stand-in for the xUtils 2 style DB ColumnConverterFactory (obfuscated com.c.a.b.b.f), served by no
// registry: the converters registered for field types, used by the DbUtils stand-in (com.c.a.a_2).
package com.c.a.b.b;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static final Map<Class<?>, e> CONVERTERS = new HashMap<>();

    /** registerColumnConverter */
    public static void a(Class<?> type, e converter) {
        synchronized (CONVERTERS) {
            CONVERTERS.put(type, converter);
        }
    }

    /** The converter registered for the type, or null. */
    public static e a(Class<?> type) {
        synchronized (CONVERTERS) {
            return CONVERTERS.get(type);
        }
    }
}

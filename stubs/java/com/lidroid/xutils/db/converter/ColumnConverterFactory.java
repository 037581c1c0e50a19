// Stand-in for xUtils 2's DB ColumnConverterFactory (com.lidroid.xutils), served by no registry:
// the converters registered for field types, used by the DbUtils stand-in.
package com.lidroid.xutils.db.converter;

import java.util.HashMap;
import java.util.Map;

public class ColumnConverterFactory {
    private static final Map<Class<?>, ColumnConverter> CONVERTERS = new HashMap<>();

    public static void registerColumnConverter(Class<?> type, ColumnConverter converter) {
        synchronized (CONVERTERS) {
            CONVERTERS.put(type, converter);
        }
    }

    /** The converter registered for the type, or null. */
    public static ColumnConverter getColumnConverter(Class<?> type) {
        synchronized (CONVERTERS) {
            return CONVERTERS.get(type);
        }
    }
}

// Stand-in for the xUtils 2 style DB Selector (obfuscated com.c.a.b.c.f), served by no registry:
// a query on one bean class's table with "column op value" conditions joined by AND, read by the
// DbUtils stand-in (com.c.a.a_2). Values are bound as parameters.
package com.c.a.b.c;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private f(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** from */
    public static f a(Class<?> entityType) {
        return new f(entityType);
    }

    /** where */
    public f a(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        return b(column, op, value);
    }

    /** and */
    public f b(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append('"').append(column).append('"').append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
            return this;
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(toArg(value));
        return this;
    }

    private static String toArg(Object value) {
        com.c.a.b.b.e converter = com.c.a.b.b.f.a(value.getClass());
        if (converter != null) {
            value = converter.a(value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, empty when there is no condition. */
    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}

// Stand-in for the xUtils 2 style DbException (obfuscated com.c.a.c.b_2), served by no registry:
// thrown by the DbUtils stand-in (com.c.a.a_2) when a database step fails.
package com.c.a.c;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }

    public b_2(Throwable cause) {
        super(cause);
    }
}

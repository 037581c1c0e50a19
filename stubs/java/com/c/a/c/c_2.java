// Stand-in for the xUtils 2 style HttpException (obfuscated com.c.a.c.c_2), served by no registry:
// the failure handed to a download's callback, with the HTTP status code when there was one.
package com.c.a.c;

public class c_2 extends Exception {
    private int exceptionCode;

    public c_2(String message) {
        super(message);
    }

    public c_2(Throwable cause) {
        super(cause);
    }

    public c_2(int exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    /** getExceptionCode: the HTTP status code, 0 when no response came. */
    public int a() {
        return exceptionCode;
    }

    /** Callers match this text (e.g. "...HttpException: java.io.FileNotFoundException:"), so it carries the library's own class name. */
    @Override
    public String toString() {
        String message = getLocalizedMessage();
        return "com.lidroid.xutils.exception.HttpException" + (message != null ? ": " + message : "");
    }
}

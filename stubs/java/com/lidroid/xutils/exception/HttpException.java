// Stand-in for xUtils 2's HttpException (com.lidroid.xutils), served by no registry: the failure
// handed to a download's callback, with the HTTP status code when there was one. Callers match its
// text (e.g. "...HttpException: java.io.FileNotFoundException:"), which starts with this class name.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status code, 0 when no response came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}

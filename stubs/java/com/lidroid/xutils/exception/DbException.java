// Stand-in for xUtils 2's DbException (com.lidroid.xutils), served by no registry: thrown by the
// DbUtils stand-in when a database step fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}

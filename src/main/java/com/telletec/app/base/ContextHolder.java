/*
 * Wraps a Context in a public, mutable field for passing around.
 */
package com.telletec.app.base;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

// Stand-in for the xUtils 2 style HttpHandler (obfuscated com.c.a.d.b_2), served by no registry:
// one running request (here a file download made by com.c.a.b_2): its state, its callback, and
// cancelling it. The download itself runs in com.c.a.b_2.
package com.c.a.d;

import com.c.a.d.a.d_2;

public class b_2<T> {

    /** State, stored as its number. */
    public enum b_3 {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        b_3(int value) {
            this.value = value;
        }

        /** value */
        public int a() {
            return value;
        }

        /** valueOf(int); WAITING for an unknown number. */
        public static b_3 a(int value) {
            for (b_3 state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return WAITING;
        }
    }

    private final d_2<T> callback;
    private volatile b_3 state = b_3.WAITING;
    private volatile boolean cancelled;

    public b_2(d_2<T> callback) {
        this.callback = callback;
    }

    /** getState */
    public b_3 a() {
        return state;
    }

    public void setState(b_3 state) {
        this.state = state;
    }

    /** getRequestCallBack */
    public d_2<T> b() {
        return callback;
    }

    /** cancel: the download stops at its next step and calls onCancelled. */
    public void c() {
        cancelled = true;
        state = b_3.CANCELLED;
    }

    /** isCancelled */
    public boolean f() {
        return cancelled;
    }
}

// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils), served by no registry: one running
// request (here a file download made by HttpUtils): its state, its callback, and cancelling it.
// The download itself runs in HttpUtils.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {

    /** State, stored as its number. */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** WAITING for an unknown number. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return WAITING;
        }
    }

    private final RequestCallBack<T> callback;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callback;
    }

    /** The download stops at its next step and calls onCancelled. */
    public void cancel() {
        cancelled = true;
        state = State.CANCELLED;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

package com.evdanix.qbankbase.event;

/** Network state change, posted sticky. */
public class NetworkEvent {
    private final boolean connected;
    private final String msg;

    public NetworkEvent(boolean connected, String msg) {
        this.connected = connected;
        this.msg = msg;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getMsg() {
        return msg;
    }
}

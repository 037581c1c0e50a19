package com.evdanix.qbankbase.event;

/**
 * Network change posted by the video screen's connectivity receiver.
 */
public class NetworkEvent {
    private boolean connected;
    private String type;

    public NetworkEvent(boolean connected, String type) {
        this.connected = connected;
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }
}

package org.webrtc;

/** Stand-in for WebRTC's DataChannel (WebRTC's network engine is native code): a channel's label. */
public class DataChannel {
    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}

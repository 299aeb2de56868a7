package org.webrtc;

/** Stand-in for WebRTC's MediaStreamTrack (WebRTC's media engine is native code): a track's id and enabled state. */
public class MediaStreamTrack {

    private final String id;
    private volatile boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() {
    }
}

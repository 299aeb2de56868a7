package org.webrtc;

/** Stand-in for WebRTC's MediaSource (WebRTC's media engine is native code): a source of a track. */
public class MediaSource {

    /** The states of a source. */
    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    private volatile State state = State.LIVE;

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}

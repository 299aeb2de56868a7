package org.webrtc;

/** Stand-in for WebRTC's MediaSource (WebRTC's media engine is native code): a source of a track. */
public class MediaSource {

    public void dispose() {
    }
}

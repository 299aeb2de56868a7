package org.webrtc;

/** Stand-in for WebRTC's VideoTrack (WebRTC's media engine is native code): a video track; no frames flow. */
public class VideoTrack extends MediaStreamTrack {

    VideoTrack(String id) {
        super(id);
    }
}

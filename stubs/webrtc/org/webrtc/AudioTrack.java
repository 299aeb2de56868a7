package org.webrtc;

/** Stand-in for WebRTC's AudioTrack (WebRTC's media engine is native code): an audio track; no sound is played. */
public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }
}

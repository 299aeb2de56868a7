package org.webrtc;

/** Stand-in for WebRTC's RtpReceiver (WebRTC's media engine is native code): the receiver of one remote track. */
public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}

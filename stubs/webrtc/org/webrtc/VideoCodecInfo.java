package org.webrtc;

/** Stand-in for WebRTC's VideoCodecInfo: a codec's name. */
public class VideoCodecInfo {
    public final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }
}

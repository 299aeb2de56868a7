package org.webrtc;

/** Stand-in for WebRTC's VideoEncoderFactory: makes the encoder of a codec. */
public interface VideoEncoderFactory {
    VideoEncoder createEncoder(VideoCodecInfo info);

    VideoCodecInfo[] getSupportedCodecs();
}

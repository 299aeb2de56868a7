package org.webrtc;

/** Stand-in for WebRTC's VideoDecoderFactory: makes the decoder of a codec. */
public interface VideoDecoderFactory {
    VideoDecoder createDecoder(VideoCodecInfo info);

    VideoCodecInfo[] getSupportedCodecs();
}

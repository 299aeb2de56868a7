package org.webrtc;

/** Stand-in for WebRTC's VideoDecoder (codecs are native code). */
public interface VideoDecoder {
}

package org.webrtc;

/** Stand-in for WebRTC's VideoEncoder (codecs are native code). */
public interface VideoEncoder {
}

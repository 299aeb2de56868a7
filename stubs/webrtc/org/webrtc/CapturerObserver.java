package org.webrtc;

/** Stand-in for WebRTC's CapturerObserver: told when a capturer starts, stops and delivers a frame. */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}

package org.webrtc;

/** Stand-in for WebRTC's RendererCommon (video rendering is native code): the scaling types a renderer offers. */
public class RendererCommon {

    /** How a video frame is fitted into its view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}

package org.webrtc;

/** Stand-in for WebRTC's CameraEnumerationAndroid: the capture formats of a camera. */
public class CameraEnumerationAndroid {

    /** One capture format: size and frame rate range. */
    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int minFramerate;
        public final int maxFramerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.minFramerate = minFramerate;
            this.maxFramerate = maxFramerate;
        }
    }
}

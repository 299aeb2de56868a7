package org.webrtc;

/** Stand-in for WebRTC's SurfaceTextureHelper (it needs OpenGL ES, which the JVM host has not): names the capture thread. */
public class SurfaceTextureHelper {

    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
    }
}

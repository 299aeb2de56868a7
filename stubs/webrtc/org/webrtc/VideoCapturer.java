/*
 * The calls a frame source gets: initialize, start, stop, dispose.
 */
package org.webrtc;

import android.content.Context;

/** Stand-in for WebRTC's VideoCapturer: a source of video frames. */
public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}

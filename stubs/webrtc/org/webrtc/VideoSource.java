package org.webrtc;

/**
 * Stand-in for WebRTC's VideoSource (WebRTC's media engine is native code): the source a camera capturer feeds; it keeps
 * the output format and whether the capturer runs.
 */
public class VideoSource extends MediaSource {

    private final boolean screencast;
    private volatile boolean capturing;
    private int width;
    private int height;
    private int fps;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
        }
    };

    VideoSource(boolean screencast) {
        this.screencast = screencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}

package org.webrtc;

/** Stand-in for WebRTC's CameraVideoCapturer: a camera capturer that can switch cameras. */
public interface CameraVideoCapturer extends VideoCapturer {

    /** Told about the camera's state. */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /** Told whether switching the camera worked. */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}

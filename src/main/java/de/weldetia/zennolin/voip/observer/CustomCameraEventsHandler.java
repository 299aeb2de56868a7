package de.weldetia.zennolin.voip.observer;

import de.jalvirio.zennolin.stashlog.LogUtils;

import org.webrtc.CameraVideoCapturer;

/**
 * Custom Implementation class of the webrtc {@link CameraVideoCapturer.CameraEventsHandler} interface.
 */
public class CustomCameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler {

    /**
     * Log tag shared by every callback below, so camera events can be filtered by the "VoIP_"
     * prefix.
     */
    private static final String TAG = "VoIP_" + CustomCameraEventsHandler.class.getSimpleName();

    /**
     * Called when the camera has been stopped.
     */
    @Override
    public void onCameraClosed() {
        // Every callback here only logs; none of them changes the capturer or the call state.
        LogUtils.debug(TAG, "onCameraClosed");
    }

    /**
     * Called when the camera has been disconnected.
     */
    @Override
    public void onCameraDisconnected() {
        LogUtils.debug(TAG, "onCameraDisconnected");
    }

    /**
     * Called when camera can not be opened.
     *
     * @param errorDescription an error description
     */
    @Override
    public void onCameraError(String errorDescription) {
        // The description is passed as given, so a null value is logged as "null" and does not
        // throw.
        LogUtils.debugFormat(TAG, "onCameraError - %s", errorDescription);
    }

    /**
     * Called when the frames stopped being captured.
     *
     * @param errorDescription an error description
     */
    @Override
    public void onCameraFreezed(String errorDescription) {
        LogUtils.debugFormat(TAG, "onCameraFreezed - %s", errorDescription);
    }

    /**
     * Called when camera starts opening.
     *
     * @param cameraName camera name
     */
    @Override
    public void onCameraOpening(String cameraName) {
        LogUtils.debugFormat(TAG, "onCameraOpening - %s", cameraName);
    }

    /**
     * Called when the first frame has been captured.
     */
    @Override
    public void onFirstFrameAvailable() {
        LogUtils.debug(TAG, "onFirstFrameAvailable");
    }
}

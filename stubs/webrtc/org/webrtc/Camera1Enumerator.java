package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebRTC's Camera1Enumerator (WebRTC's capture runs through native code and OpenGL ES): lists the device's
 * cameras and makes plain capturers for them that report starting and stopping; no frames are captured.
 */
public class Camera1Enumerator implements CameraEnumerator {

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // Names are "Camera " and the index only, unlike WebRTC, which adds the facing and
            // orientation; facing reads the index back from this short form.
            names.add("Camera " + i);
        }
        return names.toArray(new String[0]);
    }

    private static int facing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName.substring("Camera ".length())), info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        // Always empty here, unlike WebRTC, which lists the camera's sizes and frame rates.
        return new ArrayList<>();
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    /** A capturer of one camera that reports its state to the source and the events handler. */
    private final class Capturer implements CameraVideoCapturer {
        private String deviceName;
        private final CameraEventsHandler eventsHandler;
        private CapturerObserver observer;
        private boolean capturing;

        Capturer(String deviceName, CameraEventsHandler eventsHandler) {
            this.deviceName = deviceName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
            this.observer = observer;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(deviceName);
            }
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public void stopCapture() {
            if (!capturing) {
                return;
            }
            capturing = false;
            if (observer != null) {
                observer.onCapturerStopped();
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }

        /**
         * Does nothing here, unlike WebRTC, which stops capture and starts it again with the new
         * size and frame rate.
         */
        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            String[] names = getDeviceNames();
            if (names.length < 2) {
                if (handler != null) {
                    handler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            // Takes the first camera facing the other way, unlike WebRTC, which takes the next
            // name in the list. If every camera faces the same way, the name stays and success is
            // still reported.
            boolean front = isFrontFacing(deviceName);
            for (String name : names) {
                if (isFrontFacing(name) != front) {
                    deviceName = name;
                    break;
                }
            }
            if (handler != null) {
                handler.onCameraSwitchDone(isFrontFacing(deviceName));
            }
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler, String cameraName) {
            // Any name is taken unchecked, unlike WebRTC, which reports a switch error for a
            // camera it doesn't list.
            deviceName = cameraName;
            if (handler != null) {
                handler.onCameraSwitchDone(isFrontFacing(cameraName));
            }
        }
    }
}

/*
 * Derives WebRTC video settings from the device cameras: findCapturer picks a capturer, preferring
 * front-facing devices, and the size, aspect-ratio and frame-rate getters find the first camera2
 * camera facing the requested way and read its CamcorderProfile. The Context overloads fetch the
 * CameraManager and fall back to fixed values when it is missing. The CameraManager overloads go
 * through findCameraId and use their own fallbacks when no camera faces that way. setOutputFormat
 * feeds these values into a VideoSource.
 */
package de.weldetia.zennolin.voip.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.CamcorderProfile;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.internal.CamcorderProfiles;
import com.otaliastudios.cameraview.size.Size;

import de.weldetia.zennolin.utils.MathUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class CameraUtils {

    public static final String logTag = "VoIP_" + CameraUtils.class.getSimpleName();


    /**
     * Reads all three values for the back-facing lens, and each getter runs its own camera lookup.
     */
    public static void setOutputFormat(@NonNull Context context, @NonNull VideoSource videoSource) {
        videoSource.adaptOutputFormat(getVideoHeight(context, CameraCharacteristics.LENS_FACING_BACK),
                getVideoWidth(context, CameraCharacteristics.LENS_FACING_BACK),
                getFrameRate(context, CameraCharacteristics.LENS_FACING_BACK));
    }

    /**
     * Makes two passes over the device names: the first tries front-facing devices in order, the
     * second tries the rest, and a device whose createCapturer returns null is skipped. With a
     * back camera "0" and a front camera "1", the first pass returns the capturer for "1"; if that
     * creation returned null, the second pass tries "0". Returns null when no device yields a
     * capturer.
     */
    public static VideoCapturer findCapturer(@NonNull CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        // First, try to find front facing camera
        LogUtils.info(logTag, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                LogUtils.info(logTag, "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Front facing camera not found, try something else
        LogUtils.info(logTag, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                LogUtils.info(logTag, "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Divides height by width from the same lens's profile, and each is read through a separate
     * lookup.
     */
    public static float getAspectRatio(@NonNull Context context, int lensFacing) {
        return MathUtils.divide(getVideoHeight(context, lensFacing), getVideoWidth(context, lensFacing));
    }

    public static int getFrameRate(@NonNull Context context, int lensFacing) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            return getFrameRate(manager, lensFacing);
        }

        return 30;
    }

    /**
     * Returns 1920 only when no CameraManager exists; when the manager exists but no camera faces
     * that way, the width of getCameraSize's 1024 by 1024 fallback comes back instead.
     */
    public static int getVideoWidth(@NonNull Context context, int lensFacing) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            Size size = getCameraSize(manager, lensFacing);
            return size.getWidth();
        }

        return 1920;
    }

    /**
     * Returns the id of the first camera whose LENS_FACING equals lensFacing, or null when none
     * match. A camera reporting no facing makes the unboxing into int throw NullPointerException.
     * That exception, like CameraAccessException, is logged and ends the search, so later ids are
     * not checked.
     */
    public static String findCameraId(CameraManager manager, int lensFacing) {
        String cameraId = null;
        try {
            int facing;
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //Pick the camera facing in the right direction
                if (facing == lensFacing) {
                    cameraId = id;
                    break;
                }
            }

        } catch (CameraAccessException | NullPointerException e) {
            LogUtils.logException(logTag, "Camera exception:", e);
        }

        return cameraId;
    }

    /**
     * Uses the same CamcorderProfiles.get arguments as getCameraSize, so rate and size come from
     * matching profile lookups; returns 30 when no camera faces that way.
     */
    public static int getFrameRate(@NonNull CameraManager manager, int lensFacing) {
        String cameraId = findCameraId(manager, lensFacing);
        if (cameraId == null) {
            return 30;
        }

        Size maxPossibleSize = new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);
        CamcorderProfile camcorderProfile = CamcorderProfiles.get(cameraId, maxPossibleSize);

        return camcorderProfile.videoFrameRate;
    }

    /**
     * Builds the size from the profile's videoFrameWidth and videoFrameHeight, or returns 1024 by
     * 1024 when no camera faces that way.
     */
    public static Size getCameraSize(@NonNull CameraManager manager, int lensFacing) {
        Size cameraSize;
        String cameraId = findCameraId(manager, lensFacing);
        if (cameraId == null) {
            cameraSize = new Size(1024, 1024);
        } else {
            Size size = new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);
            CamcorderProfile camcorderProfile = CamcorderProfiles.get(cameraId, size);
            cameraSize = new Size(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        }

        return cameraSize;
    }

    public static int getVideoHeight(@NonNull Context context, int lensFacing) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            Size size = getCameraSize(manager, lensFacing);
            return size.getHeight();
        }

        return 1080;
    }

}

/*
 * start() starts the capture once, with the front camera's width, height and frame rate from
 * CameraUtils; a second start is ignored while the capturing flag is set. stop() stops the
 * capture, clears the flag and disposes the capturer. switchCamera() acts only when the capturer
 * is a CameraVideoCapturer.
 */
package de.weldetia.zennolin.voip.controller;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import androidx.annotation.NonNull;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.VideoCapturer;

import de.jalvirio.zennolin.stashlog.LogUtils;
import de.weldetia.zennolin.voip.model.CameraCapturer;
import de.weldetia.zennolin.voip.util.CameraUtils;

/**
 * Starts, stops and switches the camera of a call, capturing in the front camera's size and
 * frame rate.
 */
public class VideoCapturerWrapper implements CameraCapturer {

    private static final String TAG = "VoIP_VideoCapturerWrapper";

    private final Context context;
    private final VideoCapturer videoCapturer;
    private boolean capturing = false;

    public VideoCapturerWrapper(@NonNull Context context, @NonNull VideoCapturer videoCapturer) {
        this.context = context;
        this.videoCapturer = videoCapturer;
    }

    @Override
    public synchronized void start() {
        if (capturing) return;
        // Always the front camera's values, even after switchCamera() has moved to another camera.
        int facing = CameraCharacteristics.LENS_FACING_FRONT;
        videoCapturer.startCapture(CameraUtils.getVideoWidth(context, facing),
                CameraUtils.getVideoHeight(context, facing), CameraUtils.getFrameRate(context, facing));
        capturing = true;
    }

    @Override
    public synchronized void stop() {
        // Runs whether or not capture was started, because stop() does not check the flag.
        try {
            videoCapturer.stopCapture();
        } catch (InterruptedException e) {
            LogUtils.warn(TAG, "Stopping the capture was interrupted");
            // Restores the thread's interrupt status so callers still see the interruption; the
            // flag is cleared and the capturer disposed regardless.
            Thread.currentThread().interrupt();
        }
        capturing = false;
        videoCapturer.dispose();
    }

    @Override
    public void switchCamera() {
        // Other capturer types ignore the request, and passing null means no callback reports the
        // outcome.
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(null);
        }
    }
}

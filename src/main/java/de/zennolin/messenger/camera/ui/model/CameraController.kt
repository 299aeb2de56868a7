/*
 * CameraController links the camera view's callbacks to a shared CameraUIModel and passes user
 * actions on to a CameraWrapper. Listener callbacks write camera options, orientation, mode and
 * recordState into uiModel, and they hand finished pictures and videos to the OnCaptureListener. A
 * recording moves recordState from STARTING to IN_PROGRESS, then to STOPPED and finally IDLE. A
 * stop requested while the state is still STARTING is stored as STOPPING and carried out when
 * onVideoRecordingStart fires. When onModeChanged reports VIDEO, startVideoCapture creates a file
 * and starts capture into it on an IO coroutine.
 */
package de.zennolin.messenger.camera.ui.model

import android.os.Handler
import android.os.Looper
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.camera.model.OnCaptureListener
import de.zennolin.messenger.camera.model.RecordState
import de.zennolin.messenger.camera.ui.view.custom.SCCameraView
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.weldetia.zennolin.globals.Config
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class CameraController(val cameraWrapper: CameraControllerInterface.CameraWrapper, val uiModel: CameraUIModel, onCaptureListener: OnCaptureListener) : CameraControllerInterface {

    /**
     * Listener given to the camera view. Each override calls super first, then updates uiModel or
     * notifies the capture listener.
     */
    override val cameraListener = object : SCCameraView.ScCameraListener() {
        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            logError("onCameraError", exception)
        }

        override fun onCameraOpened(options: CameraOptions) {
            super.onCameraOpened(options)
            uiModel.updateCameraOptions(options)
            // The idling flag is cleared once the camera is open. stopRecording sets it again just
            // before calling stopVideo.
            UIWaitingIdlingResource.setWaiting(false)
        }

        override fun onOrientationChanged(orientation: Int) {
            super.onOrientationChanged(orientation)
            this@CameraController.onOrientationChanged(orientation)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            onCaptureListener.onPictureCaptured(result)
        }

        override fun onVideoRecordingEnd() {
            super.onVideoRecordingEnd()
            // The recording has ended, but its result has not yet arrived. STOPPED stays until
            // onVideoTaken sets IDLE.
            uiModel.mode = Mode.PICTURE
            uiModel.recordState = RecordState.STOPPED
        }

        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            if (uiModel.recordState == RecordState.STOPPING) { // Check if the user wants to stop already
                // IN_PROGRESS must be set before the call, because stopRecording only calls
                // stopVideo from IN_PROGRESS. If the state were still STOPPING, the call would
                // just leave it at STOPPING.
                uiModel.recordState = RecordState.IN_PROGRESS
                this@CameraController.stopRecording()
            } else {
                uiModel.recordState = RecordState.IN_PROGRESS
            }
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            uiModel.recordState = RecordState.IDLE
            onCaptureListener.onVideoCaptured(result)
        }

        override fun onModeChanged(mode: Mode) {
            // startVideoCapture is a suspend function, so it runs inside a coroutine. It does
            // nothing and returns null for any mode other than VIDEO.
            launchIO {
                this@CameraController.startVideoCapture(mode)
            }
        }
    }


    override fun toggleFlash() {
        val supportedFlashModes = cameraWrapper.allowedFlashModes
        val flashMode = uiModel.flashMode

        var newFlashMode: Flash = flashMode
        // Steps through the cycle AUTO, ON, TORCH, OFF, with any other value going to AUTO. For
        // example, from OFF with only OFF and TORCH allowed, the steps are AUTO (skipped), ON
        // (skipped), then TORCH, where the loop stops.
        do {
            newFlashMode = when (newFlashMode) {
                Flash.AUTO -> Flash.ON
                Flash.ON -> Flash.TORCH
                Flash.TORCH -> Flash.OFF
                else -> Flash.AUTO
            }
        } while (flashMode != Flash.TORCH && newFlashMode != flashMode && newFlashMode !in supportedFlashModes)

        // Leaving TORCH is always allowed. Any other step is taken only if the target mode is in
        // allowedFlashModes. Unsupported modes are skipped, so from AUTO with ON unsupported, the
        // next supported mode in the cycle is chosen.
        if (flashMode == Flash.TORCH || newFlashMode in supportedFlashModes) {
            uiModel.flashMode = newFlashMode
        }
    }

    override fun capture() {
        // Captures directly through the wrapper without a target file. The file-based path is
        // startVideoCapture.
        when (uiModel.videoModeActive) {
            true -> cameraWrapper.startVideo()
            false -> cameraWrapper.takePicture()
        }
    }

    override fun syncFlashMode() {
        cameraWrapper.facing

        // Copies the camera's current flash into the model. The setter notifies bindings only if
        // the value differs.
        uiModel.flashMode = cameraWrapper.flash
    }

    override fun stopRecording() {
        // If the start callback has not fired yet, the stop is deferred by marking STOPPING. From
        // IN_PROGRESS, it stops at once. In any other state, only the delayed check below runs.
        if (uiModel.recordState == RecordState.STARTING) {
            uiModel.recordState = RecordState.STOPPING
        } else if (uiModel.recordState == RecordState.IN_PROGRESS) {
            UIWaitingIdlingResource.setWaiting(true)
            cameraWrapper.stopVideo()
        }

        // About 250 ms later, on the main thread, a recording still in STARTING is marked
        // STOPPING. onVideoRecordingStart will then stop it.
        Handler(Looper.getMainLooper()).postDelayed({
            stopStartingRecording(this)
        }, 250)
    }

    /**
     * Returns the launched Job for Mode.VIDEO and null otherwise. The job creates the file, sets
     * STARTING, then records video or takes a picture into it, depending on videoCaptureEnabled.
     */
    override suspend fun startVideoCapture(mode: Mode): Job? {
        return if (mode == Mode.VIDEO) {
            launchIO {
                val videoFile = createVideoFile()
                try {
                    // createNewFile runs on the IO dispatcher and returns false if the file
                    // already exists. In that case, only a warning is logged and recordState is
                    // left unchanged.
                    if (withContext(Dispatchers.IO) { videoFile.createNewFile() }) {
                        // STARTING is set before the start call is issued. onVideoRecordingStart
                        // then moves it to IN_PROGRESS, or to stopping.
                        uiModel.recordState = RecordState.STARTING
                        if (uiModel.videoCaptureEnabled) {
                            cameraWrapper.startVideoTo(videoFile)
                        } else {
                            cameraWrapper.takePictureTo(videoFile)
                        }
                    } else {
                        logWarning("Failed to create the video file ")
                        launchUi {
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from file creation or the start calls are logged and not
                    // rethrown, so the returned Job completes normally.
                    logError("Error on video capture: ", e)
                }
            }
        } else null
    }

    fun createVideoFile(): File {
        // The name is Date().toString() plus ".mp4" inside the configured media directory. Two
        // calls within the same second give the same name, so createNewFile then returns false.
        return File(Config.getMediaDirectory(), "${Date()}.mp4")
    }

    private fun stopStartingRecording(cameraController: CameraController) {
        // Runs from the handler posted by stopRecording. It changes only STARTING, so a recording
        // that already reached IN_PROGRESS or ended is left alone.
        if (cameraController.uiModel.recordState == RecordState.STARTING) {
            cameraController.uiModel.recordState = RecordState.STOPPING
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        // uiModel derives screenOrientation from this value.
        uiModel.deviceOrientation = orientation
    }

    override fun switchToVideoMode() {
        // Only changes uiModel.mode. Capture itself is started by startVideoCapture when
        // onModeChanged reports VIDEO.
        uiModel.mode = Mode.VIDEO
    }
}

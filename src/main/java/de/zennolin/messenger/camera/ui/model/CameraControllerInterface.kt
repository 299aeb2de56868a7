/*
 * CameraControllerInterface declares the actions a camera screen calls on its controller and the
 * listener it attaches to the camera view. Its nested CameraWrapper covers the camera operations
 * the controller needs: facing, flash state and allowed modes, and picture and video capture.
 */
package de.zennolin.messenger.camera.ui.model

import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import de.zennolin.messenger.camera.ui.view.custom.SCCameraView
import java.io.File
import kotlinx.coroutines.Job

interface CameraControllerInterface {
    fun capture()

    val cameraListener: SCCameraView.ScCameraListener

    fun syncFlashMode()

    suspend fun startVideoCapture(mode: Mode): Job?

    fun stopRecording()

    fun toggleFlash()

    fun onOrientationChanged(orientation: Int)

    fun switchToVideoMode()

    interface CameraWrapper {
        val facing: Facing
        fun takePicture()
        fun takePictureTo(file: File)

        val flash: Flash
        fun setFlashMode(flash: Flash)
        val allowedFlashModes: Collection<Flash>
        fun setAllowedFlashModes(allowedFlashModes: Collection<Flash>)

        fun startVideo()
        // The To variants write into the given file, while startVideo and takePicture take no
        // file.
        fun startVideoTo(file: File)
        fun stopVideo()
    }
}

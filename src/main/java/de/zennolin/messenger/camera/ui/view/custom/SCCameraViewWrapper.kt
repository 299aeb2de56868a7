/*
 * Adapts SCCameraView to CameraControllerInterface.CameraWrapper by forwarding each call to the
 * wrapped camera. Flash, facing and the supported flash modes are read live from the camera on
 * every access rather than stored here.
 */
package de.zennolin.messenger.camera.ui.view.custom

import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import de.zennolin.messenger.camera.ui.model.CameraControllerInterface
import java.io.File

/**
 * [SCCameraView] wrapper.
 *
 * @property camera
 * @constructor Create a [SCCameraViewWrapper] for the given [camera]
 */
class SCCameraViewWrapper(val camera: SCCameraView) : CameraControllerInterface.CameraWrapper {

    override fun takePicture() = this.camera.takePicture()

    override val flash: Flash get() = this.camera.flash

    override fun setFlashMode(value: Flash) {
        this.camera.setFlash(value)
    }

    override val facing: Facing get() = this.camera.facing

    /**
     * When cameraOptions is null, an empty set is returned, so callers never get null.
     */
    override val allowedFlashModes: Collection<Flash> get() = this.camera.cameraOptions?.supportedFlash ?: kotlin.collections.HashSet()

    override fun setAllowedFlashModes(flashModes: Collection<Flash>) {
        // Allowed flash modes are read from the camera options.
    }

    override fun takePictureTo(file: File) = this.camera.takeVideoSnapshot(file)

    override fun startVideo() = this.camera.takePictureSnapshot()

    override fun stopVideo() = this.camera.stopVideo()

    /**
     * Records into the given file; stopVideo ends that recording.
     */
    override fun startVideoTo(file: File) = this.camera.takeVideo(file)
}

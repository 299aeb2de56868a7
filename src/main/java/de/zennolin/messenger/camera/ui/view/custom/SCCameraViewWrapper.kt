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

    override fun takePicture() = this.camera.R()

    override fun getFlash(): Flash = this.camera.flash

    override fun setFlashMode(value: Flash) {
        this.camera.setFlash(value)
    }

    override fun getFacing(): Facing = this.camera.b0()

    /**
     * Falls back to an empty set when camera options are not yet available, so callers never
     * receive null.
     */
    override fun getAllowedFlashModes(): Collection<Flash> = this.camera.cameraOptions?.g() ?: kotlin.collections.HashSet()

    /**
     * Intentionally empty: the allowed modes come from the camera options and cannot be overridden
     * here.
     */
    override fun setAllowedFlashModes(flashModes: Collection<Flash>) {
        // Allowed flash modes are read from the camera options.
    }

    override fun takePictureTo(file: File) = this.camera.T(file)

    override fun startVideo() = this.camera.S()

    override fun stopVideo() = this.camera.Q()

    override fun startVideoTo(file: File) = this.camera.Z(file)
}

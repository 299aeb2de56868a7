/*
 * CameraUIModel holds camera screen state for data binding. Each bindable property notifies
 * through its BR id only when its value actually changes. Derived getters, such as icon resources
 * and visibilities, are bound to the names of the properties they read, so they refresh when those
 * change. CameraController writes recordState, mode, flashMode and orientation here, and camera
 * capabilities arrive through updateCameraOptions. The model also builds CameraView size selectors
 * from the aspect ratio, video quality and screen orientation.
 */
package de.zennolin.messenger.camera.ui.model

import android.content.res.Configuration
import androidx.annotation.OpenForTesting
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import de.weldetia.zennolin.extensions.toVisibility
import de.zennolin.messenger.camera.model.CameraAspectRatio
import de.zennolin.messenger.camera.model.RecordState
import de.zennolin.messenger.camera.model.VideoQuality
import de.zennolin.messenger.camera.util.CameraUtils
import de.zennolin.thwapp.BR
import de.zennolin.thwapp.R

@OpenForTesting
open class CameraUIModel(defaultOrientation: Int = Configuration.ORIENTATION_PORTRAIT, cameraAspectRatio: CameraAspectRatio, grid: Grid = Grid.OFF, videoEnabled: Boolean = true) : BaseObservable() {
    /**
     * Tells if the video mode is active.
     */
    var videoModeActive = false

    /**
     * If set, a started video capture records into the file as video, otherwise as picture.
     */
    var videoCaptureEnabled = false

    @get:Bindable
    var recordState: RecordState = RecordState.IDLE
        set(value) {
            // Each setter in this class follows the same pattern. Assigning an equal value neither
            // stores it nor notifies, which avoids redundant binding refreshes.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.recordState)
            }
        }

    @get:Bindable
    var grid = grid
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.grid)
            }
        }

    /**
     * Fixed at construction. Combined with portrait orientation, it decides
     * getScreenOrientationVisibility.
     */
    val videoEnabled = videoEnabled

    @get:Bindable("flashMode")
    open var flashMode = Flash.OFF
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.flashMode)
            }
        }

    @get:Bindable
    var deviceOrientation = 0
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.deviceOrientation)
                // 0 or 180 degrees gives portrait. 90, 270 or any other value gives landscape. The
                // screenOrientation setter then sends its own notification.
                screenOrientation = if (value == 0 || value == 180) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
            }
        }

    var defaultOrientation = defaultOrientation

    var cameraAspectRatio: CameraAspectRatio = cameraAspectRatio

    @get:Bindable
    var screenOrientation = defaultOrientation
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.screenOrientation)
            }
        }

    @get:Bindable
    var mode = Mode.PICTURE
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.mode)
            }
        }

    @get:Bindable
    var photoAspectRatio = cameraAspectRatio
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.photoAspectRatio)
            }
        }

    @get:Bindable
    var videoQuality: VideoQuality = CameraUtils.getDefaultVideoQuality()
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.videoQuality)
            }
        }

    /**
     * Bound to recordState, so the button redraws on every state change. The red circle shows only
     * during IN_PROGRESS.
     */
    @Bindable("recordState")
    fun getRecordIconRes(): Int {
        return if (recordState == RecordState.IN_PROGRESS) {
            R.drawable.circle_red
        } else {
            R.drawable.circle_camera
        }
    }

    @get:Bindable
    var flashSupported = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.flashSupported)
            }
        }


    open fun updateCameraOptions(cameraOptions: CameraOptions) {
        // More than one supported value counts as support. For example, supportedFlash containing
        // only OFF gives false, and a single facing means no second camera to switch to.
        flashSupported = cameraOptions.supportedFlash.size > 1
        hasFrontCamera = cameraOptions.supportedFacing.size > 1
    }

    /**
     * Bound to flashMode. OFF, and any value not listed, shows the flash-off icon.
     */
    @Bindable("flashMode")
    fun getFlashIconRes(): Int {
        return when(flashMode) {
            Flash.ON -> R.drawable.ic_flash_on_white_24px
            Flash.AUTO -> R.drawable.ic_flash_auto_white_24px
            Flash.TORCH -> R.drawable.ic_highlight_white_24px
            else -> R.drawable.ic_flash_off_white_24px
        }
    }

    @Bindable("flashSupported")
    fun getFlashSupportedVisibility(): Int {
        return flashSupported.toVisibility()
    }

    @Bindable("hasFrontCamera")
    fun getFrontCameraVisibility(): Int {
        return hasFrontCamera.toVisibility()
    }

    @Bindable("screenOrientation")
    fun getScreenOrientationVisibility() = (videoEnabled && screenOrientation == Configuration.ORIENTATION_PORTRAIT).toVisibility()

    @get:Bindable("hasFrontCamera")
    var hasFrontCamera = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.hasFrontCamera)
            }
        }


    fun createSizeSelector(): SizeSelector {
        // The short side of the video quality caps the width in portrait and the height in
        // landscape. For example, in portrait only sizes no wider than shortSideLength pass.
        val defaultVideoSizeSelector = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            SizeSelectors.maxWidth(videoQuality.shortSideLength)
        } else {
            SizeSelectors.maxHeight(videoQuality.shortSideLength)
        }

        // The sizes are filtered to the exact portrait ratio (tolerance 0) and to the quality cap,
        // and biggest then keeps the largest size left.
        return SizeSelectors.and(
                SizeSelectors.aspectRatio(AspectRatio.parse(cameraAspectRatio.ratioPortraitString), 0f),
                defaultVideoSizeSelector,
                SizeSelectors.biggest()
        )
    }

    fun createAspectRatioSelector(): SizeSelector {
        // Uses the same exact-ratio filter as createSizeSelector but no video quality cap, so the
        // largest size of that ratio is chosen.
        return SizeSelectors.and(
                SizeSelectors.aspectRatio(AspectRatio.parse(cameraAspectRatio.ratioPortraitString), 0f),
                SizeSelectors.biggest()
        )
    }
}

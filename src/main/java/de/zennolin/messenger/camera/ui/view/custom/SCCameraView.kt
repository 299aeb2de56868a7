package de.zennolin.messenger.camera.ui.view.custom

import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import de.weldetia.zennolin.coroutines.launchUi
import de.zennolin.messenger.camera.model.CameraAspectRatio
import de.zennolin.messenger.camera.util.CameraUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This is a wrapper for the [CameraView] that additionally notifies [ScCameraListener]s about mode changes.
 * For more specific documentation about this view, refer to the documentation for [CameraView].
 *
 * @constructor Create new [SCCameraView] by providing a [context] and [attrs].
 */
@BindingMethods(
    BindingMethod(
        type = SCCameraView::class,
        attribute = "defaultOrientation",
        method = "setDefaultOrientation"
    ),
    BindingMethod(
        type = SCCameraView::class,
        attribute = "cameraAspectRatio",
        method = "setCameraAspectRatio"
    ),
    BindingMethod(
        type = SCCameraView::class,
        attribute = "cameraListener",
        method = "setCameraListener"
    ),
    BindingMethod(
        type = SCCameraView::class,
        attribute = "flashMode",
        method = "setFlashMode"
    )
)
class SCCameraView : CameraView {

    /**
     * Mirrors the listeners handed to the superclass so mode changes can be forwarded; the
     * copy-on-write list allows iteration while listeners are added or removed.
     */
    var mListeners = CopyOnWriteArrayList<ScCameraListener>()
    private var defaultOrientation: Int = 1
    private var cameraAspectRatio: CameraAspectRatio = CameraUtils.defaultAspectRatio()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Add a sc camera listener.
     *
     * @param cameraListener
     */
    fun addCameraListener(cameraListener: ScCameraListener) {
        // Registers with the superclass as well, so the listener receives both the usual camera
        // callbacks and onModeChanged.
        super.addCameraListener(cameraListener)
        mListeners.add(cameraListener)
    }

    /**
     * Remove a sc camera listener.
     *
     * @param cameraListener
     */
    fun removeCameraListener(cameraListener: ScCameraListener) {
        super.removeCameraListener(cameraListener)
        mListeners.remove(cameraListener)
    }

    /**
     * Remove all camera listeners.
     */
    override fun clearCameraListeners() {
        // Clears the local mirror too, keeping it consistent with the superclass's listener set.
        super.clearCameraListeners()
        mListeners.clear()
    }

    /**
     * Set a CameraAspectRatio.
     *
     * @param cameraAspectRatio the CameraAspectRatio
     */
    fun setCameraAspectRatio(cameraAspectRatio: CameraAspectRatio) {
        this.cameraAspectRatio = cameraAspectRatio
        updateAspectRatio()
    }

    /**
     * Applies the ratio string matching the current orientation to the layout params.
     */
    private fun updateAspectRatio() {
        // Throws if the view is not placed directly inside a ConstraintLayout.
        val layoutParams: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
        // Only an exact match with Configuration.ORIENTATION_PORTRAIT picks the portrait ratio;
        // every other value, including undefined, uses the landscape one.
        layoutParams.dimensionRatio = if (defaultOrientation == Configuration.ORIENTATION_PORTRAIT) {
            cameraAspectRatio.ratioPortraitString
        } else {
            cameraAspectRatio.ratioLandscapeString
        }
        // Layout params may be changed only on the UI thread, so calls from other threads are
        // posted to the view's queue.
        runOnMainThread {
            applyLayoutParams(
                this@SCCameraView,
                layoutParams
            )
        }
    }

    private fun applyLayoutParams(view: SCCameraView, params: ConstraintLayout.LayoutParams) {
        view.setLayoutParams(params)
    }

    private fun runOnMainThread(r: Runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            post(r)
        }
    }

    /**
     * Set a camera listener.
     *
     * @param cameraListener the [ScCameraListener]
     */
    fun setCameraListener(cameraListener: ScCameraListener) {
        // Replaces every registered listener, not only ScCameraListeners, so at most this one
        // remains afterwards.
        clearCameraListeners()
        addCameraListener(cameraListener)
    }

    /**
     * Set the default orientation.
     *
     * @param orientation See [Configuration.ORIENTATION_PORTRAIT] and [Configuration.ORIENTATION_LANDSCAPE].
     */
    fun setDefaultOrientation(orientation: Int) {
        defaultOrientation = orientation
        updateAspectRatio()
    }

    fun setFlashMode(flash: Flash) {
        setFlash(flash)
    }

    override fun setMode(mode: Mode) {
        // The superclass is updated before listeners are notified, so they observe the new mode.
        super.setMode(mode)
        // Notification runs through launchUi, so listeners may be called after setMode returns
        // rather than synchronously.
        launchUi {
            mListeners.forEach { listener ->
                listener.onModeChanged(mode)
            }
        }
    }

    /**
     * Open with a no-op default so subclasses override only the callbacks they need.
     */
    open class ScCameraListener : CameraListener() {
        /**
         * On mode changed.
         *
         * @param mode
         */
        open fun onModeChanged(mode: Mode) = Unit
    }
}

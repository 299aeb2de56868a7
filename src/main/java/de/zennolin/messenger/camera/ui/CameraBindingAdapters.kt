/*
 * Provides data binding adapters that rotate camera UI views against a given orientation in
 * degrees. Both adapters map the orientation through one shared helper: one animates any view, the
 * other sets a text view's rotation directly.
 */
package de.zennolin.messenger.camera.ui

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

object CameraBindingAdapters {
    /**
     * Maps 90 to 270 and 270 to 90, keeps 180; any other value, including 0, gives 0.
     */
    private fun rotationForOrientation(orientation: Int): Float {
        return when (orientation) {
            90 -> 270f
            180 -> 180f
            270 -> 90f
            else -> 0f
        }
    }

    @BindingAdapter("cameraAnimatedButtonRotation")
    @JvmStatic
    fun cameraAnimatedButtonRotation(view: View, orientation: Int) {
        val rotation = rotationForOrientation(orientation)
        // Animates over 200 ms from the view's current rotation to the target.
        view.animate().rotation(rotation).setDuration(200).start()
    }

    @BindingAdapter("cameraTextRotation")
    @JvmStatic
    fun cameraTextRotation(view: TextView, orientation: Int) {
        val rotation = rotationForOrientation(orientation)
        // Text is turned at once, without animation, and only when its rotation changes.
        if (view.rotation != rotation) {
            view.rotation = rotation
        }
    }
}

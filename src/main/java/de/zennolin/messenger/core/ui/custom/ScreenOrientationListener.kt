/*
 * Turns raw sensor angles into one of four screen rotations and tells the subclass, through
 * onScreenRotationChanged, each time that rotation changes. The device's natural orientation is
 * read once from the display rotation and the current configuration, cached, and combined with
 * each new rotation to report portrait or landscape. Sensing is switched on and off through the
 * inherited OrientationEventListener methods.
 */
package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.content.res.Configuration
import android.hardware.SensorManager
import android.os.Build
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import de.jalvirio.zennolin.stashlog.d
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class ScreenOrientationListener @JvmOverloads constructor(
    val context: Context,
    rate: Int = SensorManager.SENSOR_DELAY_NORMAL
) : OrientationEventListener(context, rate) {

    /**
     * Cached natural orientation as a Configuration constant; 0 means not yet read, because
     * getDefaultRotation returns only LANDSCAPE or PORTRAIT.
     */
    @Volatile
    private var _rotation = 0

    private val lock: ReentrantLock = ReentrantLock(true)

    // Last reported rotation, -1 if none has been reported yet.
    var lastOrientation = -1

    val rotation: Int
        get() {
            // Computed on first access; later reads return the cached value without querying the
            // display again.
            if (this._rotation == 0) {
                lock.withLock {
                    this._rotation = getDefaultRotation(context);
                }
            }
            return this._rotation;
        }

    abstract fun onScreenRotationChanged(orientation: Int, rotation: Int)

    /**
     * Returns the natural orientation: for example, a display at ROTATION_90 with a landscape
     * configuration gives isNaturalRotation false and isLandscape true, so the result is PORTRAIT.
     */
    private fun getDefaultRotation(context: Context): Int {
        val winManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val configuration = context.resources.configuration
        @Suppress("DEPRECATION") val rotation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Falls back to ROTATION_0 when the context yields no display.
                context.display?.rotation ?: Surface.ROTATION_0
            } else {
                winManager.defaultDisplay.rotation
            }

        // The natural orientation of the device equals the current one when the display
        // is not rotated by 90 or 270 degrees, otherwise it is the opposite one.
        val isNaturalRotation =
            (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        return if (isNaturalRotation == isLandscape) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }
    }

    private fun dispatchOrientation(
        currentOrientation: Int
    ) {
        val rotation = rotation
        var nextRotation = rotation

        // A quarter turn swaps the natural orientation, while 0 and 180 keep it; with a PORTRAIT
        // natural orientation, ROTATION_90 reports LANDSCAPE.
        if (currentOrientation == Surface.ROTATION_90 || currentOrientation == Surface.ROTATION_270) {
            nextRotation = if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                Configuration.ORIENTATION_PORTRAIT
            } else {
                Configuration.ORIENTATION_LANDSCAPE
            }
        }

        // The first argument is a Configuration orientation, the second a Surface rotation
        // constant.
        onScreenRotationChanged(nextRotation, currentOrientation)
    }

    override fun onOrientationChanged(orientation: Int) {
        val currentOrientation = when {
            // Angle -1 (ORIENTATION_UNKNOWN, device lying flat) would match this first branch,
            // which is why the check below excludes it.
            orientation >= 330 || orientation < 30 -> Surface.ROTATION_0
            60 <= orientation && orientation < 120 -> Surface.ROTATION_90
            150 <= orientation && orientation < 210 -> Surface.ROTATION_180
            240 <= orientation && orientation < 300 -> Surface.ROTATION_270
            else -> -1
        }

        // -1 marks angles between the reported ranges, which are not dispatched.
        if (currentOrientation != -1 && lastOrientation != currentOrientation && orientation != ORIENTATION_UNKNOWN) {
            // Updated only on dispatch, so further angles in the same range or in the gaps between
            // ranges never report twice.
            lastOrientation = currentOrientation

            if (lastOrientation != -1) {
                d("ScreenOrientationListener", "Report orientation " + when(lastOrientation) {
                    Surface.ROTATION_0 -> "ROTATION_0"
                    Surface.ROTATION_90 -> "ROTATION_90"
                    Surface.ROTATION_180 -> "ROTATION_180"
                    Surface.ROTATION_270 -> "ROTATION_270"
                    else -> ""
                })

                dispatchOrientation(lastOrientation)
            }
        }
    }
}

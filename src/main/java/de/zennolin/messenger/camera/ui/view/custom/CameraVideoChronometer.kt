/*
 * Keeps a recording timer in step with the camera's RecordState. It is a Chronometer that data
 * binding drives through setRecordState for the "recordState" attribute. Depending on the state it
 * shows and restarts the count, hides itself, or pauses the count.
 */
package de.zennolin.messenger.camera.ui.view.custom

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.Chronometer
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import de.zennolin.messenger.camera.model.RecordState
import de.zennolin.thwapp.R

/**
 * Chronometer for camera.
 *
 * @constructor Create a camera video chronometer
 */
@BindingMethods(
        BindingMethod(
                type = SCCameraView::class,
                attribute = "recordState",
                method = "setRecordState"
        ),
)
class CameraVideoChronometer : Chronometer {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Set record state.
     *
     * @param recordState
     */
    fun setRecordState(recordState: RecordState) {
        // IDLE and STOPPED only hide the view and do not call stop(). Any other state calls stop()
        // and leaves the view visible, freezing the shown time.
        when (recordState) {
            RecordState.IN_PROGRESS -> {
                visibility = VISIBLE
                // Resets the text first, so the old count is not shown before the first tick.
                text = context.getString(R.string.chronometer_start_time)
                // Setting base to the current elapsedRealtime makes the elapsed time zero, so each
                // recording counts from 0 and not from an earlier start.
                base = SystemClock.elapsedRealtime()
                start()
            }

            RecordState.IDLE, RecordState.STOPPED -> visibility = GONE
            else -> stop()
        }
    }
}

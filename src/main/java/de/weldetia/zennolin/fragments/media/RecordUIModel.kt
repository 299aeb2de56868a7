/*
 * Holds the state of an audio record and playback screen for data binding: flags for playing,
 * recording and whether a recording exists, the play and record times, a message, and the seek bar
 * position and maximum. The three flag setters notify both their own binding and the displayButton
 * binding, so the left button image is chosen again whenever any of those flags changes. Seek bar
 * values count steps of 1/REFRESH_RATE_IN_HZ seconds. setSeekBarMax turns a value into steps, and
 * the elapsed and total texts turn steps back into mm:ss. equals, hashCode and toString all cover
 * every constructor field.
 */
package de.weldetia.zennolin.fragments.media

import android.annotation.SuppressLint
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.bindPropertyWithDefaults
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.pow

class RecordUIModel constructor(
    private var _skTimerEnabled: Boolean = false,
    private var _deleteEnabled: Boolean = false,
    private var _playing: Boolean = false,
    private var _recording: Boolean = false,
    private var _wasRecording: Boolean = false,
    private var _recordTime: Int = 0,
    private var _playTime: Int = 0,
    private var _message: String = "",
    private var _seekBarProgress: Int = 0,
    private var _seekBarMax: Int = 0,
    private var displayButton: Int = -1,
    private var _landscapeEnabled: Boolean = false,
    private val REFRESH_RATE_IN_HZ: Float
) : BaseObservable() {

    /**
     * Seconds per seek bar step, the reciprocal of the rate; at 10 Hz this is 0.1, so each step
     * stands for 100 ms in the time texts.
     */
    private val REFRESH_RATE_FACTOR: Float = REFRESH_RATE_IN_HZ.pow(-1)

    @get:Bindable
    var deleteEnabled: Boolean by bindPropertyWithDefaults(this::_deleteEnabled)

    @get:Bindable
    var landscapeEnabled: Boolean by bindPropertyWithDefaults(this::_landscapeEnabled)

    @get:Bindable
    var message: String by bindPropertyWithDefaults(this::_message)

    /**
     * Returns the progress of the record which is shown by the seekbar
     */
    @get:Bindable
    var seekBarProgress: Int by bindPropertyWithDefaults(this::_seekBarProgress)

    // the audio record binding reads these under its own names
    fun isLandscape(): Boolean = landscapeEnabled
    /**
     * These aliases return the same values as the bindable properties, so a change through either
     * name is seen by both.
     */
    fun isSeekBarEnabled(): Boolean = skTimerEnabled
    fun getProgress(): Int = seekBarProgress
    /**
     * The record button's enabled state comes from deleteEnabled, the same flag that sets its
     * alpha in getRecordButtonAlpha.
     */
    fun isRecordButtonEnabled(): Boolean = deleteEnabled
    var inputText: String
        get() = message
        set(value) { message = value }

    @get:Bindable
    var skTimerEnabled: Boolean by bindPropertyWithDefaults(this::_skTimerEnabled)

    @get:Bindable
    var playTime: Int by bindPropertyWithDefaults(this::_playTime)

    @get:Bindable
    var recordTime: Int by bindPropertyWithDefaults(this::_recordTime)

    @Bindable
    fun isPlaying(): Boolean {
        return _playing
    }

    @Bindable
    fun isRecording(): Boolean {
        return _recording
    }

    @Bindable
    fun isWasRecording(): Boolean {
        return _wasRecording
    }

    /**
     * displayButton is notified as well because the left image depends on the playing flag.
     */
    fun setPlaying(value: Boolean) {
        _playing = value
        // refresh the dependent bindings
        notifyPropertyChanged(BR.playing)
        notifyPropertyChanged(BR.displayButton)
    }

    fun setRecording(value: Boolean) {
        _recording = value
        // refresh the dependent bindings
        notifyPropertyChanged(BR.recording)
        notifyPropertyChanged(BR.displayButton)
    }

    /**
     * value will be converted to seek bar steps using the refresh rate
     */
    fun setSeekBarMax(value: Int) {
        // Multiplies by the rate and truncates: 30 at 10 Hz gives 300 steps, and 3 at 2.5 Hz gives
        // 7 (7.5 cut down).
        _seekBarMax = (value * REFRESH_RATE_IN_HZ).toInt()
        notifyPropertyChanged(413)
    }

    fun setWasRecording(value: Boolean) {
        _wasRecording = value
        // refresh the dependent bindings
        notifyPropertyChanged(BR.wasRecording)
        notifyPropertyChanged(BR.displayButton)
    }

    /**
     * Compares every constructor field, including displayButton, which getLeftImageResource
     * overwrites. Reading the image can therefore change whether two models are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RecordUIModel) return false

        if (this._skTimerEnabled != other._skTimerEnabled) return false
        if (this._deleteEnabled != other._deleteEnabled) return false

        if (this._playing != other._playing) return false
        if (this._recording != other._recording) return false
        if (this._wasRecording != other._wasRecording) return false

        if (this._recordTime != other._recordTime) return false
        if (this._playTime != other._playTime) return false

        if (this._message != other._message) return false

        if (this._seekBarProgress != other._seekBarProgress) return false
        if (this._seekBarMax != other._seekBarMax) return false

        if (this.displayButton != other.displayButton) return false

        if (this._landscapeEnabled != other._landscapeEnabled) return false
        if (this.REFRESH_RATE_IN_HZ.compareTo(other.REFRESH_RATE_IN_HZ) != 0) return false

        return true
    }

    /**
     * Folds the same fields, in the same order as equals, with the usual multiplier of 31.
     * Booleans count as 1 or 0, so equal models always hash alike.
     */
    override fun hashCode(): Int {
        var result = if (_skTimerEnabled) 1 else 0
        result = 31 * result + (if (_deleteEnabled) 1 else 0)

        result = 31 * result + (if (_playing) 1 else 0)
        result = 31 * result + (if (_recording) 1 else 0)
        result = 31 * result + (if (_wasRecording) 1 else 0)

        result = 31 * result + _recordTime.hashCode()
        result = 31 * result + _playTime.hashCode()

        result = 31 * result + _message.hashCode()

        result = 31 * result + _seekBarProgress.hashCode()
        result = 31 * result + _seekBarMax.hashCode()

        result = 31 * result + displayButton.hashCode()

        result = 31 * result + (if (_landscapeEnabled) 1 else 0)
        result = 31 * result + REFRESH_RATE_IN_HZ.hashCode()

        return result
    }

    @SuppressLint("SimpleDateFormat")
    @Bindable
    fun getElapsedTimeText(): String {
        val sdf = SimpleDateFormat("mm:ss")
        // Formatting in UTC keeps the local zone offset from shifting the shown minutes.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Turns steps into milliseconds from the epoch: 25 steps at 10 Hz gives 25 * 0.1 * 1000 =
        // 2500 ms, shown as "00:02". Hours are not shown, so 61 minutes wraps to "01:00".
        val time = Date((seekBarProgress * REFRESH_RATE_FACTOR * 1000).toLong())
        return sdf.format(time)
    }

    @Bindable
    fun getRecordButtonAlpha(): Float {
        // The record button is shown full strength when enabled and dimmed to a third when
        // disabled.
        return if (deleteEnabled) {
            1.0f
        } else {
            0.33f
        }
    }

    @Bindable
    fun getLeftImageResource(): Int {
        // A recording in progress with nothing recorded before shows stop. If a recording exists,
        // the button shows play when idle, pause while playing, and record when playing and
        // recording at once. With no recording yet and none running, it shows record. The choice
        // is stored in displayButton before it is returned.
        displayButton = if (!isWasRecording() && isRecording()) {
            R.drawable.ic_stop_white_24px
        } else if (isWasRecording()) {
            if (isWasRecording() && !isPlaying()) {
                R.drawable.ic_play_arrow_white_24px
            } else {
                if (!isRecording()) {
                    R.drawable.ic_pause_white_24px
                } else {
                    R.drawable.ic_fiber_manual_record_white_24px
                }
            }
        } else {
            R.drawable.ic_fiber_manual_record_white_24px
        }
        return displayButton
    }

    @SuppressLint("SimpleDateFormat")
    @Bindable
    fun getTotalTimeText(): String {
        val sdf = SimpleDateFormat("mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Uses the same step-to-millisecond conversion as the elapsed text: 300 steps at 10 Hz
        // gives 30000 ms, shown as "00:30".
        val time = Date((getMaxProgress() * REFRESH_RATE_FACTOR * 1000).toLong())
        return sdf.format(time)
    }

    override fun toString(): String {
        return "RecordUIModel(_skTimerEnabled=$_skTimerEnabled, _deleteEnabled=$_deleteEnabled, _playing=$_playing, _recording=$_recording, _wasRecording=$_wasRecording, _recordTime=$_recordTime, _playTime=$_playTime, _message=$_message, _seekBarProgress=$_seekBarProgress, _seekBarMax=$_seekBarMax, displayButton=$displayButton, _landscapeEnabled=$_landscapeEnabled, REFRESH_RATE_IN_HZ=$REFRESH_RATE_IN_HZ)"
    }

    @Bindable
    fun getMaxProgress(): Int {
        // Returns the value already in steps, as stored by setSeekBarMax, not the value that was
        // passed in.
        return this._seekBarMax
    }
}

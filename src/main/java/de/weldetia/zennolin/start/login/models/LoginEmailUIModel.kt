package de.weldetia.zennolin.start.login.models

import android.os.CountDownTimer
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R

/**
 * The email input of the email login and the password reset: address, error, progress and the
 * spam timer that blocks sending again for a while after a mail was sent. A null [timerType] means
 * no timer.
 */
open class LoginEmailUIModel(private val timerType: SpamTimerCache.TimerType? = null) : BaseObservable() {

    companion object {
        /** How long sending again is blocked after a mail was sent. */
        const val SPAM_TIMER_MILLIS = 60_000L
    }

    private var countDownTimer: CountDownTimer? = null

    @get:Bindable
    var emailAddress: String = ""
        set(value) {
            if (field == value) return
            field = value
            notifyChange()
        }

    /** The address under the name the reset screen's input binds two-way. */
    var inputText: String
        get() = emailAddress
        set(value) {
            emailAddress = value
        }

    @get:Bindable
    var error: CharSequence? = null
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    /** Milliseconds until sending is allowed again; 0 when no timer runs. */
    @get:Bindable
    var timeLeft: Long = 0
        private set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable("timeLeft")
    val isWaiting: Boolean
        get() = timeLeft > 0

    @get:Bindable("emailAddress", "isLoading", "timeLeft")
    val isSendEnabled: Boolean
        get() = emailAddress.isNotBlank() && !isLoading && !isWaiting

    @get:Bindable("timeLeft")
    val buttonTextRes: Int
        get() = if (timerType != null && SpamTimerCache.isRunning(timerType)) R.string.login_request_email_again
        else R.string.login_send_email

    @get:Bindable("timeLeft")
    val resendButtonVisibility: Int
        get() = if (isWaiting) View.VISIBLE else View.GONE

    /** Starts the spam timer after a mail was sent. */
    fun startTimer() {
        val type = timerType ?: return
        SpamTimerCache.start(type, SPAM_TIMER_MILLIS)
        refreshTimer()
    }

    /** Counts down what is left of a timer started earlier, e.g. when the screen is shown again. */
    fun refreshTimer() {
        cancelTimer()
        val remaining = SpamTimerCache.getRemainingMillis(timerType)
        timeLeft = remaining
        if (remaining <= 0) return
        countDownTimer = object : CountDownTimer(remaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeft = millisUntilFinished
            }

            override fun onFinish() {
                timeLeft = 0
            }
        }.start()
    }

    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}

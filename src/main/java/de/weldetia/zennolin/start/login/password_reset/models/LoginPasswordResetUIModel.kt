package de.weldetia.zennolin.start.login.password_reset.models

import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegateBindable
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment

class LoginPasswordResetUIModel(
    var layoutType: LoginPasswordResetFragment.LayoutType = LoginPasswordResetFragment.LayoutType.RESET_PASSWORD
) : LoginEmailUIModel(
    timerType = if (layoutType == LoginPasswordResetFragment.LayoutType.RESET_PASSWORD) SpamTimerCache.TimerType.PASSWORD_RESET else null
) {

    private var _requestAlreadySent = false

    /**
     * Whether a request has already been sent or not.
     */
    @get:Bindable
    var requestAlreadySent: Boolean by delegateBindable(this::_requestAlreadySent)

    /**
     * Returns the resource id for the label of the button that supplies the password reset email depending on the layout type and [requestAlreadySent].
     */
    @get:Bindable("requestAlreadySent")
    val requestButtonLabel: Int
        get() =
            if (layoutType != LoginPasswordResetFragment.LayoutType.RESENT_EMAIL_VALIDATION && !requestAlreadySent) R.string.login_request_pw_reset_email
            else R.string.login_request_email_again

    // The names the reset screen's binding reads.
    val isSubmitEnabled: Boolean get() = isSendEnabled
    val inputError: CharSequence? get() = error
    val requestCodeDescriptionVisibility: Int get() = resendButtonVisibility
    val isLoadingTimerRunning: Boolean get() = isLoading
    val loadingTimeLeft: Long get() = timeLeft
    val requestButtonTextResId: Int get() = requestButtonLabel

    /** The text the screen's header describes the request with. */
    val requestCodeDescriptionResId: Int
        get() = if (layoutType == LoginPasswordResetFragment.LayoutType.RESET_PASSWORD) R.string.login_password_reset_description
        else R.string.error_email_not_validated

    /** Requests sent from this screen so far that are known to it: none or at least one. */
    val requestCodeAttempts: Int get() = if (requestAlreadySent) 1 else 0
}

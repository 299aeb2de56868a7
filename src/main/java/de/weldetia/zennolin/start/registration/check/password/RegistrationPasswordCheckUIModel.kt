package de.weldetia.zennolin.start.registration.check.password

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R

/**
 * State of the registration step for an address that already has an account: the password of
 * that account is checked before its companies are shown.
 */
class RegistrationPasswordCheckUIModel : BaseObservable() {

    enum class CheckState { INPUT, CHECKING }

    @get:Bindable
    var checkState: CheckState = CheckState.INPUT
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var errorMessage: String? = null
        set(value) {
            field = value
            notifyChange()
        }

    /** No second check while one runs. */
    fun canContinue(): Boolean = checkState == CheckState.INPUT

    @get:Bindable("checkState")
    val isButtonVisible: Boolean
        get() = checkState == CheckState.INPUT

    @get:Bindable("errorMessage")
    val buttonColor: Int
        get() = if (errorMessage.isNullOrEmpty()) R.color.stash_colorPrimary else R.color.login_error_color
}

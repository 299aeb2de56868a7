/*
 * Holds a password and its confirmation for data binding, checks the password against a policy and
 * builds the hint text shown under the fields. The policy comes from the user settings unless the
 * secondary constructor supplies one. The hint and the validity are computed afresh on each read
 * from the current field values. The progress state comes from InputProgressUIModel.
 */
package de.weldetia.zennolin.model

import android.content.Context
import android.text.Spannable

import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.password.policy.PasswordPolicyUtils
import de.weldetia.zennolin_api.model.user.PasswordPolicy

abstract class PasswordPolicyUIModel(open val context: Context, open val passwordType: PasswordType, private val reset: Boolean) : InputProgressUIModel() {

    @get:Bindable
    open var password: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.password)
        }

    @get:Bindable
    open var passwordConfirmation: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.passwordConfirmation)
        }

    // the change password binding names the new password pair so
    var newPassword: String
        get() = password
        set(value) { password = value }

    /**
     * Writes go through to passwordConfirmation, so its setter sends the BR.passwordConfirmation
     * notification.
     */
    var newPasswordRepeat: String
        get() = passwordConfirmation
        set(value) { passwordConfirmation = value }

    /**
     * Read from settings when the object is built; the secondary constructor overwrites it after
     * the primary constructor has run.
     */
    private var passwordPolicy = Settings.getInstance().userSettings.passwordPolicy

    constructor(context: Context, passwordType: PasswordType, passwordPolicy: PasswordPolicy, reset: Boolean) : this(context, passwordType, reset) {
        this.passwordPolicy = passwordPolicy
    }

    @get:Bindable
    val passwordHint: Spannable
        get() = PasswordPolicyUtils.buildPolicyText(context, password, passwordConfirmation, passwordPolicy, passwordType, isReset)

    open val isReset: Boolean
        get() = reset

    val isPasswordValid: Boolean
        get() = PasswordPolicyUtils.isPasswordValid(password, passwordPolicy)

}

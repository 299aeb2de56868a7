package de.weldetia.zennolin.start.password.policy

import android.content.Context
import androidx.annotation.ColorInt
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.InputProgressUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin.settings.Settings

/**
 * A base model that shows the state of the [PasswordPolicy] for the entered password.
 *
 * @property context Used to get a color and the policy texts.
 * @property passwordType The type of the password, selects the confirmation text.
 */
abstract class PasswordPolicyUIModel(
    open val context: Context,
    open val passwordType: PasswordType,
    private val reset: Boolean
) : InputProgressUIModel() {

    /**
     * Defaults to the policy from the account settings at construction time; the secondary
     * constructor overwrites it after the primary one has run.
     */
    private var policy: PasswordPolicy =
        Settings.getInstance().userSettings.passwordPolicy

    /**
     * Each setter notifies its own property so the bindable methods declared on "password" and
     * "passwordConfirm" are re-evaluated on every edit.
     */
    @get:Bindable
    open var password: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.password)
        }

    @get:Bindable
    open var passwordConfirm: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.passwordConfirm)
        }

    /** The confirmation under the name the generate-key binding writes. */
    var passwordRepeat: String?
        get() = passwordConfirm
        set(value) { passwordConfirm = value }

    /**
     * Lets a caller supply a policy other than the one in the account settings, for example one
     * received before settings are stored.
     */
    constructor(context: Context, passwordType: PasswordType, passwordPolicy: PasswordPolicy, reset: Boolean) :
            this(context, passwordType, reset) {
        this.policy = passwordPolicy
    }

    open val isReset: Boolean; get() = reset

    @get:ColorInt
    protected open val successColor by lazy {
        context.getColor(R.color.success)
    }

    /**
     * A null password or confirmation is treated as empty, so the minimum length and confirmation
     * lines stay unchecked.
     */
    @Bindable("password", "passwordConfirm")
    fun buildPolicyText() = PasswordPolicyUtils.buildPolicyText(
        context,
        password ?: "",
        passwordConfirm ?: "",
        policy,
        passwordType,
        isReset,
        successColor
    )

    /**
     * The confirmation field is not part of validity; only the password itself is checked against
     * the policy.
     */
    @Bindable("password")
    fun isPasswordValid(): Boolean = PasswordPolicyUtils.isPasswordValid(
        password ?: "",
        policy
    )
}

/*
 * Holds the bindable state of the screen that creates an account or resets its password, on top of
 * the account password policy model. The button's usability combines progress, an enable flag,
 * matching password entries and the policy check, and its label turns into loading text while a
 * request runs.
 */
package de.weldetia.zennolin.start.registration.create_account

import android.content.Context
import androidx.annotation.ColorInt
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.other.extensions.getLoadingTextRes
import de.weldetia.zennolin.start.password.policy.PasswordPolicyUIModel
import de.weldetia.zennolin_api.model.user.PasswordPolicy

class CreateAccountUIModel(
    passwordPolicy: PasswordPolicy,
    override val context: Context,
    private val isPasswordReset: Boolean,
    private val isPreDefinedUser: Boolean,
    private var _createButtonEnabled: Boolean = false,
    private var _hasProgress: Boolean = false
) : PasswordPolicyUIModel(context, PasswordType.ACCOUNT, passwordPolicy, false) {

    @get:Bindable
    var createButtonEnabled: Boolean by bindable(::_createButtonEnabled)

    @get:Bindable
    var hasProgress: Boolean by bindable(::_hasProgress)

    // The names the screen's binding reads.
    val createButtonEnabled2: Boolean get() = createButtonEnabled
    fun hasProgress(): Boolean = hasProgress
    fun buildInfoText() = buildPolicyText()

    @ColorInt
    override val successColor: Int = context.getColorFromAttr(R.attr.passwordPolicySuccessColor)

    @Bindable
    fun getHintVisibility() = (isPasswordReset || isPreDefinedUser).toVisibility()

    /**
     * The listed names make data binding recompute this when either password, the progress flag or
     * the enable flag changes; for example, matching valid passwords with the flag set still give
     * false once hasProgress turns true.
     */
    @Bindable("passwordConfirm", "password", "hasProgress", "createButtonEnabled")
    fun isCreateButtonEnabled() = !hasProgress && createButtonEnabled && password == passwordConfirm && isPasswordValid()

    @Bindable("hasProgress")
    fun getButtonTextId() = when {
        // This is checked first, so a reset in progress shows the loading text rather than the
        // reset label.
        hasProgress -> getLoadingTextRes()
        isPasswordReset -> R.string.button_reset_account_password
        else -> R.string.create_account
    }
}

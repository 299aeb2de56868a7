/*
 * UI model for the generate-key screen, built on the encryption password policy model. It chooses
 * button labels, hints and colors, and it allows submission only when the two password fields are
 * filled in and agree. Each Bindable getter lists the properties it depends on, so data binding
 * recomputes it when inProgress, password or passwordConfirm change. The properties near the end
 * expose the same values under the names the binding layout reads.
 */
package de.weldetia.zennolin.start.crypto.common.generate

import android.content.Context
import android.text.Spannable
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toTextResId
import de.weldetia.zennolin.extensions.toVisibleOrGone
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.other.extensions.isValidResId
import de.weldetia.zennolin.other.extensions.resToText
import de.weldetia.zennolin.other.extensions.workingStringRes
import de.weldetia.zennolin.start.password.policy.PasswordPolicyUIModel

class CryptoGenerateKeyUIModel(
    override val context: Context,
    @StringRes private val primaryButtonStringRes: Int,
    @StringRes val bottomButtonStringRes: Int,
    isReset: Boolean = !appSettings().isResetRequired()
) : PasswordPolicyUIModel(
    context,
    PasswordType.ENCRYPTION,
    isReset
) {

    val primaryButtonText: Int
        /**
         * Shows the working label while a request runs; the "inProgress" dependency rebinds the text
         * when that flag flips.
         */
        @Bindable("inProgress") get() = if (isInProgress) workingStringRes() else primaryButtonStringRes

    val bottomButtonText: Int get() = resToText(bottomButtonStringRes).toTextResId()

    /**
     * isReset chooses between the generate and reset hint strings, and the confirm hint below
     * follows the same rule.
     */
    val passwordHint: Int get() = if (!isReset) R.string.hint_generate_encryption_password else R.string.hint_reset_encryption_password

    val passwordConfirmHint: Int get() = if (!isReset) R.string.hint_generate_encryption_password_confirm else R.string.hint_reset_encryption_password_confirm

    @ColorInt override val successColor = context.getThemeColor(R.attr.passwordPolicySuccessColor)

    /**
     * Requires a non-blank password equal to its confirmation that passes the policy, with no
     * request in progress. For example, "abc1" typed twice but failing the policy still gives
     * false.
     */
    val isSubmitEnabled: Boolean @Bindable("inProgress", "password", "passwordConfirm") get() = !password.isNullOrBlank() && password == passwordConfirm && isPasswordValid() && !isInProgress

    // The names the generate-key binding reads
    val statusText: Spannable @Bindable("password", "passwordConfirm") get() = buildPolicyText()
    val passwordRepeatHint: Int get() = passwordConfirmHint
    val isSaveButtonEnabled: Boolean @Bindable("inProgress", "password", "passwordConfirm") get() = isSubmitEnabled
    val isLoading: Boolean @Bindable("inProgress") get() = isInProgress
    /**
     * Derived from whether bottomButtonStringRes passes isValidResId, converted through
     * toVisibleOrGone.
     */
    val secondaryButtonVisibility: Int get() = bottomButtonStringRes.isValidResId().toVisibleOrGone()
    /**
     * Both colors are resolved once from the context's theme when the model is built, not on each
     * read.
     */
    @ColorInt val primaryButtonColor = context.getThemeColor(R.attr.colorPrimary)
    @ColorInt val secondaryButtonColor = context.getThemeColor(R.attr.colorSecondary)

}

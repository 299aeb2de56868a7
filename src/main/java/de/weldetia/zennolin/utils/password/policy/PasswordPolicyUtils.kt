/*
 * Checks a password and its confirmation against a PasswordPolicy and renders the outcome as a
 * styled checklist. getSatisfiedPolicies works out which rules pass. buildPolicyText turns that
 * list into a header, one row per rule the policy enables and a final confirmation row. Each row
 * comes from buildPolicyRow, which uses createCheckSpan or createBulletSpan to put a tinted check
 * or bullet icon in front of the text. isPasswordValid repeats the same regex checks on its own
 * and ignores the confirmation.
 */
package de.weldetia.zennolin.utils.password.policy

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import java.util.regex.Pattern

object PasswordPolicyUtils {
    private fun createBulletSpan(context: Context): ImageSpan? {
        val drawable =
            VectorDrawableCompat.create(context.resources, R.drawable.ic_bullet_24dp, context.theme)
                ?: return null
        // Converts 16dp to whole pixels; for example, a density of 2.625 gives 16 * 2.625 = 42px.
        val spanSize = (16 * context.resources.displayMetrics.density).toInt()
        drawable.setBounds(0, 0, spanSize, spanSize)
        // mutate() comes before setTint so the tint does not spread to other drawables loaded from
        // the same resource.
        drawable.mutate().setTint(context.getThemeColor(R.attr.fullRowDescriptionTextColor))
        return ImageSpan(drawable)
    }

    private fun createCheckSpan(context: Context): ImageSpan? {
        val drawable = VectorDrawableCompat.create(context.resources, R.drawable.check_white, context.theme)
            ?: return null
        val spanSize = (16 * context.resources.displayMetrics.density).toInt()
        drawable.setBounds(0, 0, spanSize, spanSize)
        drawable.mutate().setTint(context.getColorCompat(R.color.state_ok))
        return ImageSpan(drawable)
    }

    /**
     * Returns the passing rules in a fixed order. MIN_LENGTH is always tested, and the other rules
     * only when the policy enables them. For example, with minLength 4 and all flags on, "abC1"
     * confirmed as "abC1" gives MIN_LENGTH, LOWER_UPPERCASE, NUMBERS and NEW_PASSWORD_CONFIRMED,
     * but not SPECIAL_CHARACTER.
     */
    fun getSatisfiedPolicies(password: String, confirmedPassword: String, passwordPolicy: PasswordPolicy): List<PolicyType> {
        val result: MutableList<PolicyType> = ArrayList()

        if (password.length >= passwordPolicy.minLength) {
            result.add(PolicyType.MIN_LENGTH)
        }

        // The two lookaheads need at least one lowercase and one uppercase letter anywhere in the
        // password, umlauts included; ß counts as neither.
        if (passwordPolicy.isLowerUppercase &&
            Pattern.matches("^(?=.*[a-zäöü])(?=.*[A-ZÄÖÜ]).+\$", password)
        ) {
            result.add(PolicyType.LOWER_UPPERCASE)
        }

        // Any character outside ASCII letters, digits and the umlauts counts as special, so a
        // space or ß passes.
        if (passwordPolicy.isSpecialChars &&
            Pattern.matches(".*[^a-zA-Z0-9äöüÄÖÜ].*", password)
        ) {
            result.add(PolicyType.SPECIAL_CHARACTER)
        }

        if (passwordPolicy.isNumbers) {
            // find() with a bare lookahead succeeds as soon as any position is followed by a digit
            // from 0 to 9.
            if (Pattern.compile("(?=.*[0-9])").matcher(password).find()) {
                result.add(PolicyType.NUMBERS)
            }
        }

        // The isNotEmpty check stops two empty fields from showing as confirmed.
        if (password.isNotEmpty() && password == confirmedPassword) {
            result.add(PolicyType.NEW_PASSWORD_CONFIRMED)
        }
        return result

    }

    /**
     * Rows are joined by '\n' under the header. The minimum-length row and the confirmation row
     * are always present, and the other rows appear only when their policy flag is set.
     */
    fun buildPolicyText(
        context: Context,
        password: String,
        confirmedPassword: String,
        passwordPolicy: PasswordPolicy,
        passwordType: PasswordType,
        isReset: Boolean
    ): Spannable {

        val policyText = SpannableStringBuilder(context.getString(R.string.password_policy_text_header))

        val satisfiedPolicies = getSatisfiedPolicies(password, confirmedPassword, passwordPolicy)

        val minLengthSpan = SpannableString(context.getString(R.string.password_policy_min_length, passwordPolicy.minLength))

        val minLengthRow = buildPolicyRow(context, satisfiedPolicies.contains(PolicyType.MIN_LENGTH), minLengthSpan)

        policyText.append('\n').append(minLengthRow)

        if (passwordPolicy.isLowerUppercase) {
            val lowerUpperCaseSpan = SpannableString(
                context.getString(R.string.password_policy_lower_uppercase))
            val lowerUpperCaseRow = buildPolicyRow(context, satisfiedPolicies.contains(PolicyType.LOWER_UPPERCASE), lowerUpperCaseSpan)
            policyText.append('\n').append(lowerUpperCaseRow)
        }

        if (passwordPolicy.isSpecialChars) {
            val specialCharSpan = SpannableString(context.getString(R.string.password_policy_special_char))
            val specialCharRow = buildPolicyRow(context, satisfiedPolicies.contains(PolicyType.SPECIAL_CHARACTER), specialCharSpan)
            policyText.append('\n').append(specialCharRow)
        }

        if (passwordPolicy.isNumbers) {
            val numberSpan = SpannableString(context.getString(R.string.password_policy_number))
            val numberRow = buildPolicyRow(context, satisfiedPolicies.contains(PolicyType.NUMBERS), numberSpan)
            policyText.append('\n').append(numberRow)
        }

        // Every PasswordType other than ACCOUNT gets the encryption texts, and isReset picks the
        // new-password wording.
        val resource: Int = if (passwordType == PasswordType.ACCOUNT) {
            if (isReset)
                R.string.password_policy_new_password_confirmed_account
            else
                R.string.password_policy_password_confirmed_account
        } else {
            if (isReset)
                R.string.password_policy_new_password_confirmed_encryption
            else
                R.string.password_policy_password_confirmed_encryption
        }

        val isConfirmedSpan = SpannableString(context.getString(resource))
        val isConfirmedRow = buildPolicyRow(context, satisfiedPolicies.contains(PolicyType.NEW_PASSWORD_CONFIRMED), isConfirmedSpan)
        policyText.append('\n').append(isConfirmedRow)

        return policyText
    }

    /**
     * The row starts with two spaces: the icon span replaces the first one, and the second leaves
     * a gap before the text. A fulfilled row also colours the given policySpan in place with
     * state_ok across its whole length.
     */
    private fun buildPolicyRow(context: Context, isFulfilled: Boolean, policySpan: SpannableString): SpannableStringBuilder {
        val bulletCheck: ImageSpan? = if (isFulfilled)
            createCheckSpan(context)
        else
            createBulletSpan(context)

        val rowBuilder = SpannableStringBuilder("  ")
        rowBuilder.setSpan(
            bulletCheck,
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //Adding the Bullet Span and Check span

        if (isFulfilled) {
            var colorSpan = ForegroundColorSpan(context.getColorCompat(R.color.state_ok))
            policySpan.setSpan(
                colorSpan,
                0,
                policySpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //Change span color
        }

        rowBuilder.append(policySpan)
        return rowBuilder
    }

    /**
     * Stops at the first failing check, in the same order as getSatisfiedPolicies, and never looks
     * at a confirmation. For example, "abcdefgh" with minLength 8 and lower/uppercase required
     * fails at the second check.
     */
    fun isPasswordValid(password: String, passwordPolicy: PasswordPolicy): Boolean {
        var isValid = true

        if (password.length < passwordPolicy.minLength) {
            isValid = false
        } else if (passwordPolicy.isLowerUppercase &&
            !Pattern.matches("^(?=.*[a-zäöü])(?=.*[A-ZÄÖÜ]).+\$", password)
        ) {
            isValid = false
        } else if (passwordPolicy.isSpecialChars &&
            !Pattern.matches(".*[^a-zA-Z0-9äöüÄÖÜ].*", password)
        ) {
            isValid = false
        } else {
            if (passwordPolicy.isNumbers) {
                if (!Pattern.compile("(?=.*[0-9])").matcher(password).find()) {
                    isValid = false
                }
            }
        }

        return isValid
    }
}

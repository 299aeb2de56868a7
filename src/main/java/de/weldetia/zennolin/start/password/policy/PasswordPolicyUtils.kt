/*
 * Turns a PasswordPolicy, a typed password and its confirmation into per-rule results and a styled
 * checklist. findSatisfiedForPolicy and findViolationsForPolicy run the same checks with opposite
 * outcomes, and findSatisfied and findViolations feed them the policy from the current Settings.
 * buildPolicyText asks findSatisfiedForPolicy once, then renders a header and one line per shown
 * rule through createPolicyLine, which adds a checked or blank box icon built by createIconSpan
 * and colors met lines. isPasswordValid repeats the four character rules as a single yes or no,
 * without the confirmation check. The object keeps no state between calls.
 */
package de.weldetia.zennolin.start.password.policy

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.LayoutDirection
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toPx
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.other.extensions.resolveColorAttr
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.zennolin.messenger.core.ui.VerticalImageSpan
import de.weldetia.zennolin.settings.Settings
import java.util.regex.Pattern

/**
 * Requires at least one lowercase and one uppercase letter anywhere, umlauts included;
 * Pattern.matches needs the whole string to match, so "abcD" passes and "abcd" fails.
 */
private const val LOWER_UPPERCASE_REGEX = "^(?=.*[a-zäöü])(?=.*[A-ZÄÖÜ]).+\$"

/**
 * Any character outside ASCII letters, digits and the six umlauts counts as special, so a space,
 * "!" or "ß" satisfies it, while "Abc1" does not.
 */
private const val SPECIAL_CHARACTER_REGEX = ".*[^a-zA-Z0-9äöüÄÖÜ].*"

/**
 * A zero-width lookahead, so it must be used with Matcher.find(), which succeeds when an ASCII
 * digit appears anywhere; a full match with Pattern.matches could not succeed on any password.
 */
private const val NUMBER_REGEX = "(?=.*[0-9])"

/**
 * A utility class to build a string according to [PasswordPolicy].
 */
object PasswordPolicyUtils {
    /**
     * Returns a tinted 16 sized icon span.
     *
     * @param context Used to load the vector Drawable.
     * @param vectorResId A Drawable from the Vector asset path.
     * @param color The tint of the icon.
     * @return The icon span, or null if the Drawable could not be loaded.
     */
    private fun createIconSpan(
        context: Context,
        @DrawableRes vectorResId: Int,
        @ColorInt color: Int,
    ): VerticalImageSpan? {
        // A resource that cannot be loaded ends the method with null, which is why every span
        // built here is nullable.
        val vectorDrawable = VectorDrawableCompat.create(
            context.resources,
            vectorResId,
            context.theme
        ) ?: return null

        // The same converted value is used for width and height, so the icon is square.
        val size = 16.toPx
        vectorDrawable.setBounds(0, 0, size, size)
        // mutate() comes before tinting so the tint stays on this drawable rather than on state
        // shared with other drawables loaded from the same resource.
        vectorDrawable.mutate().setTint(color)
        return VerticalImageSpan(vectorDrawable)
    }

    /**
     * Blank box tinted with the theme attribute passwordPolicyDefaultColor, used for rules that
     * are not met.
     */
    private fun createUncheckedIconSpan(
        context: Context,
    ): VerticalImageSpan? = createIconSpan(
        context,
        R.drawable.ic_check_box_blank,
        context.resolveColorAttr(R.attr.passwordPolicyDefaultColor)
    )

    /**
     * Filled box; the state_ok default applies only when no color is passed, and createPolicyLine
     * always passes its own.
     */
    private fun createCheckedIconSpan(
        context: Context,
        @ColorInt color: Int = context.getColor(R.color.state_ok)
    ): VerticalImageSpan? {
        return createIconSpan(context, R.drawable.ic_check_box_checked, color)
    }

    /**
     * Build a policy line with checkmark next to it, colored with the success color in case it is valid.
     *
     * @param context The context which is used to determine the rtl/ltr direction.
     * @param success The success state of the policy.
     * @param spannable The policy text.
     *
     * @return The policy text (SpannableString) with checkmark icon next to it and depending in which
     * state it is in.
     */
    private fun createPolicyLine(
        context: Context,
        success: Boolean,
        spannable: SpannableString,
        @ColorInt successColor: Int = context.getColor(R.color.state_ok)
    ): SpannableStringBuilder {
        // Decides whether the icon goes after the text or before it.
        val isRTL = context.resources.configuration.layoutDirection == LayoutDirection.RTL
        // This span is null when the drawable could not be loaded.
        val drawableSpan: VerticalImageSpan? = if (success) {
            createCheckedIconSpan(context, successColor)
        } else createUncheckedIconSpan(context)

        // Only met rules get the success color; the SpannableString passed in is changed in place.
        if (success) {
            spannable.setSpan(
                ForegroundColorSpan(successColor),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // In RTL the text comes first and the icon span covers the last of two appended spaces; in
        // LTR the icon covers the first of two leading spaces. Either way one plain space
        // separates icon and text.
        return if (isRTL) {
            SpannableStringBuilder(spannable).apply {
                append("  ")
                setSpan(drawableSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else SpannableStringBuilder("  ").apply {
            setSpan(drawableSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.apply {
            append(spannable)
        }
    }

    /**
     * Find all policy that are not fulfilled.
     */
    fun findViolations(password: String, confirmedPassword: String): List<PolicyType> {
        // Uses the policy from the current user settings; findSatisfied does the same for the
        // opposite list.
        return findViolationsForPolicy(password, confirmedPassword, Settings.getInstance().userSettings.passwordPolicy)
    }

    /**
     * Checks run in a fixed order: length, lower and upper case, special character, number,
     * confirmation. A rule whose flag is off is never added.
     */
    fun findViolationsForPolicy(password: String, confirmedPassword: String, passwordPolicy: PasswordPolicy): List<PolicyType> {
        val list = ArrayList<PolicyType>()

        // Length is checked regardless of any flag; with minLength 0 it is never violated.
        if (password.length < passwordPolicy.minLength) list.add(PolicyType.MIN_LENGTH)

        if (passwordPolicy.isLowerUppercase) if (!Pattern.matches(LOWER_UPPERCASE_REGEX, password)) {
            list.add(PolicyType.LOWER_UPPERCASE)
        }

        if (passwordPolicy.isSpecialChars) if (!Pattern.matches(SPECIAL_CHARACTER_REGEX, password)) {
            list.add(PolicyType.SPECIAL_CHARACTER)
        }

        if (passwordPolicy.isNumbers) {
            val pattern = Pattern.compile(NUMBER_REGEX)
            val matcher = pattern.matcher(password)
            if (!matcher.find()) {
                list.add(PolicyType.NUMBERS)
            }
        }

        // An empty password always violates the confirmation rule, even when the confirmation is
        // empty too.
        if (password.isEmpty() || password != confirmedPassword) list.add(PolicyType.NEW_PASSWORD_CONFIRMED)
        return list
    }

    fun findSatisfied(password: String, confirmedPassword: String): List<PolicyType> {
        return findSatisfiedForPolicy(password, confirmedPassword, Settings.getInstance().userSettings.passwordPolicy)
    }

    /**
     * Each check is the exact opposite of the one in findViolationsForPolicy, so for the same
     * inputs every checked rule lands in exactly one of the two lists. Example: minLength 8,
     * lower/upper and numbers on, "abc1" confirmed as "abc1" gives [NUMBERS,
     * NEW_PASSWORD_CONFIRMED].
     */
    fun findSatisfiedForPolicy(password: String, confirmedPassword: String, passwordPolicy: PasswordPolicy): List<PolicyType> {
        val list = ArrayList<PolicyType>()

        if (password.length >= passwordPolicy.minLength) list.add(PolicyType.MIN_LENGTH)

        if (passwordPolicy.isLowerUppercase) if (Pattern.matches(LOWER_UPPERCASE_REGEX, password)) {
            list.add(PolicyType.LOWER_UPPERCASE)
        }

        if (passwordPolicy.isSpecialChars) if (Pattern.matches(SPECIAL_CHARACTER_REGEX, password)) {
            list.add(PolicyType.SPECIAL_CHARACTER)
        }

        if (passwordPolicy.isNumbers) {
            val pattern = Pattern.compile(NUMBER_REGEX)
            val matcher = pattern.matcher(password)
            if (matcher.find()) {
                list.add(PolicyType.NUMBERS)
            }
        }

        // Needs a non-empty password equal to its confirmation, mirroring the violation check.
        if (password.isNotEmpty() && password == confirmedPassword) list.add(PolicyType.NEW_PASSWORD_CONFIRMED)
        return list
    }

    /**
     * Combines all policies with their description.
     *
     * @param context The context for getting the correct string formatting and setting the text.
     * @param password The password the user inputted as the password
     * @param confirmedPassword The password the user has confirmed
     * @param passwordPolicy The server given policies
     * @param passwordType The passwordType for getting the correct string formatting
     * @return A string, created from server given policies, that contains whether it satisfies the policy or not
     */
    fun buildPolicyText(
        context: Context,
        password: String,
        confirmedPassword: String,
        passwordPolicy: PasswordPolicy,
        passwordType: PasswordType,
        reset: Boolean,
        @ColorInt successColor: Int = context.getColor(R.color.success)
    ): Spannable {
        // The header is colored with the theme textColor so it stays neutral while met lines take
        // the success color.
        val builder = SpannableStringBuilder(
            context.getString(R.string.password_policy_text_header)
        )
        builder.setSpan(
            ForegroundColorSpan(context.resolveColorAttr(R.attr.textColor)),
            0, builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Computed once; each line below only looks up its own rule in this list.
        val satisfiedPolicies = findSatisfiedForPolicy(password, confirmedPassword, passwordPolicy)
        // The length line is always shown, formatted with the policy's minLength.
        SpannableString(
            context.getString(
                R.string.password_policy_min_length, passwordPolicy.minLength
            )
        ).apply {
            // Every line is preceded by two newlines, leaving a blank line below the header and
            // between entries.
            createPolicyLine(
                context,
                satisfiedPolicies.contains(PolicyType.MIN_LENGTH),
                this,
                successColor
            ).let { spannableStringBuilder ->
                builder.append('\n').append('\n').append(spannableStringBuilder)
            }
        }

        // Optional rules appear only when enabled, in the same order as the checks.
        if (passwordPolicy.isLowerUppercase) {
            SpannableString(
                context.getString(R.string.password_policy_lower_uppercase)
            ).apply {
                createPolicyLine(
                    context,
                    satisfiedPolicies.contains(PolicyType.LOWER_UPPERCASE),
                    this,
                    successColor
                ).let { spannableStringBuilder ->
                    builder.append('\n').append('\n').append(spannableStringBuilder)
                }
            }
        }

        if (passwordPolicy.isSpecialChars) {
            SpannableString(
                context.getString(R.string.password_policy_special_char)
            ).apply {
                createPolicyLine(
                    context,
                    satisfiedPolicies.contains(PolicyType.SPECIAL_CHARACTER),
                    this,
                    successColor
                ).let { spannableStringBuilder ->
                    builder.append('\n').append('\n').append(spannableStringBuilder)
                }
            }
        }

        if (passwordPolicy.isNumbers) {
            SpannableString(
                context.getString(R.string.password_policy_number)
            ).apply {
                createPolicyLine(
                    context,
                    satisfiedPolicies.contains(PolicyType.NUMBERS),
                    this,
                    successColor
                ).let { spannableStringBuilder ->
                    builder.append('\n').append('\n').append(spannableStringBuilder)
                }
            }
        }

        // The confirmation line is always last; its text depends on ACCOUNT versus any other
        // passwordType and on reset, so ACCOUNT with reset true picks
        // password_policy_new_password_confirmed_account.
        SpannableString(
            context.getString(
                if (passwordType == PasswordType.ACCOUNT) {
                    if (reset) R.string.password_policy_new_password_confirmed_account
                    else R.string.password_policy_password_confirmed_account
                } else {
                    if (reset) R.string.password_policy_new_password_confirmed_encryption
                    else R.string.password_policy_password_confirmed_encryption
                }
            )
        ).apply {
            createPolicyLine(
                context,
                satisfiedPolicies.contains(PolicyType.NEW_PASSWORD_CONFIRMED),
                this,
                successColor
            ).let { spannableStringBuilder ->
                builder.append('\n').append('\n').append(spannableStringBuilder)
            }
        }

        // The builder itself is returned as the Spannable.
        return builder
    }

    /**
     * Applies the same four character rules as the list functions but ignores the confirmation, so
     * a mismatched confirmation still yields true.
     */
    fun isPasswordValid(password: String, passwordPolicy: PasswordPolicy): Boolean {
        // Starts true and is only ever cleared; every check runs even after one has failed.
        var isPasswordValid = true

        if (password.length < passwordPolicy.minLength) {
            isPasswordValid = false
        }

        if (passwordPolicy.isLowerUppercase) if (!Pattern.matches(LOWER_UPPERCASE_REGEX, password)) {
            isPasswordValid = false
        }

        if (passwordPolicy.isSpecialChars) if (!Pattern.matches(SPECIAL_CHARACTER_REGEX, password)) {
            isPasswordValid = false
        }

        if (passwordPolicy.isNumbers) {
            val pattern = Pattern.compile(NUMBER_REGEX)
            val matcher = pattern.matcher(password)
            if (!matcher.find()) {
                isPasswordValid = false
            }
        }

        return isPasswordValid
    }
}

/*
 * Pairs each verification outcome with a shield drawable and a theme attribute used as its tint.
 */
package de.weldetia.zennolin.users.verification

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.isResourceValid
import de.weldetia.zennolin.other.extensions.noResource

enum class UserVerificationStatus(
    @param:DrawableRes val icon: Int,
    @param:AttrRes val tint: Int
) {
    VERIFIED(R.drawable.ic_shield_success_rounded, R.attr.user_verification_valid),
    MISMATCH(R.drawable.ic_shield_warning_filled, R.attr.user_verification_mismatch),
    /**
     * Both values come from noResource(), so hasIcon depends on how isResourceValid treats that
     * value.
     */
    NOT_VERIFIED(noResource(), noResource());

    fun hasIcon(): Boolean = icon.isResourceValid
}

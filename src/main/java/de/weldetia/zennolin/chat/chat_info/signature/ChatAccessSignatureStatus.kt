/*
 * Gives each state of a chat's access signature a string key, plus the texts, icon and colour
 * theme attribute the UI shows for it. fromKey turns a stored key back into a status and maps
 * unknown or missing keys to UNSET. This lets the key travel through a Bundle and come back as the
 * same status.
 */
package de.weldetia.zennolin.chat.chat_info.signature

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.noResourceId

/**
 * Represents the status of the access signature attached to a chat.
 */
enum class ChatAccessSignatureStatus(
    val key: String,
    @StringRes val titleRes: Int,
    @StringRes val subTextRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val iconRes: Int,
    @AttrRes val colorAttrRes: Int
) {
    VALID_USER_VERIFIED(
        "valid_user_verified",
        R.string.chat_signature_valid_user_verified_title,
        R.string.chat_signature_valid_user_verified_subText,
        R.string.chat_signature_valid_user_verified_description,
        R.drawable.ic_check_circle_filled,
        R.attr.chat_signature_valid
    ),
    VALID(
        "valid",
        R.string.chat_signature_valid_title,
        R.string.chat_signature_valid_subText,
        R.string.chat_signature_valid_description,
        R.drawable.ic_check_circle_filled,
        R.attr.chat_signature_valid
    ),
    NOT_ATTACHED(
        "not_attached",
        R.string.chat_signature_not_attached_title,
        R.string.chat_signature_not_attached_subText,
        R.string.chat_signature_not_attached_description,
        R.drawable.ic_help_center_filled,
        R.attr.chat_signature_not_attached
    ),
    INVALID(
        "invalid",
        R.string.chat_signature_invalid_title,
        R.string.chat_signature_invalid_subText,
        R.string.chat_signature_invalid_description,
        R.drawable.ic_warning_filled,
        R.attr.chat_signature_invalid
    ),
    /**
     * EXPIRED reuses the subtext, description and colour of INVALID. This works only while INVALID
     * is declared above it, because enum entries are built in declaration order.
     */
    EXPIRED(
        "expired",
        R.string.chat_signature_expired_title,
        INVALID.subTextRes,
        INVALID.descriptionRes,
        R.drawable.ic_clock_expired,
        INVALID.colorAttrRes
    ),
    /**
     * UNSET gets noResourceId() for all three text resources, so only its icon and colour carry
     * meaning.
     */
    UNSET(
        "unset",
        noResourceId(),
        noResourceId(),
        noResourceId(),
        R.drawable.ic_circle_filled,
        R.attr.chat_signature_not_attached
    );

    /**
     * True only for INVALID and EXPIRED; NOT_ATTACHED and UNSET are not treated as invalid.
     */
    val isInvalid
        get() = this == INVALID || this == EXPIRED

    companion object {
        /**
         * If two entries shared a key, associateBy would keep the later one, so keys must stay
         * unique.
         */
        private val map = values().associateBy { it.key }
        /**
         * For example fromKey("expired") gives EXPIRED, while fromKey(null) or fromKey("foo")
         * gives UNSET.
         */
        fun fromKey(key: String?) = map[key] ?: UNSET
    }
}

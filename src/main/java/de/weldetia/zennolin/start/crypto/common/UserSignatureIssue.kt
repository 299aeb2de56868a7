package de.weldetia.zennolin.start.crypto.common

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import kotlin.jvm.JvmStatic

/**
 * Enum to define what issue the signature verification has found for a user
 */
enum class UserSignatureIssue(val type: Int) {
    /**
     * The signing key is missing
     */
    MISSING_SIGNING_KEY(0),

    /**
     * The signature verification has failed
     */
    INVALID_SIGNATURE(1),

    /**
     * No Issue found
     */
    NONE(-1);

    /**
     * Checks are ordered by priority: if both lists are non-empty the result is INVALID_SIGNATURE,
     * and only empty lists give NONE.
     */
    companion object {
        /**
         * Converts the signature verification result into an UserSignatureIssue Object
         */
        @JvmStatic
        fun fromSignatureResult(
            missingSigningKeys: List<UserKeyPair>,
            unverifiedKeyParis: List<UserKeyPair>
        ) = when {
            // Any unverified pair outranks missing signing keys, so swapping these two lines
            // changes which dialog the user sees.
            unverifiedKeyParis.isNotEmpty() -> INVALID_SIGNATURE
            missingSigningKeys.isNotEmpty() -> MISSING_SIGNING_KEY
            else -> NONE
        }
    }
}

package de.weldetia.zennolin_api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which messages can the user see
 */
@Serializable
enum class ShareHistory {
    /**
     * The whole message history is shared.
     */
    @SerialName("all")
    ALL,

    /**
     * The history is shared with members, including pending ones.
     */
    @SerialName("pending_members")
    PENDING_MEMBERS,

    /**
     * The history is shared with members only.
     */
    @SerialName("members_only")
    MEMBERS_ONLY
}

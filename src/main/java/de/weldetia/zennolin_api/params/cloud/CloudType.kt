package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.model.enums.Type

/**
 * The "type" string used as request parameter.
 */
enum class CloudType(val paramTitle: String) {
    /**
     * Personal cloud of the user.
     */
    PERSONAL("personal"),

    /**
     * Cloud used for the chats of the user
     */
    @Suppress("unused")
    CHATS("chats");

    /**
     * All valid [Type] related to this cloud type
     */
    val relatedFolderTypes
        get() = when(this) {
            // Each cloud type maps to the folder types it may contain.
            PERSONAL -> arrayOf(Type.Personal)
            CHATS -> arrayOf(Type.CHANNEL, Type.CONVERSATION, Type.CHAT)
        }
}

package de.weldetia.zennolin.repository_room.data_provider

/**
 * Params for querying [de.weldetia.zennolin.chats.common.model.ChatMember]s
 * using a chat id, an [offset] and [limit], and a set of [fields] to receive from the server.
 */
internal data class MemberSourceParams(
    val chatId: Long,
    val offset: Int,
    val limit: Int,
    val fields: Set<String> = setOf(
        "id",
        "mx_user_id",
        "manager"
    )
)

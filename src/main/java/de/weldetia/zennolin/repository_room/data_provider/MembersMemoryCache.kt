package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin.chats.common.model.ChatMember

/**
 * MemoryCache for the [Set] of [de.weldetia.zennolin.chats.common.model.ChatMember]s for a [Long] chat id.
 */
internal class MembersMemoryCache : MemoryCache<Long, Set<ChatMember>, MemberSourceParams>() {

    /**
     * Only the chat id forms the key, so different offset, limit or fields for one chat share one
     * entry.
     */
    override fun toKey(params: MemberSourceParams): Long {
        return params.chatId
    }

}

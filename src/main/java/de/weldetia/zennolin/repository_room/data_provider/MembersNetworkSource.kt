/*
 * Fetches one page of a chat's members through the chat service wrapper and converts the returned
 * users into a set of ChatMembers. The offset and limit from the params select the page.
 */
package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin.chats.common.model.ChatMember
import de.weldetia.zennolin.chats.common.model.toChatMember
import de.weldetia.zennolin.chats.common.service.ChatServiceWrapper
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * [NetworkSource] for the [de.weldetia.zennolin.chats.common.model.ChatMember]s from the server.
 */
internal class MembersNetworkSource : NetworkSource<MemberSourceParams, ChatMembersData, List<IUser>, Set<ChatMember>>() {
    override suspend fun query(params: ChatMembersData): ApiResponse<List<IUser>> {
        return ChatServiceWrapper.fetchMembers(params)
    }

    override suspend fun toQueryData(params: MemberSourceParams): ChatMembersData {
        // The chat type is always CHANNEL whatever the params hold, and offset is widened to Long
        // for the request.
        return ChatMembersData(params.chatId, ChatType.CHANNEL).setOffset(params.offset.toLong()).setLimit(params.limit)
    }

    override suspend fun toData(params: List<IUser>): Set<ChatMember> {
        // Collecting into a HashSet drops users that map to equal ChatMembers, so the set can be
        // smaller than the returned page.
        return params.mapTo(HashSet()) {
            it.toChatMember()
        }
    }
}

/*
 * Takes each new list of user summaries and, for every cached conversation that has a blank name,
 * assigns the matching users as members on a copy. Copies that end up with a name are written back
 * into the conversation chat map and announced as updated conversations in one batch.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import kotlinx.coroutines.flow.FlowCollector

internal object ConversationMembersCollector : FlowCollector<List<UserLite>> {

    override suspend fun emit(value: List<UserLite>) {
        val changedConversations = arrayListOf<BaseChat>()
        // Unnamed conversations get their members assigned; only those that end up with a name are published
        ChatDataManager.getConversationsArray().forEach { it ->
            if (it != null && it.name.isBlank()) {
                // The work is done on a copy, so the cached conversation stays unchanged unless
                // the copy is stored below.
                val conversationCopy = it.copy() as Conversation
                // A user matches only if its id is in the conversation's member ids, so a
                // conversation with null member ids gets an empty list.
                val members = value.filter { conversationCopy.getMemberIds()?.contains(it.id) == true }
                ConversationRepository.assignMembers(conversationCopy, members)
                if (conversationCopy.name.isNotBlank()) {
                    changedConversations.add(conversationCopy)
                }
            }
        }
        // If no conversation gained a name, nothing is stored or signalled.
        if (changedConversations.isNotEmpty()) {
            ChatDataManager.putChats(changedConversations, ChatDataManager.getChatMap(ChatType.CONVERSATION))
            ChatDataManager.signaliseChatsUpdated(ChatType.CONVERSATION, listOf(), changedConversations, listOf(), true)
        }

    }
}

/*
 * Loads user summaries for the given ids as a background call and attaches them as members of one
 * conversation row. If the row has no name, it also derives a name from those members.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.data.UserRepository
import kotlinx.coroutines.CoroutineScope

internal class ConversationMembersLoader(
    private val ids: List<Long>,
    private val room: Conversation_Room
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Duplicate ids are collapsed by the set. If no data arrives, the method returns early and
        // leaves the row untouched.
        val members = UserRepository.getUserLiteInfosByIds(DataHolder.CallSource.BACKGROUND, ids.toSet()).awaitData() ?: return
        room.setMembers(members)
        // A conversation without a name takes one derived from its members
        if (room.name.isEmpty()) {
            room.setNameFromMembers(members)
        }
    }
}

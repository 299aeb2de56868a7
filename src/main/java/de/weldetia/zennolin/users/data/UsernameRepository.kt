/*
 * Builds display names for chats and users, and a flow of "sent to" texts for messages.
 * getNameFlow groups the messages by chat and runs a ChatNameFlowProducer in a child coroutine of
 * a channelFlow, with fresh name caches for that call. Its pairs are then passed through distinct,
 * which compares message ids. User names fall back to a dummy user when the user is missing,
 * deleted or has no name.
 */
package de.weldetia.zennolin.users.data

import android.content.Context
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.distinct
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * This Repository is used to obtain or process user names from users, members, chats or messages.
 */
object UsernameRepository : BaseRepository() {

    /**
     * Only a Channel_Room gives a channel type; for any other chat, null is passed to
     * ChannelType.findByKey.
     */
    fun BaseChat_Room.getChatName(trimLastName: Boolean = false): String {
        val channel = this as? Channel_Room
        return StringUtils.getChatNameWithPrefix(
            chatType,
            ChannelType.findByKey(channel?.channelType),
            name,
            isGroupConversation(),
            getChatNameExtra(),
            trimLastName
        )
    }

    fun getNameFlow(context: Context,
        messages: Collection<Message>,
        trimLastName: Boolean,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Pair<Long,String>> {
        return channelFlow {
            // group the messages by their chat so every chat is loaded only once
            val messagesByChat = messages.groupBy { it.getChatType() to it.getTargetId() }
            // For messages in chats (GROUP, 1), (GROUP, 1) and (CHANNEL, 5), messagesByChat has
            // two keys and this gives {GROUP=[1], CHANNEL=[5]}.
            val chatIds = messagesByChat.keys.groupBy({ it.first }, { it.second }).mapValues { it.value.toSet() }
            // As a child of the channelFlow scope, the producer keeps the flow open until it
            // finishes.
            launch {
                ChatNameFlowProducer(
                    chatIds,
                    ConcurrentHashMap(),
                    messagesByChat,
                    trimLastName,
                    ConcurrentHashMap(),
                    context,
                    this@channelFlow
                ).produce()
            }
        }.distinct { a, b -> a.first == b.first }
    }

    suspend fun getUsernameByUserId(userID: Long, trimLastName: Boolean = false): String? {
        return getUserDisplayName(UserRepository.getUserInfoById(userID).awaitData(), trimLastName)
    }

    fun getUserDisplayName(u: IUser?, trimLastName: Boolean = false): String? {
        // Because && binds tighter than ||, both names must be empty to fall back; firstName ""
        // with lastName "Doe" still uses the real user.
        val user = if (u == null || u.deleted != null || u.firstName.isEmpty() && u.lastName.isEmpty()) {
            UserRepository.createDummyUser()
        } else {
            u
        }
        return StringUtils.getFullName(user.firstName, user.lastName, trimLastName)
    }
}

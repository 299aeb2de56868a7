package de.weldetia.zennolin.customs

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.NotificationDataManager
import de.weldetia.zennolin.extensions.newAsyncEventBus
import de.weldetia.zennolin_api.model.enums.ChatType
import java.util.concurrent.Executors

/**
 * Counts the unread channels, conversations and notifications and posts them for the badges of the main screen
 * and the chat's home button.
 */
object UnreadBadgeHandler {

    @JvmField
    val eventBus: AsyncLifecycleEventBus = newAsyncEventBus(this)

    private val counter = Executors.newSingleThreadExecutor()

    /** Counts in the background and posts an [UnreadChangedForBadgeEvent]. */
    fun postUnread() {
        counter.execute {
            val channels = ChatDataManager.getTotalUnreadMessagesFromChats(ChatType.CHANNEL).unreadChats
            val conversations = ChatDataManager.getTotalUnreadMessagesFromChats(ChatType.CONVERSATION).unreadChats
            val notifications = NotificationDataManager.INSTANCE.unreadNotificationsCount
            eventBus.post(UnreadChangedForBadgeEvent(channels, conversations, notifications))
        }
    }

    class UnreadChangedForBadgeEvent(
        private val channelCount: Int,
        private val conversationCount: Int,
        private val notificationCount: Int
    ) {
        fun getChannelCount(): Int = channelCount

        fun getConversationCount(): Int = conversationCount

        fun getNotificationCount(): Int = notificationCount
    }
}

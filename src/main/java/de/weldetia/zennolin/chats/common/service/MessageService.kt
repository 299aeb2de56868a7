package de.weldetia.zennolin.chats.common.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.toArrayList
import de.weldetia.zennolin.other.extensions.createMutableLiveData
import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener
import de.weldetia.zennolin_api.interfaces.message_wrapper.MessageContentListener
import de.weldetia.zennolin_api.interfaces.message_wrapper.SendMessageListener
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.params.messages.ChatData
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.ConversationData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.params.messages.LocationData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.params.messages.SendData
import de.weldetia.zennolin_api.params.messages.SetFavoriteData
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * Class for getting messages from API. Coroutine representation of
 * [MessageConn]
 */
class MessageService private constructor() :
    BaseService<MessageConn>(ConnectionUtils.getConnection().messageConn) {
    /**
     * Every callback class resumes through this single instance, so the service is kept a
     * process-wide singleton with a private constructor.
     */
    companion object {
        val instance = MessageService()
    }

    private fun <U> errorListener(continuation: Continuation<ApiResponse<U>>): OnErrorListener =
        continuation.getErrorListener()

    private fun successListener(continuation: Continuation<ApiResponse<Boolean>>) = continuation.getSuccessListener()

    fun <U : Any> resume(continuation: Continuation<ApiResponse<U>>, value: U) = continuation.resumeWith(Result.success(ApiResponse.of(value)))

    /**
     * A coroutine wrapper for [MessageConn.getSeen]
     *
     * @return A [Seen][ApiResponse] list or [Error]
     */
    suspend fun getSeen(messageID: Long): ApiResponse<List<Seen>> = suspendCoroutine { continuation ->
        connection.getSeen(MessageData(messageID), SeenListCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.loadMembers]
     *
     * @return A [User][ApiResponse] list or [Error]
     */

    suspend fun getMembers(data: ChatMembersData): ApiResponse<List<IUser>> = suspendCoroutine { continuation ->
        connection.loadMembers(data, UserListingCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.loadContent]
     *
     * @return true if the content request succeeded or [Error]
     */
    suspend fun checkContent(type: ChatType, id: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        val data = ContentData(type, id)
        // Offset and count are both 0, so the request asks for no messages; success alone is the
        // answer, and ContentCheckCallback ignores whatever lists come back.
        data.setOffset(0)
        data.setLimit(0)
        connection.loadContent(data, ContentCheckCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.sendMessage]
     *
     * @return A [Message][ApiResponse] or [Error]
     */
    suspend fun send(data: SendData): ApiResponse<Message> = suspendCoroutine { continuation ->
        connection.sendMessage(data, SendMessageCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.setFavorite]
     *
     * @return A bool representing if marking message as favorite succeeded or [Error]
     */
    suspend fun setFavorite(data: SetFavoriteData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.setFavorite(data, successListener(continuation), errorListener(continuation))
    }

    /**
     * A LiveData wrapper for [MessageConn.translate]
     *
     * @return A translated string or [Error]
     */
    fun translateMessage(data: TranslationData): LiveData<ApiResponse<String>> = createMutableLiveData<ApiResponse<String>>().also { liveData ->
        connection.translate(data,
            { resultString ->
                postStringResult(liveData, resultString)
            },
            { error ->
                postErrorResult(liveData, error)
            }
        )
    }

    /**
     * A coroutine wrapper for [MessageConn.setLocation]
     *
     * @return A bool representing if attaching a location to a message was successful or [Error]
     */
    suspend fun setLocation(location: Location, messageID: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.setLocation(
            LocationData(location, messageID),
            successListener(continuation),
            errorListener(continuation)
        )
    }

    /**
     * A coroutine wrapper for [MessageConn.upgradeEncryption]
     *
     * @return A bool representing if uploading encryption data to message chat was successful or [Error]
     */
    suspend fun upgradeEncryption(data: EncryptionUpgradeData): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.upgradeEncryption(data, successListener(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.getMessageInfo]
     *
     * @return A bool representing success or [Error]
     */
    suspend fun getMessageInfo(messageID: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.getMessageInfo(MessageData(messageID), successListener(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.loadContent]
     *
     * @return A pair of [Message]s and [IUser]s on success or [Error]
     */
    suspend fun getContentWithUsers(data: ContentData): ApiResponse<Pair<List<Message>, List<IUser>>> = suspendCoroutine { continuation ->
        connection.loadContent(data, MessageContentCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.loadConversation]
     *
     * @return A [Conversation] or [Error]
     */
    suspend fun getConversation(data: ConversationData): ApiResponse<Conversation> = suspendCoroutine { continuation ->
        connection.loadConversation(data, ConversationCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.loadConversations]
     *
     * @return A [Conversation] list or [Error]
     */
    suspend fun getConversations(params: ConversationsData): ApiResponse<List<Conversation>> = suspendCoroutine { continuation ->
        connection.loadConversations(params, ConversationsCallback(continuation), errorListener(continuation))
    }

    /**
     * A coroutine wrapper for [MessageConn.checkEncryptionUpgrade]
     *
     * @return A bool representing if checking encryption was successful or not or [Error]
     */
    suspend fun isEncryptionUpgradeAvailable(chatType: ChatType, chatID: Long, userSecrets: List<UserKeyPair>? = null)
    : ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.checkEncryptionUpgrade(EncryptionUpgradeData(chatType, chatID, userSecrets?.toArrayList()),
            EncryptionAvailableCallback(continuation),
            errorListener(continuation)
        )
    }

    /**
     * Marks all messages of the given chat as read.
     */
    suspend fun markAsRead(chatType: ChatType, chatID: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.markRead(ChatData(chatType, chatID), successListener(continuation), errorListener(continuation))
    }

    /**
     * Archives the conversation with the given id.
     */
    suspend fun archiveConversation(conversationID: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.archiveConversation(ArchiveConversationData(conversationID), successListener(continuation), errorListener(continuation))
    }

    /**
     * Ends the live location shared with the given message.
     */
    suspend fun cancelLiveLocation(messageID: Long): ApiResponse<Boolean> = suspendCoroutine { continuation ->
        connection.cancelLiveLocation(MessageData(messageID), successListener(continuation), errorListener(continuation))
    }

    /**
     * The value setter of MutableLiveData must run on the main thread; this assumes p0 invokes its
     * callbacks there. Off the main thread it throws instead of posting.
     */
    private fun postStringResult(response: MutableLiveData<ApiResponse<String>>, s: String) {
        response.value = ApiResponse.of(s)
    }

    /**
     * Same main-thread requirement as postStringResult; an error reaches observers as
     * ApiResponse.error rather than as an exception.
     */
    private fun postErrorResult(response: MutableLiveData<ApiResponse<String>>, e: Error) {
        response.value = ApiResponse.error(e)
    }

    /**
     * Each callback holds exactly one continuation, and a continuation may be resumed only once; a
     * listener fired twice for the same request would throw on the second resume.
     */
    private class MessageContentCallback(
        private val continuation: Continuation<ApiResponse<Pair<List<Message>, List<IUser>>>>
    ) : MessageContentListener {
        override fun onMessagesLoaded(messages: ArrayList<Message>, list: ArrayList<User>?) {
            // A null user list becomes an empty list, so the pair handed to the caller never holds
            // null users.
            val userElements = list?.toList() ?: emptyList()
            MessageService.instance.resume(continuation, messages to userElements)
        }
    }

    private class ConversationCallback(
        private val continuation: Continuation<ApiResponse<Conversation>>
    ) : MessageConn.ConversationListener {
        /**
         * The member list delivered with a single conversation is dropped here, unlike
         * ConversationsCallback, which persists members.
         */
        override fun onConversationLoaded(conversation: Conversation, list: List<User>?) {
            MessageService.instance.resume(continuation, conversation)
        }
    }

    private class ConversationsCallback(
        private val continuation: Continuation<ApiResponse<List<Conversation>>>
    ) : MessageConn.ConversationsListener {

        /**
         * Members are persisted in a separate IO coroutine that is not awaited, so the
         * conversations are returned before the users are stored, and a caller reading users right
         * after resuming may not find them yet.
         */
        override fun onConversationsLoaded(conversations: ArrayList<Conversation>, members: Collection<User>?) {
            // A null or empty member collection skips the persistence step entirely instead of
            // launching an empty write.
            if (members?.isNotEmpty() == true) {
                launchIO {
                    UserRepository.persistUsers(members)
                }
            }
            MessageService.instance.resume(continuation, conversations)
        }
    }

    private class EncryptionAvailableCallback(
        private val continuation: Continuation<ApiResponse<Boolean>>
    ) : MessageConn.EncryptionAvailableListener {
        /**
         * The flag from the encryption listener is forwarded as-is, so false is a successful
         * response carrying false, not an error.
         */
        override fun onEncryptionAvailable(z: Boolean) {
            MessageService.instance.resume(continuation, z)
        }
    }

    private class SeenListCallback(
        private val continuation: Continuation<ApiResponse<List<Seen>>>
    ) : MessageConn.SeenListListener {
        override fun onSeenLoaded(list: List<Seen>) {
            MessageService.instance.resume(continuation, list)
        }
    }

    private class UserListingCallback(
        private val continuation: Continuation<ApiResponse<List<IUser>>>
    ) : ChatMembersListener {
        /**
         * The list of users is passed through as List<IUser>, which Kotlin accepts because List is
         * covariant.
         */
        override fun onMembersLoaded(it: List<User>) {
            MessageService.instance.resume(continuation, it)
        }
    }

    private class ContentCheckCallback(
        private val continuation: Continuation<ApiResponse<Boolean>>
    ) : MessageContentListener {
        /**
         * Reaching this listener at all means the content request succeeded, so the result is
         * always true; failures arrive only through the error listener.
         */
        override fun onMessagesLoaded(messages: ArrayList<Message>, users: ArrayList<User>?) {
            MessageService.instance.resume(continuation, true)
        }
    }

    private class SendMessageCallback(private val continuation: Continuation<ApiResponse<Message>>) : SendMessageListener {
        override fun onMessageSent(message: Message) {
            MessageService.instance.resume(continuation, message)
        }
    }
}

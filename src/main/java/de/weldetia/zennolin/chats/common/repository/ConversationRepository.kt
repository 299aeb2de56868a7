/*
 * Repository singleton for conversation chats that loads, stores, decrypts and fills in member
 * data. List requests are described by a ConversationsData and go through doCallConversations into
 * a closure whose getUIChanges flow yields change collections. Single and id-set lookups wrap
 * bound resources, and the local search reads the conversation DAO directly. Writes are handed to
 * ChatRepository. The member-assignment methods fetch user lites from UserRepository, set members,
 * admin and fallback names on API conversations, and then persist them through ChatDataManager.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.getUserInformation
import de.weldetia.zennolin.other.extensions.isInvalidID
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.users.data.toUser
import de.weldetia.zennolin.users.data.toUserRoom
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.jalvirio.zennolin.stashlog.log
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flowOn

object ConversationRepository : BaseRepository() {
    init {
        // Runs once, when the object is first accessed, and keeps collecting on IO. conflate lets
        // a slow collector skip intermediate emissions and receive only the latest list of user
        // lites.
        launchIO {
            UserRepository.getAllUserLites().conflate().collect(ConversationMembersCollector)
        }
    }
    /**
     * Only keys that are present and not yet decrypted are attempted. Every conversation in the
     * input is saved afterwards, whether or not its key was decrypted.
     */
    internal fun decryptConversations(conversations: Collection<Conversation_Room>) {
        conversations.forEach { conversation ->
            conversation.encryptionKey?.let { ck ->
                if (!ck.isDecrypted) {
                    // The private key is fetched again for each conversation; when it is null, the
                    // conversation is logged and left encrypted.
                    getUserInformation().getPrivateKey()?.let { privKey ->
                        ck.decryptWithPrivateKey(privKey)
                        // Decryption can leave the key undecrypted, so the last message is
                        // reprocessed only after a successful decryption.
                        if (ck.isDecrypted) {
                            MessageRepository.processLastMessage(
                                conversation.id,
                                ChatType.CONVERSATION
                            )
                        }
                    } ?: log("Couldn't decrypt, because private key was null")
                }
            }
        }
        // The whole collection is saved, including conversations that needed no decryption.
        saveConversations(conversations)
    }

    private fun doCallConversations(
        data: ConversationsData,
        currentSituation: Collection<Conversation_Room>? = null,
        deleteMissing: Boolean = true,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<ChangeableCollection<Conversation_Room>>> {
        // Example: ids null, listFilter false and search blank makes both flags true, so the
        // CONVERSATION storage type is passed. The same data with search "abc" passes null
        // instead.
        val dataIncomplete = data.ids.isNullOrEmpty() && !data.listFilter
        val dataForActiveSet = dataIncomplete && data.search.isNullOrBlank()

        return ConversationRepositoryDoCallConversationsClosure(
            currentSituation,
            callSource,
            data,
            deleteMissing,
            if (dataForActiveSet) TimeStorageType.CONVERSATION else null
        ).getUIChanges()
    }

    internal suspend fun storeConversations(
        conversations: Collection<Conversation>,
        deleteMissing: Boolean
    ) {
        // Conversations from the API are handed to the shared chat pipeline, tagged as
        // CONVERSATION, and deleteMissing is passed through unchanged.
        ChatRepository.processChats(ChatType.CONVERSATION, conversations, deleteMissing)
    }

    private fun saveConversation(conversation: Conversation_Room) {
        saveConversations(listOf(conversation))
    }

    internal fun saveConversations(conversations: Collection<Conversation_Room>) {
        // Returns without waiting for the update to finish.
        ChatRepository.updateChatsAsync(conversations)
    }

    //<editor-fold desc="[Management] Get">
    fun getAllMembers(
        conversationID: Long,
        fields: Set<String>? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<List<User_Room>>> {
        // The fields argument is passed as memberIds, and null becomes an empty set.
        val store = TimeStorageType.CONVERSATION_MEMBERS
        return MembersBoundResource(
            callSource = callSource,
            conversationId = conversationID,
            memberIds = fields.orEmpty(),
            storageType = store,
        ).asFlow()
    }

    fun getConversation(
        conversationID: Long,
        verify: Boolean = false,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<Conversation_Room>> {
        val config = BoundResourceItemConfig.Conversation(
            id = conversationID,
            callSource = callSource,
        )
        // The verify flag and the id go to the bound resource together with the item config.
        return ConversationBoundResource(config, verify, conversationID).asFlow()
    }

    fun getConversations(
        conversationIDs: Set<Long>,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<List<Conversation_Room>>> {
        val config = BoundResourceListConfig.Conversations(
            callSource = callSource
        )
        // The requested ids go to the resource separately; the list config holds only the call
        // source.
        return ConversationListBoundResource(conversationIDs, config).asFlow()
    }

    fun observeConversationsBySearch(search: String? = null): Flow<List<Conversation_Room>> {
        return when {
            // A non-blank term is wrapped for a LIKE substring match; for example, "ann" becomes
            // "%ann%". flowOn moves the DAO query to the repository context, and
            // distinctUntilChanged drops repeated identical lists before the cache writer runs on
            // each emission.
            search.isNullOrBlank() -> db.conversationDao().getAll()
            else                   -> db.conversationDao().search("%$search%")
        }
            .flowOn(coroutineContext)
            .distinctUntilChanged()
            .onEach(ConversationCacheWriter())
    }
    //</editor-fold>

    //<editor-fold desc="[Management] New">
    /**
     * Loads all conversations excluding the archive as lite objects.
     */
    fun getAllConversationsExcludingArchive(
        currentSituation: Collection<Conversation_Room>? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<ChangeableCollection<Conversation_Room>>> {
        log("Loading all conversations excluding archive as lite objects.")

        // Requests reduced fields without ids or a search, and passes deleteMissing true, unlike
        // the id-based and search loads.
        val data = ConversationsData().apply { setReducedFields() }
        return doCallConversations(
            data = data,
            currentSituation = currentSituation,
            deleteMissing = true,
            callSource = callSource
        )
    }

    fun getConversationsByIds(
        conversationIDs: Set<Long>,
        currentSituation: Collection<Conversation_Room>? = null,
    ): Flow<Resource<ChangeableCollection<Conversation_Room>>> {
        log("Loading conversations with IDs: $conversationIDs.")

        // Archived conversations are included, and deleteMissing is false, so conversations
        // outside the given ids are not affected by the result.
        val data = ConversationsData().apply { setIds(conversationIDs); setArchive(true) }
        return doCallConversations(
            data = data,
            currentSituation = currentSituation,
            deleteMissing = false,
            callSource = DataHolder.CallSource.BACKGROUND,
        )
    }

    //</editor-fold>

    //<editor-fold desc="[Management] Search">
    /**
     * Search on server in all conversations
     *
     * @param search the search string used for the search
     *
     * @param currentSituation current situation of the conversation collection
     */
    fun searchConversationsOnServer(
        search: String,
        currentSituation: Collection<Conversation_Room>? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<ChangeableCollection<Conversation_Room>>> {
        log("Search for conversations with $search")

        // The server search also covers archived conversations and stores results without
        // deleteMissing.
        val data = ConversationsData().withSearch(search).withArchived(true)
        return doCallConversations(
            data = data,
            currentSituation = currentSituation,
            deleteMissing = false,
            callSource = callSource,
        )
    }

    /**
     * transformLatest cancels the running work for an earlier search string as soon as a new one
     * arrives.
     */
    @ExperimentalCoroutinesApi
    fun searchConversationsFromServer(
        searchFlow: Flow<String>,
        currentSituation: Flow<Collection<Conversation_Room>>? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
    ): Flow<Resource<ChangeableCollection<Conversation_Room>>> = searchFlow.transformLatest(
        ConversationRepositorySearchConversationsFromServerInlinedFlatMapLatestClosure(
            currentSituation,
            callSource
        )
    )
    //</editor-fold>

    /**
     * A conversation without a name takes one from its members, which are loaded in the
     * background.
     */
    fun fillName(conversation: Conversation_Room) = loadUsersForConversation(conversation)

    /**
     * When memberIDs is null nothing happens; otherwise the loader is launched on IO and this call
     * returns at once.
     */
    fun loadUsersForConversation(conversation: Conversation_Room) {
        conversation.memberIDs?.let {
            launchIO(
                ConversationMembersLoader(it, conversation)
            )
        }
    }

    @JvmOverloads
    suspend fun assignMembers(
        chat: Conversation,
        members: Collection<BaseUserLite> = mutableListOf(),
    ) {
        // Members are loaded only when none were passed in. An empty immutable collection makes
        // the method return without changing the chat.
        if (members.isEmpty()) {
            // loaded members can only be added to a mutable collection
            if (members !is MutableCollection<BaseUserLite>) return
            // A chat without member ids is left untouched.
            val memberIds = chat.memberIds ?: return
            val memberIdsSet = memberIds.toHashSet()
            val membersFlow =
                UserRepository.getUserLiteInfosByIds(DataHolder.CallSource.BACKGROUND, memberIdsSet)
            // If the lookup yields no data, the chat keeps its current members.
            val userLites = membersFlow.awaitData() ?: return
            members.addAll(userLites)
        }

        // Only id, names and image are copied into each User_Room.
        chat.setMembers(
            members.map {
                User_Room(
                    id = it.id,
                    firstName = it.firstName,
                    lastName = it.lastName,
                    image = it.image,
                )
            }
        )
        val chatName = chat.name
        // A blank name is replaced by member display names, in member order.
        if (chatName.isBlank()) {
            val initialName = members.map { StringUtils.getDisplayName(it) }
            chat.setMemberNames(initialName)
        }
    }

    /**
     * Works in two passes: it gathers every needed user id, fetches them in a single lookup, and
     * then applies members, admins and names to each chat before persisting all of them.
     */
    suspend fun assignMembersToChats(vararg chats: Conversation) {
        val memberIdsSet = mutableSetOf<Long>()
        chats.forEach { chat ->
            val memberIds = chat.memberIds?.toHashSet()?.takeIf { it.isNotEmpty() } ?: return@forEach
            // Unnamed chats add all their member ids and skip the admin check in this pass.
            if (chat.name.isBlank()) {
                memberIdsSet += memberIds
                return@forEach
            }
            // An admin is needed only for a non-group chat with no image, no admin set and a valid
            // admin ID.
            val needsAdmin = when {
                chat.isGroup                                  -> false
                !chat.imageUrl.isNullOrBlank()                   -> false
                chat.hasAdmin() || isInvalidID(chat.adminID) -> false
                else                                          -> true
            }

            if (!needsAdmin) return@forEach
            memberIdsSet += chat.adminID
        }

        // When no ids were gathered, the method returns without writing to the database or
        // signalling.
        if (memberIdsSet.isEmpty()) return

        val membersFlow =
            UserRepository.getUserLiteInfosByIds(DataHolder.CallSource.BACKGROUND, memberIdsSet)
        // A null lookup result aborts the method, so no chats are written.
        val userLites = membersFlow.awaitData()?.associateBy { it.id } ?: return
        // Only unnamed chats, whose member ids were added to the lookup set, have their members
        // replaced; named chats keep their members.
        chats.forEach { chat ->
            val memberIds = chat.memberIds ?: return@forEach
            // Member ids missing from the lookup are dropped.
            val members = memberIds.mapNotNull { userLites[it] }
            if (chat.name.isBlank()) chat.setMembers(members.map { it.toUserRoom() })
            val needsAdmin: Boolean = when {
                chat.isGroup                                  -> false
                !chat.imageUrl.isNullOrBlank()                   -> false
                chat.hasAdmin() || isInvalidID(chat.adminID) -> false
                else                                          -> true
            }
            // The admin is set only when the admin id was found in the lookup. For an unnamed
            // chat, that happens only when the admin is also one of its members.
            if (needsAdmin) {
                userLites[chat.adminID]?.let { userLiteAdmin ->
                    chat.setAdmin(userLiteAdmin.toUser())
                }
            }

            if (chat.name.isNotBlank()) return@forEach
            // Uses full names here, whereas assignMembers uses display names.
            val initialName = members.map { StringUtils.getFullName(it) }
            chat.setMemberNames(initialName)
        }

        // Every chat passed in is written and signalled, including chats skipped in both passes.
        ChatDataManager.insertOrUpdateChatsInDB(chats.toList())
        ChatDataManager.signaliseChatsUpdated(
            ChatType.CONVERSATION,
            emptyList(),
            chats.toList(),
            emptyList(),
            true,
        )
    }

}

package de.weldetia.zennolin.chats.common.repository

import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.chats.common.model.ChatMember
import de.weldetia.zennolin.chats.common.service.ChannelService
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.subscriptionSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.repository_room.data_provider.DataProvider
import de.weldetia.zennolin.repository_room.data_provider.MemberSourceParams
import de.weldetia.zennolin.repository_room.data_provider.MembersMemoryCache
import de.weldetia.zennolin.repository_room.data_provider.MembersNetworkSource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.socket.object_changed.ChannelChanged
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.params.channel.CreateChannelInviteData
import de.weldetia.zennolin_api.params.channel.EditData
import de.jalvirio.zennolin.stashlog.logStashlog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

/**
 * Diese Klasse übernimmt die Verwaltung der Channel-Backend-Kommunikation.
 * Sie erstellt, bearbeitet und verlinkt Channel und deren Mitglieder.
 */
object ChannelRepository : BaseRepository() {

    init {
        Socket.register(this)
    }

    /**
     * The order matters if the providers are tried in sequence: the in-memory member cache comes
     * first and the network source second.
     */
    internal val memberSources: List<DataProvider<Set<ChatMember>, MemberSourceParams>> =
        listOf(MembersMemoryCache(), MembersNetworkSource())

    //region API CALLS

    /**
     * Ermöglicht das Erzeugen eines Channels. Die Antwort enthält den gefüllten [Channel_Room],
     *
     * @param data Alle Daten zum erstellen eines Channels. Insbesondere der Name muss angegeben werden
     * @return Ein [Channel_Room] im entsprechenden [Resource] Objekt.
     * Im Success Fall wird ein gefüllter [Channel_Room] zurückgegeben
     */
    fun createChannel(data: CreateChannelData): Flow<Resource<Channel_Room>> {
        // CallSource.USER marks this as a user-triggered request, unlike the BACKGROUND default
        // used by the read methods.
        return CreateChannelBoundResource(data, CallSource.USER).asFlow()
    }

    /**
     * Ermöglicht das Bearbeiten eines Channels. Die Antwort enthält den aktualisierten [Channel_Room].
     *
     * @param data Alle Daten zum Bearbeiten eines Channels.
     * @return Ein [Channel_Room] im entsprechenden [Resource] Objekt.
     * Im Success Fall wird ein gefüllter [Channel_Room] zurückgegeben
     */
    fun editChannel(data: EditData): Flow<Resource<Channel_Room>> {
        return ChannelRepositoryEditChannelClosure(data, CallSource.USER).asFlow()
    }

    /**
     * Ändert das Channel Bild.
     *
     * @param data Daten, inkl. Bild und [ChatType.CHANNEL] Id, die für den API-Request benötigt werden.
     * @param statusListener Listener, welcher den Status des Requests mitgeteilt bekommt (Upload Fortschritt)
     * @return Ein [Channel_Room] im entsprechenden [Resource] Objekt.
     * Im Success Fall wird ein gefüllter [Channel_Room] zurückgegeben
     */
    fun setImage(data: ChatImageUploadData, statusListener: ((Int) -> Unit)? = null): Flow<Resource<Channel_Room>> {
        // The status listener is optional and receives upload progress as an Int. When it is null,
        // the upload runs without progress reports.
        return ChannelImageResource(data, statusListener ?: {}, CallSource.USER).asFlow()
    }

    /**
     * Bestätigt die Mitgliedschaft eines Nutzers in einem Channel.
     *
     * @param channelID Die Channel ID
     * @param userKeyPair Das [UserKeyPair] des Nutzers
     */
    fun confirmMembership(channelID: Long, userKeyPair: UserKeyPair): Flow<Resource<Boolean>> =
        ChannelRepositoryConfirmMembershipClosure(channelID, userKeyPair).fetchAsFlow()

    /**
     * Lehnt die Mitgliedschaft eines Channels bei einem Nutzer ab
     *
     * @param channelID Die Channel ID
     * @param userID Die User ID
     * @return Die Antwort des Servers
     */
    fun declineMembership(channelID: Long, userID: Long): Flow<Resource<Boolean>> =
        ChannelRepositoryDeclineMembershipClosure(channelID, userID).fetchAsFlow()

    //endregion

    private fun sendInvitation(channel: Channel_Room, data: CreateChannelInviteData): Flow<Resource<Boolean>> {
        val onResult: suspend (Resource<Boolean>) -> Unit = { resource: Resource<Boolean> ->
            // Die Mitgliederanzahl wird nur dann angepasst, wenn kein Fehler vorliegt und die Antwort true ist
            if (!resource.isError() && resource.data.isTrue()) {
                ChatRepository.updateChat(
                    channel.copy(memberIDs = ArrayList(channel.memberIDs.orEmpty() + data.getUserIds())),
                    updateDataManager = true
                )
            }
        }
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = onResult,
            onFetchFailed = onResult,
            onCreateCall = { ChannelService.createChannelInvite(data) }
        )
    }

    @Deprecated("")
    fun createEncryptedInvitations(
        channelRoom: Channel_Room,
        userIDs: Set<Long>,
        invitationMessage: String
    ): Flow<Resource<Boolean>> {

        return callbackFlow(ChannelRepositoryCreateEncryptedInvitationsClosure(channelRoom, userIDs, invitationMessage))
    }

    fun inviteUserIDs(
        channel: Channel_Room,
        userIDs: Set<Long>,
        invitationMessage: String
    ): Flow<Resource<EncryptRepository.GeneratedUserKeyPairs>> {
        // Encrypted channels need per-user key pairs before inviting. Plain channels send the IDs
        // directly and report an empty GeneratedUserKeyPairs, so both branches return the same
        // type.
        if (channel.isEncrypted == true) {
            return createEncryptedInvitationsNew(channel, userIDs, invitationMessage)
        } else {
            return sendInvitation(
                channel,
                CreateChannelInviteData(channel.id, userIDs.toSet(), invitationMessage)
            ).map { resource ->
                Resource.withData(resource, EncryptRepository.GeneratedUserKeyPairs())
            }
        }
    }

    fun inviteUserKeyPairs(
        channel: Channel_Room,
        userKeyPairs: List<UserKeyPair>,
        invitationMessage: String
    ): Flow<Resource<Boolean>> {
        return sendInvitation(
            channel,
            CreateChannelInviteData(channel.id, userKeyPairs.toList(), invitationMessage)
        )
    }

    fun createEncryptedInvitationsNew(
        channel: Channel_Room,
        userIDs: Set<Long>,
        invitationMessage: String
    ): Flow<Resource<EncryptRepository.GeneratedUserKeyPairs>> {
        val uuid = channel.uniqueIdentifier
        val key = channel.encryptionKey

        // A missing key or UUID means no key pairs can be generated, and an empty ID set has
        // nobody to invite. Each case ends in a single error resource with null data, and no
        // request is sent.
        if (key == null || uuid == null || userIDs.isEmpty()) return flowOf(
            Resource.error(
                null,
                "Channel has no UUID or access key. Could not create invitation."
            )
        )
        // The key-generation flow can emit several resources. Any of them without key pairs, such
        // as loading or error, is passed through unchanged.
        return EncryptRepository.generateUserKeyPairs(ChatType.CHANNEL, uuid, userIDs, key).transform { resource ->
            val keyPairs = resource.data
            if (keyPairs == null) {
                emit(resource)
            } else {
                // Once key pairs exist, the invite request's results are re-emitted with the
                // generated key pairs attached as data. The caller receives both the server answer
                // and the keys that were sent.
                emitAll(
                    inviteUserKeyPairs(channel, keyPairs.userKeyPairs, invitationMessage).map {
                        Resource.withData(it, keyPairs)
                    }
                )
            }
        }
    }

    /**
     * Both list caches are cleared before the database-level caches. An empty result is then
     * re-fetched instead of being served from memory.
     */
    suspend fun clearCaches() {
        BoundResourceListConfig.Channels.cache.clear()
        BoundResourceListConfig.SubscriptedChannels.cache.clear()
        db.channelDao().clearAllCaches()
    }


    /**
     * The default fields request only id, mx_user_id and manager. Callers that need more user data
     * must pass their own field array.
     */
    fun getMembers(
        channelID: Long,
        fields: Array<String> = arrayOf("id", "mx_user_id", "manager")
    ): Flow<Resource<Set<ChatMember>>> {
        return flow(MembersLoader(channelID, fields))
    }


    /**
     * Sucht alle Kanäle in der Datenbank, welche dem Filter entsprechen würden.
     *
     * @param search Der Filter, welcher beim Suchen angewendet werden soll
     * @return (Live)Liste mit allen Kanälen in der Datenbank
     */
    fun searchChannels(search: String? = null): Flow<List<Channel_Room>> {
        // isNullOrBlank treats whitespace-only input like no filter, so "  " lists every channel.
        return (if (search.isNullOrBlank()) {
            db.channelDao().getAll()
        } else {
            // The search term is wrapped in % wildcards for a LIKE match, so "abc" finds every
            // channel whose name contains "abc". A null or blank term returns all channels
            // instead.
            db.channelDao().searchByName("%$search%")
        }).flowOn(coroutineContext).distinctUntilChanged().onEach(ChannelCacheUpdater())
    }

    /**
     * Liefert alle [Channel_Room] zurück, von welchen der Nutzer ein Mitglied ist.
     *
     * @param search        Text, mittels welchem Channel auf Namensbasis gefiltert werden soll.
     * @param asLiteOutput  Flag, ob die Datenbankabfragen auf die "Lite"-Ausgabe runtergebrochen werden sollen.
     * @return Eine Liste von [Channel_Room] im entsprechenden [Resource] Objekt.
     */
    fun getSubscriptedChannels(
        asLiteOutput: Boolean,
        search: String? = null,
        callSource: CallSource = CallSource.BACKGROUND
    ): Flow<Resource<List<Channel_Room>>> {
        // The subscription settings are read at call time. A settings change affects only flows
        // created afterwards.
        val sourceConfig = BoundResourceListConfig.SubscriptedChannels(callSource, subscriptionSettings())
        return ChannelRepositoryGetSubscriptedChannelsClosure(search, asLiteOutput, sourceConfig).asFlow()
    }

    /**
     * Listener für Socket Events, welche Updates vom Channels betreffen (Name, Beschreibung, Anzahl der Mitglieder, ...)
     */
    @Subscribe
    fun onObjectChanged(objectChangedEvent: ChannelChanged) {
        logStashlog(this, "onObjectChanged - invalidate?")
        // The work is launched on the IO dispatcher so the event-bus thread is not blocked by
        // invalidation.
        launchIO(ChannelMembersInvalidator(objectChangedEvent))
    }

    /**
     * Listener für Socket Events, welche den Verbindungsabbruch zum Sockel mitteilt
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onSocketDisconnect(socketDisconnectEvent: SocketEvents.Disconnected) {
        logStashlog(this, "socket disconnected - invalidate all")
        // After a disconnect, socket updates may have been missed, so the whole data store is
        // resynced rather than single channels.
        launchIO(DataStoreSyncer())
    }

    /**
     * Versucht alle Mitglieder in einem [Channel_Room] über die angegebene Quelle (Lokale Datenbank, Netzwerk) zu laden.
     *
     * Diese Funktion eignet sich zum Laden "aller" Chat-Mitglieder, ohne deren konkrete Anzahl zu kennen.
     * Für ein einfaches, allgemeines Laden von Mitgliedern sollte statdessen [getMembers] genutzt werden.
     *
     * @param callSource Gibt die Gewsnschte Datenquelle an.
     * Standardmäßig ist diese auf [CallSource.BACKGROUND] gesetzt.
     * @param channelID Der [Channel_Room]
     * @param fields Die abzufragenden Felder des Objektes.
     */
    fun getAllMembersLooped(channelID: Long, fields: Set<String>? = null, callSource: CallSource = CallSource.BACKGROUND,): Flow<Resource<List<User_Room>>> {
        // The pair of channelID and fields serves as the key for the CHANNEL_MEMBERS time storage.
        // Loads of the same channel with different field sets are tracked separately.
        return ChannelMembersLoopResource(callSource, channelID, fields.orEmpty(), TimeStorageType.CHANNEL_MEMBERS, channelID to fields.orEmpty()).asFlow()
    }

    fun getChannel(callSource: CallSource, id: Long, verify: Boolean = false): Flow<Resource<Channel_Room>> {
        // With verify set to false by default, the channel is requested without the extra
        // verification step unless the caller asks for it.
        return ChannelBoundResource(BoundResourceItemConfig.Channel(id, callSource), verify, id).asFlow()
    }

    fun getChannelLite(callSource: CallSource, id: Long): Flow<Resource<ChatLite>> {
        return ChannelLiteBoundResource(BoundResourceItemConfig.ChannelLite(id, callSource), id).asFlow()
    }

    fun getChannels(callSource: CallSource, vararg ids: Long): Flow<Resource<List<Channel_Room>>> {
        // The IDs are passed both as the original array and as a set. Duplicates in the vararg
        // collapse in the set, while the array keeps the caller's order.
        return ChannelsBoundResource(
            BoundResourceListConfig.Channels(callSource),
            BoundResourceListConfig.Channels.cache,
            ids,
            ids.toSet()
        ).asFlow()
    }

    fun observeStatus(search: String? = null): Flow<Resource.Status> = flow(ObserveStatusFlow(search))


    fun leaveChannel(channelID: Long): Flow<Resource<Boolean>> {
        // Leaving a channel uses the decline request for the current membership. The shown call
        // site passes only the channel ID and no user ID.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            processResponse = MembershipAcceptedHandler(channelID),
            onCreateCall = LeaveChannelRequest(channelID)
        )
    }

    fun removeMember(
        channelID: Long,
        userID: Long
    ): Flow<Resource<Channel_Room>> {
        // A successful removal returns the updated Channel_Room, which is written back through
        // ChannelRoomUpdater so that local copies reflect the new member state.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = ChannelRoomUpdater(),
            onCreateCall = ManageUserRequest(channelID, userID)
        )
    }

}

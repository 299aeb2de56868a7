/*
 * Builds a Data Binding view model for a chat info screen from a BaseChat_Room. bindChat copies
 * the room's fields into observable properties, each backed by one of the underscore constructor
 * fields. The many @Bindable getters turn those values into visibility flags, string and drawable
 * resources, and texts for the layout, naming in their annotation the properties they depend on.
 * The flagged-message count is the one value loaded lazily: reading it starts a background count,
 * first from local storage and then from the server, and each result is pushed back through a
 * property-change notification. Online status, verification status and invitation counts can be
 * changed afterwards without a full rebind.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.extensions.toVisibleOrGone
import de.weldetia.zennolin.extensions.toVisibleOrInvisible
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.globals.delegatedBindableWithId
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.isNullOrUnset
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.unsetInt
import de.weldetia.zennolin.other.extensions.unsetLong
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.messages.CountFlaggedData
import kotlin.math.max

/**
 * Being a data class, equals, hashCode and copy cover only these constructor fields; chat,
 * currentUserId and flaggedCount are not part of them. The defaults describe an unbound chat, such
 * as an unset id and a federal server status of -1.
 */
data class ChatInfoUIModel(
    internal var _chatID: Long = unsetLong(),
    internal var _chatType: ChatType = ChatType.NONE,
    internal var _channelType: ChannelType = ChannelType.UNSET,
    internal var _chatName: String = "",
    internal var _chatDescription: String = "",
    internal var _isMuted: Boolean = false,
    internal var _isOnline: Boolean = false,
    internal var _verificationStatus: UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED,
    internal var _isFavorite: Boolean = false,
    internal var _isManager: Boolean = false,
    internal var _isEncrypted: Boolean = false,
    internal var _memberCount: Long = 0L,
    internal var _openMembershipRequests: Long = 0L,
    internal var _openMembershipInvitations: Long = 0L,
    internal var _canInvite: Boolean = false,
    internal var _canUserGetAdded: Boolean = false,
    internal var _writablePermission: ChatPermission = ChatPermission.UNSET,
    internal var _invitablePermission: ChatPermission = ChatPermission.NONE,
    internal var _showMembershipActivities: Boolean = true,
    internal var _showActivities: Boolean = true,
    internal var _signatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.NOT_ATTACHED,
    internal var _hasKey: Boolean = false,
    internal var _isFederatedChannel: Boolean = false,
    internal var _federalRoomServerStatus: Int = -1
) : BaseObservable() {

    /**
     * Set only by bindChat, so reading it before the first bindChat call throws; this matters for
     * getVerificationVisibility, which reads it directly.
     */
    @get:Bindable
    lateinit var chat: BaseChat_Room

    /**
     * Read once when the model is created, and used afterwards for the manager and invite checks.
     */
    private val currentUserId = getCurrentUserId()

    /**
     * Each of these properties reads and writes its underscore field through the delegate; the
     * ones given a numeric id use delegatedBindableWithId instead.
     */
    @get:Bindable var chatID: Long by delegatedBindable(::_chatID)
    @get:Bindable var chatType: ChatType by delegatedBindable(::_chatType)
    @get:Bindable var channelType: ChannelType by delegatedBindable(::_channelType)
    @get:Bindable var chatName: String by delegatedBindable(::_chatName)
    @get:Bindable var chatDescription: String by delegatedBindable(::_chatDescription)
    @get:Bindable var isMuted: Boolean by delegatedBindableWithId(521, ::_isMuted)
    @get:Bindable var isOnline: Boolean by delegatedBindableWithId(559, ::_isOnline)
    @get:Bindable var verificationStatus: UserVerificationStatus by delegatedBindable(::_verificationStatus)
    @get:Bindable var isManager: Boolean by delegatedBindableWithId(476, ::_isManager)
    @get:Bindable var isFavorite: Boolean by delegatedBindableWithId(304, ::_isFavorite)
    @get:Bindable var isEncrypted: Boolean by delegatedBindableWithId(251, ::_isEncrypted)
    @get:Bindable var writablePermission: ChatPermission by delegatedBindable(::_writablePermission)
    @get:Bindable var invitablePermission: ChatPermission by delegatedBindable(::_invitablePermission)
    @get:Bindable var memberCount: Long by delegatedBindable(::_memberCount)
    @get:Bindable var openMembershipRequests: Long by delegatedBindable(::_openMembershipRequests)
    @get:Bindable var openMembershipInvitations: Long by delegatedBindable(::_openMembershipInvitations)
    @get:Bindable var canInvite: Boolean by delegatedBindable(::_canInvite)
    @get:Bindable var canUserGetAdded: Boolean by delegatedBindable(::_canUserGetAdded)
    @get:Bindable var showMembershipActivities: Boolean by delegatedBindable(::_showMembershipActivities)
    @get:Bindable var showActivities: Boolean by delegatedBindable(::_showActivities)
    @get:Bindable var signatureStatus: ChatAccessSignatureStatus by delegatedBindable(::_signatureStatus)
    @get:Bindable var hasKey: Boolean by delegatedBindableWithId(351, ::_hasKey)
    @get:Bindable var isFederatedChannel: Boolean by delegatedBindableWithId(310, ::_isFederatedChannel)
    @get:Bindable var federalRoomServerStatus: Int by delegatedBindable(::_federalRoomServerStatus)

    /**
     * Passes only isOnline to the primary constructor, then fills every other field from the room
     * through bindChat.
     */
    constructor(chat: BaseChat_Room, isOnline: Boolean = false) : this(_isOnline = isOnline) {
        bindChat(chat)
    }

    /**
     * True only for channels of type ENCRYPTED; the image, description and direct-entry conditions
     * below exclude such channels through it.
     */
    @get:Bindable("chatType")
    val isEncryptedChannel: Boolean
        get() = channelType == ChannelType.ENCRYPTED

    /**
     * Shows on when either the chat's own flag or the channel type marks it as encrypted.
     */
    @Bindable("encrypted")
    @StringRes
    fun getEncryptedLabelRes() = if (isEncrypted || isEncryptedChannel) R.string.on else R.string.off

    /**
     * Company and contact-group channels get fixed labels whatever invitablePermission holds.
     * Other types map ALL and MANAGER/SELECTED, and anything else yields the unset int; for
     * example, NONE, which bindChat sets for non-channel chats.
     */
    @Bindable("invitablePermission")
    @StringRes
    fun getInvitablePermissionLabelRes() = when (channelType) {
        ChannelType.COMPANY -> R.string.none
        ChannelType.CONTACT_GROUP -> R.string.only_admin
        else -> when (invitablePermission) {
            ChatPermission.ALL -> R.string.all_members
            ChatPermission.MANAGER, ChatPermission.SELECTED -> R.string.only_manager
            else -> unsetInt()
        }
    }

    /**
     * UNSET, the value bindChat stores for non-channel chats, falls through to the unset int
     * instead of a resource.
     */
    @Bindable("writablePermission")
    @StringRes
    fun getWritablePermissionLabelRes() = when (writablePermission) {
        ChatPermission.ALL -> R.string.all_members
        ChatPermission.MANAGER, ChatPermission.SELECTED -> R.string.only_manager
        else -> unsetInt()
    }

    @Bindable("showActivities")
    @StringRes
    fun getShowActivitiesLabelRes() = if (showActivities) R.string.on else R.string.off

    /**
     * Membership activities read as on only when general activities are on too; for example,
     * showMembershipActivities true with showActivities false gives off.
     */
    @Bindable("showMembershipActivities", "showActivities")
    @StringRes
    fun getMembershipActivitiesLabelRes() = if (showMembershipActivities && showActivities) R.string.on else R.string.off

    /** Signatures **/
    @Bindable("encrypted", "hasKey")
    fun getChatAccessSignatureVisibility() = (FeatureUtils.isEnabled("CHAT_ACCESS_SIGNATURES") && isEncrypted && hasKey && (isChannelChat || isConversationChat)).toVisibleOrGone()

    @Bindable("signatureStatus")
    @DrawableRes
    fun getSignatureIconRes() = signatureStatus.iconRes

    @Bindable("signatureStatus")
    @AttrRes
    fun getSignatureColorAttrRes() = signatureStatus.colorAttrRes

    @Bindable("signatureStatus")
    @StringRes
    fun getSignatureSubTextRes() = signatureStatus.subTextRes

    @Bindable("chatType")
    fun getConversationVisibility() = isConversationChat.toVisibleOrGone()

    /** Channels */
    @Bindable("chatType")
    fun getChannelVisibility() = isChannelChat.toVisibleOrGone()

    /**
     * Visible only for channels that are neither company channels nor contact groups.
     */
    @Bindable("channelType", "chatType")
    fun getChannelOrCompanyVisibility() = (isChannelChat && channelType != ChannelType.COMPANY && channelType != ChannelType.CONTACT_GROUP).toVisibleOrGone()

    @Bindable("chatType")
    fun getChannelOrCompanyVisibilityAlt() = if (isChannelChat && channelType != ChannelType.COMPANY && channelType != ChannelType.CONTACT_GROUP) View.VISIBLE else View.GONE

    /**
     * Broadcasts always show the manager entries, channels show them only to managers, and every
     * other chat type hides them.
     */
    @Bindable("manager")
    fun getManagerVisibility() = when (chatType) {
        ChatType.CHANNEL -> isManager.toVisibleOrGone()
        ChatType.BROADCAST -> View.VISIBLE
        else -> View.GONE
    }

    /**
     * Requires the CHANNEL_IMAGES feature, a channel that is not an encrypted channel, and manager
     * rights.
     */
    @Bindable("chatType", "manager")
    fun getImageChangeEnabled() = (FeatureUtils.isEnabled("CHANNEL_IMAGES") && isChannelChat && !isEncryptedChannel && isManager)

    @Bindable("canChangeImage")
    fun getCanChangeImageVisibility() = getImageChangeEnabled().toVisibleOrGone()

    @Bindable("channelType")
    fun getChannelIconRes() = when (channelType) {
        ChannelType.CONTACT_GROUP -> R.drawable.ic_at_full
        else -> R.drawable.ic_hash_full
    }

    /**
     * Maps the API channel type to the app's enum of the same name to get its label; when there is
     * no match, the unknown string is used.
     */
    @Bindable("channelType")
    @StringRes
    fun getChannelLabelRes() = de.weldetia.zennolin.model.enums.ChannelType.findByKey(channelType)?.stringRes ?: R.string.unknown

    /**
     * An unset count shows a dash, while a count of 0 still shows as 0.
     */
    @Bindable("memberCount")
    fun getMemberCountText() = if (!memberCount.isUnset()) memberCount.toString() else "-"

    /**
     * Visible only for conversations with exactly two members; otherwise INVISIBLE, so the view
     * keeps its space.
     */
    @Bindable("chatType", "memberCount")
    fun getMemberCountVisibility() = (isConversationChat && memberCount == 2L).toVisibleOrInvisible()

    val isChannelVisible: Boolean
        get() = isChannelChat

    @Bindable("openMembershipRequests")
    fun hasOpenRequests() = openMembershipRequests > 0

    /**
     * Zero or negative counts show a dash, unlike the member count text, which shows 0.
     */
    @Bindable("openMembershipRequests")
    fun getOpenMembershipRequestsText() = if (openMembershipRequests > 0) openMembershipRequests.toString() else "-"

    @Bindable("openMembershipInvitations")
    fun hasOpenInvitations() = openMembershipInvitations > 0

    @Bindable("openMembershipInvitations")
    fun getOpenMembershipInvitationsText() = if (openMembershipInvitations > 0) openMembershipInvitations.toString() else "-"

    @Bindable("chatType")
    @StringRes
    fun getMembersLabelRes(): Int {
        return when (chatType) {
            ChatType.CHANNEL, ChatType.CONVERSATION -> R.string.members
            ChatType.BROADCAST -> R.string.receivers
            else -> unsetInt()
        }
    }

    /**
     * Returns exactly what getChannelVisibilityAlt returns.
     */
    @Bindable
    fun getChannelVisibilityFallback() = getChannelVisibilityAlt()

    @Bindable("chatType")
    fun getChannelVisibilityAlt() = isChannelChat.toVisibleOrGone()

    /**
     * Same condition as getMemberCountVisibility, but collapses the view with GONE instead of
     * keeping its space.
     */
    @Bindable("chatType", "memberCount")
    fun getConversationMemberVisibility() = (isConversationChat && memberCount == 2L).toVisibleOrGone()

    @Bindable("chatType")
    fun getChannelChatVisibility() = isChannelChat.toVisibleOrGone()

    @Bindable("chatType")
    fun getChannelVisibilityBinary() = isChannelChat.toVisibleOrGone()

    @Bindable("chatType")
    fun getChatTypeVisibility() = ((isConversationChat || isChannelChat) && !isBroadcastChat).toVisibleOrGone()

    @Bindable("chatType")
    fun getChatTypeVisibilityAlt() = ((isConversationChat || isChannelChat) && !isBroadcastChat).toVisibleOrGone()

    /**
     * Evaluated as conversation || (channel && not broadcast), since && binds tighter than ||.
     */
    @Bindable("chatType")
    fun getChannelOrConversationVisibility() = (isConversationChat || isChannelChat && !isBroadcastChat).toVisibleOrGone()

    @get:Bindable("chatType")
    val isChannelChat: Boolean
        get() = chatType == ChatType.CHANNEL

    @get:Bindable("chatType")
    val isConversationChat: Boolean
        get() = chatType == ChatType.CONVERSATION

    @get:Bindable("chatType")
    val isBroadcastChat: Boolean
        get() = chatType == ChatType.BROADCAST

    @Bindable("canInvite")
    fun getCanInviteVisibility() = canInvite.toVisibleOrGone()

    /**
     * Conversations always show; channels show only when they are not encrypted channels.
     */
    @Bindable
    fun getDirectVisibility() = ((isChannelChat && !isEncryptedChannel) || isConversationChat).toVisibleOrGone()

    // Number of flagged messages, -1 until it has been loaded
    @Volatile
    private var flaggedCount = -1

    /**
     * Returns the cached count, with the -1 sentinel shown as 0. While the count is not loaded and
     * the chat is not a broadcast, each call launches an IO job. That job first applies the
     * locally counted flagged messages, then asks the server, whose callback overrides the local
     * value; errors are only logged. Broadcasts never load and always show 0.
     */
    @Bindable
    fun getFlaggedCount(): String {
        if (flaggedCount < 0 && chatType != ChatType.BROADCAST) {
            launchIO {
                updateFlaggedCount(MessageDataManager.countFlaggedMessagesForChat(chatID, chatType))
                val data = CountFlaggedData(chatType, chatID)
                ConnectionUtils.getConnection().messageConn.countFlaggedMessages(
                    data,
                    { count -> updateFlaggedCount(count) },
                    { error -> error.logApiError() }
                )
            }
        }
        return max(0, flaggedCount).toString()
    }

    /**
     * Notifies only on a real change, so a server result equal to the local count triggers no
     * extra rebinding; the notification lets bound views call getFlaggedCount again.
     */
    private fun updateFlaggedCount(count: Int) {
        if (flaggedCount != count) {
            flaggedCount = count
            notifyPropertyChanged(329)
        }
    }

    /**
     * Shown when the FLAG_MESSAGES feature is on, for every chat type except broadcast.
     */
    @Bindable("chatType")
    fun getFlagVisibility(): Int {
        return (FeatureUtils.isEnabled("FLAG_MESSAGES")
                && !isBroadcastChat).toVisibleOrGone()
    }

    @Bindable("chatType")
    fun getChatOrDirectVisibility() = (isConversationChat || isChannelChat && !isEncryptedChannel).toVisibleOrGone()

    /**
     * Requires the MEGOLM feature, the company federation permission and a federated channel, all
     * three together.
     */
    @Bindable("federatedChannel")
    fun getFederatedVisibility(): Int {
        return if (FeatureUtils.isEnabled("MEGOLM")
                && CompanyPermissionUtils.canUseFederation()
                && isFederatedChannel) View.VISIBLE else View.GONE
    }

    /**
     * Values outside 100..599, including the -1 default, give the unknown label. Exactly 200 gives
     * connected, and any other value in range, for example 404, gives not connected.
     */
    @Bindable("federalRoomServerStatus")
    @StringRes
    fun getFederalServerStatusLabelRes(): Int {
        val status = federalRoomServerStatus
        return when {
            status !in 100..599 -> R.string.zennolin_connect_room_server_unknown_status
            status == 200 -> R.string.zennolin_connect_room_server_connected
            else -> R.string.zennolin_connect_room_server_not_connected
        }
    }

    /**
     * Broadcasts show regardless of manager rights; channels need manager rights and must not be
     * company channels.
     */
    @Bindable("isManager", "chatType")
    fun getManagerChannelVisibility(): Int {
        return ((isManager && isChannelChat && channelType != ChannelType.COMPANY) || isBroadcastChat).toVisibleOrGone()
    }


    /** Labels for switches & buttons */

    @Bindable("chatType")
    @StringRes
    fun getEditLabelRes(): Int = when (chatType) {
        ChatType.CHANNEL -> R.string.edit
        ChatType.BROADCAST -> R.string.rename
        else -> unsetInt()
    }

    /**
     * Only channels that are not encrypted channels and have a non-empty description show it;
     * bindChat sets an empty description for every non-channel chat.
     */
    @Bindable("chatDescription")
    fun getChatDescriptionVisibility() = (isChannelChat
            && !isEncryptedChannel
            && chatDescription.isNotEmpty()).toVisibleOrGone()

    @Bindable("verificationStatus")
    fun getVerificationIconRes(): Int {
        return verificationStatus.icon
    }

    @Bindable("verificationStatus")
    fun getVerificationTint(): Int {
        return verificationStatus.tint
    }

    /**
     * Depends only on the feature flag and on whether the status has an icon, not on the chat
     * type.
     */
    @Bindable("verificationStatus")
    fun getVerificationVisibilityAlt(): Int {
        return (FeatureUtils.isEnabled("USER_VERIFICATION")
                && verificationStatus.hasIcon()).toVisibleOrGone()
    }

    /**
     * Reads chat, so call it only after bindChat. It shows for one-to-one conversations but not
     * for group conversations.
     */
    fun getVerificationVisibility(): Int {
        return (FeatureUtils.isEnabled("USER_VERIFICATION")
                && isConversationChat
                && !chat.isGroup).toVisibleOrGone()
    }

    @Bindable("online")
    fun getOnlineBadgeVisibility(): Int {
        return (FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE")
                && isOnline).toVisibleOrGone()
    }

    /**
     * Channels prefer the membership's manager flag and fall back to checking currentUserId. Any
     * group conversation counts as managed, while one-to-one conversations and all other types do
     * not.
     */
    private fun updateIsManager(room: BaseChat_Room) {
        isManager = when (room) {
            is Channel_Room -> room.membership?.isManager ?: room.isManager(currentUserId)
            is Conversation_Room -> room.isGroupConversation()
            else -> false
        }
    }

    /**
     * Does nothing when an equal room is already bound, so repeated calls with an unchanged room
     * cause no property updates.
     */
    fun bindChat(chat: BaseChat_Room) {
        if (!::chat.isInitialized || this.chat != chat) {
            this.chat = chat
            // Compared before chatID and chatType are overwritten below. A new id or type resets
            // the flagged count, so the next getFlaggedCount call loads it for the new chat.
            if (chatID != chat.id || chatType != chat.chatType) {
                flaggedCount = -1
                notifyPropertyChanged(329)
            }
            chatID = chat.id
            chatType = chat.chatType
            // Must be set before chatName, because the name prefix is derived from channelType.
            channelType = if (chat is Channel_Room) {
                chat.channelType
            } else {
                ChannelType.UNSET
            }
            chatName = StringUtils.getChatNameWithPrefix(
                chat.chatType,
                de.weldetia.zennolin.model.enums.ChannelType.findByKey(channelType),
                chat.name,
                chat.isGroup,
                chat.prefixInfo,
                false
            )
            chatDescription = (chat as? Channel_Room)?.description ?: ""
            isMuted = chat.isMuted
            // The nullable flags are compared with true, so null counts as false.
            isFavorite = chat.isFavorite == true
            isEncrypted = chat.isEncrypted == true
            updateIsManager(chat)
            memberCount = chat.memberCount
            signatureStatus = chat.encryptionKeySignatureStatus
            // True whenever any encryption key is stored; together with isEncrypted and the
            // feature flag, it gates the signature row.
            hasKey = chat.encryptionKey != null

            // Channel-only fields are set here. The else branch restores their defaults, so a
            // model rebound to a non-channel chat keeps no values from an earlier channel.
            if (chat is Channel_Room) {
                canInvite = chat.canInvite(-currentUserId)
                canUserGetAdded = channelType != ChannelType.COMPANY && chat.canInvite(currentUserId)
                invitablePermission = chat.invitePermission
                writablePermission = chat.writable
                // A missing setting counts as on, matching the constructor defaults.
                showMembershipActivities = chat.showMembershipActivities ?: true
                showActivities = chat.showActivities ?: true
                // Pending counts are taken only when the user can invite. A null or unset count
                // leaves the previous value in place instead of zeroing it.
                if (canInvite) {
                    val requests = chat.pendingRequestsCount
                    if (!requests.isNullOrUnset()) openMembershipRequests = requests
                    val invitations = chat.pendingInvitationsCount
                    if (!invitations.isNullOrUnset()) openMembershipInvitations = invitations
                }
                isFederatedChannel = chat.isFederated ?: false
                // Without matrix properties the status stays -1, which
                // getFederalServerStatusLabelRes shows as unknown.
                federalRoomServerStatus = chat.matrixProperties?.roomServerStatus ?: -1
            } else {
                canInvite = false
                canUserGetAdded = false
                invitablePermission = ChatPermission.NONE
                writablePermission = ChatPermission.UNSET
                showMembershipActivities = true
                showActivities = true
                openMembershipRequests = 0L
                openMembershipInvitations = 0L
                isFederatedChannel = false
                federalRoomServerStatus = -1
            }
        }
    }

    /**
     * bindChat never touches isOnline, so this method is the only way to change it after
     * construction.
     */
    fun updateOnlineStatus(isOnline: Boolean) {
        this.isOnline = isOnline
    }

    /**
     * bindChat never sets verificationStatus, so it keeps its default until this method is called.
     */
    fun updateVerificationStatus(status: UserVerificationStatus) {
        verificationStatus = status
    }

    /**
     * Returns early for non-channel chats and for users who cannot invite. Otherwise a null or
     * unset pending count becomes 0, unlike bindChat, which keeps the old value in that case.
     */
    fun updateInvitationCount(chat: BaseChat_Room) {
        if (chat !is Channel_Room) return
        if (!chat.canInvite(currentUserId)) return
        openMembershipInvitations = chat.pendingInvitationsCount.takeIf { !it.isNullOrUnset() } ?: 0L
    }

}

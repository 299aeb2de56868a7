/*
 * Stores a chat channel as a Room table row that can also be passed between Android components as
 * a Parcelable, and converts it to and from the API's Channel model. fromChannel builds a row from
 * an API object, and toChannel goes back, turning lists into hash sets and nullable booleans into
 * tri-state values. The permission helpers answer manager, invite and request questions from the
 * stored manager list, own membership, pending lists and invite permission. Equality, hashing and
 * text form cover only the constructor properties, so mxRoomId, which is neither stored by Room
 * nor parceled, never affects them and comes back null after a reload or a parcel round trip.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.other.extensions.toNullableBoolean
import de.weldetia.zennolin.other.extensions.toTriState
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.Membership
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Room turns the embedded Membership's fields into columns of this table, and Parcelize builds the
 * parcel code from the primary constructor properties only.
 */
@Parcelize
@Entity
data class Channel_Room(
    @ColumnInfo
    @PrimaryKey
    override var id: Long,

    override val name: String,
    @ColumnInfo
    val companyID: Long,
    val description: String?,

    @Embedded
    val membership: Membership?,
    val showMembershipActivities: Boolean?,
    val managers: List<Long>,
    val pendingInvitations: List<Long>?,
    val pendingRequests: List<Long>,
    val pendingInvitationsCount: Long,
    val pendingRequestsCount: Long,

    val visible: Boolean?,
    val groupID: Long,
    val channelType: ChannelType,
    val writable: ChatPermission,
    val invitePermission: ChatPermission,
    override val memberIDs: ArrayList<Long>?,
    override val image: String?,
    override val unread: Int,

    override val isEncrypted: Boolean?,
    override val isFavorite: Boolean?,

    override val membersWithoutKeys: List<Long>?,
    @ColumnInfo
    override val muted: APIDate?,
    override val lastAction: APIDate?,
    override val lastMembersUpdate: APIDate?,
    override val serviceTimestamp: APIDate?,
    override val keyRequested: APIDate?
) : BaseChat_Room(), Parcelable {
    /**
     * A getter with no backing field, so it is always CHANNEL and sits outside the constructor
     * that equals, hashCode and toString use.
     */
    override val chatType: ChatType get() = ChatType.CHANNEL

    /** The Matrix room of the channel's Megolm sessions; null when the channel has none. */
    @Ignore
    @IgnoredOnParcel
    var mxRoomId: String? = null

    /** Copies this room entity into an API [Channel]. */
    /** Whether the user manages the channel. */
    fun isManager(userId: Long): Boolean = managers.contains(userId)

    /**
     * The channel model's rule: a negative id asks for the own membership's manager flag, any
     * other id is looked up among the managers.
     */
    fun isChannelMemberOrOwner(userId: Long): Boolean =
        if (userId < 0 && membership != null) membership.isManager else managers.contains(kotlin.math.abs(userId))

    /** Whether the user may invite others: never in a company channel, otherwise by the invite permission. */
    fun canInvite(userId: Long): Boolean = channelType != ChannelType.COMPANY && when (invitePermission) {
        // These values let anyone invite, for example user 7 with invitePermission ALL in a
        // non-company channel gets true without any manager check.
        ChatPermission.ALL, ChatPermission.UNKNOWN, ChatPermission.UNSET -> true
        // Restricted values defer to the manager check, so user 7 may invite only when 7 is in
        // managers; any permission value not listed falls to false.
        ChatPermission.SELECTED, ChatPermission.MANAGER -> isChannelMemberOrOwner(userId)
        else -> false
    }

    /** Whether the user has an open invitation to the channel. */
    fun isUserPendingInvitation(userId: Long): Boolean = pendingInvitations?.contains(userId) == true

    /**
     * Same answer as isUserPendingInvitation, so a null pending invitation list gives false for
     * every user.
     */
    fun isInvited(userId: Long): Boolean = isUserPendingInvitation(userId)

    /** Whether the user asked to join the channel. */
    fun isUserRequestingMembership(userId: Long): Boolean = pendingRequests.contains(userId)

    /**
     * Same answer as isUserRequestingMembership; with an empty pendingRequests list every user
     * gives false.
     */
    fun hasRequestedMembership(userId: Long): Boolean = isUserRequestingMembership(userId)

    /**
     * Fills a fresh Channel, inherited chat fields first through copyToBaseChat, then the channel
     * fields below.
     */
    fun toChannel(): Channel {
        val channel = Channel()
        copyToBaseChat(channel)
        channel.companyId = companyID
        channel.description = description
        channel.membership = membership
        // toTriState is the inverse of the toNullableBoolean step in fromChannel, so null survives
        // a round trip as the tri-state's own value.
        channel.showMembershipActivities = showMembershipActivities.toTriState()
        // Turning lists into hash sets collapses duplicates and drops order, so managers [3, 3, 1]
        // become the set {1, 3}.
        channel.managerIds = managers.toHashSet()
        // A null list stays null here, but a row built by fromChannel never holds null, so it
        // yields an empty set instead.
        channel.pendingIds = pendingInvitations?.toHashSet()
        channel.requestIds = pendingRequests.toHashSet()
        channel.pendingCount = pendingInvitationsCount
        channel.requestCount = pendingRequestsCount
        channel.setVisible(visible.toTriState())
        channel.groupId = groupID
        channel.channelType = channelType
        channel.writable = writable
        channel.inviteable = invitePermission
        return channel
    }

    /**
     * Compares all 27 constructor properties; lists compare by content and order, so managers [1,
     * 2] and [2, 1] are unequal even though toChannel gives both the same set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Channel_Room) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (companyID != other.companyID) return false
        if (description != other.description) return false
        if (membership != other.membership) return false
        if (showMembershipActivities != other.showMembershipActivities) return false
        if (managers != other.managers) return false
        if (pendingInvitations != other.pendingInvitations) return false
        if (pendingRequests != other.pendingRequests) return false
        if (pendingInvitationsCount != other.pendingInvitationsCount) return false
        if (pendingRequestsCount != other.pendingRequestsCount) return false
        if (visible != other.visible) return false
        if (groupID != other.groupID) return false
        if (channelType != other.channelType) return false
        if (writable != other.writable) return false
        if (invitePermission != other.invitePermission) return false
        if (memberIDs != other.memberIDs) return false
        if (image != other.image) return false
        if (unread != other.unread) return false
        if (isEncrypted != other.isEncrypted) return false
        if (isFavorite != other.isFavorite) return false
        if (membersWithoutKeys != other.membersWithoutKeys) return false
        if (muted != other.muted) return false
        if (lastAction != other.lastAction) return false
        if (lastMembersUpdate != other.lastMembersUpdate) return false
        if (serviceTimestamp != other.serviceTimestamp) return false
        if (keyRequested != other.keyRequested) return false

        return true
    }

    /**
     * Uses the same fields as equals so equal rows hash equally; a null property adds 0 and each
     * step multiplies by 31. Since id is a var, changing it on a row held as a hash key makes that
     * row unfindable.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + companyID.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (membership?.hashCode() ?: 0)
        result = 31 * result + (showMembershipActivities?.hashCode() ?: 0)
        result = 31 * result + managers.hashCode()
        result = 31 * result + (pendingInvitations?.hashCode() ?: 0)
        result = 31 * result + (pendingRequests.hashCode())
        result = 31 * result + pendingInvitationsCount.hashCode()
        result = 31 * result + pendingRequestsCount.hashCode()
        result = 31 * result + (visible?.hashCode() ?: 0)
        result = 31 * result + groupID.hashCode()
        result = 31 * result + channelType.hashCode()
        result = 31 * result + writable.hashCode()
        result = 31 * result + invitePermission.hashCode()
        result = 31 * result + (memberIDs?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        // unread is already an Int, so it is added without hashCode.
        result = 31 * result + unread
        result = 31 * result + (isEncrypted?.hashCode() ?: 0)
        result = 31 * result + (isFavorite?.hashCode() ?: 0)
        result = 31 * result + (membersWithoutKeys?.hashCode() ?: 0)
        result = 31 * result + (muted?.hashCode() ?: 0)
        result = 31 * result + (lastAction?.hashCode() ?: 0)
        result = 31 * result + (lastMembersUpdate?.hashCode() ?: 0)
        result = 31 * result + (serviceTimestamp?.hashCode() ?: 0)
        result = 31 * result + (keyRequested?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every constructor property; mxRoomId does not appear.
     */
    override fun toString(): String {
        return "Channel_Room(id=$id, name=$name, companyID=$companyID, description=$description, membership=$membership, " +
                "showMembershipActivities=$showMembershipActivities, managers=$managers, pendingInvitations=$pendingInvitations, " +
                "pendingRequests=$pendingRequests, pendingInvitationsCount=$pendingInvitationsCount, pendingRequestsCount=$pendingRequestsCount, " +
                "visible=$visible, groupID=$groupID, channelType=$channelType, writable=$writable, invitePermission=$invitePermission, " +
                "memberIDs=$memberIDs, image=$image, unread=$unread, isEncrypted=$isEncrypted, isFavorite=$isFavorite, " +
                "membersWithoutKeys=$membersWithoutKeys, muted=$muted, lastAction=$lastAction, lastMembersUpdate=$lastMembersUpdate, " +
                "serviceTimestamp=$serviceTimestamp, keyRequested=$keyRequested)"
    }

    companion object {
        /** Builds a room entity from an API [Channel]; missing pending lists become empty lists. */
        @JvmStatic
        fun fromChannel(channel: Channel): Channel_Room = with(channel) {
            // Arguments are positional and must follow the declaration order; several API fields
            // are renamed on the way, e.g. imageUrl to image, unreadCount to unread,
            // mutedUntilDate to muted, membersDate to lastMembersUpdate and lastReadDate to
            // serviceTimestamp. Null memberIds become an empty ArrayList, and mxRoomId is left
            // null for the caller to set.
            Channel_Room(
                id.toLong(),
                name,
                companyId,
                description,
                membership,
                showMembershipActivities.toNullableBoolean(),
                managerIds.toList(),
                pendingIds?.toList() ?: listOf(),
                requestIds?.toList() ?: listOf(),
                pendingCount,
                requestCount,
                visible.toNullableBoolean(),
                groupId,
                channelType,
                writable,
                inviteable,
                memberIds ?: ArrayList(),
                imageUrl,
                unreadCount,
                isEncrypted(),
                isFavorite,
                membersWithoutKeysList,
                mutedUntilDate,
                lastAction,
                membersDate,
                lastReadDate,
                keyRequested
            )
        }
    }
}

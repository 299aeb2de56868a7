/*
 * Holds one member of a chat, keyed by its user ID for RoomEntity storage, and converts an IUser
 * into that form.
 */
package de.weldetia.zennolin.chats.common.model

import de.weldetia.zennolin.other.extensions.toBooleanOrDefault
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.user.IUser

data class ChatMember(val userID: Long, val mxUserId: MxUserIdentifier?, val manager: Boolean?, val mayWrite: Boolean?, val membershipRequested: Boolean?, val membershipPending: Boolean?) : RoomEntity<Long> {
    override fun getPrimaryKey(): Long = userID
}

fun IUser.toChatMember(): ChatMember {
    // Only the manager flag comes from the user. mayWrite, membershipRequested and
    // membershipPending are left null.
    return ChatMember(getId().toLong(), mxUserId, manager.toBooleanOrDefault(), null, null, null)
}

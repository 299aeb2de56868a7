/*
 * Lists the states a user can hold in a chat and picks one for a given user from a chat room and
 * the active member-list filter. For channels the filter alone can decide the state even when the
 * room has no record of the user. Other room types only tell MEMBER from NONE.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData

enum class ChatMembershipStatus {
    PENDING_REQUEST,
    INVITED,
    MANAGER,
    MEMBER,
    NONE;

    /**
     * Only full members and managers count, so an invitation or a pending request gives false.
     */
    fun isMemberOrManager(): Boolean = when (this) {
        MEMBER, MANAGER -> true
        else -> false
    }

    companion object {

        fun BaseChat_Room.resolveStatus(
            user: IUser,
            filter: ChatMembersData.Filter
        ): ChatMembershipStatus {
            when (this) {
                is Channel_Room -> when {
                    // The order of these branches decides ties: a user who is both invited and a
                    // manager gets INVITED, not MANAGER.
                    isInvited(user.id) || filter == ChatMembersData.Filter.MEMBERSHIP_PENDING -> {
                        return INVITED
                    }

                    hasRequestedMembership(user.id) || filter == ChatMembersData.Filter.MEMBERSHIP_REQUESTED -> {
                        return PENDING_REQUEST
                    }

                    isManager(user.id) || user.hasManagerRights() -> {
                        return MANAGER
                    }

                    filter == ChatMembersData.Filter.MEMBERS -> {
                        return MEMBER
                    }

                    else -> {
                        /* no-op */
                    }
                }

                else -> if (this.isMember(user.id)) {
                    return MEMBER
                }
            }

            // Reached when a channel matches no branch, for example with a filter other than the
            // three above, or when a user is not a member of any other room type.
            return NONE
        }
    }
}

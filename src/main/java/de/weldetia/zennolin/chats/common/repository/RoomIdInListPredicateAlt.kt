/*
 * Function-typed predicate with an explicit loop: returns true at the first listed room with the
 * same id, otherwise false, including for an empty list.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

internal class RoomIdInListPredicateAlt(
    private val rooms: List<BaseChat_Room>,
) : (BaseChat_Room) -> Boolean {
    override fun invoke(room: BaseChat_Room): Boolean {
        rooms.forEach {
            if (it.id == room.id)
                return true
        }
        return false
    }
}

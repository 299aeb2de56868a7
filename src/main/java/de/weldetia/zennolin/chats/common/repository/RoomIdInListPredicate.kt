/*
 * Function-typed predicate, true when any listed room shares the room's id; chat type is ignored.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

internal class RoomIdInListPredicate(
    private val rooms: List<BaseChat_Room>,
) : (BaseChat_Room) -> Boolean {
    override fun invoke(room: BaseChat_Room) = rooms.any { it.id == room.id }

}

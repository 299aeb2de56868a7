/*
 * Lazy loader for Room entities keyed by their primary key. Only maxItems is passed on, so the
 * first-load delay keeps its default.
 */
package de.weldetia.zennolin.repository.loading.lazy

import de.weldetia.zennolin.room.encrypted.entities.RoomEntity

abstract class BaseRoomLazyLoader<T : RoomEntity<PrimaryKey>, PrimaryKey>(maxItems: Int = Int.MAX_VALUE) :
    BaseLazyLoader<T, PrimaryKey>(maxItems) {

    override fun getModelId(model: T): PrimaryKey = model.getPrimaryKey()

}

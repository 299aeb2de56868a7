/*
 * Uses each Room entity's primary key as its lazy-loading ID; subclasses still decide which models
 * are lite and how to load them.
 */
package de.weldetia.zennolin.loading.lazy

import de.weldetia.zennolin.room.encrypted.entities.RoomEntity

abstract class BaseRoomLazyLoader<T, PrimaryKey>(maxItems: Int = Int.MAX_VALUE) :
    BaseLazyLoader<T, PrimaryKey>(maxItems) where T : RoomEntity<PrimaryKey>, T : Any {

    override fun getModelId(model: T): PrimaryKey = model.getPrimaryKey()
}

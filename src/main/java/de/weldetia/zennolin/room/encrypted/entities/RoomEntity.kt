/*
 * Lets each entity report its own primary key, with the key type chosen per entity.
 */
package de.weldetia.zennolin.room.encrypted.entities

interface RoomEntity<PrimaryKey> {
    fun getPrimaryKey(): PrimaryKey
}

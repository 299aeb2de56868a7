/*
 * Declares the write operations shared by the Room DAOs, each offered for varargs and for a
 * Collection. Upsert inserts a row or updates the existing one; update and delete find rows by
 * primary key and skip keys that are not stored.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import androidx.room.Upsert

/**
 * Write operations every DAO shares; an insert replaces a row with the same primary key.
 */
interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg entities: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollection(entities: Collection<T>)

    @Upsert
    fun upsert(vararg entities: T)

    @Upsert
    fun upsert(entities: Collection<T>)

    @Update
    fun update(vararg entities: T)

    @Update
    fun updateCollection(entities: Collection<T>)

    @Delete
    fun delete(vararg entities: T)

    @Delete
    fun deleteCollection(entities: Collection<T>)
}

/*
 * Adds no queries of its own to the shared BaseDao operations for group rows.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import de.weldetia.zennolin.room.encrypted.entities.Group_Room

@Dao
interface GroupDao : BaseDao<Group_Room>

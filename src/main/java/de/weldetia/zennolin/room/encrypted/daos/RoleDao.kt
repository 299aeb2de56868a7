/*
 * Adds no queries of its own to the shared BaseDao operations for role rows.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import de.weldetia.zennolin.room.encrypted.entities.Role_Room

@Dao
interface RoleDao : BaseDao<Role_Room>

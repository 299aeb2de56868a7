/*
 * Adds no queries of its own to the shared BaseDao operations for user status rows.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import de.weldetia.zennolin.room.encrypted.entities.UserStatus_Room

@Dao
interface UserStatusDao : BaseDao<UserStatus_Room>

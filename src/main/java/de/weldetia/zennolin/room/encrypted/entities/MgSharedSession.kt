/*
 * Room table row tying a session ID to one user device and identity key; the four-column primary
 * key allows one row per such combination.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity

@Entity(
    tableName = "MgSharedSessions",
    primaryKeys = ["sessionID", "mxUserID", "mxDeviceID", "mxDeviceIdentityKey"]
)
data class MgSharedSession(
    var sessionID: String,
    var mxUserID: String,
    var mxDeviceID: String,
    var mxDeviceIdentityKey: String,
    var mxRoomID: String,
    var scUserID: Long? = null,
    var algorithm: String? = null,
    var chainIndex: Int = -1
)

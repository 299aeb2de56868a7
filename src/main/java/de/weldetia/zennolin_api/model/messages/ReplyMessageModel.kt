/*
 * Parcelable reference to a replied-to message by id and hash. The ServerJsonObject constructor
 * and toJson use the same keys, message_id and message_hash, so the two round-trip.
 */
package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.ServerJsonObject

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReplyMessageModel(var messageId: Long, var messageHash: String) : Parcelable {

    @Keep
    constructor(payload: ServerJsonObject) : this(payload.optLong("message_id"), payload.optString("message_hash"))

    fun toJson(): ServerJsonObject {
        val json = ServerJsonObject()
        json.put("message_id", messageId)
        json.put("message_hash", messageHash)
        return json
    }

    companion object
}

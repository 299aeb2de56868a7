package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

/**
 * Matrix user ids (mx_user_id), which the server writes as one string, `@userID:serverUrl`.
 */
class MxUserIdentifierAdapter {
    @FromJson
    fun fromJson(value: String): MxUserIdentifier? = MxUserIdentifier.parse(value)

    @ToJson
    fun toJson(value: MxUserIdentifier): String = value.toString()
}

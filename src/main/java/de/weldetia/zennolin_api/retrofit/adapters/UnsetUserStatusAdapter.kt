package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import de.weldetia.zennolin_api.model.account.APIStatus

/**
 * A user without a status gets false, 0 or an empty string as "user_status"; that reads as no
 * status (null). An object reads as the status.
 */
class UnsetUserStatusAdapter {
    @FromJson
    fun fromJson(reader: JsonReader, delegate: JsonAdapter<APIStatus>): APIStatus? =
        if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            delegate.fromJson(reader)
        } else {
            reader.skipValue()
            null
        }

    @ToJson
    fun toJson(writer: JsonWriter, value: APIStatus?, delegate: JsonAdapter<APIStatus>) {
        if (value == null) writer.nullValue() else delegate.toJson(writer, value)
    }
}

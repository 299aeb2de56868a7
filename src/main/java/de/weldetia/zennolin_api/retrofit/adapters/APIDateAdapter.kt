package de.weldetia.zennolin_api.retrofit.adapters

import java.util.Date
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import de.weldetia.zennolin_api.customs.APIDate

/**
 * The server's dates: epoch seconds, as a number or a numeric string. Null, an empty string or 0
 * read as null.
 */
class APIDateAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): APIDate? {
        val seconds = when (reader.peek()) {
            JsonReader.Token.NULL -> reader.nextNull<Long>()
            JsonReader.Token.NUMBER -> reader.nextLong()
            JsonReader.Token.STRING -> reader.nextString().toLongOrNull()
            else -> {
                reader.skipValue()
                null
            }
        }
        return seconds?.takeIf { it > 0 }?.let { APIDate(it * 1000) }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: APIDate?) {
        if (value == null) writer.nullValue() else writer.value(value.time / 1000)
    }

    /** Models that keep the server's dates as plain [Date]s (e.g. the update check) read them the same way. */
    @FromJson
    fun dateFromJson(reader: JsonReader): Date? = fromJson(reader)

    @ToJson
    fun dateToJson(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(value.time / 1000)
    }
}

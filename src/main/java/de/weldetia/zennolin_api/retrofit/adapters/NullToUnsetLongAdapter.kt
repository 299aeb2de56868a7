package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/** Ids and counts the server may send as null or as numeric strings; null reads as -1, "unset". */
class NullToUnsetLongAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Long = when (reader.peek()) {
        JsonReader.Token.NULL -> reader.nextNull<Long>() ?: -1L
        JsonReader.Token.STRING -> reader.nextString().toLongOrNull() ?: -1L
        else -> reader.nextLong()
    }

    @ToJson
    fun toJson(value: Long): Long = value
}

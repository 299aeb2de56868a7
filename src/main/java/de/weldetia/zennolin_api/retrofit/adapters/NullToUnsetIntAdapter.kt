package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/** Numbers the server may send as null or as numeric strings; null reads as -1, "unset". */
class NullToUnsetIntAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Int = when (reader.peek()) {
        JsonReader.Token.NULL -> reader.nextNull<Int>() ?: -1
        JsonReader.Token.STRING -> reader.nextString().toIntOrNull() ?: -1
        else -> reader.nextInt()
    }

    @ToJson
    fun toJson(value: Int): Int = value
}

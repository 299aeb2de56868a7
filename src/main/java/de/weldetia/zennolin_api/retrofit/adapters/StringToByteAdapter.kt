package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Nullable byte flags, read as [BooleanToByteAdapter] reads them (strings "1"/"0" included); an
 * absent value stays null.
 */
class StringToByteAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Byte? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else BooleanToByteAdapter.readFlag(reader)

    @ToJson
    fun toJson(value: Byte?): Int? = value?.toInt()
}

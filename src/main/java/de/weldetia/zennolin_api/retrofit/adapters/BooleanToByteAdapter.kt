/*
 * Reads loosely typed server flags into a byte through readFlag, which StringToByteAdapter also
 * calls for its non-null values. Writing sends the byte back as a plain number, so -1 goes out as
 * -1.
 */
package de.weldetia.zennolin_api.retrofit.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Flags the server sends as true/false, 1/0 or "1"/"0" read as the byte 1 or 0; missing values
 * (null) as -1, "not received".
 */
class BooleanToByteAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Byte = readFlag(reader)

    @ToJson
    fun toJson(value: Byte): Int = value.toInt()

    companion object {
        internal fun readFlag(reader: JsonReader): Byte = when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            // Numbers are not clamped to 0 or 1, so 2 reads as 2.
            JsonReader.Token.NUMBER -> reader.nextInt().toByte()
            // Text other than true or false is parsed as an integer, so "1" gives 1 and "yes"
            // gives -1.
            JsonReader.Token.STRING -> when (val text = reader.nextString()) {
                "true" -> 1
                "false" -> 0
                else -> text.toIntOrNull()?.toByte() ?: -1
            }
            JsonReader.Token.NULL -> {
                // The null token is consumed so the reader moves past it to the next value.
                reader.nextNull<Unit>()
                -1
            }
            else -> {
                reader.skipValue()
                -1
            }
        }
    }
}

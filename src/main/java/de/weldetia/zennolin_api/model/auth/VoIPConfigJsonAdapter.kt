/*
 * Reads a VoIPConfig from a JSON object and writes one back, using Moshi. One string adapter
 * serves the URL, user name and password, and a boxed-integer adapter serves the port; both come
 * from the Moshi instance at construction. Every field is optional: a missing key leaves its value
 * null, an unknown key is skipped, and a repeated key keeps the last value.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VoIPConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VoIPConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stun_turn_url", "port",
            "username", "password")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "stunTurnUrl")

    /**
     * Int::class.javaObjectType requests the adapter for boxed Integer, matching the nullable Int?
     * type that port is held in.
     */
    private val integerAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "port")

    override fun fromJson(reader: JsonReader): VoIPConfig {
        var stunTurnUrl: String? = null
        var port: Int? = null
        var username: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the options order, so "port" gives 1 and "password" gives 3.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> stunTurnUrl = stringAdapter.fromJson(reader)
                1 -> port = integerAdapter.fromJson(reader)
                2 -> username = stringAdapter.fromJson(reader)
                3 -> password = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No value is checked here; nulls pass straight into the constructor.
        return VoIPConfig(
                stunTurnUrl = stunTurnUrl,
                port = port,
                userName = username,
                password = password
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoIPConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stun_turn_url")
        stringAdapter.toJson(writer, value_.stunTurnUrl)
        writer.name("port")
        integerAdapter.toJson(writer, value_.port)
        writer.name("username")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 32 equals the length of GeneratedJsonAdapter(VoIPConfig): 21 + 10 + 1
        // characters.
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("VoIPConfig")
                .append(')').toString()
    }
}

/*
 * Converts JSON error objects to and from Error using Moshi, with the snake_case keys code,
 * short_message, message, url and payload. fromJson reads the object once, matching each key
 * against a prebuilt options table, and then calls the Error constructor. toJson writes the same
 * five keys back from the model's properties. Both directions share one Int adapter and one String
 * adapter, built from the Moshi instance passed in.
 */
package de.weldetia.zennolin_api.model.connection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Error>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this order: 0 for code through 4 for payload.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "short_message", "message", "url", "payload")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType, emptySet(),
        "code"
    )

    /**
     * This one String adapter serves short_message, message, url and payload.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "shortMessage"
    )

    @Volatile
    private var constructorRef: Constructor<Error>? = null

    /**
     * The capacity of 27 is the exact length of the result, GeneratedJsonAdapter(Error).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Error").append(')')
    }

    /**
     * Keys may come in any order. A key that is present with a JSON null throws through
     * Util.unexpectedNull. A missing url throws through Util.missingProperty. A missing code
     * becomes 0, and a missing message, short_message or payload becomes an empty string, so
     * {"url":"x"} yields code 0 with three empty strings.
     */
    override fun fromJson(reader: JsonReader): Error {
        var code: Int? = 0
        var shortMessage: String? = null
        var message: String? = null
        var url: String? = null
        var payload: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = codeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    shortMessage = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "shortMessage",
                            "short_message",
                            reader
                        )
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader
                        )
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                }
                4 -> {
                    payload = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("payload", "payload", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // An unknown key needs both its name and its value consumed, so that the
                    // reader stands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Error keeps the short message as its title, the url as its details and the payload as
        // its extra.
        return Error(
            code ?: 0,
            message ?: "",
            url ?: throw Util.missingProperty("url", "url", reader),
            shortMessage ?: "",
            payload ?: ""
        )
    }

    /**
     * Writes all five keys on every call: title goes under short_message, details under url and
     * extra under payload, the reverse of fromJson's mapping. A null value throws instead of being
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Error?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("short_message")
        stringAdapter.toJson(writer, value_.title)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("url")
        stringAdapter.toJson(writer, value_.details)
        writer.name("payload")
        stringAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }
}

/*
 * Converts APIVerifiedPublicKey to and from JSON using camelCase property names rather than the
 * server's snake_case keys. fromJson collects each known field into a local and rejects required
 * fields that are null or absent. It then builds the key and applies the id and change date
 * afterwards. toJson writes all six fields in a fixed order under the same names that options
 * matches, so its output can be read back.
 */
package de.weldetia.zennolin_api.model.user.public_key

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate

/**
 * ```JsonAdapter``` for [APIVerifiedPublicKey].
 */
class APIVerifiedPublicKeyJsonAdapter(moshi: Moshi) : JsonAdapter<APIVerifiedPublicKey>() {

    /**
     * selectName returns an index into this list, so the order here must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userID", "keyFingerprint", "keySignature",
            "time", "id", "changeDate"
        )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "userID")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "keyFingerprint")
    private val apiDateAdapter: JsonAdapter<APIDate> = moshi.adapter(APIDate::class.java, emptySet(), "time")

    override fun fromJson(reader: JsonReader): APIVerifiedPublicKey {
        reader.beginObject()

        var userID: Long? = null
        var keyFingerprint: String? = null
        var keySignature: String? = null
        var timeValue: APIDate? = null
        var idValue: Long? = null
        // The flag tells a changeDate sent as null apart from one that was never sent, and only a
        // sent value, even null, overwrites the default.
        var changeDateSet = false; var changeDateValue: APIDate? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userID = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userID", "userID", reader)
                1 -> keyFingerprint = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyFingerprint", "keyFingerprint", reader)
                2 -> keySignature = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keySignature", "keySignature", reader)
                // time is optional, so a JSON null just leaves it null.
                3 -> timeValue = apiDateAdapter.fromJson(reader)
                4 -> idValue = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> {
                    changeDateSet = true
                    changeDateValue = apiDateAdapter.fromJson(reader)
                }
            }
        }


        reader.endObject()

        // A required field that never appeared throws here, after the whole object has been
        // consumed.
        val userId = userID ?: throw Util.missingProperty("userID", "userID", reader)
        val keyFingerPrintValue = keyFingerprint ?: throw Util.missingProperty(
            "keyFingerprint", "keyFingerprint", reader)
        val keySignatureValue = keySignature ?: throw Util.missingProperty(
            "keySignature", "keySignature", reader)
        return APIVerifiedPublicKey(
            userId, keyFingerPrintValue, keySignatureValue, timeValue
        ).apply {
            // If the JSON had no id, the object keeps the id it already holds after construction.
            this.setId(idValue ?: this.idPrimitive)
            if (changeDateSet) {
                changeDate = changeDateValue
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: APIVerifiedPublicKey?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userID")
        longAdapter.toJson(writer, value_.userID)
        writer.name("keyFingerprint")
        stringAdapter.toJson(writer, value_.keyFingerprint)
        writer.name("keySignature")
        stringAdapter.toJson(writer, value_.keySignature)
        writer.name("time")
        apiDateAdapter.toJson(writer, value_.time)
        writer.name("id")
        longAdapter.toJson(writer, value_.idPrimitive)
        writer.name("changeDate")
        apiDateAdapter.toJson(writer, value_.changeDate)
        writer.endObject()
    }

    override fun toString(): String {
        // The text follows the generated-adapter format, and 42 is only the builder's initial
        // capacity.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("APIVerifiedPublicKey").append(')')
        }
    }


}

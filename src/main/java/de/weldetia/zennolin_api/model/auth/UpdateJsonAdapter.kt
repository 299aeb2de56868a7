/*
 * Reads an Update from a JSON object and writes one back, using Moshi. Child adapters for
 * booleans, APIDate values and strings are fetched from the Moshi instance once, at construction,
 * and shared by fromJson and toJson. Reading walks the object key by key, matches each name
 * against the options table by index, skips keys not in the table and keeps the last value when a
 * key repeats. Writing emits the model fields in a fixed order.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import java.lang.reflect.Constructor

class UpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Update>() {
    /**
     * Key order sets the index that selectName returns, so the when branches in fromJson depend on
     * it: for example "latest" matches 3 and "download_url" matches 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("available",
            "required", "last_update", "latest", "download_url")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isAvailable")

    private val dateAdapter: JsonAdapter<APIDate> =
            moshi.adapter(APIDate::class.java, emptySet(), "lastUpdate")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "latestVersion")

    @Volatile
    private var constructorRef: Constructor<Update>? = null

    override fun fromJson(reader: JsonReader): Update {
        // Both flags start at false, so a missing available or required key yields false, while
        // the other three values start at null.
        var isAvailable: Boolean? = false
        var isRequired: Boolean? = false
        var lastUpdate: APIDate? = null
        var latestVersion: String? = null
        var downloadUrl: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here ends parsing with an exception naming both the property and
                    // the JSON key, rather than falling back to false.
                    isAvailable = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isAvailable", "available", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    isRequired = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isRequired", "required", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    lastUpdate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    latestVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    downloadUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // every field was present, so no defaults are needed
        // Update has no defaults constructor: absent flags count as false. The download url is not
        // part of the model.
        return Update(isAvailable ?: false, isRequired ?: false, lastUpdate, latestVersion)
    }

    override fun toJson(writer: JsonWriter, value_: Update?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("available")
        booleanAdapter.toJson(writer, value_.isAvailable)
        writer.name("required")
        booleanAdapter.toJson(writer, value_.isRequired)
        writer.name("last_update")
        // A lastUpdate that is not already an APIDate is rebuilt as one from its time value so the
        // APIDate adapter can write it; null stays null.
        dateAdapter.toJson(writer, value_.lastUpdate?.let { it as? APIDate ?: APIDate(it.time) })
        writer.name("latest")
        stringAdapter.toJson(writer, value_.latestVersion)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 28 is the exact length of GeneratedJsonAdapter(Update): 21 + 6 + 1 characters.
        return StringBuilder(28).append("GeneratedJsonAdapter(").append("Update").append(')').toString()
    }
}

/*
 * Converts MethodData to and from a JSON object with the keys email, domain, client_key and
 * device_id. fromJson reads the object in one pass, keeps each known value in a local and skips
 * any other key. It then builds MethodData from the required email and applies the other three
 * values through setters. toJson writes all four keys in a fixed order from the object's getters.
 */
package de.weldetia.zennolin_api.params.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MethodDataJsonAdapter(moshi: Moshi) : JsonAdapter<MethodData>() {

    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson rely on it, so a reorder must change both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "domain", "client_key", "device_id")
    private val emailAdapter: JsonAdapter<String> =
        moshi.adapter(
                String::class.java,
                emptySet(),
                "email"
        )
    /**
     * This adapter also reads and writes client_key and device_id, since all three values are
     * plain strings.
     */
    private val domainAdapter: JsonAdapter<String> =
        moshi.adapter(
                String::class.java,
                emptySet(),
                "domain"
        )
    @Volatile
    private var constructorRef: Constructor<MethodData>? = null

    override fun fromJson(reader: JsonReader): MethodData {
        reader.beginObject()

        var email: String? = null
        var domain: String? = null
        var clientKey: String? = null
        var deviceId: String? = null
        var clientKeySet = false
        var deviceIdSet = false
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, so extra fields in the input do not
            // make parsing fail.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for email fails here, while a missing email fails later,
                    // when MethodData is built.
                    email = emailAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("email", "email", reader)
                }
                1 -> {
                    domain = domainAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    clientKey = domainAdapter.fromJson(reader)
                    // The flag separates an absent key from an explicit null: {"client_key":null}
                    // assigns null, while an absent key leaves MethodData's own value untouched.
                    clientKeySet = true
                }
                3 -> {
                    deviceId = domainAdapter.fromJson(reader)
                    deviceIdSet = true
                }
            }
        }
        reader.endObject()

        val localConstructor: Constructor<MethodData>? = constructorRef
        // The fast path applies only when the domain was present, leaving the mask at 0xfffffffd.
        // Otherwise the synthetic constructor gets the mask so the default for domain is used.
        // MethodData takes the email in its constructor and the optional domain through its setter.
        val result = MethodData(email ?: throw Util.missingProperty("email", "email", reader))
                .setDomain(domain)
        if (clientKeySet) {
            result.clientKey = clientKey
        }
        if (deviceIdSet) {
            result.deviceId = deviceId
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: MethodData?) {
        // Nullable values need this adapter wrapped in nullSafe(), because a null value is
        // rejected here.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value.getEmail())
        writer.name("domain")
        domainAdapter.toJson(
                writer,
                value.getDomain()
        )
        writer.name("client_key")
        domainAdapter.toJson(
                writer,
                value.clientKey
        )
        writer.name("device_id")
        domainAdapter.toJson(
                writer,
                value.deviceId
        )
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("MethodData").append(')')
    }
}

/*
 * Converts APIPublicKeyInfo to and from JSON with Moshi. It uses the camelCase property names plus
 * id and changeDate, not the snake_case server keys read by the ServerJsonObject constructor.
 * fromJson collects each key into a local and builds the object through the primary constructor,
 * or through the reflective defaults constructor when a signature key is missing. It then applies
 * id and changeDate through setters. The Long adapter and the nullable String adapter are each
 * shared by two fields.
 */
package de.weldetia.zennolin_api.model.encrypt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import java.lang.reflect.Constructor

class APIPublicKeyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<APIPublicKeyInfo>() {
    /**
     * selectName returns a key's position in this list, so the indices 0 to 7 in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userID", "type", "publicKey",
        "keyFormat", "signature", "serverSignature", "id", "changeDate"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.javaPrimitiveType,
        emptySet(), "userID"
    )

    private val keyPairTypeAdapter: JsonAdapter<KeyPairType> =
        moshi.adapter<KeyPairType>(KeyPairType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "publicKey"
    )

    private val keyFormatAdapter: JsonAdapter<KeyFormat> =
        moshi.adapter<KeyFormat>(KeyFormat::class.java, emptySet(), "keyFormat")

    /**
     * Results from this adapter are stored without a null check, so a JSON null signature is kept
     * as null instead of throwing.
     */
    private val signatureAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "signature"
    )

    private val changeDateAdapter: JsonAdapter<APIDate> =
        moshi.adapter<APIDate>(APIDate::class.java, emptySet(), "changeDate")

    @Volatile
    private var constructorRef: Constructor<APIPublicKeyInfo>? = null

    /**
     * The capacity of 38 is the exact length of GeneratedJsonAdapter(APIPublicKeyInfo).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("APIPublicKeyInfo").append(')')
    }

    /**
     * userID, type, publicKey and keyFormat are required. A JSON null for any of them throws
     * unexpectedNull inside the loop, and a missing key throws missingProperty when the object is
     * built. Unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): APIPublicKeyInfo {
        var userID: Long? = null
        var type: KeyPairType? = null
        var publicKey: String? = null
        var keyFormat: KeyFormat? = null
        var signature: String? = null
        var serverSignature: String? = null
        // Bit n of mask0 stands for constructor parameter n. Clearing bit 4 (0x10) or bit 5 (0x20)
        // marks signature or serverSignature as supplied, and bits still set ask for the Kotlin
        // default.
        var mask0 = -1
        var localId: Long? = null
        var changeDate: APIDate? = null
        // Records whether the changeDate key appeared at all. An explicit JSON null still
        // overwrites the date, while an absent key leaves the value the constructor set.
        var changeDateSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userID = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userID", "userID", reader)
                1 -> type = keyPairTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> publicKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("publicKey", "publicKey", reader)
                3 -> keyFormat = keyFormatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyFormat", "keyFormat", reader)
                4 -> {
                    signature = signatureAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    serverSignature = signatureAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                // The id key shares the Long adapter with userID and is applied only after
                // construction.
                6 -> localId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                7 -> {
                    changeDate = changeDateAdapter.fromJson(reader)
                    changeDateSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both optional signatures were present, so the plain constructor can be used
        return if (mask0 == -0x31) {
            APIPublicKeyInfo(
                userID = userID ?: throw Util.missingProperty("userID", "userID", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
                keyFormat = keyFormat ?: throw Util.missingProperty("keyFormat", "keyFormat", reader),
                signature = signature,
                serverSignature = serverSignature
            )
        } else {
            // When a signature key is missing, the synthetic constructor takes the mask and a
            // marker, and it substitutes the declared default null for each parameter whose bit is
            // set. For example, if only signature is present, mask0 is -1 with 0x10 cleared, which
            // is -17, so serverSignature takes its default.
            val constructor = this.constructorRef ?: APIPublicKeyInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, KeyPairType::class.java,
                String::class.java, KeyFormat::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            constructor.newInstance(
                userID ?: throw Util.missingProperty("userID", "userID", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
                keyFormat ?: throw Util.missingProperty("keyFormat", "keyFormat", reader),
                signature,
                serverSignature,
                mask0,
                null
            )
        }.apply {
            // An id key overrides the user ID from the constructor, since both are the same field:
            // for {"userID":5,"id":7}, getUserID returns 7. Without an id key, the current value
            // is set again.
            setId(localId ?: idPrimitive)
            if (changeDateSet == 1) {
                this.changeDate = changeDate
            }
        }
    }

    /**
     * userID and id are both written from idPrimitive, so the output always holds the same number
     * twice. The signatures pass through the nullable adapter and may be null.
     */
    override fun toJson(writer: JsonWriter, value_: APIPublicKeyInfo?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("userID")
        longAdapter.toJson(writer, value_.userID)
        writer.name("type")
        keyPairTypeAdapter.toJson(writer, value_.type)
        writer.name("publicKey")
        stringAdapter.toJson(writer, value_.publicKey)
        writer.name("keyFormat")
        keyFormatAdapter.toJson(writer, value_.keyFormat)
        writer.name("signature")
        signatureAdapter.toJson(writer, value_.signature)
        writer.name("serverSignature")
        signatureAdapter.toJson(writer, value_.serverSignature)
        writer.name("id")
        longAdapter.toJson(writer, value_.idPrimitive)
        writer.name("changeDate")
        changeDateAdapter.toJson(writer, value_.changeDate)
        writer.endObject()
    }
}

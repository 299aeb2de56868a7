/*
 * Converts VerifiedKeyData to and from a JSON object that uses the property names plus
 * "client_key" and "device_id" for the base-class values. All three constructor properties are
 * required, so no defaults mask or reflective constructor is needed here. Reading fills local
 * variables, builds the object directly, then copies over the base-class values that were present.
 */
package de.weldetia.zennolin_api.params.encrypt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifiedKeyDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifiedKeyData>() {
  /**
   * The positions in this list match the numbered branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("userID", "keyFingerprint", "signature", "client_key", "device_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "userID")

  /**
   * One non-null string adapter handles both keyFingerprint and signature.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyFingerprint")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "clientKey")

  override fun fromJson(reader: JsonReader): VerifiedKeyData {
    reader.beginObject()
    var userId: Long? = null
    var keyFingerprint: String? = null
    var signature: String? = null
    var clientKey: String? = null
    var clientKeySet = false
    var deviceId: String? = null
    var deviceIdSet = false

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required field throws unexpectedNull at once, while an absent name is
        // reported later as a missing property.
        0 -> {
          userId = longAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userID", "userID", reader)
          }
        }
        1 -> {
          keyFingerprint = stringAdapter.fromJson(reader)
          if (keyFingerprint == null) {
            throw Util.unexpectedNull("keyFingerprint", "keyFingerprint", reader)
          }
        }
        2 -> {
          signature = stringAdapter.fromJson(reader)
          if (signature == null) {
            throw Util.unexpectedNull("signature", "signature", reader)
          }
        }
        // Each flag records that the name appeared at all, so an explicit null still overwrites
        // the base-class value after construction.
        3 -> {
          clientKey = nullableStringAdapter.fromJson(reader)
          clientKeySet = true
        }
        4 -> {
          deviceId = nullableStringAdapter.fromJson(reader)
          deviceIdSet = true
        }

      }
    }
    reader.endObject()
    // Every required value is checked at this point, so an object missing userID, keyFingerprint
    // or signature is never built.
    val result = VerifiedKeyData(
          userID = userId ?: throw Util.missingProperty("userID", "userID", reader),
          keyFingerprint = keyFingerprint ?: throw Util.missingProperty("keyFingerprint", "keyFingerprint",
              reader),
          signature = signature ?: throw Util.missingProperty("signature", "signature", reader)
    )
    if (clientKeySet) {
        result.clientKey = clientKey
    }
    if (deviceIdSet) {
        result.deviceId = deviceId
    }
    return result
  }

  /**
   * All five names are always written, and those names match the ones in options, so the output
   * can be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value: VerifiedKeyData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userID")
    longAdapter.toJson(writer, value.userID)
    writer.name("keyFingerprint")
    stringAdapter.toJson(writer, value.keyFingerprint)
    writer.name("signature")
    stringAdapter.toJson(writer, value.signature)
    writer.name("client_key")
    nullableStringAdapter.toJson(writer, value.clientKey)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VerifiedKeyData").append(')')
    }
}

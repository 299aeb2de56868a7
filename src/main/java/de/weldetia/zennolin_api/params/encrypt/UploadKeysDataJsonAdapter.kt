/*
 * Converts UploadKeysData to and from a JSON object whose names match the Kotlin properties, plus
 * the "client_key" and "device_id" names that belong to the base class. Reading collects each
 * field into a local variable, then picks a constructor based on whether the optional signature
 * appeared, and finally copies the two base-class values onto the finished object. Writing always
 * emits all six names in a fixed order. The reflective constructor is looked up once and cached in
 * a field that is shared across calls.
 */
package de.weldetia.zennolin_api.params.encrypt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import de.weldetia.zennolin_api.model.encrypt.olm.OlmUploadKeys

import java.lang.reflect.Constructor

class UploadKeysDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UploadKeysData>() {
  /**
   * The index of each name here is the selectName result that the when branches in fromJson switch
   * on, so names must not be reordered without renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "mxDeviceId", "keys",
      "fingerprintKeySignature", "client_key", "device_id")

  private val uploadTypeAdapter: JsonAdapter<UploadKeysData.Type> = moshi.adapter(UploadKeysData.Type::class.java,
      emptySet(), "type")

  private val mxDeviceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mxDeviceId")

  private val uploadKeysAdapter: JsonAdapter<OlmUploadKeys> =
      moshi.adapter(OlmUploadKeys::class.java, emptySet(), "keys")

  private val fingerprintKeySignatureAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fingerprintKeySignature")

  @Volatile
  private var constructorRef: Constructor<UploadKeysData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UploadKeysData").append(')')
  }

  override fun fromJson(reader: JsonReader): UploadKeysData {
    reader.beginObject()
    var uploadType: UploadKeysData.Type? = null
    var mxDeviceId: String? = null
    var uploadKeys: OlmUploadKeys? = null
    var fingerprintKeySignature: String? = null

    // Bit 3 stays set while fingerprintKeySignature is absent from the JSON, which tells the
    // defaults constructor to apply the property's default of null.
    var mask0 = -1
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
        0 -> {
          uploadType = uploadTypeAdapter.fromJson(reader)
          if (uploadType == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          mxDeviceId = mxDeviceIdAdapter.fromJson(reader)
          if (mxDeviceId == null) {
            throw Util.unexpectedNull("mxDeviceId", "mxDeviceId", reader)
          }
        }
        2 -> {
          uploadKeys = uploadKeysAdapter.fromJson(reader)
          if (uploadKeys == null) {
            throw Util.unexpectedNull("keys", "keys", reader)
          }
        }
        3 -> {
          fingerprintKeySignature = fingerprintKeySignatureAdapter.fromJson(reader)
          // Clear bit 3 so the default value of fingerprintKeySignature is not applied
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // client_key and device_id are not constructor parameters, so they are only recorded
          // here, along with a flag, and assigned after construction.
          clientKey = fingerprintKeySignatureAdapter.fromJson(reader)
          clientKeySet = true
        }
        5 -> {
          deviceId = fingerprintKeySignatureAdapter.fromJson(reader)
          deviceIdSet = true
        }
      }
    }
    reader.endObject()
    // Example: input containing "fingerprintKeySignature" (even as null) clears bit 3, which
    // leaves mask0 at 0xfffffff7, so the primary constructor receives the value read. When the
    // name is absent, mask0 stays -1 and the else branch runs.
    val result: UploadKeysData = if (mask0 == 0xfffffff7.toInt()) {
      UploadKeysData(
          type = uploadType ?: throw Util.missingProperty("type", "type", reader),
          mxDeviceId = mxDeviceId ?: throw Util.missingProperty("mxDeviceId", "mxDeviceId", reader),
          keys = uploadKeys ?: throw Util.missingProperty("keys", "keys", reader),
          fingerprintKeySignature = fingerprintKeySignature
      )
    } else {
      val localConstructor: Constructor<UploadKeysData> = this.constructorRef ?:
      UploadKeysData::class.java.getDeclaredConstructor(
          UploadKeysData.Type::class.java, String::class.java, OlmUploadKeys::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing mask and null marker are the extra arguments that the defaults constructor
      // expects, and missing required fields still throw before it is called.
      localConstructor.newInstance(
          uploadType ?: throw Util.missingProperty("type", "type", reader),
          mxDeviceId ?: throw Util.missingProperty("mxDeviceId", "mxDeviceId", reader),
          uploadKeys ?: throw Util.missingProperty("keys", "keys", reader),
          fingerprintKeySignature,
          mask0,
          null
      )
    }
    // The flags tell an explicit JSON null apart from an absent name, so only names that actually
    // appear overwrite the base-class values.
    if (clientKeySet) {
        result.clientKey = clientKey
    }
    if (deviceIdSet) {
        result.deviceId = deviceId
    }
    return result
  }

  /**
   * The base-class values are written with the nullable string adapter, so a null clientKey or
   * deviceId is passed to the writer as null rather than rejected.
   */
  override fun toJson(writer: JsonWriter, value: UploadKeysData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    uploadTypeAdapter.toJson(writer, value.type)
    writer.name("mxDeviceId")
    mxDeviceIdAdapter.toJson(writer, value.mxDeviceId)
    writer.name("keys")
    uploadKeysAdapter.toJson(writer, value.keys)
    writer.name("fingerprintKeySignature")
    fingerprintKeySignatureAdapter.toJson(writer, value.fingerprintKeySignature)
    writer.name("client_key")
    fingerprintKeySignatureAdapter.toJson(writer, value.clientKey)
    writer.name("device_id")
    fingerprintKeySignatureAdapter.toJson(writer, value.deviceId)
    writer.endObject()
  }
}

/*
 * Converts TrustedDomain to and from a JSON object with the keys id, domain, certificate, added,
 * change and expiry. Reading requires all six keys. An explicit null throws as soon as it is read,
 * and a key still absent at the end throws a missing-property error. The values are then copied
 * into a ServerJsonObject under the same keys and passed to the TrustedDomain constructor. Writing
 * takes id and domain from properties and the other four values from the domain's own JSON form.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TrustedDomainJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrustedDomain>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "domain", "certificate",
      "added", "change", "expiry")

  /**
   * Shared by id and the three time fields.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by domain and certificate.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "domain")

  @Volatile
  private var constructorRef: Constructor<TrustedDomain>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TrustedDomain").append(')') }

  override fun fromJson(reader: JsonReader): TrustedDomain {
    var id: Long? = null
    var domain: String? = null
    var encodedCertificate: String? = null
    var timeAdded: Long? = null
    var timeChanged: Long? = null
    var timeExpiring: Long? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, so only its last occurrence counts.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
        }
        2 -> {
          encodedCertificate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encodedCertificate",
              "certificate", reader)
        }
        3 -> {
          timeAdded = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeAdded", "added", reader)
          continue
        }
        4 -> {
          timeChanged = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeChanged", "change",
              reader)
        }
        5 -> {
          timeExpiring = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeExpiring", "expiry",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in field order and stop at the first gap. For example, an object holding only
    // id and domain fails on encodedCertificate, and the error reports the JSON key certificate.
    return if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    } else if (domain == null) {
      throw Util.missingProperty("domain", "domain", reader)
    } else if (encodedCertificate == null) {
      throw Util.missingProperty("encodedCertificate", "certificate", reader)
    } else if (timeAdded == null) {
      throw Util.missingProperty("timeAdded", "added", reader)
    } else if (timeChanged == null) {
      throw Util.missingProperty("timeChanged", "change", reader)
    } else if (timeExpiring == null) {
      throw Util.missingProperty("timeExpiring", "expiry", reader)
    } else {
      // The payload uses the JSON key names, not the Kotlin ones, so it matches the object just
      // read with any unknown keys left out.
      TrustedDomain(de.weldetia.zennolin_api.customs.ServerJsonObject().apply {
          put("id", id)
          put("domain", domain)
          put("certificate", encodedCertificate)
          put("added", timeAdded)
          put("change", timeChanged)
          put("expiry", timeExpiring)
      })
    }
  }

  override fun toJson(writer: JsonWriter, value_: TrustedDomain?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The domain keeps its fields private; its own JSON form holds them all.
    val json = value_.toJson()
    writer.beginObject()
    // Keys are written in the same order in which they are read, and all six are always written.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.name("certificate")
    // These four values are looked up by the same key names that fromJson puts into the payload.
    stringAdapter.toJson(writer, json.optString("certificate"))
    writer.name("added")
    longAdapter.toJson(writer, json.optLong("added"))
    writer.name("change")
    longAdapter.toJson(writer, json.optLong("change"))
    writer.name("expiry")
    longAdapter.toJson(writer, json.optLong("expiry"))
    writer.endObject()
  }
}

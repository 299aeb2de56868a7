/*
 * Converts ConnectionData to and from a JSON object with the keys client_key and device_id, using
 * Moshi's String adapter for both values. fromJson accepts the keys in any order and records which
 * ones appeared. It then builds a fresh object and assigns only those fields. toJson writes both
 * keys every time, in a fixed order.
 */
package de.weldetia.zennolin_api.params.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConnectionDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ConnectionData>() {
	/**
	 * selectName returns each key's index in this list: 0 for client_key and 1 for device_id. The
	 * when branches below depend on that order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("client_key", "device_id")

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter<String>(
			String::class.java,
			emptySet(),
			"clientKey"
		)

	override fun fromJson(reader: JsonReader): ConnectionData {
		var clientKey: String? = null
		// The _set flags separate a missing key from one given as JSON null, so an explicit null
		// still overwrites the field's default.
		var clientKey_set = false
		var deviceId: String? = null
		var deviceId_set = false
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					clientKey = stringAdapter.fromJson(reader)
					clientKey_set = true
				}
				1 -> {
					deviceId = stringAdapter.fromJson(reader)
					deviceId_set = true
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// skipValue consumes the whole value, including nested objects or arrays, so
					// the loop resumes at the next name.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val result = ConnectionData()
		// Example: {"device_id":"x","extra":1} sets deviceId to "x", skips extra, and leaves
		// clientKey at whatever the no-argument constructor gave it.
		if (clientKey_set) {
			result.clientKey = clientKey
		}
		if (deviceId_set) {
			result.deviceId = deviceId
		}
		return result
	}

	override fun toJson(writer: JsonWriter, value_: ConnectionData?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("client_key")
		stringAdapter.toJson(writer, value_.clientKey)
		writer.name("device_id")
		stringAdapter.toJson(writer, value_.deviceId)
		writer.endObject()
	}

	override fun toString(): String = buildString(36) {
			append("GeneratedJsonAdapter(").append("ConnectionData").append(')')
		}
}

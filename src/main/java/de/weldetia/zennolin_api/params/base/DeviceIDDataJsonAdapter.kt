/*
 * Reads and writes DeviceIDData with the same JSON shape as the ConnectionData adapter: client_key
 * and device_id. Both keys are handled no matter what needsClientKey reports. During parsing, keys
 * may come in any order and unknown keys are skipped. Only keys that actually appeared are copied
 * onto a new DeviceIDData, so absent ones keep the object's defaults.
 */
package de.weldetia.zennolin_api.params.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeviceIDDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DeviceIDData>() {
	/**
	 * Branch numbers in fromJson are indexes into this list, so adding or reordering names shifts
	 * which field each branch fills.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("client_key", "device_id")

	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter<String>(
			String::class.java,
			emptySet(),
			"clientKey"
		)

	override fun fromJson(reader: JsonReader): DeviceIDData {
		var clientKey: String? = null
		var clientKey_set = false
		var deviceId: String? = null
		// Set even when the value is JSON null, so a present-but-null device_id replaces the
		// default with null.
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
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val result = DeviceIDData()
		// Example: {"client_key":null} leaves deviceId unassigned and sets clientKey to null.
		if (clientKey_set) {
			result.clientKey = clientKey
		}
		if (deviceId_set) {
			result.deviceId = deviceId
		}
		return result
	}

	/**
	 * Both keys are written whether or not their values are null.
	 */
	override fun toJson(writer: JsonWriter, value_: DeviceIDData?) {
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

	override fun toString(): String = buildString(34) {
			append("GeneratedJsonAdapter(").append("DeviceIDData").append(')')
		}
}

/*
 * A ConnectionData variant that reports it needs a device id but not a client key.
 */
package de.weldetia.zennolin_api.params.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceIDData : ConnectionData() {

	override fun needsDeviceId() = true
	override fun needsClientKey() = false
}

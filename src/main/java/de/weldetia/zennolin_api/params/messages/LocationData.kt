/*
 * Builds the POST parameters for sending a location attached to a message by adding latitude, then
 * longitude, then the message ID to the inherited connection parameters. Each coordinate is sent
 * as its stored string when the location is encrypted, otherwise as the number's text.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Data Model for sending a location
 * @param location [Location] that should be sent
 * @param messageID Message ID
 */

internal data class LocationData(
    private val location: Location,
    private val messageID: Long
) : ConnectionData() {

    private fun appendLatitude(builder: ParamsMapBuilder): ParamsMapBuilder {
        val latitude = if (location.isEncrypted) {
            // An encrypted location without latitudeString throws IllegalStateException instead of
            // falling back to the plain number.
            location.latitudeString ?: throw IllegalStateException("Encrypted Location, but encrypted field was null")
        } else {
            location.latitude.toString()
        }

        builder.putString("latitude", latitude)
        return builder
    }

    private fun appendLongitude(builder: ParamsMapBuilder): ParamsMapBuilder {
        val longitude = if (location.isEncrypted) {
            location.longitudeString ?: throw IllegalStateException("Encrypted Location, but encrypted field was null")
        } else {
            location.longitude.toString()
        }

        builder.putString("longitude", longitude)
        return builder
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        // Each helper returns the builder it was given, so they nest, and latitude is added first.
        return appendLongitude(appendLatitude(super.getPostParamsMapBuilder()))
            .putLong("message_id", messageID)
    }
}

/*
 * Declares the ways to get a location model: parsed from a server JSON object, chosen by content
 * type, or built locally from coordinates so it can be sent.
 */
package de.weldetia.zennolin_api.model.user.location.factory

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location
import kotlin.time.Duration

interface LocationFactory {
    fun createFromJson(jsonObject: ServerJsonObject): Location
    /**
     * When the caller gives no messageID, it defaults to -1.
     */
    fun createLocationToSend(latitude: Double, longitude: Double, duration: Duration, userID: Long, messageID: Long = -1): Location
    fun createStaticLocation(latitude: Double, longitude: Double): Location
    fun createLocationByType(contentType: ContentType, jsonObject: ServerJsonObject): Location
}

package de.weldetia.zennolin_api.model.user.location.factory

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import kotlin.time.Duration

class DefaultLocationFactory : LocationFactory {
    override fun createFromJson(jsonObject: ServerJsonObject): Location {
        // A location counts as live as soon as either "live_until" or "end" holds a date; only
        // when both are missing or unparsable is it static.
        return if (jsonObject.optAPIDate("live_until") == null && jsonObject.optAPIDate("end") == null) {
            StaticLocation(jsonObject)
        } else {
            LiveLocation(jsonObject)
        }
    }

    override fun createLocationToSend(
        latitude: Double,
        longitude: Double,
        duration: Duration,
        userID: Long,
        messageID: Long
    ): Location {
        // A positive duration sends a live location with a start and end stamp,
        // otherwise falls back to a static one that carries no user or message.
        return if (duration.isPositive()) {
            val timestamp = System.currentTimeMillis()
            LiveLocation(
                latitude,
                longitude,
                messageID,
                userID,
                APIDate(timestamp),
                APIDate(timestamp + duration.inWholeMilliseconds),
                APIDate(timestamp)
            )
        } else {
            createStaticLocation(latitude, longitude)
        }
    }

    /**
     * The location to send for a share duration the user picked; a duration without an end (infinite)
     * shares for the default expiration instead.
     */
    fun createLocation(latitude: Double, longitude: Double, duration: Duration, defaultExpiration: Duration): Location =
        createLocationToSend(latitude, longitude, if (duration.isInfinite()) defaultExpiration else duration, -1)

    override fun createStaticLocation(latitude: Double, longitude: Double): Location {
        return StaticLocation(latitude, longitude)
    }

    override fun createLocationByType(contentType: ContentType, jsonObject: ServerJsonObject): Location {
        return when (contentType) {
            // Any content type other than LIVE_LOCATION, including unknown ones, is read as a
            // static location.
            ContentType.LIVE_LOCATION -> LiveLocation(jsonObject)
            else -> StaticLocation(jsonObject)
        }
    }
}

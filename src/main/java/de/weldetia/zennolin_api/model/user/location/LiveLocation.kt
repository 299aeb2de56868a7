/*
 * Models a location shared live, tied to a message and a sender, with start, end and last-update
 * times added to the coordinates and encryption fields inherited from StaticLocation. Instances
 * are built from plain values, from server JSON or from another instance. toJson writes the base
 * fields through StaticLocation first and then adds its own keys, so both classes share one
 * coordinate layout. The two copy methods differ: copy keeps the encryption state, while
 * copyLocation keeps only the numeric coordinates, ids and times.
 */
package de.weldetia.zennolin_api.model.user.location

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.parcelize.Parcelize
import org.json.JSONException

/**
 * Diese Klasse beschreibt einen Standort mit Startzeit, Endzeit und Updatezeit (falls vorhanden).
 * @param latitude -> Breitengrad des Standortes
 * @param longitude -> Längengrad des Standortes
 * @param start -> Startzeit der Positionsteilung
 * @param end -> Endzeit der Positionsteilung
 * @param lastUpdate -> Zeit der letzten Aktualisierung der Position
 *
 * @see UserLocation
 */
@Parcelize
class LiveLocation(
    override var latitude: Double,
    override var longitude: Double,
    override var latitudeString: String?,
    override var longitudeString: String?,
    override var iv: String?,
    override var isEncrypted: Boolean,
    override var wasEncrypted: Boolean,
    var messageID: Long,
    var senderID: Long,
    var start: APIDate?,
    var end: APIDate?,
    var lastUpdate: APIDate?
) : StaticLocation(latitude, longitude, latitudeString, longitudeString, iv, isEncrypted, wasEncrypted) {

    /**
     * Builds an unencrypted live location: the string forms and iv are null and both encryption
     * flags are false.
     */
    constructor(
        latitude: Double,
        longitude: Double,
        messageID: Long,
        senderID: Long,
        start: APIDate?,
        end: APIDate?,
        lastUpdate: APIDate?
    ) : this(latitude, longitude, null, null, null, false, false, messageID, senderID, start, end, lastUpdate)

    /**
     * Missing coordinates become NaN and missing ids become -1. When "live_until" is present it is
     * read as the end time and "end" is ignored. toJson later writes that value under "end" only,
     * so a JSON round trip turns "live_until" into "end".
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        jsonObject.optDouble("latitude", Double.NaN),
        jsonObject.optDouble("longitude", Double.NaN),
        if (jsonObject.has("latitude_string")) jsonObject.optString("latitude_string") else jsonObject.optString("latitude"),
        if (jsonObject.has("longitude_string")) jsonObject.optString("longitude_string") else jsonObject.optString("longitude"),
        jsonObject.optString("iv"),
        isEncrypted = jsonObject.optBoolean("encrypted"),
        wasEncrypted = jsonObject.optBoolean("wasEncrypted"),
        jsonObject.optLong(MESSAGE_ID_KEY, -1),
        jsonObject.optLong(USER_ID_KEY, -1),
        jsonObject.optAPIDate(START_KEY),
        jsonObject.optAPIDate(if (!jsonObject.has("live_until")) END_KEY else LIVE_UNTIL_KEY),
        jsonObject.optAPIDate(LAST_UPDATE_KEY)
    )

    /**
     * Copies field by field; the APIDate objects are shared with other rather than duplicated.
     */
    constructor(other: LiveLocation) : this(
        other.latitude,
        other.longitude,
        other.latitudeString,
        other.longitudeString,
        other.iv,
        other.isEncrypted,
        other.wasEncrypted,
        other.messageID,
        other.senderID,
        other.start,
        other.end,
        other.lastUpdate
    )

    override val contentType: ContentType
        get() = ContentType.LIVE_LOCATION

    override fun copy(): LiveLocation = LiveLocation(this)

    /**
     * Unlike copy, this drops latitudeString, longitudeString and iv and resets both flags to
     * false, keeping only the numeric latitude and longitude held at this moment.
     */
    override fun copyLocation(): LiveLocation = LiveLocation(latitude, longitude, messageID, senderID, start, end, lastUpdate)

    override fun toJson(): ServerJsonObject {
        // The base keys (coordinates, string forms, flags, iv) come first; the id and time keys
        // below are added to the same object.
        val jsonData = super.toJson()
        try {
            jsonData.put(MESSAGE_ID_KEY, messageID)
            jsonData.put(USER_ID_KEY, senderID)
            jsonData.putAPIDate(START_KEY, start)
            jsonData.putAPIDate(END_KEY, end)
            jsonData.putAPIDate(LAST_UPDATE_KEY, lastUpdate)
        } catch (e: JSONException) {
            // If a put throws, the error is logged and the object built so far is returned, so
            // later keys may be missing.
            logError(this, "Failed to create Json from static location", e)
        }
        return jsonData
    }

    companion object {
        const val MESSAGE_ID_KEY: String = "message_id"
        const val USER_ID_KEY: String = "user_id"

        const val START_KEY: String = "start"
        const val END_KEY: String = "end"
        const val LIVE_UNTIL_KEY: String = "live_until"   // Alternative für 'end' in manchen Json-Datenreihen.
        const val LAST_UPDATE_KEY: String = "last_update"
    }
}

/*
 * Holds a single point without a time, either as plain latitude and longitude or, once encrypted,
 * as latitudeString, longitudeString and iv together with the two flags. Instances are built from
 * values, from server JSON or from another instance. They are written back through toJson, whose
 * keys match the ones the JSON constructor reads. LiveLocation repeats the same reads and builds
 * on this toJson. Parcelable support comes from @Parcelize.
 */
package de.weldetia.zennolin_api.model.user.location

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.parcelize.Parcelize
import org.json.JSONException

/**
 * Diese Klasse beschreibt einen Standort ohne Zeitangabe.
 * @param latitude -> Breitengrad des Standortes
 * @param longitude -> Längengrad des Standortes
 *
 * @see UserLocation
 */
@Parcelize
open class StaticLocation(
    override var latitude: Double = Double.NaN,
    override var longitude: Double = Double.NaN,
    override var latitudeString: String?,
    override var longitudeString: String?,
    override var iv: String?,
    override var isEncrypted: Boolean,
    override var wasEncrypted: Boolean
) : Location {

    /**
     * Creates an unencrypted point with no string forms and no iv.
     */
    constructor(latitude: Double, longitude: Double) : this(latitude, longitude, null, null, null, false, false)

    /**
     * Missing coordinates become NaN and both flags default to false. The flag for isEncrypted is
     * read from "encrypted", which is the key toJson writes.
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        latitude = jsonObject.optDouble("latitude", Double.NaN),
        longitude = jsonObject.optDouble("longitude", Double.NaN),
        latitudeString = if (jsonObject.has("latitude_string")) jsonObject.optString("latitude_string") else jsonObject.optString("latitude"),
        longitudeString = if (jsonObject.has("longitude_string")) jsonObject.optString("longitude_string") else jsonObject.optString("longitude"),
        iv = jsonObject.optString("iv"),
        isEncrypted = jsonObject.optBoolean("encrypted", false),
        wasEncrypted = jsonObject.optBoolean("wasEncrypted", false)
    )

    override fun describeContents(): Int = 0

    /**
     * Copies every field, including the string forms, iv and encryption flags.
     */
    constructor(other: StaticLocation) : this(
        other.latitude,
        other.longitude,
        other.latitudeString,
        other.longitudeString,
        other.iv,
        other.isEncrypted,
        other.wasEncrypted
    )

    override fun copy(): StaticLocation = StaticLocation(this)

    override val contentType: ContentType
        get() = ContentType.LOCATION

    /**
     * Keeps only the numeric coordinates and drops the string forms, iv and flags. An encrypted
     * source therefore yields whatever numbers it currently holds, for example NaN.
     */
    override fun copyLocation(): StaticLocation = StaticLocation(latitude, longitude)

    /**
     * NaN coordinates are left out and read back as NaN; other fields are written even when null.
     * The reading constructor falls back to the plain
     * "latitude"/"longitude" values when the string keys are absent.
     */
    override fun toJson(): ServerJsonObject {
        val jsonData = ServerJsonObject()
        try {
            if (!latitude.isNaN()) jsonData.put("latitude", latitude)
            if (!longitude.isNaN()) jsonData.put("longitude", longitude)
            jsonData.put("latitude_string", latitudeString)
            jsonData.put("longitude_string", longitudeString)
            // isEncrypted is stored under "encrypted", so the JSON constructor reads it back under
            // the same key.
            jsonData.put("encrypted", isEncrypted)
            jsonData.put("wasEncrypted", wasEncrypted)
            jsonData.put("iv", iv)
        } catch (e: JSONException) {
            // A failing put is logged and the partly filled object is still returned.
            logError(this, "Failed to create Json from static location", e)
        }
        return jsonData
    }
}

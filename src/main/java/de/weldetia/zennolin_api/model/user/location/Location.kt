package de.weldetia.zennolin_api.model.user.location

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType

/**
 * Location data kept in two forms: numeric coordinates and string coordinates, plus encryption
 * state carried beside them.
 */
interface Location : Parcelable {

    /**
     * Two key sets exist with identical values; the lowerCamel and UPPER_SNAKE constants are
     * interchangeable, so changing one without the other splits JSON keys.
     */
    companion object {
        /**
         * String coordinates use their own keys so they can travel separately from the numeric
         * latitude and longitude.
         */
        const val latitudeStringKey = "latitude_string"
        const val longitudeStringKey = "longitude_string"
        /**
         * Encryption flags and the IV are serialized beside the coordinates under these keys.
         */
        const val encryptedKey = "encrypted"
        const val wasEncryptedKey = "wasEncrypted"
        const val ivKey = "iv"

        /**
         * Same strings as LATITUDE_KEY and LONGITUDE_KEY below.
         */
        const val latitudeKey = "latitude"
        const val longitudeKey = "longitude"

        /** Key for [latitude] */
        const val LATITUDE_KEY = "latitude"

        /** Key for [longitude] */
        const val LONGITUDE_KEY = "longitude"

        /** Key for [latitudeString] */
        const val LATITUDE_STRING_KEY = "latitude_string"

        /** Key for [longitudeString] */
        const val LONGITUDE_STRING_KEY = "longitude_string"

        /** Key for [isEncrypted] */
        const val ENCRYPTED_KEY = "encrypted"

        /** Key for [isWasEncrypted] */
        const val WAS_ENCRYPTED_KEY = "wasEncrypted"

        /** Key for [iv] */
        const val IV_KEY = "iv"
    }

    /**
     * The content type of this location
     */
    val contentType: ContentType

    /**
     * Latitude of the location
     *
     */
    var latitude: Double

    /**
     * Longitude of the location
     *
     */
    var longitude: Double

    /**
     * Latitude of the location, but as a string.
     *
     */
    var latitudeString: String?

    /**
     * Longitude of the location, but as a string.
     *
     */
    var longitudeString: String?

    /**
     * Flag if this location is encrypted
     *
     * @return `true` if this location is encrypted, `false` otherwise
     */
    var isEncrypted: Boolean

    /**
     * Initialization vector of this location used for encryption
     *
     */
    var iv: String?

    /**
     * Flag if this location was encrypted
     *
     */
    var wasEncrypted: Boolean

    val locationText: String
        get() = "$latitude, $longitude"

    fun copy(): Location

    /** A new location with just the coordinates. */
    fun copyLocation(): Location

    fun toJson(): ServerJsonObject
}

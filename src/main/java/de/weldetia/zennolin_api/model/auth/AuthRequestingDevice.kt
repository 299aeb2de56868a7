/*
 * Describes a requesting device by its public key, an active-device record and an IP geolocation.
 * It is built either by the generated Moshi adapter or from a ServerJsonObject.
 */
package de.weldetia.zennolin_api.model.auth

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.account.APIActiveDevice
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation

@JsonClass(generateAdapter = true)
data class AuthRequestingDevice(
    @Json(name = "device_public_key") var publicKey: String = "",
    @Json(name = "device_wanting_auth") var authDevice: APIActiveDevice? = null,
    @Json(name = "ip_geolocation") var location: KeySyncRequestLocation? = null
) {

    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        jsonObject.optString("device_public_key"),
        jsonObject.optObject("device_wanting_auth", APIActiveDevice::class.java),
        jsonObject.optObject("ip_geolocation", KeySyncRequestLocation::class.java)
    )



    /**
     * True when the locations differ, or when this object has a device and either obj has none or
     * device.isChanged reports a change. A null device on this side never counts as changed, even
     * if obj has one.
     */
    fun isChanged(obj: AuthRequestingDevice) =
        authDevice?.let { device -> obj.authDevice?.let { device.isChanged(it) } ?: true } ?: false ||
            location != obj.location
}

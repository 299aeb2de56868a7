/*
 * Holds a login reply: a client key string and user info, read from the keys client_key and
 * userinfo.
 */
package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.model.user.IUserInfo

@JsonClass(generateAdapter = true)
data class APILoginResponse(@Json(name = "client_key") val clientKey: String,
                            @Json(name = "userinfo") val userInfo: IUserInfo
)

/*
 * Links a user id, an optional user object and a Location to the time of that location, so the
 * bundle can be passed as a Parcelable. Instances come from server JSON or from another instance.
 */
package de.weldetia.zennolin_api.model.user.location

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.APIUser
import de.weldetia.zennolin_api.model.user.location.factory.DefaultLocationFactory
import kotlinx.parcelize.Parcelize

@Parcelize
class UserLocation(
    var userID: Long,
    var user: IUser?,
    var location: Location,
    var time: APIDate
) : Parcelable {

    /**
     * DefaultLocationFactory parses the location from the same JSON object as the user fields. A
     * missing "time" becomes APIDate(0).
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        jsonObject.optLong("user_id"),
        jsonObject.optObject("user", APIUser::class.java),
        DefaultLocationFactory().createFromJson(jsonObject),
        jsonObject.optAPIDate("time") ?: APIDate(0)
    )

    override fun describeContents(): Int = 0

    /**
     * Shallow copy: user, location and time are the same objects as in other.
     */
    constructor(other: UserLocation) : this
        (other.userID, other.user, other.location, other.time)

    fun copy(): UserLocation = UserLocation(this)
}

/*
 * Holds one map pin: a location with the user it belongs to, that user's display name and a time,
 * and can be sent between Android components as a Parcelable. It can be built from three sources:
 * a live UserLocation, a chat message UI model or an API message. The two message sources convert
 * their location with the private extension at the bottom of the file, and the user is passed in
 * separately.
 */
package de.zennolin.messenger.chat.info.view_map_locations.data.model

import android.os.Parcelable
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.other.extensions.fallbackId
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.model.user.location.UserLocation
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserMapLocation(
    var location: Location?,
    var user: IUser? = null,
    var userName: String = "",
    var timestamp: APIDate = APIDate()
) : Parcelable {

    /**
     * Copies the location, user and time straight from the live entry, and derives the name from
     * that same user.
     */
    constructor(userLocation: UserLocation) : this(
        userLocation.location,
        userLocation.user,
        StringUtils.getUsername(userLocation.user),
        userLocation.time
    )

    /**
     * The location stays null when the message carries none, and the name comes from the user
     * given here rather than one read from the model.
     */
    constructor(chatMessageModel: ChatMessageModel, user: IUser?) : this(
        chatMessageModel.location?.toStaticLocation(),
        user,
        StringUtils.getUsername(user),
        chatMessageModel.date
    )

    /**
     * Works like the model-based constructor, but takes its time from the message's microTimeDate.
     */
    constructor(message: Message, user: IUser?) : this(
        message.location?.toStaticLocation(),
        user,
        StringUtils.getUsername(user),
        message.microTimeDate
    )

    /**
     * This is declared in the body, so it is not parcelled and takes no part in equals or
     * hashCode; with no user it returns fallbackId().
     */
    val userId: Long
        get() = user?.id ?: fallbackId()
}

/** The message models' location in this model's form (the older model keeps its iv to itself). */
private fun de.weldetia.zennolin_api.model.user.Location.toStaticLocation() =
    StaticLocation(latitude, longitude, latitudeText, longitudeText, null, isEncrypted, isWasEncrypted)

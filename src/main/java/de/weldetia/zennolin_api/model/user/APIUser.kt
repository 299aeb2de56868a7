package de.weldetia.zennolin_api.model.user

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.account.APIStatus
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

/**
 * Einfache Datenklasse, welche einen Nutzer des Dienstes mit seinen wichtigsten Eigenschaften hält.
 * Diese sind wohl größtenteils auf einen Blick selbsterklärend.
 *
 * Operatoren:
 * equals & hashCode:
 * Über die ID werden 2 Objekte auf Gleichheit verglichen.
 * Es wird somit keine Dateninteg überprüft und 2 Objekte könnten ohne eine Warnung zu erhalten
 * die selbe ID, aber andere Inhalte besitzen.
 *
 * @constructor
 * @param socketID              Die Socket ID des Nutzers
 * @param firstName             Der Vorname des Nutzers
 * @param lastName              Der Nachname des Nutzers
 * @param image                 Das Profilbild des Nutzers
 * @param status                Der Statustext des Nutzers
 * @param manager               Gibt an ob der Nutzer Manager ist
 * @param online                Gibt an ob der Nutzer derzeit online ist
 * @param timeJoined            Das Erstelldatum des Nutzers
 * @param active                Das Datum der letzten Aktivität des Nutzers
 * @param deleted               Das Löschdatum des Nutzers
 * @param registered            Das Registrierungsdatum des Nutzers
 *
 * @see IUser
 * @see APIDate
 */
@JsonClass(generateAdapter = true)
open class APIUser @JvmOverloads constructor(
    @Json(name = "socket_id")
    override var socketID: String = "",
    @Json(name = "first_name")
    override var firstName: String = "",
    @Json(name = "last_name")
    override var lastName: String = "",
    override var image: String = "",
    override var status: String? = null,
    userStatus: IStatus? = null,
    override var isUserStatusKnown: Boolean = false,
    override var manager: Byte = -1,
    override var online: Byte = -1,
    @Json(name = "allows_voip_calls")
    override var allowsVoipCalls: Byte = -1,
    @Json(name = "ldap_login")
    override var ldapLogin: Byte = -1,
    @Json(name = "time_joined")
    override var timeJoined: APIDate? = null,
    override var active: APIDate? = null,
    override var deleted: APIDate? = null,
    @Json(name = "registered_at")
    override var registered: APIDate? = null,
    @Json(name = "federated")
    override var federated: Byte = -1,
    @Json(name = "mx_user_id")
    override var mxUserId: MxUserIdentifier? = null
) : ChangeableBaseModel<APIUser>(), IUser {

    /**
     * Setting the status also sets isUserStatusKnown to true and, for a status, the status text to
     * its name. This property must be declared before the init block. Kotlin runs initializers in
     * source order, so it is first set to null and then the init block may overwrite it.
     */
    @Json(name = "user_status")
    final override var userStatus: IStatus? = null
        set(value) {
            field = value
            isUserStatusKnown = true
            if (value != null) {
                status = value.name
            }
        }

    /**
     * The constructor parameter userStatus shadows this property. If the parameter is null, the
     * isUserStatusKnown and status values given to the constructor stay untouched.
     */
    init {
        if (userStatus != null) {
            this.userStatus = userStatus
        }
    }

    /**
     * Erzeugt ein Kopie des übergebenen Nutzers
     */
    constructor(user: IUser) : this(
        user.socketID,
        user.firstName,
        user.lastName,
        user.image,
        user.statusText,
        user.userStatus,
        user.isUserStatusKnown,
        user.manager,
        user.online,
        user.allowsVoipCalls,
        user.ldapLogin,
        user.timeJoined,
        user.active,
        user.deleted,
        user.registered,
        user.federated,
        user.mxUserId
    )

    /**
     * Reads a user from the server's JSON, as the old connection path hands it on. Keys that are
     * absent leave their "not received" value.
     */
    @Keep
    constructor(json: ServerJsonObject) : this(
        json.optString("socket_id"),
        json.optString("first_name"),
        json.optString("last_name"),
        json.optString("image"),
        json.optString("status", null),
        if (json.has("user_status")) json.optObject("user_status", APIStatus::class.java) else null,
        json.has("user_status"),
        json.optBooleanByte("manager"),
        json.optBooleanByte("online"),
        if (json.has("allows_voip_calls")) json.optBooleanByte("allows_voip_calls") else -1,
        if (json.has("ldap_login")) json.optBooleanByte("ldap_login") else -1,
        json.optApiDate("time_joined"),
        json.optApiDate("active"),
        json.optApiDate("deleted"),
        json.optApiDate("registered_at"),
        if (json.has("federated")) json.optByte("federated") else -1,
        MxUserIdentifier.parse(json.optString("mx_user_id", null))
    ) {
        setId(json.optLong("id", -1))
    }

    // Id and change date come first, as ChangeableBaseModel.writeToParcel writes them first.
    constructor(parcel: Parcel) : this(parcel, parcel.readLong(), parcel.readParcelable<APIDate>(APIDate::class.java.classLoader))

    // Jedes Feld wird ausgelesen und diesem Userobjekt im Konstruktor hinzugefügt
    private constructor(parcel: Parcel, id: Long, changeDate: APIDate?) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readSerializable() as? APIStatus,
        ParcelUtils.readBoolean(parcel),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        ParcelUtils.readParcelableWithClass(parcel),
        ParcelUtils.readParcelableWithClass(parcel),
        ParcelUtils.readParcelableWithClass(parcel),
        ParcelUtils.readParcelableWithClass(parcel),
        parcel.readByte(),
        parcel.readParcelable(MxUserIdentifier::class.java.classLoader)
    ) {
        setId(id)
        setChangeDate(changeDate)
    }

    /**
     * This delegates to isUserChanged from IUser, so the change check follows the interface's user
     * fields and not equals, which compares IDs only.
     */
    override fun isChanged(other: APIUser): Boolean {
        return isUserChanged(other)
    }

    /**
     * Equality depends only on getId() and accepts any IUser, not just an APIUser. So an APIUser
     * can equal another IUser type, and two users with different data but the same ID are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is IUser) {
            return false
        }
        return (this.getId() == other.getId())
    }

    override fun hashCode(): Int {
        // This is consistent with equals, since equal IDs give equal hashes. The ID is narrowed
        // with toInt(), so IDs that differ only above 32 bits collide. For example, an ID of 5
        // hashes to 337.
        return 332 + getId().toInt()
    }

    /**
     * This fills gaps in this object from the older instance other; the merge rules live in
     * mergeMissingUserFields.
     */
    override fun mergeMissingFromOld(other: APIUser) {
        mergeMissingUserFields(other)
    }

    /**
     * The copy goes through the IUser copy constructor and then takes over id and change date.
     */
    override fun copy(): APIUser {
        val copy = APIUser(this)
        copy.setId(getId())
        copy.setChangeDate(getChangeDate())
        return copy
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The fields below must be written in exactly the order the Parcel constructor reads them;
        // adding, removing or reordering one here without the same change there shifts every later
        // value.
        super.writeToParcel(dest, flags)
        dest.writeString(socketID)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(image)
        dest.writeString(statusText)
        // This is read back with "as? APIStatus", so an IStatus of any other type comes back as
        // null after the round trip.
        dest.writeSerializable(userStatus)
        // This is written through ParcelUtils and not as a byte, so it has to be read with
        // ParcelUtils.readBoolean as well.
        ParcelUtils.writeBoolean(isUserStatusKnown, dest)
        dest.writeByte(manager)
        dest.writeByte(online)
        dest.writeByte(allowsVoipCalls)
        dest.writeByte(ldapLogin)
        // Nullable dates go through ParcelUtils so that null survives the round trip and the reads
        // stay aligned.
        ParcelUtils.writeParcelable(timeJoined, flags, dest)
        ParcelUtils.writeParcelable(active, flags, dest)
        ParcelUtils.writeParcelable(deleted, flags, dest)
        ParcelUtils.writeParcelable(registered, flags, dest)
        dest.writeByte(federated)
        dest.writeParcelable(mxUserId, flags)
    }

    companion object CREATOR : Parcelable.Creator<APIUser> {

        /**
         * Erzeugt einen Nutzer aus einem Parcel.
         *
         * @param parcel Das Parcel mit den Daten des Nutzers.
         * @return Der ausgelesene Nutzer
         */
        override fun createFromParcel(parcel: Parcel): APIUser {
            // This delegates to the secondary constructor, which must mirror the write order in
            // writeToParcel.
            return APIUser(parcel)
        }

        /**
         * Erzeugt ein Array von Nutzern
         *
         * @param size Die Größe des Arrays
         * @return Das neue und noch leere Array
         */
        override fun newArray(size: Int): Array<APIUser?> {
            // Android's Parcelable contract expects an array of the given size with every slot
            // null.
            return arrayOfNulls(size)
        }
    }
}

package de.weldetia.zennolin_api.model.user

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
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
    private var socketID: String = "",
    @Json(name = "first_name")
    private var firstName: String = "",
    @Json(name = "last_name")
    private var lastName: String = "",
    private var image: String = "",
    private var status: String? = null,
    userStatus: IStatus? = null,
    private var isUserStatusKnown: Boolean = false,
    private var manager: Byte = -1,
    private var online: Byte = -1,
    @Json(name = "allows_voip_calls")
    private var allowsVoipCalls: Byte = -1,
    @Json(name = "ldap_login")
    private var ldapLogin: Byte = -1,
    @Json(name = "time_joined")
    private var timeJoined: APIDate? = null,
    private var active: APIDate? = null,
    private var deleted: APIDate? = null,
    @Json(name = "registered_at")
    private var registered: APIDate? = null,
    @Json(name = "federated")
    private var federated: Byte = -1,
    @Json(name = "mx_user_id")
    private var mxUserId: MxUserIdentifier? = null
) : ChangeableBaseModel<APIUser>(), IUser {

    /**
     * This property must be declared before the init block. Kotlin runs initializers in source
     * order, so it is first set to null and then the init block may overwrite it. If it were
     * declared after the init block, this null would wipe out the status set there.
     */
    @Json(name = "user_status")
    private var userStatus: IStatus? = null

    /**
     * The constructor parameter userStatus shadows this property. Passing it through setUserStatus
     * also sets isUserStatusKnown to true and the status text to the status name. If the parameter
     * is null, the isUserStatusKnown and status values given to the constructor stay untouched.
     */
    init {
        if (userStatus != null) {
            setUserStatus(userStatus)
        }
    }

    /**
     * Erzeugt ein Kopie des übergebenen Nutzers
     */
    constructor(user: IUser) : this(
        user.getSocketId(),
        user.getFirstName(),
        user.getLastName(),
        user.getImage(),
        user.getStatusText(),
        user.getUserStatus(),
        user.isUserStatusKnown(),
        user.getManager(),
        user.getOnline(),
        user.getAllowsVoipCalls(),
        user.getLdapLogin(),
        user.getTimeJoined(),
        user.getActive(),
        user.getDeleted(),
        user.getRegistered()
    )

    // Jedes Feld wird ausgelesen und diesem Userobjekt im Konstruktor hinzugefügt
    constructor(parcel: Parcel) : this(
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
        ParcelUtils.readParcelable(parcel),
        ParcelUtils.readParcelable(parcel),
        ParcelUtils.readParcelable(parcel),
        ParcelUtils.readParcelable(parcel),
        parcel.readByte(),
        ParcelUtils.readWithSerializer(MxUserIdentifier.serializer(), parcel)
    )

    override fun getSocketId(): String {
        return socketID
    }

    override fun setSocketId(socketId: String) {
        this.socketID = socketId
    }

    override fun getFirstName(): String {
        return firstName
    }

    override fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    override fun getLastName(): String {
        return lastName
    }

    override fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    override fun getImage(): String {
        return image
    }

    override fun setImage(image: String) {
        this.image = image
    }

    override fun getStatusText(): String? {
        return status
    }

    override fun setStatusText(statusText: String?) {
        this.status = statusText
    }

    final override fun getUserStatus(): IStatus? {
        return userStatus
    }

    /**
     * Setzt den Status des Nutzers.
     * Es wir ebenfalls der Boolean welcher angibt ob der Status bekannt ist auf "true" gesetzt.
     * Dadurch, dass der Statustext weit geläufiger ist, wird dieser ebenfalls mit dem Statusnamen gesetzt.
     *
     * @param value Der neue Status des Nutzers
     *
     * @see setUserStatus()
     * @see getStatusText()
     */
    final override fun setUserStatus(value: IStatus?) {
        // A null value still marks the status as known; only the status text is left as it was.
        userStatus = value
        setUserStatusKnown(true)
        if (value != null) {
            // This overwrites any status text set before, so a later setStatusText call is the
            // only way to keep a different text.
            setStatusText(value.getName())
        }
    }

    override fun isUserStatusKnown(): Boolean {
        return isUserStatusKnown
    }

    override fun setUserStatusKnown(userStatusKnown: Boolean) {
        this.isUserStatusKnown = userStatusKnown
    }

    override fun getManager(): Byte {
        return manager
    }

    override fun setManager(manager: Byte) {
        this.manager = manager
    }

    override fun getOnline(): Byte {
        return online
    }

    override fun setOnline(online: Byte) {
        this.online = online
    }

    override fun getAllowsVoipCalls(): Byte {
        return allowsVoipCalls
    }

    override fun setAllowsVoipCalls(allowsVoipCalls: Byte) {
        this.allowsVoipCalls = allowsVoipCalls
    }

    override fun getLdapLogin(): Byte {
        return ldapLogin
    }

    override fun setLdapLogin(ldapLogin: Byte) {
        this.ldapLogin = ldapLogin
    }

    override fun getTimeJoined(): APIDate? {
        return timeJoined
    }

    override fun setTimeJoined(timeJoined: APIDate?) {
        this.timeJoined = timeJoined
    }

    override fun getActive(): APIDate? {
        return active
    }

    override fun setActive(active: APIDate?) {
        this.active = active
    }

    override fun getDeleted(): APIDate? {
        return deleted
    }

    override fun setDeleted(deleted: APIDate?) {
        this.deleted = deleted
    }

    override fun getRegistered(): APIDate? {
        return registered
    }

    override fun setRegistered(registered: APIDate?) {
        this.registered = registered
    }

    override fun getFederated(): Byte {
        return federated
    }

    override fun setFederated(federated: Byte) {
        this.federated = federated
    }

    override fun getMxUserId(): MxUserIdentifier? {
        return mxUserId
    }

    override fun setMxUserId(mxUserId: MxUserIdentifier?) {
        this.mxUserId = mxUserId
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
     * The copy goes through the IUser copy constructor, so it holds only the fields that
     * constructor passes on.
     */
    override fun copy(): APIUser {
        return APIUser(this)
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
        dest.writeString(getSocketId())
        dest.writeString(getFirstName())
        dest.writeString(getLastName())
        dest.writeString(getImage())
        dest.writeString(getStatusText())
        // This is read back with "as? APIStatus", so an IStatus of any other type comes back as
        // null after the round trip.
        dest.writeSerializable(userStatus)
        // This is written through ParcelUtils and not as a byte, so it has to be read with
        // ParcelUtils.readBoolean as well.
        ParcelUtils.writeBoolean(isUserStatusKnown(), dest)
        dest.writeByte(getManager())
        dest.writeByte(getOnline())
        dest.writeByte(getAllowsVoipCalls())
        dest.writeByte(getLdapLogin())
        // Nullable dates go through ParcelUtils so that null survives the round trip and the reads
        // stay aligned.
        ParcelUtils.writeParcelable(getTimeJoined(), flags, dest)
        ParcelUtils.writeParcelable(getActive(), flags, dest)
        ParcelUtils.writeParcelable(getDeleted(), flags, dest)
        ParcelUtils.writeParcelable(getRegistered(), flags, dest)
        dest.writeByte(getFederated())
        ParcelUtils.writeWithSerializer(getMxUserId(), MxUserIdentifier.serializer(), dest)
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

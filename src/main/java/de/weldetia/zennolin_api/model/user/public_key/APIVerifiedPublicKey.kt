/*
 * Holds a user's verified public key, made of the owning user ID, a fingerprint, a signature and
 * an optional timestamp, on top of the id and change date that ChangeableBaseModel keeps. An
 * instance can be built from a server JSON object with snake_case keys, copied from another
 * instance, or restored from a Parcel. writeToParcel and the Parcel constructors must stay in
 * step. The base fields come first, then userID, fingerprint, signature and time, in that order.
 */
package de.weldetia.zennolin_api.model.user.public_key

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

/**
 * Der öffentliche Schlüssel eines Nutzers.
 */
@JsonClass(generateAdapter = true)
data class APIVerifiedPublicKey(
    /**
     * Die ID des Nutzers zu welchem der Key gehört.
     */
    private var userID: Long,

    /**
     * Der Fingerabdruck des Schlüssels.
     */
    private var keyFingerprint: String,

    /**
     * Die Signatur des Schlüssels.
     */
    private var keySignature: String,

    /**
     * Der Zeitstempel des Schlüssels.
     */
    private var time: APIDate?
) : ChangeableBaseModel<APIVerifiedPublicKey>(), IVerifiedPublicKey {

    override fun getUserID(): Long = userID

    override fun setUserID(userID: Long) {
        this.userID = userID
    }

    override fun getKeyFingerprint(): String = keyFingerprint

    override fun setKeyFingerprint(keyFingerprint: String) {
        this.keyFingerprint = keyFingerprint
    }

    override fun getKeySignature(): String = keySignature

    override fun setKeySignature(keySignature: String) {
        this.keySignature = keySignature
    }

    override fun getTime(): APIDate? = time

    override fun setTime(time: APIDate?) {
        this.time = time
    }
    /**
     * Android rebuilds instances from a Parcel through this creator, which hands the work to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<APIVerifiedPublicKey> {
        override fun createFromParcel(parcel: Parcel): APIVerifiedPublicKey {
            return APIVerifiedPublicKey(parcel)
        }

        override fun newArray(size: Int): Array<APIVerifiedPublicKey?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the snake_case keys of the server format, and time is the only field that can stay
     * null.
     */
    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        userID = jsonObject.optLong("user_id"),
        keyFingerprint = jsonObject.optString("key_fingerprint"),
        keySignature = jsonObject.optString("key_signature"),
        time = jsonObject.optAPIDate("time")
    )

    constructor(other: APIVerifiedPublicKey) : this(
        userID = other.userID,
        keyFingerprint = other.keyFingerprint,
        keySignature = other.keySignature,
        time = other.time
    )

    /**
     * The id and change date are read as arguments here, so they come off the Parcel before the
     * key fields that the private constructor reads.
     */
    constructor(parcel: Parcel) : this(parcel, parcel.readLong(), parcel.readParcelable<APIDate>(APIDate::class.java.classLoader))

    // Id and change date come first, as ChangeableBaseModel.writeToParcel writes them first.
    private constructor(parcel: Parcel, id: Long, changeDate: APIDate?) : this(
        userID = parcel.readLong(),
        keyFingerprint = parcel.readString() ?: "",
        keySignature = parcel.readString() ?: "",
        time = ParcelUtils.readParcelableWithClass<APIDate>(parcel)
    ) {
        // The primary constructor does not take the base fields, so they are set after the key
        // fields have been assigned.
        setId(id)
        setChangeDate(changeDate)
    }

    override fun copy(): APIVerifiedPublicKey {
        return APIVerifiedPublicKey(this)
    }

    override fun isChanged(other: APIVerifiedPublicKey): Boolean = isKeyChanged(other)
    override fun mergeMissingFromOld(other: APIVerifiedPublicKey) = mergeKeyMissingFromOld(other)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(this.userID)
        dest.writeString(this.keyFingerprint)
        dest.writeString(this.keySignature)
        // time is written through ParcelUtils so that it matches
        // ParcelUtils.readParcelableWithClass on the reading side.
        ParcelUtils.writeParcelable(this.time, flags, dest)
    }

}

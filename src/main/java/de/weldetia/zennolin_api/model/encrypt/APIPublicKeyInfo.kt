/*
 * Holds one user's public key record: key type, key text, key format and two optional signature
 * strings. The user ID is kept as the ChangeableBaseModel id. Instances come from the primary
 * constructor, from a ServerJsonObject with snake_case keys, from any IPublicKeyInfo through the
 * copy constructor, or from a Parcel. writeToParcel and the Parcel constructors must agree on
 * field order, while change checks and merges are handed to hasKeyInfoChanged and
 * mergeMissingKeyInfo.
 */
package de.weldetia.zennolin_api.model.encrypt

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * Moshi code generation pairs this class with APIPublicKeyInfoJsonAdapter, which fills the
 * constructor from JSON and then applies id and change date through setters.
 */
@JsonClass(generateAdapter = true)
open class APIPublicKeyInfo @JvmOverloads constructor(
    userID: Long,
    private var type: KeyPairType,
    private var publicKey: String,
    private var keyFormat: KeyFormat,
    private var signature: String? = null,
    private var serverSignature: String? = null
) : ChangeableBaseModel<APIPublicKeyInfo>(userID, null as APIDate?), IPublicKeyInfo {

    // The user ID is stored as the model's id
    override fun getUserID(): Long = idPrimitive

    /**
     * The user ID and the model id are one value, so setting either one changes what getUserID
     * returns.
     */
    override fun setUserID(userID: Long) = setId(userID)

    override fun getType(): KeyPairType = type

    override fun setType(type: KeyPairType) {
        this.type = type
    }

    override fun getPublicKey(): String = publicKey

    override fun setPublicKey(publicKey: String) {
        this.publicKey = publicKey
    }

    override fun getKeyFormat(): KeyFormat = keyFormat

    override fun setKeyFormat(keyFormat: KeyFormat) {
        this.keyFormat = keyFormat
    }

    override fun getSignature(): String? = signature

    override fun setSignature(signature: String?) {
        this.signature = signature
    }

    override fun getServerSignature(): String? = serverSignature

    override fun setServerSignature(serverSignature: String?) {
        this.serverSignature = serverSignature
    }

    /**
     * A missing type falls back to KeyPairType.UNKNOWN, but a missing format falls back to
     * KeyFormat.PEM, unlike the UNKNOWN default used when reading a Parcel. The !! throws if
     * optEnum yields null. The change date stays null.
     */
    @Keep
    constructor(payload: ServerJsonObject) : this(
        userID = payload.optLong("user_id"),
        type = payload.optEnum("type", KeyPairType::class.java, KeyPairType.UNKNOWN)!!,
        publicKey = payload.optString("public_key"),
        keyFormat = payload.optEnum("format", KeyFormat::class.java, KeyFormat.PEM)!!,
        signature = payload.optString("public_key_signature"),
        serverSignature = payload.optString("public_key_ca_signature")
    )

    /**
     * Kopierkonstruktor
     */
    constructor(other: IPublicKeyInfo) : this(
        other.userID,
        other.type,
        other.publicKey,
        other.keyFormat,
        other.signature,
        other.serverSignature
    )

    /**
     * The copy keeps the user ID and all key fields, but it starts with a null change date,
     * because the primary constructor passes null to the base.
     */
    override fun copy(): APIPublicKeyInfo {
        return APIPublicKeyInfo(this)
    }

    override fun isChanged(other: APIPublicKeyInfo): Boolean {
        return hasKeyInfoChanged(other)
    }

    override fun mergeMissingFromOld(other: APIPublicKeyInfo) {
        mergeMissingKeyInfo(other)
    }

    /**
     * Writes the base fields first, then the user ID a second time, both enums through
     * ParcelUtils, and the three strings. The Parcel constructors read in exactly this order, so
     * any change here must be mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(getUserID())
        ParcelUtils.writeEnum(type, parcel)
        parcel.writeString(publicKey)
        ParcelUtils.writeEnum(keyFormat, parcel)
        parcel.writeString(signature)
        parcel.writeString(serverSignature)
    }

    /**
     * Kotlin evaluates these arguments before delegating, so the base id and change date are
     * consumed before the private constructor reads the rest. A null public key then becomes an
     * empty string, and unreadable enums fall back to UNKNOWN.
     */
    constructor(parcel: Parcel) : this(parcel, parcel.readLong(), parcel.readParcelable<APIDate>(APIDate::class.java.classLoader))

    // Id and change date come first, as ChangeableBaseModel.writeToParcel writes them first.
    private constructor(parcel: Parcel, id: Long, changeDate: APIDate?) : this(
        userID = parcel.readLong(),
        type = ParcelUtils.readEnumOrDefault(KeyPairType.values(), parcel, KeyPairType.UNKNOWN)!!,
        publicKey = parcel.readString() ?: "",
        keyFormat = ParcelUtils.readEnumOrDefault(KeyFormat.values(), parcel, KeyFormat.UNKNOWN)!!,
        signature = parcel.readString(),
        serverSignature = parcel.readString()
    ) {
        // This is set after delegation because the primary constructor hands a null change date to
        // the base.
        setChangeDate(changeDate)
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up when
     * unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<APIPublicKeyInfo> {
        override fun createFromParcel(parcel: Parcel): APIPublicKeyInfo {
            return APIPublicKeyInfo(parcel)
        }

        override fun newArray(size: Int): Array<APIPublicKeyInfo?> {
            return arrayOfNulls(size)
        }
    }
}

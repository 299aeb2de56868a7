/*
 * Models one active device of a user account, with fields read from JSON by a generated Moshi
 * adapter, from a server JSON object, from another IActiveDevice, or from a Parcel. The id and
 * change date live in ChangeableBaseModel, so each secondary constructor sets them after the
 * primary constructor has run. Parcel writing and reading must follow the same field order, base
 * fields first. Equality and hashing look only at the id.
 */
package de.weldetia.zennolin_api.model.account

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

/**
 * Defaults of -1 and "unknown" mark values the source did not supply.
 */
@JsonClass(generateAdapter = true)
data class APIActiveDevice @JvmOverloads constructor(
    @Json(name = "user_id") override var userID: Long = -1,
    @Json(name = "encryption") override var encryptionEnabled: Byte = -1,
    @Json(name = "key_transfer_support") override var keyTransferSupportEnabled: Byte = -1,
    override var callable: Byte = -1,
    override var connected: APIDate? = null,

    @Json(name = "last_login")
    override var lastLogin: APIDate? = null,
    @Json(name = "last_request")
    override var lastRequest: APIDate? = null,
    override var lease: APIDate? = null,

    @Json(name = "app_name")
    override var appName: String = "unknown",
    @Json(name = "device_id")
    override var deviceID: String = "unknown",
    @Json(name = "ip_address")
    override var ipAddress: String = "unknown",
    override var socket: String = "unknown",
    override var socketID: String = "unknown",
    @Json(name = "service_device_id")
    override var serviceDeviceID: String? = "unknown",
    override var service: String? = "unknown",
) : ChangeableBaseModel<APIActiveDevice>(), IActiveDevice {

    /**
     * Values are read positionally, so this order must match the order they were written to the
     * parcel. A null string becomes "" here, not "unknown".
     */
    // Id and change date come first, as ChangeableBaseModel.writeToParcel writes them first.
    constructor(parcel: Parcel) : this(parcel, parcel.readLong(), parcel.readParcelable<APIDate>(APIDate::class.java.classLoader))

    /**
     * The id and change date are read by the public constructor before delegating here, so they
     * are taken as parameters and applied in the body. Only the last two strings may stay null.
     */
    private constructor(parcel: Parcel, id: Long, changeDate: APIDate?) : this(
        parcel.readLong(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readParcelable(APIDate::class.java.classLoader),
        parcel.readParcelable(APIDate::class.java.classLoader),
        parcel.readParcelable(APIDate::class.java.classLoader),
        parcel.readParcelable(APIDate::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString()
    ) {
        setId(id)
        setChangeDate(changeDate)
    }

    /**
     * Each write after super must have a read at the same position in the private Parcel
     * constructor, so a new field has to be added to both in the same place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(userID)
        dest.writeByte(encryptionEnabled)
        dest.writeByte(keyTransferSupportEnabled)
        dest.writeByte(callable)
        dest.writeParcelable(connected, flags)
        dest.writeParcelable(lastLogin, flags)
        dest.writeParcelable(lastRequest, flags)
        dest.writeParcelable(lease, flags)
        dest.writeString(appName)
        dest.writeString(deviceID)
        dest.writeString(ipAddress)
        dest.writeString(socket)
        dest.writeString(socketID)
        dest.writeString(serviceDeviceID)
        dest.writeString(service)
    }

    @Keep
    constructor(obj: ServerJsonObject) : this(
        obj.optLong("user_id", -1),
        obj.optByte("encryption"),
        obj.optByte("key_transfer_support"),
        obj.optByte("callable"),
        obj.optDate("connected"),
        obj.optDate("last_login"),
        obj.optDate("last_request"),
        obj.optDate("lease"),
        obj.optString("app_name"),
        obj.optString("device_id"),
        obj.optString("ip_address"),
        obj.optString("socket"),
        obj.optString("socket_id"),
        obj.optString("service_device_id"),
        obj.optString("service"),
    ) {
        // A missing "id" key gives -1.
        setId(obj.optLong("id", -1))
    }

    /**
     * Fields are taken over by reference, so the copy shares the same APIDate objects as the
     * source. No change date is set here.
     */
    constructor(device: IActiveDevice) : this(
        device.userID,
        device.encryptionEnabled,
        device.keyTransferSupportEnabled,
        device.callable,
        device.connected,
        device.lastLogin,
        device.lastRequest,
        device.lease,
        device.appName,
        device.deviceID,
        device.ipAddress,
        device.socket,
        device.socketID,
        device.serviceDeviceID,
        device.service,
    ) {
        // A null id becomes -1.
        setId(device.id ?: -1)
    }

    /**
     * The copy carries the id but not the change date.
     */
    override fun copy(): APIActiveDevice {
        return APIActiveDevice(this)
    }

    /**
     * This method and mergeMissingFromOld delegate to comparison and merge helpers from the base
     * model.
     */
    override fun isChanged(other: APIActiveDevice): Boolean {
        return hasChangesComparedTo(other)
    }

    override fun mergeMissingFromOld(other: APIActiveDevice) {
        mergeMissingValues(other)
    }

    /**
     * Any IActiveDevice with the same id counts as equal, even one of another class.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is IActiveDevice) return false
        return id == other.id
    }

    /**
     * The result depends only on the id. For example, id 5 gives 83 * 4 + 5 = 337.
     */
    override fun hashCode(): Int {
        return 83 * 4 + id.toInt()
    }

    /**
     * Android finds the Parcelable creator through this object named CREATOR. newArray returns an
     * array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<APIActiveDevice> {
        override fun createFromParcel(parcel: Parcel): APIActiveDevice {
            return APIActiveDevice(parcel)
        }

        override fun newArray(size: Int): Array<APIActiveDevice?> {
            return arrayOfNulls(size)
        }
    }
}

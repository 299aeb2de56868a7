package de.weldetia.zennolin_api.model.account

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * The bit flags are kept in state: 0x01 authorized, 0x02 verified, 0x04 callable. Setters change
 * only their own bit, e.g. state 0x05 with isVerified = true becomes 0x07.
 */
interface IActiveDevice: Identifiable, Parcelable {

    /** Returns the deviceId of this device. */
    var deviceId: String

    /** Returns state of this device. The boolean flags of this device are kept in its bits. */
    var state: Byte

    /** Returns the model of this device. */
    var model: String

    /** Returns the platform of this device. */
    var platform: Byte

    /** Returns the type of this device. */
    var type: Byte

    /** Returns the name of this device. */
    var deviceName: String

    /** Returns the push token of this device. */
    var pushToken: String?

    /** Returns, if this device is callable. */
    var isCallable: Boolean
        get() = state.toInt() and 0x04 != 0
        set(callable) {
            // Clearing uses the inverted mask, so 0x07 with callable false becomes 0x03 and the
            // other flags are kept.
            state = (if (callable) state.toInt() or 0x04 else state.toInt() and 0x04.inv()).toByte()
        }

    /** Returns the app version of this device. */
    var appVersion: String?

    /** Returns the operating system os this device. */
    var operatingSystem: String

    /** Returns the operating system version of this device. */
    var osVersion: String

    /** Returns the creation date of this device. */
    var createdAt: APIDate?

    /** Returns the deletion date of this device. */
    var deletedAt: APIDate?

    /** Returns the date of last interaction with the api. */
    var lastActiveAt: APIDate?

    /** Returns the expirations date of this device. */
    var expiresAt: APIDate?

    /** Returns the custom order index. */
    var sortOrder: Long

    /** Returns, whether this device is authorized. */
    var isAuthorized: Boolean
        get() = state.toInt() and 0x01 != 0
        set(isEnabled) {
            state = (if (isEnabled) state.toInt() or 0x01 else state.toInt() and 0x01.inv()).toByte()
        }

    /** Returns, whether this device is verified. */
    var isVerified: Boolean
        get() = state.toInt() and 0x02 != 0
        set(isEnabled) {
            state = (if (isEnabled) state.toInt() or 0x02 else state.toInt() and 0x02.inv()).toByte()
        }

    /** Returns, whether this device is the same as the given [other]-device. */
    fun isSameDevice(other: IActiveDevice): Boolean =
        id == other.id && deviceId == other.deviceId

    /** Takes over the values of the given [other]-device. */
    fun updateFrom(other: IActiveDevice) {
        // Copying state also takes over the authorized, verified and callable flags, since they
        // live in its bits.
        state = other.state
        model = other.model
        platform = other.platform
        type = other.type
        deviceName = other.deviceName
        pushToken = other.pushToken
        appVersion = other.appVersion
        operatingSystem = other.operatingSystem
        osVersion = other.osVersion
        createdAt = other.createdAt
        deletedAt = other.deletedAt
        lastActiveAt = other.lastActiveAt
        expiresAt = other.expiresAt
        // The id and deviceId are never copied, so the identity used by isSameDevice stays as it
        // was.
        sortOrder = other.sortOrder
    }
}

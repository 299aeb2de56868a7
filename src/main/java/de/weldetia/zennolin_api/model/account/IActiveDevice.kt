package de.weldetia.zennolin_api.model.account

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * A device (app installation) a user is logged in with. Byte flags use -1 for "not received", 0
 * for false and 1 for true.
 */
interface IActiveDevice: Identifiable, Parcelable {

    var userID: Long
    var encryptionEnabled: Byte
    var keyTransferSupportEnabled: Byte
    var callable: Byte
    var connected: APIDate?
    var lastLogin: APIDate?
    var lastRequest: APIDate?
    var lease: APIDate?
    var appName: String
    var deviceID: String
    var ipAddress: String
    var socket: String
    var socketID: String
    var serviceDeviceID: String?
    var service: String?

    /** True if any field differs from the other device. */
    fun hasChangesComparedTo(other: IActiveDevice): Boolean =
        userID != other.userID || encryptionEnabled != other.encryptionEnabled ||
                keyTransferSupportEnabled != other.keyTransferSupportEnabled || callable != other.callable ||
                connected != other.connected || lastLogin != other.lastLogin || lastRequest != other.lastRequest ||
                lease != other.lease || appName != other.appName || deviceID != other.deviceID ||
                ipAddress != other.ipAddress || socket != other.socket || socketID != other.socketID ||
                serviceDeviceID != other.serviceDeviceID || service != other.service

    /** Fills the fields this device did not receive from an older copy of it. */
    fun mergeMissingValues(old: IActiveDevice) {
        if (userID == -1L) userID = old.userID
        if (encryptionEnabled.toInt() == -1) encryptionEnabled = old.encryptionEnabled
        if (keyTransferSupportEnabled.toInt() == -1) keyTransferSupportEnabled = old.keyTransferSupportEnabled
        if (callable.toInt() == -1) callable = old.callable
        if (connected == null) connected = old.connected
        if (lastLogin == null) lastLogin = old.lastLogin
        if (lastRequest == null) lastRequest = old.lastRequest
        if (lease == null) lease = old.lease
        if (serviceDeviceID == null) serviceDeviceID = old.serviceDeviceID
        if (service == null) service = old.service
    }
}

/*
 * Models one device session of a user as the server reports it. An instance can be built from
 * JSON, from a Parcel or as a copy of another. The no-argument constructor fills sentinels (-1
 * numbers, "unknown" strings, null dates), which mergeMissingFromOld later replaces with values
 * from an older instance, while isChanged compares the fields one by one to detect updates. Dates
 * are kept as plain Date so values restored from a Parcel fit, and the interface getters convert
 * them to APIDate. Equality and hash code depend on the id alone.
 */
package de.weldetia.zennolin_api.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActiveDevice extends ChangeableBaseModel<ActiveDevice> implements IActiveDevice {

    /**
     * -1 marks an unknown user, both from the no-argument constructor and when the JSON has no
     * "user_id". mergeMissingFromOld replaces it.
     */
    private long userId;

    /**
     * Tri-state bytes: -1 is the unset sentinel, and isEncryption and isKeyTransferSupport count
     * only 1 as enabled.
     */
    private byte encryption;
    private byte keyTransferSupport;
    private byte callable;

    /**
     * Only the no-argument constructor sets "unknown" as the sentinel. mergeMissingFromOld copies
     * a value from the older device only when a field equals it exactly.
     */
    private String appName;
    private String deviceId;
    private String ipAddress;
    private String socket;
    private String socketId;
    private String serviceDeviceId;
    private String service;
    // The device's name and its device key with the key's signature, as the server lists them.
    private String name = "";
    private String encryptionKey = "";
    private String keySignature = "";

    /**
     * Null means unknown, and both isChanged and mergeMissingFromOld treat null as missing.
     */
    @Nullable
    private Date lastLogin;
    @Nullable
    private Date lastRequest;
    @Nullable
    private Date lease;
    @Nullable
    private Date connected;

    /**
     * Builds a sentinel-filled instance meant for later merging. The base class's no-argument
     * constructor runs first, and the inherited id is then set to -1.
     */
    public ActiveDevice() {
        id = -1L;
        userId = -1L;

        encryption = -1;
        keyTransferSupport = -1;
        callable = -1;

        appName = "unknown";
        deviceId = "unknown";
        ipAddress = "unknown";
        socket = "unknown";
        socketId = "unknown";
        serviceDeviceId = "unknown";
        service = "unknown";

        lastLogin = null;
        lastRequest = null;
        lease = null;
        connected = null;
    }

    @Keep
    public ActiveDevice(@Nonnull ServerJsonObject data) {
        // The base constructor gets the same JSON before the fields below are read.
        super(data);

        // Missing ids default to -1, matching the sentinel that mergeMissingFromOld looks for.
        this.id          = data.optLong("id", -1);
        this.userId      = data.optLong("user_id", -1);

        this.encryption = data.optByte("encryption");
        this.keyTransferSupport = data.optByte("key_transfer_support");
        this.callable = data.optByte("callable");

        this.connected   = data.optAPIDate("connected");
        this.lastLogin   = data.optAPIDate("last_login");
        this.lastRequest = data.optAPIDate("last_request");
        this.lease       = data.optAPIDate("lease");

        // Each field takes whatever optString returns for an absent key, so mergeMissingFromOld
        // fills it later only if that value equals "unknown".
        this.deviceId        = data.optString("device_id");
        this.appName         = data.optString("app_name");
        this.ipAddress       = data.optString("ip_address");
        this.socket          = data.optString("socket");
        this.socketId        = data.optString("socket_id");
        this.serviceDeviceId = data.optString("service_device_id");
        this.service         = data.optString("service");
        this.name            = data.optString("name");
        this.encryptionKey   = data.optString("encryption_key");
        this.keySignature    = data.optString("key_signature");
    }

    /**
     * Copies field by field. The Date references are shared with other, not duplicated.
     */
    protected ActiveDevice(@Nonnull ActiveDevice other) {
        super(other);

        this.id          = other.id;
        this.userId      = other.userId;

        this.encryption = other.encryption;
        this.keyTransferSupport = other.keyTransferSupport;
        this.callable = other.callable;

        this.appName         = other.appName;
        this.deviceId        = other.deviceId;
        this.ipAddress       = other.ipAddress;
        this.socket          = other.socket;
        this.socketId        = other.socketId;
        this.serviceDeviceId = other.serviceDeviceId;
        this.service         = other.service;

        this.lastLogin   = other.lastLogin;
        this.lastRequest = other.lastRequest;
        this.lease       = other.lease;
        this.connected   = other.connected;
        this.name          = other.name;
        this.encryptionKey = other.encryptionKey;
        this.keySignature  = other.keySignature;
    }

    public String getName() {
        return name;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getKeySignature() {
        return keySignature;
    }

    /** The device's open push connections: its socket id while the socket is connected. */
    public List<String> getConnections() {
        // Example: socket "1" with socketId "s9" gives ["s9"]. A socket of "0", "" or null, or an
        // empty socketId, gives an empty list.
        boolean open = socket != null && !socket.isEmpty() && !"0".equals(socket);
        return open && socketId != null && !socketId.isEmpty() ? Collections.singletonList(socketId) : Collections.emptyList();
    }

    public String getSocketId() {
        return socketId;
    }

    @Override
    public boolean isChanged(ActiveDevice other) {
        if (userId != other.userId) {
            return true;
        }

        if (encryption != other.encryption) {
            return true;
        }

        if (keyTransferSupport != other.keyTransferSupport) {
            return true;
        }

        if (callable != other.callable) {
            return true;
        }


        if (!appName.equals(other.appName)) {
            return true;
        }

        if (!deviceId.equals(other.deviceId)) {
            return true;
        }

        if (!ipAddress.equals(other.ipAddress)) {
            return true;
        }

        if (!socket.equals(other.socket)) {
            return true;
        }

        if (!socketId.equals(other.socketId)) {
            return true;
        }

        if (!serviceDeviceId.equals(other.serviceDeviceId)) {
            return true;
        }

        if (!service.equals(other.service)) {
            return true;
        }

        if (!name.equals(other.name)) {
            return true;
        }

        if (!encryptionKey.equals(other.encryptionKey)) {
            return true;
        }

        if (!keySignature.equals(other.keySignature)) {
            return true;
        }


        // A date that is set here but null in other does not count as a change, while null here
        // and set in other does. Example: lease null here and set in other returns true; lease set
        // here and null in other moves on to the next date.
        if (lastLogin != null && other.lastLogin != null) {
            if (lastLogin.compareTo(other.lastLogin) != 0) {
                return true;
            }
        } else if (other.lastLogin != null) {
            return true;
        }

        if (lastRequest != null && other.lastRequest != null) {
            if (lastRequest.compareTo(other.lastRequest) != 0) {
                return true;
            }
        } else if (other.lastRequest != null) {
            return true;
        }

        if (lease != null && other.lease != null) {
            if (lease.compareTo(other.lease) != 0) {
                return true;
            }
        } else if (other.lease != null) {
            return true;
        }

        if (connected != null && other.connected != null) {
            if (connected.compareTo(other.connected) != 0) {
                return true;
            }
        } else if (other.connected != null) {
            return true;
        }

        return false;
    }

    /**
     * Only 1 gives true; both 0 and the -1 sentinel read as false.
     */
    public boolean isEncryption() {
        return encryption == 1;
    }

    public boolean isKeyTransferSupport() {
        return keyTransferSupport == 1;
    }

    @Override
    public void mergeMissingFromOld(ActiveDevice other) {
        if (id == -1L) {
            id = other.id;
        }

        if (userId == -1L) {
            userId = other.userId;
        }

        if (encryption == -1) {
            encryption = other.encryption;
        }

        if (keyTransferSupport == -1) {
            keyTransferSupport = other.keyTransferSupport;
        }

        if (callable == -1) {
            callable = other.callable;
        }

        if (appName.equals("unknown")) {
            appName = other.appName;
        }

        if (deviceId.equals("unknown")) {
            deviceId = other.deviceId;
        }

        if (ipAddress.equals("unknown")) {
            ipAddress = other.ipAddress;
        }

        if (socket.equals("unknown")) {
            socket = other.socket;
        }

        if (socketId.equals("unknown")) {
            socketId = other.socketId;
        }

        if (serviceDeviceId.equals("unknown")) {
            serviceDeviceId = other.serviceDeviceId;
        }

        if (service.equals("unknown")) {
            service = other.service;
        }

        if (lastLogin == null) {
            lastLogin = other.lastLogin;
        }
        if (lastRequest == null) {
            lastRequest = other.lastRequest;
        }
        if (lease == null) {
            lease = other.lease;
        }
        if (connected == null) {
            connected = other.connected;
        }
    }

    @Override
    public ActiveDevice copy() {
        // Builds a new instance through the copy constructor, so the copy shares Date objects with
        // this one.
        return new ActiveDevice(this);
    }


    public String getAppName() {
        return appName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Any ActiveDevice with the same id is equal, including a subclass instance, whatever its
        // other fields hold.
        if (obj == null) {
            return false;
        }
        if (!ActiveDevice.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final ActiveDevice other = (ActiveDevice) obj;

        return this.id == other.id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int hashCode() {
        // Uses only the id, so it stays consistent with equals; the int cast keeps the low 32 bits
        // of the id. Example: id 5 gives 73 * 11 + 5 = 808.
        int hash = 11;
        hash = 73 * hash + (int) (this.id);
        return hash;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    @Nullable
    public APIDate getLastLogin() {
        return toApiDate(lastLogin);
    }

    @Override
    public void setLastLogin(@Nullable APIDate lastLogin) {
        // This compiles because APIDate is a Date subtype, and the getter hands the stored value
        // back unchanged.
        this.lastLogin = lastLogin;
    }

    @Override
    @Nullable
    public APIDate getLastRequest() {
        return toApiDate(lastRequest);
    }

    @Override
    public void setLastRequest(@Nullable APIDate lastRequest) {
        this.lastRequest = lastRequest;
    }

    @Override
    @Nullable
    public APIDate getLease() {
        return toApiDate(lease);
    }

    @Override
    public void setLease(@Nullable APIDate lease) {
        this.lease = lease;
    }

    public String getSocket() {
        return socket;
    }

    /** Dates read from a Parcel are plain Dates; the interface hands them on as APIDates. */
    @Nullable
    private static APIDate toApiDate(@Nullable Date date) {
        // Example: a restored Date with time 1000 becomes new APIDate(1000), a new object on every
        // call. Null and APIDate values pass through unchanged.
        if (date == null || date instanceof APIDate) {
            return (APIDate) date;
        }
        return new APIDate(date.getTime());
    }

    @Override
    public long getUserID() {
        return userId;
    }

    @Override
    public void setUserID(long userID) {
        this.userId = userID;
    }

    @Override
    public byte getEncryptionEnabled() {
        return encryption;
    }

    @Override
    public void setEncryptionEnabled(byte encryptionEnabled) {
        this.encryption = encryptionEnabled;
    }

    @Override
    public byte getKeyTransferSupportEnabled() {
        return keyTransferSupport;
    }

    @Override
    public void setKeyTransferSupportEnabled(byte keyTransferSupportEnabled) {
        this.keyTransferSupport = keyTransferSupportEnabled;
    }

    @Override
    public byte getCallable() {
        return callable;
    }

    @Override
    public void setCallable(byte callable) {
        this.callable = callable;
    }

    @Override
    @Nullable
    public APIDate getConnected() {
        return toApiDate(connected);
    }

    @Override
    public void setConnected(@Nullable APIDate connected) {
        this.connected = connected;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getDeviceID() {
        return deviceId;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.deviceId = deviceID;
    }

    @Override
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public void setSocket(String socket) {
        this.socket = socket;
    }

    @Override
    public String getSocketID() {
        return socketId;
    }

    @Override
    public void setSocketID(String socketID) {
        this.socketId = socketID;
    }

    @Override
    public String getServiceDeviceID() {
        return serviceDeviceId;
    }

    @Override
    public void setServiceDeviceID(String serviceDeviceID) {
        this.serviceDeviceId = serviceDeviceID;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public void setService(String service) {
        this.service = service;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: id, userId,
        // the three bytes, the four dates, then the ten strings.
        dest.writeLong(this.id);
        dest.writeLong(this.userId);

        dest.writeByte(this.encryption);
        dest.writeByte(this.keyTransferSupport);
        dest.writeByte(this.callable);

        // A null date is written as -1 milliseconds. Example: connected null writes -1, and the
        // Parcel constructor turns -1 back into null.
        dest.writeLong((this.connected != null) ? this.connected.getTime() : -1);
        dest.writeLong((this.lastLogin != null) ? this.lastLogin.getTime() : -1);
        dest.writeLong((this.lastRequest != null) ? this.lastRequest.getTime() : -1);
        dest.writeLong((this.lease != null) ? this.lease.getTime() : -1);

        dest.writeString(this.appName);
        dest.writeString(this.deviceId);
        dest.writeString(this.ipAddress);
        dest.writeString(this.socket);
        dest.writeString(this.socketId);
        dest.writeString(this.serviceDeviceId);
        dest.writeString(this.service);
        dest.writeString(this.name);
        dest.writeString(this.encryptionKey);
        dest.writeString(this.keySignature);
    }

    protected ActiveDevice(Parcel in) {
        // The base class's no-argument constructor runs first; values are then read in
        // writeToParcel order.
        this.id = in.readLong();
        this.userId = in.readLong();

        this.encryption = in.readByte();
        this.keyTransferSupport = in.readByte();
        this.callable = in.readByte();

        long tmpConnected = in.readLong();
        // -1 restores null, and any other value becomes a plain Date, which the getters convert to
        // APIDate.
        this.connected = tmpConnected != -1 ? new Date(tmpConnected) : null;
        long tmpLastLogin = in.readLong();
        this.lastLogin = tmpLastLogin != -1 ? new Date(tmpLastLogin) : null;
        long tmpLastRequest = in.readLong();
        this.lastRequest = tmpLastRequest != -1 ? new Date(tmpLastRequest) : null;
        long tmpLastLease = in.readLong();
        this.lease = tmpLastLease != -1 ? new Date(tmpLastLease) : null;


        this.appName = in.readString();
        this.deviceId = in.readString();
        this.ipAddress = in.readString();
        this.socket = in.readString();
        this.socketId = in.readString();
        this.serviceDeviceId = in.readString();
        this.service = in.readString();
        this.name = in.readString();
        this.encryptionKey = in.readString();
        this.keySignature = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<ActiveDevice> CREATOR = new Parcelable.Creator<ActiveDevice>() {
        @Override
        public ActiveDevice createFromParcel(Parcel source) {
            return new ActiveDevice(source);
        }

        @Override
        public ActiveDevice[] newArray(int size) {
            return new ActiveDevice[size];
        }
    };
}

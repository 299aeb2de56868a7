/*
 * Represents a user record that can be built from a server JSON object, from a Seen entry, by copy
 * or from a Parcel, and it compares and merges such records. Many optional flags are bytes with
 * three states: -1 means not received, 0 means false and 1 means true. Missing strings are held as
 * empty or null, and missing dates as null. mergeMissingFromOld uses these markers to fill gaps
 * from an older record with the same id. isChanged and isDifferentFrom each compare a different
 * set of fields. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order after the superclass part.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.ImageModelUtils;
import de.weldetia.zennolin_api.interfaces.UserImageDefaultsKt;
import de.weldetia.zennolin_api.interfaces.UserImageModel;
import de.weldetia.zennolin_api.model.account.APIStatus;
import de.weldetia.zennolin_api.model.account.IStatus;
import de.weldetia.zennolin_api.model.account.Status;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.APIPublicKeyInfo;
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo;
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier;
import de.weldetia.zennolin_api.model.enums.KeyFormat;
import de.weldetia.zennolin_api.model.enums.KeyPairType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.params.user.UsersListingFields;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class User extends ChangeableBaseModel<User> implements Parcelable, UserImageModel, IUser {
    /**
     * Android uses this creator to rebuild Users through the Parcel constructor and to size arrays
     * of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    /**
     * -1 means the server did not send the value, and mergeMissingFromOld replaces it only in that
     * case. isManager is true only for 1, so an unknown value reads as false.
     */
    private byte manager = -1;
    /**
     * Uses the same -1/0/1 scheme as manager. isOnline tests for exactly 1, and isChanged compares
     * the raw byte, so a change from -1 to 0 counts as a change.
     */
    private byte online = -1;
    @Nonnull
    private String firstName = "";
    @Nonnull
    private String lastName = "";
    @Nonnull
    private String image = "";
    @Nullable
    private APIDate timeJoined, active;
    @Nonnull
    private String socketId = "";
    /**
     * Null means not received, which is the case mergeMissingFromOld fills. setUserStatus(Status)
     * overwrites this text with the status name.
     */
    @Nullable
    private String status;
    @Nullable
    private Status userStatus;
    /**
     * This flag records that the JSON contained the user_status key, even when the object it held
     * was null. It separates a status that was sent as empty from one that was never sent.
     */
    private boolean userStatusSet = false;
    /**
     * -1 until allows_voip_calls is present, then 0 or 1. isVoipCallsSet tests for a value of 0 or
     * more, and isVoipCallsEnabled tests for a value above 0.
     */
    @CanBeUnset
    private byte allowsVoipCalls = -1;
    @Nullable
    private APIDate deleted;
    private byte publicKeyFlag = -1;
    @Nullable
    private IPublicKeyInfo publicKey;
    @Nullable
    private APIDate registeredAt;
    private byte ldapLogin = -1;
    /**
     * Stays -1 unless the JSON has "federated". Unlike the other flags, it takes the raw byte from
     * optByte rather than mapping a boolean to 0 or 1.
     */
    private byte federated = -1;
    @Nullable
    private MxUserIdentifier mxUserId;

    public User() {
    }

    @Keep()
    public User(@Nonnull Seen seen) {
        id = seen.getId();
        // Null names from the Seen entry become empty strings, so the @Nonnull fields hold and
        // mergeMissingFromOld can later fill them.
        firstName = seen.getFirstName() == null ? "" : seen.getFirstName();
        lastName = seen.getLastName() == null ? "" : seen.getLastName();
        image = seen.getDevice() != null ? seen.getDevice() : "";
    }

    @Keep()
    public User(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);

        manager = jsonObject.optBooleanByte("manager");
        firstName = jsonObject.optString("first_name");
        lastName = jsonObject.optString("last_name");
        image = jsonObject.optString("image");
        timeJoined = jsonObject.optApiDate("time_joined");
        active = jsonObject.optApiDate("active");
        online = jsonObject.optBooleanByte("online");
        // The null default keeps an absent status as null rather than empty. That is the marker
        // isChanged and mergeMissingFromOld test for.
        status = jsonObject.optString("status", null);
        // It is the presence of the key, not a non-null parsed object, that marks the status as
        // known.
        if (jsonObject.has("user_status")) {
            userStatus = jsonObject.optObject("user_status", Status.class);
            userStatusSet = true;
        }
        socketId = jsonObject.optString("socket_id");
        deleted = jsonObject.optApiDate("deleted");
        registeredAt = jsonObject.optApiDate("registered_at");
        // The flag changes from -1 only when the key is present: true gives 1 and false gives 0.
        if (jsonObject.has("allows_voip_calls")) {
            allowsVoipCalls = (byte) (jsonObject.optBoolean("allows_voip_calls") ? 1 : 0);
        }
        // The flag becomes 1 for any non-empty value in this field. The key object is built only
        // when getPublicKey returns a PEM string, so a non-PEM value leaves the flag at 1 and
        // publicKey null. The key info is tagged with id and the ENCRYPTION key type.
        if (jsonObject.has(UsersListingFields.PUBLIC_KEY.getText())) {
            String key = jsonObject.optString(UsersListingFields.PUBLIC_KEY.getText());
            publicKeyFlag = (byte) (!key.isEmpty() ? 1 : 0);
            String pemKey = getPublicKey(jsonObject);
            if (!pemKey.isEmpty()) {
                publicKey = new APIPublicKeyInfo(id, KeyPairType.ENCRYPTION, pemKey, KeyFormat.PEM);
            }
        }
        readLdapLogin(jsonObject);
        if (jsonObject.has("federated")) {
            federated = jsonObject.optByte("federated");
        }
        mxUserId = MxUserIdentifier.parse(jsonObject.optString("mx_user_id", null));
    }

    /**
     * Reads "public_key" and returns it only when CryptoUtils.isPemKey accepts it, otherwise an
     * empty string. Callers test isEmpty rather than null.
     */
    public static String getPublicKey(ServerJsonObject jsonObject) {
        String key = jsonObject.optString("public_key");
        if (CryptoUtils.isPemKey(key)) {
            return key;
        }
        return "";
    }

    /**
     * Copy constructor used by copy().
     */
    protected User(@Nonnull User source) {
        // The copy is shallow: the dates, userStatus, publicKey and mxUserId are shared references
        // with the source. Changing one of those objects in place affects both users.
        super(source);
        this.id = source.id;
        this.firstName = source.firstName;
        this.lastName = source.lastName;
        this.image = source.image;
        this.manager = source.manager;
        this.timeJoined = source.timeJoined;
        this.online = source.online;
        this.active = source.active;
        this.socketId = source.socketId;
        this.status = source.status;
        this.userStatus = source.userStatus;
        this.userStatusSet = source.userStatusSet;
        this.deleted = source.deleted;
        this.registeredAt = source.registeredAt;
        this.publicKeyFlag = source.publicKeyFlag;
        this.publicKey = source.publicKey;
        this.allowsVoipCalls = source.allowsVoipCalls;
        this.ldapLogin = source.ldapLogin;
        this.federated = source.federated;
        this.mxUserId = source.mxUserId;
    }

    /**
     * Must read in exactly the order writeToParcel writes. publicKeyFlag and publicKey are not in
     * the parcel, so a user rebuilt here keeps their initial values of -1 and null.
     */
    protected User(Parcel in) {
        super(in);
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.image = in.readString();
        this.manager = in.readByte();
        this.timeJoined = in.readParcelable(APIDate.class.getClassLoader());
        this.online = in.readByte();
        this.active = in.readParcelable(APIDate.class.getClassLoader());
        this.socketId = in.readString();
        this.status = in.readString();
        // Cast back from the Serializable that writeToParcel stored at the same position.
        this.userStatus = (Status) in.readSerializable();
        this.userStatusSet = ParcelUtils.readBoolean(in);
        this.deleted = in.readParcelable(APIDate.class.getClassLoader());
        this.registeredAt = in.readParcelable(APIDate.class.getClassLoader());
        this.allowsVoipCalls = in.readByte();
        this.ldapLogin = in.readByte();
        this.federated = in.readByte();
        this.mxUserId = in.readParcelable(MxUserIdentifier.class.getClassLoader());
    }

    /**
     * When the old user has a known value, it fills the current one only if the current one was
     * not received.
     */
    private void mergeVoipCalls(@NonNull User oldUser) {
        if (!isVoipCallsSet() && oldUser.isVoipCallsSet()) {
            if (allowsVoipCalls != oldUser.allowsVoipCalls) {
                allowsVoipCalls = oldUser.allowsVoipCalls;
            }
        }
    }

    /**
     * Same rule as mergeVoipCalls: a known old ldapLogin value fills only a missing current one.
     */
    private void mergeLdapLogin(@Nonnull User oldUser) {
        if (!isLdapLoginSet() && oldUser.isLdapLoginSet()) {
            if (ldapLogin != oldUser.ldapLogin) {
                ldapLogin = oldUser.ldapLogin;
            }
        }
    }

    private boolean isLdapLoginSet() {
        return ldapLogin >= 0;
    }

    /**
     * An absent key leaves ldapLogin at -1. A present key maps true to 1 and anything else, with
     * false as the fallback, to 0.
     */
    private void readLdapLogin(@Nonnull ServerJsonObject jsonObject) {
        if (!jsonObject.has("ldap_login")) {
            return;
        }
        ldapLogin = (byte) (jsonObject.optBoolean("ldap_login", false) ? 1 : 0);
    }

    public boolean isUserStatusSet() {
        return userStatusSet;
    }

    public void setUserStatusSet(boolean userStatusSet) {
        this.userStatusSet = userStatusSet;
    }

    @Nullable
    public APIDate getRegisteredAt() {
        return registeredAt;
    }

    @Nonnull
    public String getSocketId() {
        return socketId;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Override
    public Type getType() {
        return UserImageDefaultsKt.getType(this);
    }

    @Override
    public Long getId() {
        return super.getId();
    }

    @Override
    public void mergeMissingFromOld(User oldUser) {
        // Nothing is merged when the old user is null or has a different id. For example, if new
        // JSON lacked first_name (so the name is empty) but sent online=false (0), the old name is
        // taken and 0 is kept.
        if (oldUser == null || oldUser.id != id) {
            return;
        }
        if (this.firstName.isEmpty()) {
            this.firstName = oldUser.firstName;
        }
        if (this.lastName.isEmpty()) {
            this.lastName = oldUser.lastName;
        }
        if (this.image.isEmpty()) {
            this.image = oldUser.image;
        }
        if (this.socketId.isEmpty()) {
            this.socketId = oldUser.socketId;
        }
        if (this.status == null) {
            this.status = oldUser.status;
        }
        // The old userStatus is taken only when this record never received one. userStatusSet
        // itself is not copied, so it stays false.
        if (!this.isUserStatusSet()) {
            this.userStatus = oldUser.userStatus;
        }
        if (timeJoined == null) {
            this.timeJoined = oldUser.timeJoined;
        }
        if (active == null) {
            this.active = oldUser.active;
        }
        if (deleted == null) {
            this.deleted = oldUser.deleted;
        }
        if (this.online == -1) {
            this.online = oldUser.online;
        }
        if (this.manager == -1) {
            this.manager = oldUser.manager;
        }
        if (this.registeredAt == null) {
            this.registeredAt = oldUser.registeredAt;
        }
        // Only the flag is taken from the old user. The publicKey object stays as this record
        // parsed it.
        if (publicKeyFlag == -1) {
            publicKeyFlag = oldUser.publicKeyFlag;
        }
        // Like the fields above, these two take the old value only when missing here.
        mergeVoipCalls(oldUser);
        mergeLdapLogin(oldUser);
        if (federated == -1) {
            federated = oldUser.federated;
        }
        if (mxUserId == null) {
            mxUserId = oldUser.mxUserId;
        }
    }

    @Nullable
    public APIDate getTimeJoined() {
        return timeJoined;
    }

    /**
     * The status in the form of IStatus (a copy of the stored Status).
     */
    @Override
    @Nullable
    public IStatus getUserStatus() {
        // Builds a new APIStatus on each call and copies the created date into a new APIDate, so
        // callers cannot change the stored Status through the result. A null name becomes "", and
        // the notifications flag becomes "1" or "0".
        if (userStatus == null) {
            return null;
        }
        APIDate created = userStatus.getCreated() == null ? null : new APIDate(userStatus.getCreated().getTime());
        return new APIStatus(userStatus.getId(), userStatus.getName() == null ? "" : userStatus.getName(),
                userStatus.getCompanyId(), created, userStatus.isNotifications() ? "1" : "0");
    }

    @Override
    public void setUserStatus(@Nullable IStatus userStatus) {
        // Wraps the value in a new Status and passes it through setUserStatus(Status), which also
        // replaces the status text. userStatusSet is left unchanged.
        setUserStatus(userStatus == null ? null : new Status(userStatus));
    }

    @Nonnull
    public String getLastName() {
        return lastName;
    }

    public boolean isVoipCallsSet() {
        return allowsVoipCalls >= 0;
    }

    @Nonnull
    public String getFirstName() {
        return firstName;
    }

    @Override
    @Nonnull
    public String getDownloadUrl() {
        return getImage();
    }

    @Override
    public boolean isChanged(User user) {
        // Returns true at the first differing field. For status, the dates and registeredAt, a
        // null on the argument side while this side is set does not count as a change. For
        // example, "away" against null is no change, but null against "away" is a change. manager,
        // timeJoined, federated and mxUserId are not compared.
        if (!firstName.equals(user.firstName)) {
            return true;
        }
        if (!lastName.equals(user.lastName)) {
            return true;
        }
        if (!image.equals(user.image)) {
            return true;
        }
        if (online != user.online) {
            return true;
        }
        if (status != null && user.status != null) {
            if (!status.equals(user.status)) {
                return true;
            }
        } else if (user.status != null) {
            return true;
        }
        if (!socketId.equals(user.socketId)) {
            return true;
        }
        if (userStatus != null && user.userStatus != null) {
            if (!userStatus.equals(user.userStatus)) {
                return true;
            }
        } else if (user.userStatus != null) {
            return true;
        }
        if (userStatusSet != user.userStatusSet) {
            return true;
        }
        // Dates are compared by their time values through compareTo, not by reference.
        if (active != null && user.active != null) {
            Date date1 = active;
            Date date2 = user.active;
            if (date1.compareTo(date2) != 0) {
                return true;
            }
        } else if (user.active != null) {
            return true;
        }
        if (deleted != null && user.deleted != null) {
            Date date1 = deleted;
            Date date2 = user.deleted;
            if (date1.compareTo(date2) != 0) {
                return true;
            }
        } else if (user.deleted != null) {
            return true;
        }
        if (allowsVoipCalls != user.allowsVoipCalls) {
            return true;
        }
        if (publicKeyFlag != user.publicKeyFlag) {
            return true;
        }
        if (ldapLogin != user.ldapLogin) {
            return true;
        }
        // When both dates are set, it reports a change if the times differ. When only this one is
        // set, it returns false. When only the argument's date is set, it returns true.
        return (registeredAt != null) ?
                user.registeredAt != null && registeredAt.compareTo(user.registeredAt) != 0 :
                user.registeredAt != null;
    }

    public void setActive(@Nullable APIDate active) {
        this.active = active;
    }

    public void setAllowsVoipCalls(byte allowsVoipCalls) {
        this.allowsVoipCalls = allowsVoipCalls;
    }

    public void setDeleted(@Nullable APIDate deleted) {
        this.deleted = deleted;
    }

    public boolean isVoipCallsEnabled() {
        return allowsVoipCalls > 0;
    }

    @Override
    public User copy() {
        return new User(this);
    }

    /**
     * Compares manager, but not online or socketId. userStatus uses equals even when the
     * argument's status is null, so dropping a status counts as a difference.
     */
    public boolean isDifferentFrom(User user) {
        if (manager != user.manager) {
            return true;
        }
        if (!firstName.equals(user.firstName)) {
            return true;
        }
        if (!lastName.equals(user.lastName)) {
            return true;
        }
        if (!image.equals(user.image)) {
            return true;
        }
        if (status != null && user.status != null) {
            if (!status.equals(user.status)) {
                return true;
            }
        } else if (user.status != null) {
            return true;
        }
        if ((userStatus != null) ? !userStatus.equals(user.userStatus) : user.userStatus != null) {
            return true;
        }
        if (userStatusSet != user.userStatusSet) {
            return true;
        }
        // Reports a difference only when exactly one active date is null. Two non-null dates with
        // different times count as equal here.
        if (active != user.active && (active == null || user.active == null)) {
            return true;
        }
        if (deleted != null && user.deleted != null) {
            Date date1 = deleted;
            Date date2 = user.deleted;
            if (date1.compareTo(date2) != 0) {
                return true;
            }
        } else if (user.deleted != null) {
            return true;
        }
        if (allowsVoipCalls != user.allowsVoipCalls) {
            return true;
        }
        if (publicKeyFlag != user.publicKeyFlag) {
            return true;
        }
        if (ldapLogin != user.ldapLogin) {
            return true;
        }
        return (registeredAt != null) ?
                user.registeredAt != null && registeredAt.compareTo(user.registeredAt) != 0 :
                user.registeredAt != null;
    }

    public void setFirstName(@Nonnull String firstName) {
        this.firstName = firstName;
    }

    public boolean isLdapLogin() {
        return ldapLogin > 0;
    }

    public void setImage(@Nonnull String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLastName(@Nonnull String lastName) {
        this.lastName = lastName;
    }

    /**
     * Identity rests on id alone, and instances of User subclasses also match.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (!(User.class.isAssignableFrom(object.getClass()))) {
            return false;
        }
        final User other = (User) object;
        return this.id == other.id;
    }

    @Nullable
    public APIDate getActive() {
        return active;
    }

    @Override
    public int hashCode() {
        // Depends only on id, which keeps it consistent with equals. For example, id 5 gives 332 +
        // 5 = 337.
        return 83 * 4 + (int) id;
    }

    public byte getAllowsVoipCalls() {
        return allowsVoipCalls;
    }

    public void setManager(boolean manager) {
        this.manager = (byte) (manager ? 1 : 0);
    }

    public boolean isDeleted() {
        return getDeleted() != null;
    }

    @Nullable
    public APIDate getDeleted() {
        return deleted;
    }

    public byte getPublicKeyFlag() {
        return publicKeyFlag;
    }

    /** 1 when the user data carried a public key, 0 when it was empty, -1 when it was not sent. */
    public int getPublicKeyState() {
        return publicKeyFlag;
    }

    /** The user's encryption key as the user data carried it; null unless it is a PEM key. */
    @Nullable
    public IPublicKeyInfo getPublicKey() {
        return publicKey;
    }

    /** The user data carries no second (signing) key, so its state is always unset. */
    public int getSecondPublicKeyState() {
        return -1;
    }

    @Nullable
    public IPublicKeyInfo getSecondPublicKey() {
        // Always null, which matches getSecondPublicKeyState returning -1.
        return null;
    }

    @Nonnull
    public String getImage() {
        return image;
    }

    @Override
    public String getDisplayName() {
        return UserImageDefaultsKt.getPrefix(this);
    }

    public void setOnline(boolean online) {
        this.online = (byte) (online ? 1 : 0);
    }

    public void setStatus(@Nullable String status) {
        this.status = status;
    }

    @Override
    public boolean isFileBased() {
        return ImageModelUtils.hasDownloadUrl(this);
    }

    public boolean isManager() {
        return manager == 1;
    }

    public boolean isOnline() {
        return online == 1;
    }

    public void setTimeJoined(@Nullable APIDate timeJoined) {
        this.timeJoined = timeJoined;
    }

    @Override
    public File findFile(String cacheKey) {
        return ImageModelUtils.createFile(this, cacheKey);
    }

    /**
     * A non-null status also replaces the plain status text with its name. A null status clears
     * only userStatus and leaves the text as it was. userStatusSet is set separately, through
     * setUserStatusSet or setUserStatusKnown.
     */
    public void setUserStatus(@Nullable Status userStatus) {
        this.userStatus = userStatus;
        if (userStatus != null)
            this.status = userStatus.getName();
    }

    @Override
    @Nonnull
    public String getSocketID() {
        // An alias of getSocketId that returns the same field.
        return socketId;
    }

    @Override
    public void setSocketID(@Nonnull String socketID) {
        this.socketId = socketID;
    }

    @Override
    public boolean isUserStatusKnown() {
        // Reads the same flag as isUserStatusSet.
        return userStatusSet;
    }

    @Override
    public void setUserStatusKnown(boolean known) {
        this.userStatusSet = known;
    }

    @Override
    public byte getManager() {
        return manager;
    }

    /**
     * Stores the raw byte, unlike setManager(boolean), which stores only 0 or 1. Passing -1 marks
     * the value as unknown again, so mergeMissingFromOld will fill it.
     */
    @Override
    public void setManager(byte manager) {
        this.manager = manager;
    }

    @Override
    public byte getOnline() {
        return online;
    }

    @Override
    public void setOnline(byte online) {
        this.online = online;
    }

    @Override
    public byte getLdapLogin() {
        return ldapLogin;
    }

    @Override
    public void setLdapLogin(byte ldapLogin) {
        this.ldapLogin = ldapLogin;
    }

    @Override
    @Nullable
    public APIDate getRegistered() {
        return registeredAt;
    }

    @Override
    public void setRegistered(@Nullable APIDate registered) {
        this.registeredAt = registered;
    }

    @Override
    public byte getFederated() {
        return federated;
    }

    @Override
    public void setFederated(byte federated) {
        this.federated = federated;
    }

    @Override
    @Nullable
    public MxUserIdentifier getMxUserId() {
        return mxUserId;
    }

    @Override
    public void setMxUserId(@Nullable MxUserIdentifier mxUserId) {
        this.mxUserId = mxUserId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first, matching super(in) in the Parcel constructor. Any added
        // field must be written here and read there at the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.image);
        dest.writeByte(this.manager);
        dest.writeParcelable(this.timeJoined, flags);
        dest.writeByte(this.online);
        dest.writeParcelable(this.active, flags);
        dest.writeString(this.socketId);
        dest.writeString(this.status);
        dest.writeSerializable(this.userStatus);
        // Read back by ParcelUtils.readBoolean at the same position.
        ParcelUtils.writeBoolean(this.userStatusSet, dest);
        dest.writeParcelable(this.deleted, flags);
        dest.writeParcelable(this.registeredAt, flags);
        dest.writeByte(this.allowsVoipCalls);
        dest.writeByte(this.ldapLogin);
        dest.writeByte(this.federated);
        dest.writeParcelable(this.mxUserId, flags);
    }
}

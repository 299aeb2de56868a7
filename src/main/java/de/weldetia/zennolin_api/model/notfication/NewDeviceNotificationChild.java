/*
 * Wraps the device details carried by a new-device notification as a child of a Notification. The
 * details are built from the server JSON, from a Parcel, or as a deep copy of another child. They
 * may be null, and change checks and parcel writes handle that case.
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.account.ActiveDevice;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nullable;

public class NewDeviceNotificationChild extends NotificationBaseChild<NewDeviceNotificationChild> {
    @Nullable
    private final ActiveDevice activeDevice;

    private NewDeviceNotificationChild(Parcel in) {
        super(in);
        // Reads back the single value that writeToParcel writes, so the two must stay in step.
        activeDevice = in.readParcelable(ActiveDevice.class.getClassLoader());
    }

    @Keep
    public NewDeviceNotificationChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        ActiveDevice active_device;
        // A failure while building the device is logged and stored as null, so a malformed payload
        // still yields a usable notification.
        try  {
            active_device = new ActiveDevice(jsonObject);
        } catch (Exception e) {
            LogUtils.e(NewDeviceNotificationChild.class.getSimpleName(), "failed to create active device object", e);
            active_device = null;
        }
        activeDevice = active_device;
    }

    private NewDeviceNotificationChild(final NewDeviceNotificationChild other) {
        super(other);
        activeDevice = other.activeDevice != null ? other.activeDevice.copy() : null;
    }

    @Override
    public NewDeviceNotificationChild copy() {
        return new NewDeviceNotificationChild(this);
    }

    @Nullable
    public ActiveDevice getActiveDevice() {
        return activeDevice;
    }

    /**
     * Empty because the only field is final and is fixed at construction.
     */
    @Override
    public void mergeMissingFromOld(final NewDeviceNotificationChild other) {

    }

    @Override
    public boolean isChanged(final NewDeviceNotificationChild other) {
        // When both devices are present the device decides. Otherwise it counts as a change only
        // when exactly one is null: both null gives false, one null gives true.
        if (activeDevice != null && other.activeDevice != null) {
            return activeDevice.isChanged(other.activeDevice);
        }
        return activeDevice != other.activeDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only this field; the parent class writes nothing, which matches its Parcel
        // constructor reading nothing.
        dest.writeParcelable(this.activeDevice, flags);
    }

    public static final Parcelable.Creator<NewDeviceNotificationChild> CREATOR = new Parcelable.Creator<NewDeviceNotificationChild>() {
        @Override
        public NewDeviceNotificationChild createFromParcel(Parcel source) {
            return new NewDeviceNotificationChild(source);
        }

        @Override
        public NewDeviceNotificationChild[] newArray(int size) {
            return new NewDeviceNotificationChild[size];
        }
    };
}

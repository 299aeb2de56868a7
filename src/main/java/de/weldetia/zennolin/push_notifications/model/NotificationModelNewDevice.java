/*
 * Presents a new-device push as notification type 7. Its string getters and the last-login date
 * come straight from the wrapped device record.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewDevice;
import de.weldetia.zennolin_api.customs.APIDate;

public class NotificationModelNewDevice extends BaseNotificationModel<NewDevice> {

    public NotificationModelNewDevice(@NonNull final NewDevice newDevice) {
        super(newDevice);
    }

    @Override
    int getNotificationType() {
        return 7;
    }

    @NonNull
    public String getDeviceName() {
        return getModel().getAppName();
    }

    @NonNull
    public String getDeviceInfo() {
        return getModel().getDeviceId();
    }

    @NonNull
    public String getDeviceToken() {
        return getModel().getIpAddress();
    }

    public APIDate getLastLogin() {
        return getModel().getLastLogin();
    }

    /**
     * Goes through getModelId, so a set overrideId takes precedence over the record's own id.
     */
    public long getDeviceId() {
        return getModelId();
    }

}

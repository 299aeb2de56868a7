/*
 * Reads a device login notice from a server JSON object: a notification id, app name, IP address,
 * device id and last login date. The notification id serves as the Identifiable id and is -1 when
 * the key is missing.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;

import org.json.JSONException;

public class NewDevice implements Identifiable {

    private final long notificationId;

    @NonNull private final String appName;
    @NonNull private final String ipAddress;
    @NonNull private final String deviceId;
    @Nullable private final APIDate lastLogin;

    public NewDevice(@NonNull ServerJsonObject jsonObject) {
        notificationId = jsonObject.optLong("notification_id", -1);

        appName = jsonObject.optString("app_name");
        ipAddress = jsonObject.optString("ip_address");
        deviceId = jsonObject.optString("device_id");
        // The last login date is the only field marked @Nullable, so callers of getLastLogin must
        // check for null.
        lastLogin = jsonObject.optAPIDate("last_login");
    }

    public NewDevice(@NonNull String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    @NonNull
    public String getAppName() {
        return appName;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    @NonNull
    public String getIpAddress() {
        return ipAddress;
    }

    @Nullable
    public APIDate getLastLogin() {
        return lastLogin;
    }

    @Override
    public Long getId() {
        return notificationId;
    }
}

/*
 * Holds a user's account settings, read once from server JSON. They cover several boolean flags,
 * an email, enum choices for user sorting and display, and an optional search filter.
 */
package de.weldetia.zennolin_api.model.account;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.UserDisplay;
import de.weldetia.zennolin_api.model.enums.UserSorting;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountSettings {

    private final String email;

    private final boolean newsletter;
    private final boolean notifications;
    private final boolean deviceNotifications;
    private final boolean readStatus;
    private final boolean onlineStatus;

    @Nonnull
    private UserSorting userSorting;
    @Nonnull
    private UserDisplay userDisplay;

    @Nullable
    private AccountUserFilter searchFilter;

    @Keep
    public AccountSettings(ServerJsonObject data) {
        email = data.optString("email");

        newsletter = data.optBoolean("newsletter");
        notifications = data.optBoolean("notifications");
        deviceNotifications = data.optBoolean("device_notifications");
        readStatus = data.optBoolean("read_status");
        onlineStatus = data.optBoolean("online_status");
        // Both enum fields are marked non-null, so findByKey must return a value even for a
        // missing or unrecognised key.
        userSorting = UserSorting.findByKey(data.optString("user_sorting"));
        userDisplay = UserDisplay.findByKey(data.optString("user_display"));
        // The field is marked nullable, so callers of getSearchFilter must handle null.
        searchFilter = data.optObject("search_filter", AccountUserFilter.class);
    }

    @Nullable
    public AccountUserFilter getSearchFilter() {
        return searchFilter;
    }

    @Nonnull
    public UserDisplay getUserDisplay() {
        return userDisplay;
    }

    @Nonnull
    public UserSorting getUserSorting() {
        return userSorting;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isDeviceNotifications() {
        return deviceNotifications;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public boolean isReadStatus() {
        return readStatus;
    }
}

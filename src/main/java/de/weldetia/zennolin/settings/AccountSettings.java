/*
 * Holds the user's account choices (email notifications, online and read status visibility, sort
 * key and display order) in the private preferences file settings_account and keeps each one in a
 * field read once when the object is built. Setters compare with the cached value and write the
 * file and the field only on a real change. Sort and display order changes then post an event on
 * the bus from Settings so listeners can refresh. Last-seen visibility has no field and goes
 * straight to the file, and saveLogin writes into the shared login and user information objects
 * instead of this file.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.enums.DisplayOrder;
import de.zennolin.messenger.settings.SettingsDefaultValues;
import de.weldetia.zennolin.model.enums.SortBy;

/**
 * Field initializers run after the BaseSettings constructor returns, so preferences is already
 * open on settings_account when every cached value below is loaded; a missing key yields true for
 * the four flags and the SettingsDefaultValues keys for sort and order.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AccountSettings extends BaseSettings {

    ////////////////
    // Variables ///
    ////////////////

    private boolean emailNotifications = preferences.getBoolean("setting_account_email_notifications", true);
    private boolean emailNotificationsNewDevices = preferences.getBoolean("setting_account_email_notifications_new_devices", true);
    private boolean showOnlineStatus = preferences.getBoolean("setting_account_show_online_status", true);
    private boolean showReadStatus = preferences.getBoolean("setting_account_show_read_status", true);
    // The stored int is the type id written by setSortBy, turned back into the enum by findByKey.
    private SortBy sortBy = SortBy.findByKey(preferences.getInt("setting_account_sort_by", SettingsDefaultValues.ACCOUNT_SORT_BY));
    private DisplayOrder displayOrder = DisplayOrder.findByKey(preferences.getInt("setting_account_display_order", SettingsDefaultValues.ACCOUNT_DISPLAY_ORDER));

    /////////////////
    // Constructor //
    /////////////////

    AccountSettings(Context context) {
        super(context, "settings_account");
    }

    /**
     * Posts an Event.
     * @param event Event that gets posted
     */
    private void postEvent(AccountSettingsEvent event) {
        // Every account event goes through the bus returned by Settings.getEventBus(); the
        // parameter type limits posts to AccountSettingsEvent and its subclasses.
        Settings.getEventBus().post(event);
    }

    ////////////
    // Getter //
    ////////////

    public DisplayOrder getDisplayOrder() {
        return displayOrder;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public boolean getEmailNotifications() {
        return emailNotifications;
    }

    public boolean getEmailNotificationsNewDevices() {
        return emailNotificationsNewDevices;
    }

    public boolean getShowOnlineStatus() {
        return showOnlineStatus;
    }

    public boolean getShowReadStatus() {
        return showReadStatus;
    }

    ////////////////////
    // public Methods //
    ////////////////////

    /**
     * Resets all account settings to their default values.
     *
     * @param resetAll ignored, all account settings are always reset
     */
    public void resetToDefaults(boolean resetAll) {
        // Each value passes through its setter, so only values that differ from the defaults are
        // written, and sort or order events fire only if those two actually change.
        setEmailNotifications(true);
        setEmailNotificationsNewDevices(true);
        setShowOnlineStatus(true);
        setShowReadStatus(true);
        setSortBy(SortBy.findByKey(SettingsDefaultValues.ACCOUNT_SORT_BY));
        setDisplayOrder(DisplayOrder.findByKey(SettingsDefaultValues.ACCOUNT_DISPLAY_ORDER));
    }

    ////////////
    // Setter //
    ////////////

    public void setDisplayOrder(DisplayOrder displayOrder) {
        // Enum identity comparison makes passing the current value a no-op. The file is written
        // and the field updated before the event is posted, so a listener calling getDisplayOrder
        // already sees the new value; the argument must not be null, since getTypeId is called on
        // it whenever it differs.
        if (displayOrder != this.displayOrder){
            putInt("setting_account_display_order", displayOrder.getTypeId());
            this.displayOrder = displayOrder;
            postEvent(new DisplayOrderChangedEvent());
        }
    }

    public void setEmailNotifications(boolean emailNotifications) {
        // Unlike the enum setters, the boolean setters post no event; a change is only persisted
        // and cached.
        if (emailNotifications != this.emailNotifications) {
            putBoolean("setting_account_email_notifications", emailNotifications);
            this.emailNotifications = emailNotifications;
        }
    }

    public void setEmailNotificationsNewDevices(boolean emailNotificationsNewDevices) {
        if (emailNotificationsNewDevices != this.emailNotificationsNewDevices) {
            putBoolean("setting_account_email_notifications_new_devices", emailNotificationsNewDevices);
            this.emailNotificationsNewDevices = emailNotificationsNewDevices;
        }
    }

    public void setShowOnlineStatus(boolean showOnlineStatus) {
        if (showOnlineStatus != this.showOnlineStatus) {
            putBoolean("setting_account_show_online_status", showOnlineStatus);
            this.showOnlineStatus = showOnlineStatus;
        }
    }

    public void setShowReadStatus(boolean showReadStatus) {
        if (showReadStatus != this.showReadStatus) {
            putBoolean("setting_account_show_read_status", showReadStatus);
            this.showReadStatus = showReadStatus;
        }
    }

    public void setSortBy(SortBy sortBy) {
        // Same order as setDisplayOrder: persist, cache, then notify with SortByChangedEvent.
        if (sortBy != this.sortBy) {
            putInt("setting_account_sort_by", sortBy.getTypeId());
            this.sortBy = sortBy;
            postEvent(new SortByChangedEvent());
        }
    }

    ////////////
    // Events //
    ////////////

    public static class AccountSettingsEvent {}

    public static class SortByChangedEvent extends AccountSettingsEvent {}

    public static class DisplayOrderChangedEvent extends AccountSettingsEvent {}

    /**
     * Stores a login: the client key becomes the connection id of the session, and the user's
     * email and names go to the user information. The status text is not stored here; the
     * user's status is stored from the user info.
     */
    public void saveLogin(String email, long userId, String clientId, String firstName, String lastName, String image, @Nullable String status) {
        LoginInformation loginInformation = Settings.getInstance().getLoginInformation();
        // Keeps the current socket id and puts clientId in as the second session id, so only that
        // half of the session pair changes.
        loginInformation.setSessionIds(loginInformation.getSocketId(), clientId);
        loginInformation.setLastEmail(email);

        UserInformation userInformation = Settings.getInstance().getUserInformation();
        userInformation.setUserId(userId);
        userInformation.setEmail(email);
        userInformation.setFirstName(firstName);
        userInformation.setLastName(lastName);
        userInformation.setImage(image);
    }

    public boolean isLastSeenVisible() {
        // Read from the file on every call rather than cached, giving true when nothing is stored;
        // setLastSeenVisible writes without comparing first.
        return preferences.getBoolean("setting_account_show_last_seen", true);
    }

    public void setLastSeenVisible(boolean lastSeenVisible) {
        putBoolean("setting_account_show_last_seen", lastSeenVisible);
    }
}

package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.account.AccountSettings;
import de.weldetia.zennolin_api.model.account.ActiveDevice;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData;
import de.weldetia.zennolin_api.params.account.NewEmailData;
import de.weldetia.zennolin_api.params.account.NewPasswordData;
import de.weldetia.zennolin_api.params.account.NewStateData;
import de.weldetia.zennolin_api.params.account.ProfileUploadData;
import de.weldetia.zennolin_api.params.account.ToggleData;
import de.weldetia.zennolin_api.params.account.UserDisplayData;
import de.weldetia.zennolin_api.params.account.UserFilterData;
import de.weldetia.zennolin_api.params.account.UserSortingData;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.ProfileUploadTaskOkHttp;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Account endpoints; each method posts to a path relative to the configured base URL via BaseConn.
 */
public class AccountConn extends BaseConn {
    protected AccountConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /* **************************
     *  ActiveDevices
     * **************************
     */

    /**
     * Lists the active devices of the user, which are logged in
     *
     * @param listener the active devices result
     * @param onError  the error listener
     */
    public void listActiveDevices(ActiveDevicesListener listener, OnErrorListener onError) {
        // A missing "devices" field yields an empty list rather than null.
        sendRequest("/account/list_active_devices", new ConnectionData(),
                new ConnectionTaskManaged.listenerModel(
                        (jsonObject) -> listener.onActiveDevices(
                                jsonObject.optList("devices", new ArrayList<>(0), ActiveDevice.class)),
                        onError));
    }

    /**
     * Settings of the user account
     *
     * @param data     input for the api
     * @param listener callback which will return the user account settings
     * @param onError  callback for errors
     */
    public void getSettings(ConnectionData data, SettingsListener listener, OnErrorListener onError) {
        // The settings passed to the listener may be null when the response has no "settings"
        // object.
        sendRequest("/account/settings", data,
                new ConnectionTaskManaged.listenerModel(
                        (jsonObject) -> listener.onSettings(jsonObject.optObject("settings", AccountSettings.class)), onError));
    }

    /**
     * Deletes the current users account
     * @param data input for the api
     * @param listener callback for success
     * @param onError callback for errors
     */
    public void deleteAccount(ConnectionData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/delete", data, listener, onError);
    }

    /**
     * Toggle the online status
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void toggleOnlineStatus(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_online_status", data, listener, onError);
    }

    /**
     * Show or hide the time the user was last seen
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void changeLastSeenVisibility(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_last_seen", data, listener, onError);
    }

    /**
     * Toggle the read status
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void toggleReadStatus(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_read_status", data, listener, onError);
    }

    /**
     * Set user display
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void setUserDisplay(@Nonnull UserDisplayData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/set_user_display", data, listener, onError);
    }

    /**
     * Set the user sorting
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void setUserSorting(@Nonnull UserSortingData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/set_user_sorting", data, listener, onError);
    }

    /**
     * Set the user filter
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void setSearchFilter(@Nonnull UserFilterData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/set_search_filter", data, listener, onError);
    }

    /**
     * Remove a given device from to the active devices list
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void deactivateDevice(DeactivateDeviceData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/deactivate_device", data, listener, onError);
    }

    /**
     * Change email of account
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void changeEmail(NewEmailData data, EmailListener listener, OnErrorListener onError) {
        // Passes the raw "success" string through; it is "" when the field is missing.
        sendRequest("/account/change_email", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> listener.onEmail(jsonObject.optString("success")), onError));
    }

    /**
     * Change users password
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void changePassword(NewPasswordData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/change_password", data, listener, onError);
    }

    /**
     * Set user status
     *
     * @param data     the new status
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void changeStatus(NewStateData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/change_status", data, listener, onError);
    }

    /**
     * Reset profilImage
     *
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void resetProfileImage(SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/reset_profile_image", new ConnectionData(), listener, onError);
    }

    /**
     * Store new profileImage
     *
     * @param data             the image to upload
     * @param listener         callback for success
     * @param onError          callback for errors
     * @param progressListener callback for updates of the progress
     */
    public void uploadProfileImage(ProfileUploadData data, ProfileImageResultListener listener, OnErrorListener onError, OnStatusListener progressListener) {
        // Uses the absolute base URL and its own upload task instead of sendRequest, so that
        // upload progress can be reported.
        new ProfileUploadTaskOkHttp(APIConfig.getBaseUrl() + "/account/store_profile_image", (jsonObject) -> {
            boolean success = jsonObject.optBoolean("success");
            // The user may be null when the response has no "user" object; success is false when
            // the field is missing.
            User user = jsonObject.optObject("user", UserInfo.class);
            listener.onProfileImageResult(success, user);
        }, onError, progressListener).execute(data);
    }

    /**
     * Sets the users ability to receive voip calls
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void toggleAllowsVoipCalls(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_allows_voip_calls", data, listener, onError);
    }

    /**
     * sets the Notification flags for this users devices
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void toggleDeviceNotifications(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_device_notifications", data, listener, onError);
    }

    /**
     * Enables/Disables the Notifications for this users devices
     *
     * @param data     input for the api
     * @param listener callback for success
     * @param onError  callback for errors
     */
    public void toggleNotifications(ToggleData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/account/toggle_notifications", data, listener, onError);
    }

    public interface SettingsListener {
        void onSettings(AccountSettings settings);
    }

    public interface ActiveDevicesListener {
        void onActiveDevices(ArrayList<ActiveDevice> activeDevices);
    }

    public interface ProfileImageResultListener {
        /**
         * Will be called with information about the upload
         *
         * @param success whether uploading the image was successful
         * @param user    the updated user object
         */
        void onProfileImageResult(boolean success, User user);
    }

    public interface EmailListener {
        void onEmail(String success);
    }
}

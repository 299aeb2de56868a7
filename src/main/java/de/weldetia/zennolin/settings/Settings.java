/*
 * Holds one process-wide set of settings objects, each backed by its own preference store, and
 * hands them out through getters that create an object on first request. The constructor builds
 * some objects on the calling thread and warms up others on a pool thread. Login, logout and
 * company changes write across several of these objects, some in the messenger package's own
 * Settings, and then post events on a static asynchronous event bus. The can-edit and is-enabled
 * checks combine the user's stored choice with company values, and a company value wins when it
 * counts as forced.
 */
package de.weldetia.zennolin.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.extensions.EventBusExtensionsKt;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.enums.DisplayOrder;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.SettingValues;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Klasse zum speichern der Einstellungen
 */
public class Settings {
    /**
     * Single shared instance; stays null until a getInstance call creates it, which
     * getInstanceOrNull never does.
     */
    private static Settings instance;
    /**
     * Bus for session and company events; its cached pool names threads "Settings-event-thread-0"
     * onward, so subscribers receive posts off the posting thread.
     */
    private static AsyncLifecycleEventBus eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat("Settings-event-thread-%d").build()));
    /**
     * One worker thread, so loads submitted through loadFilesSettingsAsync run one after another
     * in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private LoginInformation loginInformation;
    private UserInformation userInformation;
    private ThemeSettings themeSettings;
    private CompanySettings companySettings;
    private UserFilterSettings userFilterSettings;

    /**
     * Static shortcut that creates the instance with the application context if needed and returns
     * its user information.
     */
    public static UserInformation getUserInformation2() {
        return getInstance().getUserInformation();
    }

    /**
     * Callback for the async loaders; notifyListener decides which thread it runs on.
     */
    public interface GetSettingsListener<Model extends BaseSettings> {
        void onSettingsLoaded(Model settings);
    }

    /**
     * Returns null until some getInstance call has built the instance; never creates one itself.
     */
    @Nullable
    public static Settings getInstanceOrNull() {
        return instance;
    }

    /**
     * The context only matters on the first call; once the instance exists, later contexts are
     * ignored.
     */
    @NonNull
    public static Settings getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    /**
     * Same as the context overload, but falls back to the application context from App.
     */
    @NonNull
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings(App.getContext());
        }
        return instance;
    }

    /**
     * Login, user, company and filter settings plus app status are built right away on the calling
     * thread; the other fields start null and their getters create them.
     */
    public Settings(Context context) {
        loginInformation = new LoginInformation(context);
        userInformation = new UserInformation(context);
        companyProperties = new CompanyProperties(context);
        companySettings = new CompanySettings(context);
        userFilterSettings = new UserFilterSettings(context);
        appStatusSettings = new AppStatusSettings(context);

        // Building theme settings here applies the stored night mode to AppCompatDelegate during
        // construction, before the pool task below starts.
        getThemeSettings(context);
        // The warm-up runs on the default pool, so the constructor returns before those four
        // objects exist; a getter called first simply creates the object itself.
        ThreadPoolManager.getDefaultExecutor().execute(() -> initSettings(context));
    }

    private void initSettings(Context context) {
        // create these settings in the background ahead of their first use
        getTimeStorage(context);
        getDevSettings(context);
        getPrivacySettings(context);
        getMediaSettings(context);
    }

    /**
     * Synchronized lazy access; the field is already set at class load, so the null branch only
     * builds a new bus if the field has become null.
     */
    static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(
                    Executors.newCachedThreadPool(
                            new ThreadFactoryBuilder()
                                    .setNameFormat("Settings-event-thread-%d")
                                    .build()));
        }
        return eventBus;
    }

    /**
     * Pairs with register; both reach the same bus through getEventBus.
     */
    public static void unregister(Object object) {
        EventBusExtensionsKt.unregisterQuietly(getEventBus(), object);
    }

    public static void register(Object object) {
        getEventBus().register(object);
    }

    /**
     * Posted with true after storeLoginInformation and with false at the end of logout.
     */
    private static class SessionStateEvent {
        private boolean loggedIn;

        SessionStateEvent(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    /**
     * Package-private constructor, so only code in this package can create the event.
     */
    public static class PrivateKeyUpdatedEvent {
        PrivateKeyUpdatedEvent() {
        }
    }

    // region Settings

    public UserInformation getUserInformation() {
        // Every lazy getter here follows this pattern: build on the first call with the
        // application context, then return the same object.
        if (userInformation == null) {
            userInformation = new UserInformation(App.getContext());
        }
        return userInformation;
    }

    public SocketServiceSettings getSocketServiceSettings() {
        return getSocketServiceSettings(App.getContext());
    }

    /**
     * The context is used only by the call that creates the object.
     */
    public SocketServiceSettings getSocketServiceSettings(Context context) {
        if (socketServiceSettings == null) {
            socketServiceSettings = new SocketServiceSettings(context);
        }
        return socketServiceSettings;
    }

    public UISettings getUISettings() {
        if (uiSettings == null) {
            uiSettings = new UISettings(App.getContext());
        }
        return uiSettings;
    }

    public TimeStorage getTimeStorage() {
        return getTimeStorage(App.getContext());
    }

    public UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = new UserSettings(App.getContext());
        }
        return userSettings;
    }

    public CompanyProperties getCompanyProperties() {
        if (companyProperties == null) {
            companyProperties = new CompanyProperties(App.getContext());
        }
        return companyProperties;
    }

    public CompanySettings getCompanySettings() {
        if (companySettings == null) {
            companySettings = new CompanySettings(App.getContext());
        }
        return companySettings;
    }

    public UserFilterSettings getUserFilterSettings() {
        if (userFilterSettings == null) {
            userFilterSettings = new UserFilterSettings(App.getContext());
        }
        return userFilterSettings;
    }

    public AccountSettings getAccountSettings() {
        if (accountSettings == null) {
            accountSettings = new AccountSettings(App.getContext());
        }
        return accountSettings;
    }

    public AppStatusSettings getAppStatusSettings() {
        if (appStatusSettings == null) {
            appStatusSettings = new AppStatusSettings(App.getContext());
        }
        return appStatusSettings;
    }

    public CalendarFilterSettings getCalendarFilterSettings() {
        if (calendarFilterSettings == null) {
            calendarFilterSettings = new CalendarFilterSettings(App.getContext());
        }
        return calendarFilterSettings;
    }

    public ThemeSettings getThemeSettings() {
        return getThemeSettings(App.getContext());
    }

    public ThemeSettings getThemeSettings(Context context) {
        if (themeSettings == null) {
            themeSettings = new ThemeSettings(context);
        }
        return themeSettings;
    }

    @NonNull
    public VoIPConfigSettings getVoIPConfigSettings() {
        if (voIPConfigSettings == null) {
            voIPConfigSettings = new VoIPConfigSettings(App.getContext());
        }
        return voIPConfigSettings;
    }

    private DevSettings devSettings;
    private FeatureSettings featureSettings;

    public FeatureSettings getFeatureSettings() {
        if (featureSettings == null) {
            featureSettings = new FeatureSettings(App.getContext());
        }
        return featureSettings;
    }

    public DevSettings getDevSettings() {
        return getDevSettings(App.getContext());
    }

    public DevSettings getDevSettings(Context context) {
        if (devSettings == null) {
            devSettings = new DevSettings(context);
        }
        return devSettings;
    }

    /**
     * Company values OFF and REQUIRED count as forced and override the user's choice; any other
     * value leaves the choice to the user. The dev switch isDisableCompanyForcedSettings makes
     * every value non-forced.
     */
    private boolean isMandatoryValue(SettingValues value) {
        if (getDevSettings().isDisableCompanyForcedSettings()) {
            return false;
        } else {
            switch (value) {
                case OFF:
                case REQUIRED:
                    return true;
                default:
                    return false;
            }
        }
    }

    public DNDSettings getDNDSettings() {
        if (dndSettings == null) {
            dndSettings = new DNDSettings(App.getContext());
        }
        return dndSettings;
    }

    /**
     * Editing is allowed unless the company's send-location value is forced; for example REQUIRED
     * blocks it unless the dev switch is on.
     */
    public boolean canEditLogin() {
        return !isMandatoryValue(getCompanySettings().getSendLocation());
    }

    /**
     * Tied to the company's PIN value: a forced value such as OFF disables editing.
     */
    public boolean canEditAccount() {
        return !isMandatoryValue(getCompanySettings().getPinEnabled());
    }

    /**
     * True while App reports the app visible; otherwise it holds only if the company permits file
     * export.
     */
    public boolean canUseAdvancedFeatures() {
        return App.isVisible() || getCompanySettings().canExportFiles();
    }

    /**
     * Same shape as above, but the fallback is the company's import permission.
     */
    public boolean canUseVoIP() {
        return App.isVisible() || getCompanySettings().canImportFiles();
    }

    /**
     * The user's own censor-push choice applies unless the company forces the value; a forced
     * value then yields its enabled flag.
     */
    public boolean isDNDEnabledForUser() {
        boolean isEnabled = getNotificationSettings().isPushCensored();
        SettingValues companyValue = getCompanySettings().getCensorPush();
        if (isMandatoryValue(companyValue)) {
            isEnabled = companyValue.isEnabled();
        }

        return isEnabled;
    }

    /** Whether this device keeps a backup of the key storage's master key (see KeyStoragePreferences). */
    public boolean isKeyBackupEnabled() {
        // Reads the stored master-key backup straight from the encryption_storage preferences; a
        // missing key gives the empty default and so false.
        String backup = App.getContext().getSharedPreferences("encryption_storage", Context.MODE_PRIVATE)
                .getString("encryption_storage_master_key_backup", "");
        return backup != null && !backup.isEmpty();
    }

    public boolean canEditNotifications() {
        return !isMandatoryValue(getCompanySettings().getCensorPush());
    }

    /**
     * A forced company value decides by its enabled flag; otherwise the user's send-location
     * choice in the privacy settings applies.
     */
    public boolean isPrivacyEnabled() {
        SettingValues sendLocation = getCompanySettings().getSendLocation();
        if (isMandatoryValue(sendLocation)) {
            return sendLocation.isEnabled();
        } else {
            return getPrivacySettings().isSendLocation();
        }
    }

    /**
     * True while the app is visible, otherwise the company's link-sharing permission decides.
     */
    public boolean canEditMedia() {
        return App.isVisible() || getCompanySettings().canShareLinks();
    }


    // endregion

    // region Listened Settings
    // region Files Settings
    private FilesSettings filesSettings;

    private ChatSettings chatSettings;

    public ChatSettings getChatSettings() {
        if (chatSettings == null) {
            chatSettings = new ChatSettings(App.getContext());
        }
        return chatSettings;
    }

    public FilesSettings getFilesSettings() {
        return getFilesSettings(App.getContext());
    }

    public FilesSettings getFilesSettings(Context context) {
        if (filesSettings == null) {
            filesSettings = new FilesSettings(context);
        }
        return filesSettings;
    }

    /**
     * Runs on the executor thread; the listener is then handed off through notifyListener, so it
     * never runs on this worker.
     */
    private void loadFilesSettings(Context context, GetSettingsListener<FilesSettings> listener, boolean isMainThread) {
        if (filesSettings == null) {
            filesSettings = new FilesSettings(context);
        }
        notifyListener(listener, isMainThread, filesSettings);
    }

    /**
     * Defaults to the application context and to delivery on a pool thread rather than on the main
     * thread.
     */
    public Future<?> loadFilesSettingsAsync(@NonNull GetSettingsListener<FilesSettings> listener) {
        return loadFilesSettingsAsync(App.getContext(), listener, false);
    }

    /**
     * Returns the task's Future; cancelling it before the task starts means the listener is never
     * called.
     */
    public Future<?> loadFilesSettingsAsync(@NonNull Context context, @NonNull GetSettingsListener<FilesSettings> listener, boolean isMainThread) {
        return executor.submit(() -> loadFilesSettings(context, listener, isMainThread));
    }
    // endregion

    // region Login information

    public LoginInformation getLoginInformation() {
        return getLoginInformation(App.getContext());
    }

    public LoginInformation getLoginInformation(Context context) {
        if (loginInformation == null) {
            loginInformation = new LoginInformation(context);
        }
        return loginInformation;
    }

    public MediaSettings getMediaSettings() {
        return getMediaSettings(App.getContext());
    }

    public MediaSettings getMediaSettings(Context context) {
        if (mediaSettings == null) {
            mediaSettings = new MediaSettings(context);
        }
        return mediaSettings;
    }
    // endregion

    // region Notification Settings

    private NotificationSettings notificationSettings;

    public NotificationSettings getNotificationSettings() {
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings(App.getContext());
        }
        return notificationSettings;
    }

    /**
     * The context is used only when the object does not exist yet.
     */
    public NotificationSettings getNotificationSettings(Context context) {
        if (notificationSettings == null) {
            notificationSettings = new NotificationSettings(context);
        }
        return notificationSettings;
    }
    /**
     * The answer to the notification permission request is the state the system switch observer
     * keeps for older versions.
     */
    public void setNotificationPermissionGranted(boolean granted) {
        getNotificationSettings().setNotificationsEnabled(granted);
    }
    // endregion

    /**
     * The signing key is kept by the messenger settings. A missing key also records the time of the
     * request, so it is not requested again at once.
     */
    public void setSigningKeyMissing(boolean missing) {
        de.zennolin.messenger.settings.UserInformation userInformation = de.zennolin.messenger.settings.Settings.getInstance().getUserInformation();
        userInformation.setSigningKeyMissing(missing);
        if (missing) {
            userInformation.setLastSigningKeyRequest(new java.util.Date());
        }
    }

    // region Privacy Settings

    private PrivacySettings privacySettings;

    public PrivacySettings getPrivacySettings() {
        return getPrivacySettings(App.getContext());
    }

    public PrivacySettings getPrivacySettings(Context context) {
        if (privacySettings == null) {
            privacySettings = new PrivacySettings(context);
        }
        return privacySettings;
    }
    // endregion

    private <T extends BaseSettings> void notifyListener(@NonNull GetSettingsListener<T> listener, boolean isMainThread, T settings) {
        // With isMainThread the callback goes into the main looper's queue, otherwise to the
        // default pool; either way it runs after this method returns.
        if (isMainThread) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSettingsLoaded(settings));
        } else {
            ThreadPoolManager.getDefaultExecutor().execute(() -> listener.onSettingsLoaded(settings));
        }
    }
    // endregion

    public void storeLoginInformation(String email, long userId, String sessionKey, String sessionId, String firstName, String lastName, String image) {
        // Session ids go to the login information first, then the user profile; the first and last
        // names are also kept as the original names.
        getLoginInformation().setSessionIds(sessionId, sessionKey);

        UserInformation ui = getUserInformation();
        ui.setUserId(userId);
        ui.setEmail(email);
        ui.setFirstName(firstName);
        ui.setLastName(lastName);
        ui.setOriginalFirstName(firstName);
        ui.setOriginalLastName(lastName);
        ui.derivePrivateKeyPassword();

        // image must not be null, since isEmpty is called on it; an empty string leaves the stored
        // image unchanged.
        if (!image.isEmpty()) {
            ui.setImage(image);
        }

        // The server answer is applied later through applyAccountSettings.
        fetchAccountSettings();
        // Announces the login to subscribers on the bus threads.
        eventBus.post(new SessionStateEvent(true));
    }

    public void logout() {
        // Clears the session, resets the user information, then clears the company through
        // updateCompany(null) before announcing the logout.
        getLoginInformation().clearSession();
        getUserInformation().reset(false);
        // The null path only resets ids and permissions; it posts no CompanyChangedEvent.
        updateCompany(null);

        eventBus.post(new SessionStateEvent(false));
    }

    public void updateCompany(Company company) {
        // Null means no company: both stores get id -1 and permissions are reset.
        if (company == null) {
            getCompanyProperties().setCompanyId(-1L);
            getCompanySettings().setCompanyId(-1L);
            PermissionManager.getInstance().reset();
        } else {
            // The company is saved, copied into the messenger settings, its settings applied,
            // permissions updated and company data refreshed before CompanyChangedEvent is posted,
            // so subscribers see the new state.
            getCompanyProperties().saveCompany(company);
            // the newer settings read the company from their own copy, made before the pick
            de.zennolin.messenger.settings.Settings.getInstance().getCompanyProperties()
                    .updateFromCompany(de.weldetia.zennolin.room.encrypted.entities.Company_Room.fromCompany(company));
            getCompanySettings().applySettings(company.getSettings());
            PermissionManager.getInstance().updateCompany(company);
            CompanyDataManager companyDataManager = CompanyDataManager.INSTANCE;
            // The refresh is tagged as coming from the UI.
            companyDataManager.updateCompany(company.getId(), DataHolder.CallSource.UI);
            eventBus.post(new CompanyChangedEvent(company));
        }

    }

    /**
     * Carries the newly applied company; posted only from the non-null branch of updateCompany.
     */
    public static class CompanyChangedEvent {
        private Company company;

        public CompanyChangedEvent(Company company) {
            this.company = company;
        }
    }

    /**
     * Copies the server account settings into the local account settings; sort and display values
     * go through the SortBy and DisplayOrder converters.
     */
    public void applyAccountSettings(de.weldetia.zennolin_api.model.account.AccountSettings settings) {
        getAccountSettings().setEmailNotifications(settings.isNotifications());
        getAccountSettings().setEmailNotificationsNewDevices(settings.isDeviceNotifications());
        getAccountSettings().setShowOnlineStatus(settings.isOnlineStatus());
        getAccountSettings().setShowReadStatus(settings.isReadStatus());
        getAccountSettings().setSortBy(SortBy.fromUserSorting(settings.getUserSorting()));
        getAccountSettings().setDisplayOrder(DisplayOrder.fromUserDisplay(settings.getUserDisplay()));
        // A missing search filter leaves the local user filters as they are.
        if (settings.getSearchFilter() != null) {
            getUserFilterSettings().applyAccountFilter(settings.getSearchFilter());
        }
    }

    public DataSettings getDataSettings() {
        if (dataSettings == null) {
            dataSettings = new DataSettings(App.getContext());
        }
        return dataSettings;
    }

    /**
     * Passes the same flag to the reset method of each listed settings object and creates any
     * object not yet built through its getter; theme, feature and chat settings are not touched.
     */
    public void setSyncEnabledForAll(boolean enabled) {
        getAccountSettings().resetToDefaults(enabled);
        getCompanyProperties().reset(enabled);
        getCompanySettings().resetToDefaults(enabled);
        getDataSettings().resetDefaults(enabled);
        getLoginInformation().resetDefaults(enabled);
        getNotificationSettings().resetNotificationSettings(enabled);
        getPrivacySettings().resetPrivacySettings(enabled);
        getUISettings().resetToDefaults(enabled);
        getUserInformation().reset(enabled);
        getFilesSettings().resetDefaults(enabled);
        getMediaSettings().resetDefaults(enabled);
        getSocketServiceSettings().disableObserveConnectDisconnect(enabled);
        getUserSettings().resetToDefaults(enabled);
        getTimeStorage().resetAllTimes(enabled);

        getUserFilterSettings().clearAllFilters(enabled);
        getCalendarFilterSettings().resetToDefaults(enabled);
        getDevSettings().resetDefaults(enabled);
        getAppStatusSettings().reset(enabled);
        getVoIPConfigSettings().resetToDefaults(enabled);

        getDNDSettings().clearAll(enabled);
    }

    /**
     * Caps the user's value by the company's limit. A company value of -1 or 0 means no cap, so
     * the user's value is returned. Otherwise a user value that is 0, negative or above the cap
     * becomes the cap: with cap 10, user 15 gives 10, user 0 gives 10 and user 5 gives 5.
     */
    public int getMaxUploadCount() {
        int maxUpload = getCompanySettings().getMaxPinDelay();
        int currentUpload = getPrivacySettings().getPinDelay();

        return maxUpload == -1 || maxUpload == 0 ?
                currentUpload :
                currentUpload <= 0 || currentUpload > maxUpload ? maxUpload : currentUpload;

    }

    /**
     * Requests account settings with empty connection data; success feeds applyAccountSettings and
     * failures go to ComponentUtils.handleApiError.
     */
    public void fetchAccountSettings() {
        ConnectionUtils.getInstance().getAccountConn().getSettings(new ConnectionData(), this::applyAccountSettings,
                ComponentUtils::handleApiError
        );
    }

    private SocketServiceSettings socketServiceSettings;
    private AccountSettings accountSettings;
    private UserSettings userSettings;
    private UISettings uiSettings;
    private TimeStorage timeStorage;
    private DataSettings dataSettings;
    private MediaSettings mediaSettings;
    private CompanyProperties companyProperties;
    private AppStatusSettings appStatusSettings;
    private CalendarFilterSettings calendarFilterSettings;
    private DNDSettings dndSettings;
    /**
     * Set only by getVoIPConfigSettings, which creates it on demand and so always returns a
     * non-null value.
     */
    @Nullable
    private VoIPConfigSettings voIPConfigSettings;

    public TimeStorage getTimeStorage(Context context) {
        if (timeStorage == null) {
            timeStorage = new TimeStorage(context);
        }
        return timeStorage;
    }
}

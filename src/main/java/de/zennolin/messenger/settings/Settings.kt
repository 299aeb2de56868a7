/*
 * Holds the app's preference stores as one shared object and derives the effective policy values
 * that combine user choices, company settings, app restrictions and developer overrides. The
 * single instance is built by initialize under a mutex with a double null check. That build starts
 * nineteen IO jobs together and joins them all before publishing the object, while getInstance
 * runs LoadSettingsSuspend in runBlocking when no instance exists yet. Core stores are lateinit
 * fields filled by initializeProperties; the rest are nullable fields created on first use by
 * their getters. Company and login changes are announced on a shared asynchronous event bus.
 */
package de.zennolin.messenger.settings

import android.content.Context
import com.google.common.util.concurrent.ThreadFactoryBuilder
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.unregisterEventSubscriber
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.model.enums.DisplayOrder
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.defaultDurationValue
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.start.login.models.AuthRequestSettings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.enums.SettingValues
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.appconfig.preferences.AppRestrictionsSettings
import de.zennolin.messenger.security.keystorage.KeyStoragePreferences
import de.zennolin.messenger.ui_helpers.AppInitHelper
import java.security.PrivateKey
import java.security.PublicKey
import java.util.concurrent.Executors
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Settings {

    companion object {

        private val simpleName: String = Settings::class.java.simpleName

        /**
         * Volatile so that an instance written on an IO thread by initialize is seen by other
         * threads doing the unlocked null checks in getInstance and initialize.
         */
        @Volatile
        internal var instance: Settings? = null

        fun getTag(): String = simpleName

        /**
         * Serializes initialize so that concurrent callers build at most one Settings between
         * them.
         */
        internal val settingsMutex = Mutex()

        /**
         * The cached pool makes threads as needed, named Settings-event-thread-0, -1 and so on;
         * events posted by setCompany, onUserLoggedIn and logout are delivered on these threads.
         */
        internal val eventBus = AsyncLifecycleEventBus(
            Executors.newCachedThreadPool(
                ThreadFactoryBuilder()
                    .setNameFormat("Settings-event-thread-%d").build()
            )
        )

        @JvmStatic
        @Synchronized
        fun getEventBus(): AsyncLifecycleEventBus {
            return eventBus
        }

        /**
         * Fast path returns the published instance; otherwise runBlocking blocks the calling
         * thread, even the main thread, until LoadSettingsSuspend returns a Settings.
         */
        @JvmStatic
        fun getInstance(context: Context): Settings {
            return instance ?: runBlocking(block = LoadSettingsSuspend(context))
        }

        @JvmStatic
        fun getInstance(): Settings {
            return getInstance(App.appContext())
        }

        /**
         * Before initialization this builds a fresh ThemeSettings from the context on every call
         * and stores none of them.
         */
        @JvmStatic
        fun getThemeSettings(context: Context): ThemeSettings {
            val settings = instance
            return if (settings != null) settings.themeSettings else ThemeSettings(context)
        }

        /**
         * The first check skips the mutex once an instance exists. The second check, inside the
         * lock, catches a caller that finished while this one waited. withLock is inline, so the
         * inner return leaves initialize. The instance is assigned only after every init job has
         * joined, so readers never get a half-filled object through it.
         */
        suspend fun initialize(context: Context) {
            if (instance != null) return
            return settingsMutex.withLock {
                if (instance != null) return
                val settings = awaitInitialization(Settings(), context)
                instance = settings
            }
        }


        /**
         * Nine jobs are listed here and ten more come from createInitJobs, nineteen in all, each
         * started with launchIO. joinAll suspends until every one completes, and nothing here
         * fixes the order in which they finish.
         */
        private suspend fun awaitInitialization(settings: Settings, context: Context): Settings {
            joinAll(
                *listOf(
                    launchIO(InitAllSettingsSuspend(settings, context)),
                    launchIO(InitLoginSuspend(settings, context)),
                    launchIO(InitCompanyPropertiesSuspend(settings, context)),
                    launchIO(InitCompanySettingsSuspend(settings, context)),
                    launchIO(InitUserFilterSuspend(settings, context)),
                    launchIO(InitAppStatusSuspend(settings, context)),
                    launchIO(InitUserSettingsSuspend(settings, context)),
                    launchIO(ThemeSettingsInitializer(settings, context)),
                    launchIO(InitAccountSettingsSuspend(settings, context)),
                ).toTypedArray(),
                *createInitJobs(settings, context)
            )

            return settings
        }

        /**
         * The returned jobs are already started; the caller must join them if it needs them
         * finished.
         */
        internal fun createInitJobs(settings: Settings, context: Context): Array<Job> {
            return listOf(
                launchIO(TimeStorageInitializer(settings, context)),
                launchIO(DevSettingsInitializer(settings, context)),
                launchIO(PrivacySettingsInitializer(settings, context)),
                launchIO(MediaSettingsInitializer(settings, context)),
                launchIO(DndSettingsInitializer(settings, context)),
                launchIO(DataSettingsInitializer(settings, context)),
                launchIO(NotificationSettingsInitializer(settings, context)),
                launchIO(UiSettingsInitializer(settings, context)),
                launchIO(CalendarFilterSettingsInitializer(settings, context)),
                launchIO(AuthRequestSettingsInitializer(settings, context))
            ).toTypedArray()
        }

        /**
         * keyStoragePreferences is assigned first because UserInformation and
         * DeviceInformationPrefs take it as a constructor argument.
         */
        internal fun initializeProperties(settings: Settings, context: Context): Settings {
            settings.keyStoragePreferences = KeyStoragePreferences(context)
            settings.loginInformation = LoginInformation(context)
            settings.userInformation = UserInformation(context, settings.keyStoragePreferences)
            settings.companyProperties = CompanyProperties(context)
            settings.companySettings = CompanySettings(context)
            settings.userFilterSettings = UserFilterSettings(context)
            settings.appStatusSettings = AppStatusSettings(context)
            settings.userSettings = UserSettings(context)
            settings.themeSettings = ThemeSettings(context)
            settings.accountSettings = AccountSettings(context)
            settings.deviceInformation =
              DeviceInformationPrefs(context, settings.keyStoragePreferences)

            // StartJobsSuspend is launched and not awaited, so the settings are returned while
            // that job may still be running.
            launchIO(StartJobsSuspend(settings, context))

            return settings
        }

        @JvmStatic
        fun registerEventListener(o: Any) {
            getEventBus().register(o)
        }

        @JvmStatic
        fun unregisterEventListener(o: Any) {
            getEventBus().unregisterEventSubscriber(o)
        }

        /**
         * Both stores come from the default arguments below, which call getInstance() and may
         * block if the instance does not exist yet.
         */
        @JvmOverloads
        @JvmStatic
        fun setKeys(privateKey: PrivateKey, publicKey: PublicKey) {
            setKeysWithDeviceInformation(privateKey, publicKey)
        }

        /**
         * Does nothing unless the master key was regenerated. If restoring from backup with the
         * private key fails, it generates a new master key, backs it up under the public key and
         * persists the account; otherwise it only ensures the account exists. Both paths end by
         * reporting completeKeyRestore(true). The default arguments are evaluated at each call.
         */
        @JvmOverloads
        @JvmStatic
        fun setKeysWithDeviceInformation(
          privateKey: PrivateKey,
          publicKey: PublicKey,
          keyStoragePreferences: KeyStoragePreferences = getInstance().keyStoragePreferences,
          deviceInformation: DeviceInformationPrefs = getInstance().deviceInformation
        ) {
            if (!keyStoragePreferences.masterKeyRegenerated) {
                return
            }

            if (!keyStoragePreferences.restoreFromBackup(privateKey)) {
                keyStoragePreferences.generateMasterKey()
                keyStoragePreferences.backupMasterKey(publicKey)
                deviceInformation.persistAccount(keyStoragePreferences)
            } else {
                deviceInformation.ensureAccount(keyStoragePreferences)
            }

            AppInitHelper.completeKeyRestore(true)
        }

        /**
         * Only deviceInformation falls back to the shared instance here.
         */
        @JvmOverloads
        @JvmStatic
        fun setKeysWithPreferences(
          privateKey: PrivateKey,
          publicKey: PublicKey,
          keyStoragePreferences: KeyStoragePreferences
        ) {
            setKeysWithDeviceInformation(privateKey, publicKey, keyStoragePreferences)
        }

        @JvmStatic
        fun noOp() {
        }
    }

    class PrivateKeyUpdatedEvent

    class SigningPrivateKeyUpdatedEvent

    class TempKeyUpdatedEvent

    /**
     * Posted only by setCompany with a non-null company; clearing the company posts nothing.
     */
    class CompanyChangedEvent(val currentCompany: FullCompany)

    /**
     * onUserLoggedIn posts true and logout posts false.
     */
    class LoginStateChangedEvent(val isLoggedIn: Boolean)

    /**
     * The lateinit fields are assigned by initializeProperties; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginInformation: LoginInformation

    lateinit var userInformation: UserInformation

    lateinit var companyProperties: CompanyProperties

    lateinit var companySettings: CompanySettings

    lateinit var userSettings: UserSettings

    lateinit var themeSettings: ThemeSettings

    lateinit var userFilterSettings: UserFilterSettings

    lateinit var appStatusSettings: AppStatusSettings

    lateinit var keyStoragePreferences: KeyStoragePreferences

    lateinit var accountSettings: AccountSettings

    lateinit var deviceInformation: DeviceInformationPrefs

    /**
     * The nullable stores are created by their getters on first access and reused afterwards.
     */
    private var dataSettings: DataSettings? = null

    private var notificationSettings: NotificationSettings? = null

    private var privacySettings: PrivacySettings? = null

    private var _locationSettings: LocationSettings? = null

    val locationSettings: LocationSettings
        get() = _locationSettings ?: LocationSettings(App.appContext()).also { _locationSettings = it }

    private var uiSettings: UISettings? = null

    private var mediaSettings: MediaSettings? = null

    private var socketServiceSettings: SocketServiceSettings? = null

    private var calendarFilterSettings: CalendarFilterSettings? = null

    private var timeStorage: TimeStorage? = null

    private var devSettings: DevSettings? = null

    private var dndSettings: DNDSettings? = null

    private var authRequestSettings: AuthRequestSettings? = null

    private var appRestrictionsSettings: AppRestrictionsSettings? = null

    /**
     * The context matters only on the first call; later calls return the cached object whatever
     * context is passed.
     */
    @JvmOverloads
    fun getAppRestrictionsSettings(context: Context = App.appContext()): AppRestrictionsSettings {
        return appRestrictionsSettings ?: AppRestrictionsSettings(context).also { appRestrictionsSettings = it }
    }

    /**
     * A developer override always counts as disabled. With app restrictions on, the result is the
     * negation of pinLockEnabled. Otherwise it depends on whether the company value is forced:
     * effectivePinForceEnabled REQUIRED makes isOffOrRequired true, so this returns false, while
     * DEFAULT_OFF returns true.
     */
    fun isDisabledByRestrictions(): Boolean {
        val forcedDisabled = getDevSettings().companyForcedSettingsDisabled
        if (forcedDisabled) return true
        val value = if (AppRestrictions.isAppRestrictionsEnabled()) {
            AppRestrictions.settings.pinLockEnabled
        } else {
            isOffOrRequired(getSettingValue())
        }
        return !value
    }

    @JvmOverloads
    fun getAuthRequestSettings(context: Context = App.appContext()): AuthRequestSettings {
        return authRequestSettings ?: AuthRequestSettings(context).also { authRequestSettings = it }
    }

    @JvmOverloads
    fun getDNDSettings(context: Context = App.appContext()): DNDSettings {
        return dndSettings ?: DNDSettings(context).also { dndSettings = it }
    }

    @JvmOverloads
    fun getUISettings(context: Context = App.appContext()): UISettings {
        return uiSettings ?: UISettings(context).also { uiSettings = it }
    }

    /**
     * Test builds allow export, import and link sharing whatever the company settings say.
     */
    fun isFileExportAllowed(): Boolean {
        return App.isTestBuild || companySettings.fileExportAllowed
    }

    fun isFileImportAllowed(): Boolean {
        return App.isTestBuild || companySettings.fileImportAllowed
    }

    fun isLinkSharingAllowed(): Boolean {
        return App.isTestBuild || companySettings.isLinkSharingAllowed
    }

    @JvmOverloads
    fun getDataSettings(context: Context = App.appContext()): DataSettings {
        return dataSettings ?: DataSettings(context).also { dataSettings = it }
    }

    /**
     * False when the company forces the location value to OFF or REQUIRED, unless the developer
     * override is set.
     */
    fun isCompanyAllowed(): Boolean {
        return !isOffOrRequired(companySettings.effectiveSendLocationForced)
    }

    /**
     * Offline, UI calls use autoUpdateTimeFilesWifi and other sources get four times it; for
     * example, 30 becomes 120. Online, UI calls use autoUpdateTimeFilesCellular and other sources
     * get 14*24*60*60 = 1,209,600, the number of seconds in fourteen days.
     */
    @JvmOverloads
    fun getRequestTimeout(callSource: DataHolder.CallSource, context: Context = App.appContext()): Long {
        return if (!Connectivity.isNetworkConnected(context)) {
            if (callSource == DataHolder.CallSource.UI) {
                getDataSettings().autoUpdateTimeFilesWifi
            } else {
                getDataSettings().autoUpdateTimeFilesWifi * 4
            }
        } else {
            if (callSource == DataHolder.CallSource.UI) {
                getDataSettings().autoUpdateTimeFilesCellular
            } else {
                14 * 24 * 60 * 60L
            }
        }
    }

    /**
     * Starts from the user's push censoring flag. When the company forces the lockscreen value,
     * the negation of that value's isEnabled replaces the user's choice.
     */
    fun isNotificationEnabled(): Boolean {
        var value = getNotificationSettings().isPushCensored()
        val lockscreen = companySettings.showLockscreenContent
        if (isOffOrRequired(lockscreen)) {
            value = !lockscreen.isEnabled()
        }
        return value
    }

    @JvmOverloads
    fun getCalendarFilterSettings(context: Context = App.appContext()): CalendarFilterSettings {
        return calendarFilterSettings ?: CalendarFilterSettings(context).also { calendarFilterSettings = it }
    }

    /**
     * A forced company value decides through isEnabled; otherwise the user's own sendingLocation
     * setting is returned.
     */
    fun isPrivacyOptionEnabled(): Boolean {
        val locked = companySettings.effectiveSendLocationForced
        return if (isOffOrRequired(locked)) {
            locked.isEnabled()
        } else {
            getPrivacySettings().sendingLocation
        }
    }

    /**
     * True unless the company forces the lockscreen content value.
     */
    fun isCompanyVisibilityAllowed(): Boolean {
        return !isOffOrRequired(companySettings.showLockscreenContent)
    }

    /**
     * reset all persisted Settings
     *
     * @param fullReset passed on to the reset of every settings store
     */
    fun resetSettings(fullReset: Boolean) {
        // Stores reached through getters are created first if they have not been used yet, only to
        // be reset.
        keyStoragePreferences.resetSettings(fullReset)
        deviceInformation.resetSettings(fullReset)
        accountSettings.resetSettings(fullReset)
        companyProperties.resetSettings(fullReset)
        companySettings.resetSettings(fullReset)
        getDataSettings().resetSettings(fullReset)
        loginInformation.resetSettings(fullReset)
        getNotificationSettings().resetSettings(fullReset)
        getPrivacySettings().resetSettings(fullReset)
        locationSettings.resetSettings(fullReset)
        getUISettings().resetSettings(fullReset)
        userInformation.resetSettings(fullReset)
        getMediaSettings().resetSettings(fullReset)
        getSocketServiceSettings().resetSettings(fullReset)
        userSettings.resetSettings(fullReset)
        getTimeStorage().resetSettings(fullReset)
        userFilterSettings.resetSettings(fullReset)
        getCalendarFilterSettings().resetSettings(fullReset)
        getDevSettings().resetSettings(fullReset)
        appStatusSettings.resetSettings(fullReset)
        getDNDSettings().resetSettings(fullReset)
    }

    /**
     * A null company sets both company IDs to -1 and resets permissions; logout relies on this
     * branch.
     */
    fun setCompany(company: FullCompany?) {
        if (company == null) {
            companyProperties.companyID = -1
            companySettings.companyID = -1
            PermissionManager.getInstance().reset()
        } else {
            companyProperties.updateFromCompany(company.companyRoom)
            // Prefers the cached API model and falls back to converting the Room entity, so the
            // permission update always gets a company.
            val apiCompany = CompanyDataManager.INSTANCE.getCompany(company.companyID) ?: company.companyRoom.toCompanyModel()
            val apiCompanySettings = apiCompany.settings
            // Company settings stay unchanged when the API model carries none.
            if (apiCompanySettings != null) {
                companySettings.updateFrom(apiCompanySettings)
            }
            PermissionManager.getInstance().updateCompany(apiCompany)
            CompanyDataManager.INSTANCE.updateCompany(company.companyID, DataHolder.CallSource.UI)
            eventBus.post(CompanyChangedEvent(company))
        }
    }

    /**
     * sets the logged in user information/values
     */
    fun onUserLoggedIn(
      email: String,
      user_id: Long,
      client_id: String,
      socket_id: String,
      firstName: String,
      lastName: String,
      user_image: String
    ) {
        // userID and email are set before generateCryptoKey runs. An empty image string keeps the
        // previous image. Because fetchAccountSettings returns at once,
        // LoginStateChangedEvent(true) is posted before the account settings arrive.
        loginInformation.setSocketAndConnectionId(socket_id, client_id)

        with(this.userInformation) {
            userID = user_id
            this.email = email
            this.firstName = firstName
            this.lastName = lastName
            originalFirstName = firstName
            originalLastName = lastName

            generateCryptoKey()

            if (user_image.isNotEmpty()) {
                userImage = user_image
            }
        }

        fetchAccountSettings()
        eventBus.post(LoginStateChangedEvent(true))
    }

    fun logout() {
        loginInformation.clearSocketAndConnectionId()
        // Only the user information is reset, with fullReset false; the other stores keep their
        // values.
        userInformation.resetSettings(false)
        setCompany(null)
        eventBus.post(LoginStateChangedEvent(false))
    }

    @JvmOverloads
    fun getDevSettings(context: Context = App.appContext()): DevSettings {
        return devSettings ?: DevSettings(context).also { devSettings = it }
    }

    /**
     * Copies the server flags and maps the sorting and display codes to enums; a null searchFilter
     * leaves the user filters untouched.
     */
    fun updateAccountSettings(newSetting: de.weldetia.zennolin_api.model.account.AccountSettings) {
        accountSettings.also { settings ->
            settings.emailNotificationEnabled = newSetting.isNotifications
            settings.emailNotificationNewDevicesEnabled = newSetting.isDeviceNotifications
            settings.showOnlineStatus = newSetting.isOnlineStatus
            settings.showReadStatus = newSetting.isReadStatus

            val sortby = SortBy.fromUserSorting(newSetting.userSorting)
            settings.sortBy = sortby
            val displayOrder = DisplayOrder.fromUserDisplay(newSetting.userDisplay)
            settings.displayOrder = displayOrder
        }
        newSetting.searchFilter?.apply {
            userFilterSettings.applyAccountFilters(this)
        }
    }

    /**
     * Fetches the account settings asynchronously
     */
    fun fetchAccountSettings() {
        // On success the result goes through updateAccountSettings; on failure the error is only
        // logged and local settings are kept.
        ConnectionUtils.getConnection().getAccountConn().getSettings(
          ConnectionData(), { accountSettings ->
            updateAccountSettings(accountSettings)
        }, { e ->
            logError(e, "Couldn't retrieve account settings");
        }
        )
    }

    // The company's maximum applies when the personal delay is below one second or exceeds it
    fun getEffectiveDuration(): Duration {
        // Worked cases: a company limit of 5 min with a personal 10 min gives 5 min. A personal 0
        // s also gives 5 min. A personal 2 min stays 2 min. A company value of INFINITE or zero
        // always leaves the personal value.
        val companyDuration = companySettings.maxPinDelay
        val personalDuration = getPrivacySettings().pinDelay

        return if (companyDuration != Duration.INFINITE && companyDuration > 0.toDuration(DurationUnit.SECONDS)
          && (personalDuration < 1.toDuration(DurationUnit.SECONDS) || personalDuration > companyDuration)
        ) {
            companyDuration
        } else {
            personalDuration
        }
    }

    /**
     * A finite result is returned in milliseconds, so 5 min gives 300000; INFINITE maps to
     * defaultDurationValue().
     */
    fun getDurationOrDefault(): Long {
        return if (getEffectiveDuration() == Duration.INFINITE) {
            defaultDurationValue()
        } else {
            getEffectiveDuration().inWholeMilliseconds
        }
    }

    @JvmOverloads
    fun getMediaSettings(context: Context = App.appContext()): MediaSettings {
        return mediaSettings ?: MediaSettings(context).also { mediaSettings = it }
    }

    @JvmOverloads
    fun getNotificationSettings(context: Context = App.appContext()): NotificationSettings {
        return notificationSettings ?: NotificationSettings(context).also { notificationSettings = it }
    }

    /**
     * Precedence is the developer override (DEFAULT_OFF), then app restrictions (REQUIRED or
     * DEFAULT_OFF from pinLockEnabled), then the company's effectivePinForceEnabled.
     */
    fun getSettingValue(): SettingValues {
        return if (getDevSettings().companyForcedSettingsDisabled) {
            SettingValues.DEFAULT_OFF
        } else if (AppRestrictions.isAppRestrictionsEnabled()) {
            if (AppRestrictions.settings
                .pinLockEnabled
            ) SettingValues.REQUIRED else SettingValues.DEFAULT_OFF
        } else {
            companySettings.effectivePinForceEnabled
        }
    }

    @JvmOverloads
    fun getPrivacySettings(context: Context = App.appContext()): PrivacySettings {
        return privacySettings ?: PrivacySettings(context).also { privacySettings = it }
    }

    @JvmOverloads
    fun getSocketServiceSettings(context: Context = App.appContext()): SocketServiceSettings {
        return socketServiceSettings ?: SocketServiceSettings(context).also { socketServiceSettings = it }
    }

    @JvmOverloads
    fun getTimeStorage(context: Context = App.appContext()): TimeStorage {
        return timeStorage ?: TimeStorage(context).also { timeStorage = it }
    }

    /**
     * Only OFF and REQUIRED count as forced company values, and the developer override makes every
     * value count as not forced.
     */
    private fun isOffOrRequired(settingValues: SettingValues): Boolean {
        return !getDevSettings().companyForcedSettingsDisabled &&
            (settingValues == SettingValues.OFF || settingValues == SettingValues.REQUIRED)
    }

    /** The user's encryption keys and their state, kept with the user information. */
    fun encryptionSettings(): UserInformation = userInformation

    /**
     * A new key pair has to be made, so the key screens ask for a first encryption password
     * rather than a new one.
     */
    fun isResetRequired(): Boolean = userInformation.needsKeyPairGeneration
}

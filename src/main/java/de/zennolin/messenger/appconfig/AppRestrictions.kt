/*
 * Copies Android managed-configuration values (application restrictions) into local settings,
 * login information and the HTTP clients. Only the master enable switch, email, API URL, proxy
 * host, proxy port and PIN lock are handled. Every public entry point is gated by
 * buildConfigFieldProvider.isEnabled, whose default is false, so nothing happens unless that
 * provider is replaced. registerLifecycleListener applies the current restrictions on each process
 * start and then registers a receiver for change broadcasts; on stop it unregisters. Each updater
 * compares the new value with the stored one, writes only on change, and all but the master-switch
 * updater post an event to subscribers.
 */
package de.zennolin.messenger.appconfig

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionEntry
import android.content.RestrictionsManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.OkHttpClientManager
import de.weldetia.zennolin.other.extensions.appRestrictionsSettings
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.other.extensions.minProxyPort
import de.weldetia.zennolin.other.extensions.userSettings
import de.weldetia.zennolin.repository.AppExecutors
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.appconfig.events.ApiURLRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.EmailRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.PinLockEnabledRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.ProxyHostRestrictionChangedEvent
import de.zennolin.messenger.appconfig.events.ProxyPortRestrictionChangedEvent
import de.zennolin.messenger.appconfig.preferences.AppRestrictionsSettings
import de.zennolin.thwapp.R
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
object AppRestrictions {

    const val LOG_TAG = "AppRestrictions"

    /**
     * These are string resource ids resolved with context.getString; the three group keys name the
     * nested bundles that hold the individual restrictions, as mapped in getBundleForKey.
     */
    const val LOGIN_CONFIG_KEY = R.string.login_config_key
    const val SERVER_CONFIG_KEY = R.string.server_config_key
    const val SECURITY_CONFIG_KEY = R.string.security_config_key

    /**
     * Also resource ids: the resolved strings must equal the keys of the manifest restriction
     * entries, because applyRestrictionEntries dispatches on plain string equality.
     */
    const val RESTRICTION_APP_RESTRICTIONS_ENABLED_KEY = R.string.restriction_key_app_restrictions_enabled
    const val RESTRICTION_EMAIL_KEY = R.string.restriction_key_email
    const val RESTRICTION_API_URL_KEY = R.string.restriction_key_api_url
    const val RESTRICTION_PROXY_HOST_KEY = R.string.restriction_key_proxy_host
    const val RESTRICTION_PROXY_PORT_KEY = R.string.restriction_key_proxy_port
    const val RESTRICTION_PIN_LOCK_ENABLED_KEY = R.string.restriction_key_pin_lock_enabled

    // Can be replaced to change whether the App Restrictions feature is enabled.
    @SuppressLint("StaticFieldLeak")
    @VisibleForTesting
    var buildConfigFieldProvider: BuildConfigFieldProvider = object : BuildConfigFieldProvider {}

    /**
     * The settings store is created on first access, not when this object is initialized.
     */
    private val settingsLazy = lazy { appRestrictionsSettings() }
    val settings: AppRestrictionsSettings
        get() = settingsLazy.value

    // region EventBus
    private val eventBusLazy = lazy { AsyncLifecycleEventBus(Executors.newCachedThreadPool()) }
    /**
     * Created on first use, backed by a cached thread pool executor.
     */
    private val eventBus: AsyncLifecycleEventBus
        get() = eventBusLazy.value

    /**
     * When the feature flag is off the subscriber is silently not registered and will never
     * receive restriction events.
     */
    fun registerEventSubscriber(subscriber: Any) {
        if (!isFeatureEnabled()) return

        eventBus.register(subscriber)
    }

    /**
     * Returns true when unregister was successful, else false.
     */
    fun unregisterEventSubscriber(subscriber: Any): Boolean {
        // False covers two cases: the feature flag is off, or the bus threw
        // IllegalArgumentException, which is caught and logged here.
        if (!isFeatureEnabled()) return false

        return try {
            eventBus.unregister(subscriber)
            true
        } catch (e: IllegalArgumentException) {
            logError(LOG_TAG, "Failed to unregister from eventBus", e)
            false
        }
    }
    // endregion


    private val defaultRestrictionsProvider = AppRestrictionsProvider()

    /**
     * One shared receiver; its isRegistered flag keeps register and unregister balanced across
     * repeated foreground and background cycles.
     */
    val restrictionsChangedReceiver = RestrictionsChangedReceiver()

    /**
     * The change receiver is only ever registered from this observer's start handler, so without
     * this call restriction changes arrive only through explicit applyRestrictions calls.
     */
    fun registerLifecycleListener() {
        if (!isFeatureEnabled()) return

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForegrounded() {
                // The re-apply runs on the disk IO executor, not the lifecycle callback thread,
                // because it writes settings and can rebuild HTTP clients.
                AppExecutors.getInstance().executeOnDiskIO {
                    reapplyRestrictions()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackgrounded() {
                // While backgrounded no change broadcasts are received; changes made then are
                // picked up by the full re-apply on the next start.
                unregisterReceiverFor()
            }

            // Applying before registering means the current state is stored before any change
            // broadcast is handled.
            private fun reapplyRestrictions() {
                applyDefaultRestrictions(App.getContext())
                registerReceiverFor()
            }
        })
    }

    /**
     * Uses the RestrictionsManager-backed provider, i.e. the device's actual managed
     * configuration.
     */
    fun applyDefaultRestrictions(context: Context) = applyRestrictions(context, defaultRestrictionsProvider)

    /**
     * The manifest entries decide which keys are processed and supply defaults; the bundle
     * supplies the administrator's values. A null manifest list processes nothing; a null bundle
     * leaves only the master switch, set from its manifest default.
     */
    fun applyRestrictions(
        context: Context,
        restrictionsProvider: RestrictionsProvider
    ) {
        if (!isFeatureEnabled()) return

        val allRestrictions = restrictionsProvider.getApplicationRestrictions()
        val manifestEntries = restrictionsProvider.getManifestRestrictions()
        applyRestrictionEntries(context, manifestEntries, allRestrictions)
    }

    /**
     * Same as applyRestrictions, using the application context held by App.
     */
    fun applyProviderRestrictions(restrictionsProvider: RestrictionsProvider) {
        applyRestrictions(App.getContext(), restrictionsProvider)
    }

    private fun applyRestrictionEntries(
        context: Context,
        manifestRestrictions: List<RestrictionEntry>?,
        appRestrictionsBundle: Bundle?
    ) {
        if (!isFeatureEnabled()) return

        // Only process these restrictions:
        // Security: pin_lock_enabled
        //
        // Server: proxy_host, proxy_port, api_url
        // Login: email

        val isAppRestrictionsEnabled: Boolean =
            appRestrictionsBundle?.getBoolean(context.getString(RESTRICTION_APP_RESTRICTIONS_ENABLED_KEY)) ?: false

        // The master switch is read from the top level of the incoming bundle, not from stored
        // settings, and counts as false when the bundle or key is missing. Unless it is true, only
        // the master-switch entry passes the filter, so other settings are left as they are, not
        // reset. Example: a bundle with the switch false and a server group holding proxy_port
        // 8080 only runs updateAppRestrictionsEnabled; the port is not touched.
        flattenRestrictions(manifestRestrictions).filter { isAppRestrictionsEnabled || it.key == context.getString(RESTRICTION_APP_RESTRICTIONS_ENABLED_KEY) }.forEach {
            val restrictionKey = it.key
            // Null for the master switch and unknown keys; the master switch is given the
            // top-level bundle instead, and a null group bundle makes the updaters fall back to
            // the manifest default.
            val bundleForKey = appRestrictionsBundle?.getBundleForKey(context, restrictionKey)

            // Unknown keys, including nested group entries produced by flattening, are only
            // logged.
            when {
                restrictionKey == context.getString(RESTRICTION_APP_RESTRICTIONS_ENABLED_KEY) -> updateAppRestrictionsEnabled(restrictionKey, it, appRestrictionsBundle)
                restrictionKey == context.getString(RESTRICTION_EMAIL_KEY) -> updateEmail(restrictionKey, it, bundleForKey)
                restrictionKey == context.getString(RESTRICTION_API_URL_KEY) -> updateApiUrl(restrictionKey, it, bundleForKey)
                restrictionKey == context.getString(RESTRICTION_PROXY_HOST_KEY) -> updateProxyHost(restrictionKey, it, bundleForKey)
                restrictionKey == context.getString(RESTRICTION_PROXY_PORT_KEY) -> updateProxyPort(restrictionKey, it, bundleForKey)
                restrictionKey == context.getString(RESTRICTION_PIN_LOCK_ENABLED_KEY) -> updatePinLockEnabled(restrictionKey, it, bundleForKey)
                else -> logWarning(LOG_TAG, "Received unknown restriction key $restrictionKey")
            }
        }
    }

    /**
     * A value is looked up only inside its group bundle; for example proxy_port is read from the
     * bundle stored under the server config key, so a proxy_port placed at the top level is never
     * seen.
     */
    private fun Bundle.getBundleForKey(context: Context, restrictionKey: String): Bundle? {
        return when (restrictionKey) {
            context.getString(RESTRICTION_EMAIL_KEY) -> getBundle(context.getString(LOGIN_CONFIG_KEY))
            context.getString(RESTRICTION_API_URL_KEY),
            context.getString(RESTRICTION_PROXY_HOST_KEY),
            context.getString(RESTRICTION_PROXY_PORT_KEY) -> getBundle(context.getString(SERVER_CONFIG_KEY))
            context.getString(RESTRICTION_PIN_LOCK_ENABLED_KEY) -> getBundle(context.getString(SECURITY_CONFIG_KEY))
            else -> null
        }
    }

    /**
     * A null list gives an empty set; the per-entry results are merged into one set, so an entry
     * reached twice is processed once.
     */
    private fun flattenRestrictions(manifestRestrictions: List<RestrictionEntry>?): Set<RestrictionEntry> {
        return manifestRestrictions?.flatMap { it.flatten() }?.toSet().orEmpty()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun RestrictionEntry.flatten(): Set<RestrictionEntry> {
        val entries = LinkedHashSet<RestrictionEntry>()

        val nestedRestrictions = this.restrictions
        if (nestedRestrictions.isNullOrEmpty()) {
            // Add current item instead to restrictions
            entries.add(this)
        } else {
            // Add the nested items and their own nested items
            entries.addAll(nestedRestrictions)
            nestedRestrictions.forEach {
                entries.addAll(it.flatten())
            }
        }

        return entries
    }

    /**
     * True only when registerReceiver handed back a non-null intent; a call while already
     * registered yields null and so false.
     */
    private fun registerReceiverFor(): Boolean {
        return restrictionsChangedReceiver.register(
            App.getContext(),
            IntentFilter().apply {
                addAction(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)
            }
        ) != null
    }

    /**
     * Exceptions from Context.unregisterReceiver are logged and reported as false; in that case
     * the receiver's isRegistered flag stays true.
     */
    private fun unregisterReceiverFor(): Boolean {
        return try {
            restrictionsChangedReceiver.unregister(App.getContext())
        } catch (e: Exception) {
            logError(LOG_TAG, "Failed to unregister broadcast receiver", e)
            false
        }
    }

    // region restriction updaters
    private fun updateApiUrl(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        // Taken from the server bundle when the key is present there (a null value becomes ""),
        // otherwise the manifest default, then trimmed. An unchanged value returns before any
        // write or event, and a blank value is ignored rather than clearing the stored URL. On
        // change both stores are written before the HTTP clients are rebuilt, so the new clients
        // see the new URL.
        val apiUrl = (if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getString(restrictionKey, "")
        } else {
            manifestRestrictionEntry.selectedString
        }).trim()

        if (apiUrl == loginInformation().serverUrl) {
            logDebug(LOG_TAG, "API url: %s has not changed, return.", apiUrl)
            return
        }

        if (apiUrl.isBlank()) {
            logInfo(LOG_TAG, "Cannot overwrite api_url with blank string.")
            return
        }

        settings.apiURL = apiUrl
        loginInformation().serverUrl = apiUrl
        OkHttpClientManager.updateClients()

        logDebug(LOG_TAG, "Updated api_url to %s", settings.apiURL)
        eventBus.post(ApiURLRestrictionChangedEvent(restrictionKey, apiUrl))
    }

    /**
     * Receives the top-level bundle, not a group bundle. It only persists the flag and posts no
     * event; switching it off later stops the other updaters from running but keeps the values
     * they already applied.
     */
    private fun updateAppRestrictionsEnabled(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        val appRestrictionsEnabled = if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getBoolean(restrictionKey)
        } else {
            manifestRestrictionEntry.selectedState
        }

        if (appRestrictionsEnabled == settings.appRestrictionsEnabled) {
            logInfo(LOG_TAG, "AppRestrictionsEnabled: %b has not changed, return.", appRestrictionsEnabled)
            return
        }

        settings.appRestrictionsEnabled = appRestrictionsEnabled
        logInfo(LOG_TAG, "Updated app_restrictions_enabled to %b", settings.appRestrictionsEnabled)
    }

    /**
     * The comparison is against userSettings().email, not settings.email; blank values are
     * ignored, as for the API URL.
     */
    private fun updateEmail(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        val email = (if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getString(restrictionKey, "")
        } else {
            manifestRestrictionEntry.selectedString
        }).trim()

        if (email == userSettings().email) {
            logInfo(LOG_TAG, "Email has not changed, return.")
            return
        }

        if (email.isBlank()) {
            logInfo(LOG_TAG, "Cannot overwrite email with blank string.")
            return
        }

        settings.email = email
        if (!email.isBlank()) {
            userSettings().email = email
        }
        // Log the email, but only the first half.
        try {
            logDebug(LOG_TAG, "Updated email to %s", StringBuilder(email.subSequence(0, email.length / 2)).append("...").toString())
        } catch (e: Exception) {
            logError(LOG_TAG, "Failed logging new email.", e)
        }
        eventBus.post(EmailRestrictionChangedEvent(restrictionKey, email))
    }

    /**
     * The comparison target here is the restriction settings store itself; there is no second
     * store to update.
     */
    private fun updatePinLockEnabled(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        val pinLockEnabled = if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getBoolean(restrictionKey)
        } else {
            manifestRestrictionEntry.selectedState
        }

        if (pinLockEnabled == settings.pinLockEnabled) {
            logDebug(LOG_TAG, "Pin lock: %b has not changed, return.", pinLockEnabled)
            return
        }

        settings.pinLockEnabled = pinLockEnabled
        logDebug(LOG_TAG, "Updated pin_lock_enabled to %b", settings.pinLockEnabled)
        eventBus.post(PinLockEnabledRestrictionChangedEvent(restrictionKey, pinLockEnabled))
    }

    /**
     * Unlike api_url and email, a blank host is not rejected, so a blank restriction replaces the
     * stored host. Any change also turns off proxy autodetection before the HTTP clients are
     * rebuilt.
     */
    private fun updateProxyHost(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        val proxyHost = (if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getString(restrictionKey, "")
        } else {
            manifestRestrictionEntry.selectedString
        }).trim()

        if (proxyHost == loginInformation().proxyHost) {
            logDebug(LOG_TAG, "Proxy host: %s has not changed, return.", proxyHost)
            return
        }

        settings.proxyHost = proxyHost
        loginInformation().apply {
            // Don't auto detect proxy host/port.
            isProxyAutodetect = false
            // Store new restriction host.
            this.proxyHost = proxyHost
        }

        // Update the HTTP clients to use the new host.
        OkHttpClientManager.updateClients()

        logDebug(LOG_TAG, "Updated proxy_host to %s", settings.proxyHost)
        eventBus.post(ProxyHostRestrictionChangedEvent(restrictionKey, proxyHost))
    }

    /**
     * A present key holding a non-int value reads as minProxyPort(); the manifest default comes
     * from intValue. Ports below minProxyPort() are rejected before the change check, and any
     * accepted change turns off proxy autodetection.
     */
    private fun updateProxyPort(restrictionKey: String, manifestRestrictionEntry: RestrictionEntry, restrictionsBundle: Bundle?) {
        val proxyPort = if (restrictionsBundle?.containsKey(restrictionKey) == true) {
            restrictionsBundle.getInt(restrictionKey, minProxyPort())
        } else {
            manifestRestrictionEntry.intValue
        }

        if (proxyPort < minProxyPort()) {
            logInfo(LOG_TAG, "Invalid proxy port %d.", proxyPort)
            return
        }

        if (proxyPort == loginInformation().proxyPort) {
            logDebug(LOG_TAG, "Proxy port: %d has not changed, return.", proxyPort)
            return
        }

        settings.proxyPort = proxyPort
        loginInformation().apply {
            // Don't auto detect proxy port.
            isProxyAutodetect = false
            // Store new restriction port.
            this.proxyPort = proxyPort
        }

        // Update the HTTP clients to use the new port.
        OkHttpClientManager.updateClients()

        logDebug(LOG_TAG, "Updated proxy_port to %d", settings.proxyPort)
        eventBus.post(ProxyPortRestrictionChangedEvent(restrictionKey, proxyPort))
    }
    // endregion

    // region helpers
    /**
     * @return true, when App Restrictions are enabled via feature flag, else false.
     */
    fun isFeatureEnabled(): Boolean = buildConfigFieldProvider.isEnabled

    /**
     * @return true, when App Restrictions are enabled via feature flag and the app_restrictions_enabled setting is set, else false.
     */
    fun isAppRestrictionsEnabled(): Boolean = isFeatureEnabled() && settings.appRestrictionsEnabled
    // endregion

    // region internal
    class AppRestrictionsProvider : RestrictionsProvider {

        /**
         * Both the package name and the RestrictionsManager are resolved from the App context on
         * first use and then cached.
         */
        private val packageNameLazy = lazy { App.getContext().applicationContext.packageName }
        private val packageName: String
            get() = packageNameLazy.value

        private val restrictionsManagerLazy = lazy {
            // The takeIf and cast yield null when the service is missing or has another type; both
            // getters then return null, and applyRestrictions processes nothing.
            App.getContext().getSystemService(Context.RESTRICTIONS_SERVICE).takeIf { it is RestrictionsManager } as RestrictionsManager?
        }
        private val restrictionsManager: RestrictionsManager?
            get() = restrictionsManagerLazy.value

        override fun getApplicationRestrictions(): Bundle? = restrictionsManager?.applicationRestrictions
        override fun getManifestRestrictions(): List<RestrictionEntry>? = restrictionsManager?.getManifestRestrictions(packageName)
    }

    class RestrictionsChangedReceiver : BroadcastReceiver() {

        /**
         * Guards against registering twice and against calling unregisterReceiver when the
         * receiver is not registered.
         */
        private var isRegistered = false

        /**
         * Returns the intent from registerReceiver on the first registration, and null on every
         * later call while the receiver is still registered.
         */
        fun register(context: Context, intentFilter: IntentFilter): Intent? {
            return try {
                if (!isRegistered) {
                    context.registerReceiver(this, intentFilter)
                } else {
                    null
                }
            } finally {
                isRegistered = true
            }
        }

        /**
         * Short-circuits, so a second unregister returns false without calling the context.
         */
        fun unregister(context: Context): Boolean {
            return isRegistered && unregisterFromContext(context)
        }

        private fun unregisterFromContext(context: Context): Boolean {
            context.unregisterReceiver(this)
            isRegistered = false
            return true
        }

        /**
         * Only the restrictions-changed action triggers work; the received context is used, or the
         * App context when none was passed.
         */
        private fun handleRestrictionsChanged(intent: Intent?, context: Context?) {
            if (intent == null) {
                return
            }

            if (intent.action.equals(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)) {
                context?.let {
                    applyDefaultRestrictions(context)
                }
                if (context == null) {
                    applyDefaultRestrictions(App.getContext())
                }
            }
        }

        /**
         * The work moves to the disk IO executor and re-reads the full current restrictions;
         * nothing is taken from the intent beyond its action.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            AppExecutors.getInstance().executeOnDiskIO {
                handleRestrictionsChanged(intent, context)
            }
        }
    }

    /**
     * This interface provides the application and manifest restrictions.
     */
    interface RestrictionsProvider {
        /**
         * Both may return null; applyRestrictions treats a null manifest list as no entries and a
         * null bundle as the master switch off.
         */
        fun getManifestRestrictions(): List<RestrictionEntry>?
        fun getApplicationRestrictions(): Bundle?
    }

    /**
     * This interface provides a decision whether the App Restrictions feature is turned on.
     */
    interface BuildConfigFieldProvider {
        /**
         * @return a value that represents the state if App Restrictions are enabled.
         */
        val isEnabled: Boolean
            get() = false
    }
    // endregion
}

/*
 * Process-wide state lives in the companion object, so callers reach it without holding an App.
 * onCreate publishes the instance, registers the shared lifecycle callbacks and starts async
 * setup; the context getters work only after that. The activity in front is held through a weak
 * reference that is set from outside via setCurrentActivity. The run flags are plain fields that
 * screens set and read, and the nested AppState, AccountState, ActivityProvider and
 * ActivityContainer classes are thin views on those same companion fields or on the lifecycle
 * handler. There are two pending deep link slots, and clearDeepLink empties both.
 */
package de.weldetia.zennolin.globals

import android.app.Activity
import android.content.Context
import de.weldetia.zennolin.BuildConfig
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.flavor_classes.FlavorApp
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.model.deep_links.DeepLink
import de.zennolin.messenger.ui_helpers.AppInitHelper
import java.lang.ref.WeakReference
import java.util.Collections
import de.weldetia.zennolin.deep_link.model.DeepLink as AppDeepLink

/**
 * The Application class: holds the application context, the activity in front and the app-wide
 * run state (lock, start, deep link and account flags) the screens read and set.
 */
class App : FlavorApp() {

    /** The application context of this instance. */
    @get:JvmName("getContextOfApp")
    val context: Context
        get() = applicationContext ?: this

    /** The activity currently in front, if any. */
    @get:JvmName("getCurrentActivityOfApp")
    val currentActivity: Activity?
        get() = Companion.currentActivity

    override fun onCreate() {
        super.onCreate()
        // The instance is set before the callbacks and async setup start, so anything they call
        // through getContext() finds it; reading the lateinit instance any earlier throws.
        instance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance())
        AppInitHelper.startAsyncSetup(this)
    }

    /** Whether an activity of the given class (or a subclass) is the one in front. */
    fun isActivityRunning(activityClass: Class<out Activity>): Boolean =
        Companion.currentActivity?.let { activityClass.isInstance(it) && !it.isFinishing } ?: false

    /** Deep link and restart state of the new start flow. */
    class AppState {
        /**
         * Volatile so that a deep link set on one thread is seen by a thread that later reads
         * getPendingDeepLink.
         */
        @Volatile
        private var deepLink: AppDeepLink? = null

        /**
         * Reads the companion's restartPending, the same flag that setRestartPending writes and
         * isResuming checks.
         */
        fun isRestartRequired(): Boolean = restartPending

        fun setPendingDeepLink(deepLink: AppDeepLink?) {
            this.deepLink = deepLink
        }

        fun getPendingDeepLink(): AppDeepLink? = deepLink

        fun clearDeepLink() {
            deepLink = null
        }
    }

    /** Account progress during registration. */
    class AccountState {
        /**
         * Delegates to the companion, so this class and setAccountActivated share one flag, which
         * isDeviceRegistered and isNavigationBlocked also read.
         */
        fun setActivated(activated: Boolean) = setAccountActivated(activated)
        fun isActivated(): Boolean = accountActivated
    }

    /** Hands out the activity in front. */
    class ActivityProvider {
        fun activity(): Activity? = Companion.currentActivity
    }

    /** Tells whether any of the app's activities is visible. */
    class ActivityContainer {
        /**
         * Answers from the lifecycle handler, not from the appInForeground field.
         */
        val hasVisibleActivity: Boolean
            get() = ActivityLifecycleHandler.isAppInForeground()
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        /**
         * Kotlin-side accessor for the same lateinit instance; like it, this throws if read before
         * onCreate has run.
         */
        val INSTANCE: App
            get() = instance

        @JvmField
        val appState = AppState()

        @JvmField
        val accountState = AccountState()

        @JvmField
        val activityProvider = ActivityProvider()

        @JvmField
        val ACTIVITY_CONTAINER = ActivityContainer()

        /** Threads the app's pools are sized by. */
        @JvmField
        val threadCount: Int = Runtime.getRuntime().availableProcessors()

        /** Test builds have export, import and link sharing always allowed. */
        val isTestBuild: Boolean
            get() = BuildConfig.DEBUG

        // ---- context ----

        @get:JvmName("getContextValue")
        val context: Context
            get() = getContext()

        @get:JvmName("getAppContextValue")
        val appContext: Context
            get() = getAppContext()

        /**
         * Falls back to the App itself when applicationContext is null.
         */
        @JvmStatic
        fun getContext(): Context = instance.applicationContext ?: instance

        @JvmStatic
        fun getAppContext(): Context = getContext()

        fun appContext(): Context = getContext()

        // ---- activity in front ----

        private var currentActivityRef: WeakReference<Activity>? = null

        /**
         * A synchronized set, so that add, remove and contains from different threads do not
         * corrupt the HashSet. Matching is by exact class: excluding a base class does not exclude
         * its subclasses.
         */
        private val excludedActivities: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

        @get:JvmName("getCurrentActivityValue")
        val currentActivity: Activity?
            get() = currentActivityRef?.get()

        @get:JvmName("getScreenActivityValue")
        val screenActivity: Activity?
            get() = currentActivity

        @JvmStatic
        fun getCurrentActivity(): Activity? = currentActivity

        fun currentActivity(): Activity? = currentActivity

        @JvmStatic
        fun setCurrentActivity(activity: Activity?) {
            // Passing null clears the reference. Because the reference is weak, currentActivity
            // also returns null once the activity has been collected, even if it was never
            // cleared.
            currentActivityRef = activity?.let { WeakReference(it) }
        }

        @JvmStatic
        fun isActivityExcluded(activityClass: Class<*>): Boolean = excludedActivities.contains(activityClass)

        @JvmStatic
        fun addExcludedActivity(activityClass: Class<*>) {
            excludedActivities.add(activityClass)
        }

        @JvmStatic
        fun removeExcludedActivity(activityClass: Class<*>) {
            excludedActivities.remove(activityClass)
        }

        // ---- run state ----

        @JvmStatic
        var waiting = false

        @JvmStatic
        var paused = false

        private var ready = false
        private var started = false
        private var firstStart = true
        private var locked = false
        private var restartPending = false
        private var externalActivityOpen = false
        private var uploadInProgress = false
        private var activityResultReceived = false
        private var loggedOut = false
        private var accountCreated = false
        private var accountActivated = false
        private var appFlagEnabled = false
        private var appInForeground = false
        private var launchedFromShare = false
        private var storageSize = 0L

        @JvmStatic
        fun isWaiting(): Boolean = waiting

        @JvmStatic
        fun isPaused(): Boolean = paused

        @JvmStatic
        fun isReady(): Boolean = ready

        @JvmStatic
        fun setReady(ready: Boolean) {
            // Setting ready to true also marks the app as started, and started never goes back to
            // false. For example, setReady(true) then setReady(false) leaves isReady false but
            // isStarted true and isColdStart false.
            this.ready = ready
            if (ready) started = true
        }

        fun isStarted(): Boolean = started

        @JvmStatic
        fun isInitialized(): Boolean = AppInitHelper.initFinished

        /**
         * Stays true only until the first setReady(true).
         */
        fun isColdStart(): Boolean = !started

        fun isFirstStart(): Boolean = firstStart

        fun setFirstStart(firstStart: Boolean) {
            this.firstStart = firstStart
        }

        @JvmStatic
        fun isAppLocked(): Boolean = locked

        fun setLocked(locked: Boolean) {
            this.locked = locked
        }

        @JvmStatic
        fun setLockEnabled(enabled: Boolean) {
            // Writes the same flag as setLocked, so the two setters are interchangeable.
            locked = enabled
        }

        /**
         * True when any one of the three flags is set; for example, externalActivityOpen alone is
         * enough.
         */
        @JvmStatic
        fun isResuming(): Boolean = restartPending || externalActivityOpen || activityResultReceived

        @JvmStatic
        fun setRestartPending(pending: Boolean) {
            restartPending = pending
        }

        @JvmStatic
        fun setExternalActivityOpen(open: Boolean) {
            externalActivityOpen = open
        }

        fun setUploadInProgress(inProgress: Boolean) {
            uploadInProgress = inProgress
        }

        fun setActivityResultReceived(received: Boolean) {
            activityResultReceived = received
        }

        @JvmStatic
        fun setLoggedOut(loggedOut: Boolean) {
            this.loggedOut = loggedOut
        }

        fun setAccountCreated(created: Boolean) {
            accountCreated = created
        }

        @JvmStatic
        fun setAccountActivated(activated: Boolean) {
            accountActivated = activated
        }

        /** Navigation to the main screen waits while an account is being created or activated. */
        fun isNavigationBlocked(): Boolean = loggedOut || (accountCreated && !accountActivated)

        fun setAppInForeground(inForeground: Boolean) {
            appInForeground = inForeground
        }

        fun isLaunchedFromShare(): Boolean = launchedFromShare

        fun setLaunchedFromShare(launched: Boolean) {
            launchedFromShare = launched
        }

        @JvmStatic
        fun isAppFlagEnabled(): Boolean = appFlagEnabled

        @JvmStatic
        fun setAppFlagEnabled(enabled: Boolean) {
            appFlagEnabled = enabled
        }

        @JvmStatic
        fun isVisible(): Boolean = isTestBuild

        fun isTestMode(): Boolean = isTestBuild

        fun isDemoMode(): Boolean = isTestBuild

        fun isInTest(): Boolean = isTestBuild

        fun isRestricted(): Boolean = false

        fun isCrashReportHandled(): Boolean = started

        fun isBiometricCheckSkipped(): Boolean = isTestBuild

        /**
         * Mirrors accountActivated, so it changes whenever setAccountActivated or
         * AccountState.setActivated is called.
         */
        val isDeviceRegistered: Boolean
            get() = accountActivated

        fun getStorageSize(): Long = storageSize

        fun setStorageSize(bytes: Long) {
            storageSize = bytes
        }

        // ---- deep links ----

        @Volatile
        private var pending: DeepLink? = null

        /**
         * Returns only the companion's slot. getDeepLink reads the other slot in appState, which
         * holds a different DeepLink type.
         */
        @get:JvmName("getPendingDeepLinkValue")
        val pendingDeepLink: DeepLink?
            get() = pending

        @JvmStatic
        fun setPendingDeepLink(deepLink: DeepLink?) {
            pending = deepLink
        }

        fun getDeepLink(): AppDeepLink? = appState.getPendingDeepLink()

        @JvmStatic
        fun clearDeepLink() {
            // Both slots are emptied, so neither getter returns a stale link afterwards.
            pending = null
            appState.clearDeepLink()
        }

        // ---- managers ----

        @get:JvmName("getDecryptionManagerValue")
        @set:JvmName("setDecryptionManagerValue")
        var decryptionManager: DecryptionManager? = null

        /**
         * Creates a manager on the first call and keeps it. If the public property is reset to
         * null, the next call creates a new one.
         */
        @JvmStatic
        fun getDecryptionManager(): DecryptionManager =
            decryptionManager ?: DecryptionManager().also { decryptionManager = it }

        @JvmStatic
        fun getFileTransferManager(): FileTransferManager = FileTransferManager.getInstance()
    }
}

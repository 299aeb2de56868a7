/*
 * Coordinates the app's startup and its master key restore from one shared object. Startup runs as
 * a suspending sequence: the native library, migration, settings and networking come first, then
 * groups of early and late tasks start together and are joined. The initFinished and uiFinished
 * flags and their listener lists let callers wait for startup or be notified at once if it has
 * already finished. A master key restore suspends awaitKeyRestore on a stored continuation until
 * completeKeyRestore resumes it, and a failed restore resets the databases.
 */
package de.zennolin.messenger.ui_helpers

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs

import androidx.annotation.WorkerThread
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig

import com.mapbox.mapboxsdk.Mapbox
import com.vorlonsoft.android.rate.AppRate
import com.vorlonsoft.android.rate.Time

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.database.DatabaseManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.DecryptionManager
import de.weldetia.zennolin.globals.OkHttpClientManager
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.globals.network.NetworkManager
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.isRateAllowed
import de.weldetia.zennolin.other.extensions.settingsFor
import de.weldetia.zennolin.other.extensions.settingsPrefs
import de.weldetia.zennolin.push_notifications.events.CancelAllNotificationsEvent
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.push_notifications.manager.ProgressNotificationManager
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.push_notifications.model.NotificationModelMasterKeysRestore
import de.weldetia.zennolin.room.unencrypted.UnencryptedRoomDatabase
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.crypto.decrypt.CryptoMainMenuFragment
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.voip.logger.VoIPLogger
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.weldetia.zennolin_api.TLSSocketFactory
import de.weldetia.zennolin_api.connection.Connection
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.messenger.utils.Migrator
import de.zennolin.thwapp.R

import io.github.g00fy2.versioncompare.Version

import javax.net.ssl.HttpsURLConnection

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.joinAll

/**
 * Its flags, listener lists and pending continuation are process-wide state shared by the methods
 * below.
 */
object AppInitHelper {

	/**
	 * Once notifyInitFinished sets this, addInitListener notifies new listeners at once instead of
	 * queuing them, and nothing here sets it back to false.
	 */
	var initFinished = false
	/**
	 * notifyInitFinished notifies every entry but never clears this list, so calling it again
	 * notifies them again.
	 */
	var initListeners = mutableListOf<OnFinishedListener>()

	var uiFinished = false
	/**
	 * removeUiListener lets a listener leave this list before notifyUiFinished runs.
	 */
	var uiListeners = mutableListOf<OnFinishedListener>()

	private fun placeholder() {

	}

	fun initAfterLaunch(context: Context) {
		// Referencing the object makes sure it is initialised
		DataHolder.INSTANCE
		// the transfers' progress and its notifications are tracked from here on (nothing else creates them)
		ProgressManager.getInstance()
		ProgressNotificationManager.getInstance()
		configureAppRate(context)
		PushLogger.flush()
		VoIPLogger.flush()
		placeholder()
	}

	/**
	 * The steps run strictly in order, and networking is set up last, after settings are
	 * initialised; an UnsatisfiedLinkError from the library load is not caught and ends the
	 * sequence.
	 */
	suspend fun startupSequence(context: Context) {
		loadSqlcipherLibrary()

		Migrator.migrate(context)

		Settings.initialize(context)

		// Initial networking setup
		initNetworking(context)
	}

	private fun loadSqlcipherLibrary() {
		// On Android the name "sqlcipher" resolves to libsqlcipher.so.
		System.loadLibrary("sqlcipher")
	}

	/**
	 * setReplaceAll(true) makes EmojiCompat render every emoji it supports with the downloaded
	 * font, not only those the system font lacks.
	 */
	@WorkerThread
	internal fun initEmojiCompat(context: Context) {
		// Use a downloadable font for EmojiCompat

		val request = FontRequest(
			"com.google.android.gms.fonts",
			"com.google.android.gms",
			"Noto Color Emoji Compat",
			R.array.com_google_android_gms_fonts_certs
		)

		val config = FontRequestEmojiCompatConfig(context, request)
			.setReplaceAll(true)
			.registerInitCallback(AppInitHelperInitEmojiCompatConfigClosure())
		EmojiCompat.init(config)
	}

	@WorkerThread
	private fun initNetworking(context: Context) {

		// On failure the error is only logged and startup goes on with the previous default socket
		// factory; the flag passed in is true from Android 10 (API 29) upward.
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(
				TLSSocketFactory(
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				)
			)
		} catch (e: Exception) {
			logError(this, "failed to initialise the SSL context", e)
		}

		// The HTTP clients are created after the default SSL factory has been set.
		OkHttpClientManager.createClients()
		setupSessionErrorCallback()
	}

	/**
	 * Waits for Mapbox to be set up on the UI thread and then turns off its telemetry.
	 */
	@WorkerThread
	internal suspend fun initMapboxTelemetry(context: Context) {
		// join waits for the launched Mapbox setup to complete before its telemetry is read;
		// getTelemetry can return null, in which case nothing is changed.
		val mapboxInit = launchUi(MapboxInit(context))
		mapboxInit.join()
		Mapbox.getTelemetry()?.setUserTelemetryRequestState(false)
	}

	/**
	 * All five jobs start before any is awaited, so they run side by side, and joinAll returns
	 * only when every one has completed.
	 */
	suspend fun runEarlyStartupTasks(context: Context) = joinAll(
		launchIO(AppInitHelperTaskF(context)),
		launchIO(AppInitHelperTaskE(context)),
		launchIO(StickerInit(context)),
		launchIO(AppInitHelperTaskC()),
		launchIO(AppInitHelperTaskV()),
	)

	/**
	 * initAuthRepository suspends, so it is wrapped in a lambda; the joinAll therefore also waits
	 * for awaitData.
	 */
	suspend fun runLateStartupTasks(context: Context) = joinAll(
		launchIO { initAuthRepository(context) },
		launchIO(AppInitHelperTaskB()),
		launchIO(NotificationChannelInit(context)),
		launchIO(AppInitHelperTaskD()),
		launchIO(LiveLocationInit()),
		launchIO(EncryptRepositoryInit()),
		launchIO(AppInitHelperTaskA()),
	)

	/**
	 * Only existing installs whose last version code is below 6_994_306 get a new rate-pending
	 * value; e.g. code 6_990_000 with name "5.15.2" sets it to true. save runs in every case.
	 */
	internal fun migrateSettings() {
		if (!settingsPrefs().isNewInstall() && settingsPrefs()
				.lastKnownVersionCode < 6_994_306
		) {
			settingsPrefs().setRatePending(isBeforeRateVersion())
		}

		settingsPrefs().save()
	}

	internal fun cleanUpFiles() {
		FileUtils.deleteCacheDirectories(false, true)
	}

	@WorkerThread
	internal fun recordStorageSize() {
		val stat = StatFs(Environment.getDataDirectory().absolutePath)
		// blockCount times blockSize is the partition's total size, not its free space; e.g.
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000.
		val bytesAvailable = stat.blockCountLong * stat.blockSizeLong

		App.setStorageSize(bytesAvailable)
		FileUtils.updateStorageStats()
	}

	internal fun shutdownManagers() {
		ProgressManager.shutdown()
		ProgressNotificationManager.shutdown()
		NetworkManager.shutdown()
	}

	private fun isInForeground(): Boolean {
		val memState = ActivityManager.RunningAppProcessInfo()
		ActivityManager.getMyMemoryState(memState)
		// Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible is treated as in
		// the background.
		return memState.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
	}

	//region logout
	fun disconnectAndCancelNotifications(context: Context) {
		// The socket is disconnected and the caches are deleted before the cancel-all event is
		// posted on the push event bus.
		Socket.disconnect()
		cleanUpFiles()
		PushNotificationManager.getInstance().getEventBus()
			.post(CancelAllNotificationsEvent(App.appContext()))
	}
	//endregion

	interface OnFinishedListener {
		fun onFinished()
	}

	interface OnSettingsCreated {
		fun onSettingsCreated(settings: Settings)
	}

	fun addInitListener(listener: OnFinishedListener) {
		// After init has finished the listener is not stored and is notified once; before that it
		// waits in initListeners.
		if (initFinished) launchUi(NotifyListenerFinished(listener))
		else initListeners.add(listener)
	}

	fun addUiListener(listener: OnFinishedListener) {
		if (uiFinished) launchUi(NotifyListenerFinishedDeferred(listener))
		else uiListeners.add(listener)
	}

	fun removeUiListener(listener: OnFinishedListener) {
		uiListeners.remove(listener)
	}

	fun notifyInitFinished() {
		// The flag is set before the loop, so listeners added from now on take the immediate path
		// in addInitListener.
		initFinished = true
		initListeners.forEach { listener -> launchUi { listener.onFinished() } }
	}

	fun notifyUiFinished() {
		uiFinished = true
		UIWaitingIdlingResource.notifyIdle()
		uiListeners.forEach { listener -> launchUi { listener.onFinished() } }
	}

	private fun setupSessionErrorCallback() {
		Connection.setSessionErrorCallback(AppInitHelperInitSessionErrorCallbackClosure())
	}

	//region authrepository
	internal suspend fun initAuthRepository(context: Context) {
		AuthRepository.initRepository(context.filesDir).awaitData()
	}
	//endregion

	//region Master Key Restoration
	private var continuation: Continuation<Boolean>? = null
	/**
	 * completeKeyRestore acts only while this is true and clears it, so a second completion is
	 * ignored instead of resuming the continuation twice.
	 */
	var restoringKeys = false

	/**
	 * The result comes back through completeKeyRestore: at once with true when no restore is
	 * needed, otherwise later from the restore UI or the notification.
	 */
	fun restoreMasterKeys(context: Context) {
		val loginInfo = Settings.getInstance(context).loginInformation

		if (loginInfo.needsMasterKeyRestore()) {
			restoringKeys = true
			// In the foreground the restore UI is started directly,
			// otherwise a notification is shown instead.
			if (isInForeground()) {
				logInfo(this, "RESTORE FROM FG")
				launchUi(PostInitTask())
			} else {
				logInfo(this, "RESTORE FROM BG")
				PushNotificationManager.getInstance().showNotification(
					context,
					NotificationModelMasterKeysRestore()
				)
			}
		} else {
			// The pending flag is cleared first, and restoringKeys is set so that
			// completeKeyRestore accepts the success.
			Settings.getInstance(context).keyStoragePreferences.clearPending()
			restoringKeys = true
			completeKeyRestore(true)
		}
	}

	fun completeKeyRestore(success: Boolean) {
		if (restoringKeys) {
			restoringKeys = false

			// continuation is null unless awaitKeyRestore stored it; in that case the flag is
			// reset and nothing is resumed.
			continuation?.resume(success)
		}
	}

	/**
	 * Shows the [CryptoMainMenuFragment] in the current activity while a master key restore
	 * is running.
	 */
	fun startCryptoFragment() {
		// The safe cast gives null when no activity is current or it is not a
		// BaseActivityInterface, which leads to the warning.
		if (restoringKeys) {
			(App.currentActivity() as? BaseActivityInterface)?.startWithBundle(CryptoMainMenuFragment.createBundle())
				?: logWarning(
					this,
					"Couldn't start crypto fragment, current activity isn't available."
				)
		}
	}

	fun configureAppRate(context: Context) {
		// Rating is set up only when it is allowed and the device is not registered.
		if (isRateAllowed() && !App.isDeviceRegistered) {
			AppRate.with(context).apply {
				// The first prompt needs 5 launches and 10 days; reminders need 25 launches and
				// 182 days, and at most 3 dialogs can appear in any 365 days.
				setLaunchTimes(5)
				setTimeToWait(Time.DAY, 10)
				setRemindLaunchesNumber(25)
				setRemindTimeToWait(Time.DAY, 182)
				setSelectedAppLaunches(10)
				setDebug(settingsFor(context).getDevSettings(context).rateValue())
				clearAgreeShowDialog()
				set365DayPeriodMaxNumberDialogLaunchTimes(3)
				if (settingsPrefs().isRateReminderEnabled()) {
					// This later call replaces the 182-day reminder wait with 14 days.
					setRemindTimeToWait(Time.DAY, 14)
				}
				// monitor runs last, after every setting above has been applied.
				monitor()
			}
		}
	}

	private fun isBeforeRateVersion(): Boolean {
		val last = Version(settingsPrefs().lastKnownVersionName)
		val target = Version("5.16.0")
		// Major and minor parts are compared and patch-level parts are ignored. For example, a
		// last version of "5.15.9" counts as before the target and "5.16.3" does not.
		return target.major > last.major || (target.major == last.major && target.minor > last.minor)
	}

	/**
	 * Suspends until a pending master key restore has finished and resets the databases
	 * if it failed.
	 */
	suspend fun awaitKeyRestore(context: Context) {
		if (!Settings.getInstance(context).keyStoragePreferences.needsRestore()) return

		// The continuation is stored before restoreMasterKeys runs, because its no-restore branch
		// resumes it synchronously inside this block.
		val success = suspendCoroutine<Boolean> { cont ->
			continuation = cont
			restoreMasterKeys(context)
		}

		if (!success) {
			// A failed restore clears both the unencrypted Room data and the DatabaseManager
			// databases.
			resetDatabases(context)
		}
	}

	fun resetDatabases(context: Context) {
		UnencryptedRoomDatabase.clearAll(context)
		DatabaseManager.getInstance().clearAll(context)
	}

	//endregion

	fun initVoipAndDecryption() {
		VOIPManager.getInstance()
		// Each call assigns a new DecryptionManager and replaces any earlier one.
		App.decryptionManager = DecryptionManager()
	}

	fun startAsyncSetup(context: Context) {
		// Returns as soon as the job is launched and does not wait for startupSequence to finish.
		launchIO(StartupSequence(context))
	}
}

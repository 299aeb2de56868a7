/*
 * Tears down the user's session on the device and then returns to the start screen. wipeAppData
 * clears caches, settings, files, web data and databases, and stops push and live location, all
 * inside one Default-dispatcher coroutine. It switches to the main thread only for Glide's memory
 * cache and for launching StartActivity. disconnectAndReset cancels connection tasks and
 * disconnects the socket before wiping. startLogoutResetActivity instead opens the reset screen
 * with the mode and an optional title as extras.
 */
package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebStorage

import androidx.annotation.WorkerThread

import com.bumptech.glide.Glide

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.coroutines.launchWithContext
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.MessageDraftsDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.events.CancelAllNotificationsEvent
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.room.unencrypted.UnencryptedRoomDatabase
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ServiceUtils
import de.weldetia.zennolin.utils.SessionExpiryUtils
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository
import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationService
import de.zennolin.messenger.settings.Settings

import kotlinx.coroutines.Dispatchers

object ResetRepository : BaseRepository() {


    /**
     * Disk cache clearing is sent to the IO dispatcher, while clearMemory runs on the main thread,
     * as Glide requires.
     */
    @WorkerThread
    internal fun clearGlideOf(context: Context = App.instance.context) {
        Glide.get(context).run {
            Dispatchers.IO.launchWithContext {
                clearDiskCache()
            }
            launchUi { clearMemory() }
        }

    }

    @JvmStatic
    @JvmOverloads
    fun startLogoutResetActivity(
        activity: Activity,
        fullReset: Boolean = false,
        title: String? = null
    ) {
        val intent = Intent(activity, LogoutResetActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK makes the reset screen the only activity of a new task, and
            // NO_HISTORY keeps it off the back stack once it is left.
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            // When a LogoutResetActivity already exists, these flags bring that instance forward
            // instead.
            if (App.instance.isActivityRunning(LogoutResetActivity::class.java)) {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
            }
        }
        intent.putExtra("key_full_reset", fullReset)
        // A null title is left out entirely, so the receiver finds no such extra.
        if (title != null) {
            intent.putExtra("key_title", title)
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun disconnectAndReset(context: Context = App.instance.context) {
        ConnectionUtils.getInstance().cancelAllTasks()
        Socket.disconnect()
        // resetAll keeps its false default here, so this is always the partial wipe.
        wipeAppData(context = context)
    }

    @JvmStatic
    @JvmOverloads
    fun wipeAppData(resetAll: Boolean = false, context: Context = App.instance.context) {
        Dispatchers.Default.launchWithContext {
            // resetAll reaches only resetSettings and FileUtils.deleteFiles, and every other step
            // runs the same either way.
            resetPushServices(context)
            DataHolder.INSTANCE.clearAll()
            resetSettings(resetAll)

            FileUtils.deleteFiles(context.filesDir, resetAll)

            //Delete all User Data from Glide
            clearGlideOf(context)

            MessageDraftsDataManager.INSTANCE.clearMessageDrafts()

            SessionExpiryUtils.reset(context)
            TimeStorageRepository.clearAllCaches()

            BoundResourceListConfig.clearCaches()


            WebStorage.getInstance().deleteAllData()
            CookieManager.getInstance().apply {
                // The null argument means no callback is told when removal finishes. flush then
                // writes the emptied cookie store to persistent storage.
                removeAllCookies(null)
                flush()
            }

            AuthRequestCache.clearAll()

            LiveLocationRepository.clearShares()
            val app = App.instance
            if (ServiceUtils.isServiceRunning(app.context, LiveLocationService::class.java)) {
                LiveLocationService.stopSharing(app.context)
            }

            // Context.deleteDatabase returns false if the file couldn't be deleted. Each result
            // here is only logged, so a failed delete doesn't stop the wipe.
            this@ResetRepository.logInfo("Deleted sql cipher database: ${context.deleteDatabase("dbZennoLin_v2.db")}")
            this@ResetRepository.logInfo("Deleted encrypted room database: ${EncryptedRoomDatabase.deleteDatabase(context)}")
            this@ResetRepository.logInfo("Deleted unencrypted room database: ${UnencryptedRoomDatabase.deleteDatabase(context)}")

            // The start screen opens only after every step above has run, and it opens on the main
            // thread.
            launchUi {
                StartActivity.launch(context)
            }
        }
    }


    internal fun resetSettings(resetAll: Boolean) {
        Settings.getInstance().run {
            // This is the messenger module's Settings, which is a different class from the fully
            // qualified one below.
            logout()
            resetSettings(resetAll)
        }
        // The session the app's screens read is held by the app's own settings.
        de.weldetia.zennolin.settings.Settings.getInstance().logout()
    }

    internal fun resetPushServices(context: Context = App.instance.context) {
        // When socket push is off, no push service is running, so the socket is simply
        // disconnected.
        PushRegistrationManager.disablePushService(context, null)

        if (SocketPushServiceUtils.isSocketPushEnabled()) {
            SocketPushServiceUtils.stopService(context)
        } else {
            Socket.disconnect()
        }

        // Visible notifications are cancelled by posting an event on the push manager's bus.
        PushNotificationManager.getInstance().getEventBus().post(CancelAllNotificationsEvent(context))
    }

}

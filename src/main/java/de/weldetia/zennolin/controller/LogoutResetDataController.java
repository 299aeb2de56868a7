/*
 * Ends a session by logging out on the server and wiping local state. The wipe stops the thread
 * pools, push and socket, clears the in-memory holders and settings, deletes the files directory,
 * the Glide cache, drafts and the three databases, and then returns to the start screen. The wipe
 * runs on the default executor, and the final navigation is posted back to the main looper. The
 * static helpers launch a separate logout-reset activity instead.
 */
package de.weldetia.zennolin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.start.logout.LogoutResetActivity;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.MessageDraftsDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.room.unencrypted.UnencryptedRoomDatabase;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.time_storage.TimeStorageRepository;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.weldetia.zennolin_api.connection.BaseConn;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.params.auth.LogOutData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class LogoutResetDataController {
	private final String tag = this.getClass().getSimpleName();
	@NonNull
	private Context context;

	public LogoutResetDataController(@NonNull Context context) {
		this.context = context;
	}

	@WorkerThread
	private void clearGlideCache(Context context) {
		final Glide glide = Glide.get(context);
		new Handler(Looper.getMainLooper()).post(glide::clearMemory);
		glide.clearDiskCache();
	}

	private void logOutOnServer() {
		Connection connection = ConnectionUtils.getConnection();
		// Pending requests are cancelled before the logout request is sent.
		connection.cancelAllTasks();

		connection.getAuthConn().logout(new LogOutData(),
				this::onLogoutSuccess,
				this::onLogoutFailure);
		// The wipe starts right after the request is sent, without waiting for its result; the
		// callbacks only log.
		clearAllDataAsync(false);
	}

	public static void startLogoutResetWithOptions(Activity activity, boolean fullReset, @Nullable String title) {
		// A null activity makes this a no-op.
		if (activity != null) {
			Intent i = new Intent(activity, LogoutResetActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// addFlags keeps every flag set before, including NO_HISTORY added above.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// An activity excluded by App also gets CLEAR_TOP and REORDER_TO_FRONT on top of the
			// flags above.
			if (App.isActivityExcluded(LogoutResetActivity.class)) {
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}

			// The reset mode is always sent; the title extra only when one is given.
			i.putExtra("key_full_reset", fullReset);
			if (title != null) {
				i.putExtra("key_title", title);
			}
			activity.startActivity(i);
		}
	}

	private void clearAllData(boolean fullReset) {
		// Stops the file pool first so that its tasks stop touching data while it is deleted.
		ThreadPoolManager.shutdown(3000L);

		stopPushAndSocket();
		DataHolder.INSTANCE.clearAll();
		// The settings are reset before the files and databases are deleted.
		resetSettings(fullReset);

		FileUtils.deleteDirectory(context.getFilesDir(), fullReset);
		clearGlideCache(context);

		MessageDraftsDataManager.INSTANCE.clearMessageDrafts();

		SessionExpiryUtils.cancelSessionExpiryWarning(context);

		TimeStorageRepository.clearMemoryCache();

		// Each delete result is only logged; a failed delete does not stop the remaining steps.
		boolean sqCipherDatabaseDeleted = context.deleteDatabase("dbZennoLin_v2.db");
		LogUtils.verbose(tag, "Deleted sql cipher database: " + sqCipherDatabaseDeleted);

		boolean encryptedRoomDatabaseDeleted = EncryptedRoomDatabase.Companion.deleteDatabase(context);
		LogUtils.verbose(tag, "Deleted encrypted room database: " + encryptedRoomDatabaseDeleted);

		boolean unencryptedRoomDatabaseDeleted = UnencryptedRoomDatabase.Companion.deleteDatabase(context);
		LogUtils.verbose(tag, "Deleted unencrypted room database: " + unencryptedRoomDatabaseDeleted);

		ThreadPoolManager.shutdown(0L);

		// Posted to the main looper because this method runs on a worker thread.
		new Handler(Looper.getMainLooper()).post(this::returnToStart);
	}

	@AnyThread
	public void clearAllDataAsync(boolean fullReset) {
		// Returns at once; the wipe and the return to the start screen happen later.
		ThreadPoolManager.getDefaultExecutor().execute(() -> clearAllData(fullReset));
	}

	private void returnToStart() {
		// A BaseActivity starts the screen animated; any other context needs NEW_TASK to start an
		// activity, and CLEAR_TASK drops the old stack.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startActivityAnimated(StartActivity.class, true, true);
		} else {
			Intent startActivity = new Intent(context, StartActivity.class);
			startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(startActivity);
		}
	}

	private void stopPushAndSocket() {
		PushRegistrationManager.deleteFirebaseInstance();

		// When push is disabled the socket push service is stopped; otherwise only the socket is
		// disconnected.
		if (SocketPushServiceUtils.isPushDisabled()) {
			SocketPushServiceUtils.stopSocketPushService(context);
		} else {
			Socket.disconnect();
		}

		PushNotificationManager.getInstance().destroy();
	}

	public void logOut() {
		logOutOnServer();
	}

	private void resetSettings(boolean fullReset) {
		Settings settings = Settings.getInstance();
		settings.logout();
		// Sync for all is enabled only on a full reset.
		settings.setSyncEnabledForAll(fullReset);
	}

	private void onLogoutSuccess(boolean success) {
		LogUtils.info(tag, "Successfully logged out.");
	}

	private void onLogoutFailure(de.weldetia.zennolin_api.model.connection.Error error) {
		LogUtils.errorFormat(tag, "Logout failed with message: %s", error.getTitle());
	}

	/**
	 * Logs out on the server without deleting local data
	 *
	 * @param listener will be called on a successful logout
	 */
	public void logOutWithListener(BaseConn.SuccessListener listener) {

		LogOutData logOutData = new LogOutData();

		Connection connection = ConnectionUtils.getConnection();
		connection.cancelAllTasks();
		// No failure listener is passed and no local data is cleared here.
		connection.getAuthConn().logout(logOutData, listener, null);
	}

	public void logOutLocally() {
		// Clears local data without sending a logout request to the server.
		ConnectionUtils.getConnection().cancelAllTasks();
		clearAllDataAsync(false);
	}

	public static void startLogoutReset(Activity activity) {
		startLogoutResetWithOptions(activity, false, null);
	}
}

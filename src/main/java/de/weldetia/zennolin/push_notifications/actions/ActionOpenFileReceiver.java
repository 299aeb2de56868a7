/*
 * Opens the file behind a file transfer notification. The transfer tag arrives as JSON together
 * with the class to decode it into. A decoded TransferTag is unwrapped to its FileSource, while a
 * decoded FileSource is used as is. The file is then opened asynchronously against the current
 * activity, and the finally block cancels the notification.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;

public class ActionOpenFileReceiver
	extends BroadcastReceiver {
	private static final String LOG_TAG = ActionOpenFileReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		if (bundle == null) {
			LogUtils.warning(LOG_TAG, "intent.getExtras() was null");
			return;
		}

		final int notificationsId = bundle.getInt("notification_id");
		final int notificationType = bundle.getInt("notification_type");

		final TransferType transferType = (TransferType) bundle.getSerializable("transfer_type");

		// Read from the intent rather than the bundle. Without it the JSON cannot be decoded, so
		// the receiver returns before cancelling the notification.
		final Class<?> tagClass = (Class<?>) intent.getSerializableExtra("transfer_tag_class");

		if (tagClass == null) {
			LogUtils.warning(LOG_TAG, "tagClass is null");
			return;
		}

		final String transferTag = bundle.getString("transfer_tag");
		Gson gson;
		// This is true when tagClass is TransferTag or one of its supertypes; such tags are
		// decoded with the custom TransferTagAdapter. Any other class uses a default Gson.
		if (tagClass.isAssignableFrom(FileTransferManager.TransferTag.class)) {
			gson = new GsonBuilder()
				.registerTypeAdapter(FileTransferManager.TransferTag.class, new FileTransferManager.TransferTagAdapter())
				.create();
		} else {
			gson = new Gson();
		}

		// Decoding and the casts below run before the try block, so an exception thrown here does
		// not reach the finally block that cancels the notification.
		Object tagObject = gson.fromJson(transferTag, tagClass);
		// Stays null when the decoded object is neither a TransferTag nor a FileSource, and then
		// nothing is opened.
		FileSource fileSource = null;
		if (tagObject instanceof FileTransferManager.TransferTag) {
			FileTransferManager.TransferTag transferTagObject = (FileTransferManager.TransferTag) tagObject;
			fileSource = (FileSource) transferTagObject.getTag();
		} else if (tagObject instanceof FileSource) {
			fileSource = (FileSource) tagObject;
		}

		try {
			if (fileSource != null) {
				// The file is opened against whichever activity is current. With none, only an
				// info log is written.
				Activity activity = App.getCurrentActivity();
				if (activity != null) {
					// false is passed through unchanged. Both listener callbacks are empty, so the
					// outcome of the async open is not handled here.
					FileUtils.openFileAsync(activity, fileSource, false, new FileUtils.GetFileListener() {
						@Override
						public void onFileReady(@Nullable File file) {

						}

						@Override
						public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {

						}
					});
				} else {
					LogUtils.info(LOG_TAG, "Activity is null");
				}
			}
		} catch (Exception e) {
			LogUtils.error(LOG_TAG, "Exception occurred", e);
		} finally {
			// This runs in finally, so the notification is cancelled after an open, a missing
			// activity or an exception inside the try.
			PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));
		}
	}
}

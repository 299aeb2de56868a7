/*
 * Builds the notification for a file download on top of the progress builder, with fixed channel,
 * group, icon, priority and sound values. When a transfer type is set, the work moves to the
 * default thread pool executor. If the transfer was not cancelled, the progress notification is
 * replaced by a "download complete" notification whose tap broadcasts to ActionOpenFileReceiver,
 * and the push manager's event bus is told about it. If it was cancelled, the group summary is
 * removed once no transfers of that type remain.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenFileReceiver;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.events.NotificationCreatedEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.push_notifications.model.NotificationModelProgress;

/**
 * @inherit
 * This builder class creates a download notification.
 *
 * @see BaseNotificationBuilder
 * @see NotificationBuilderProgress
 */
public class NotificationBuilderDownload extends NotificationBuilderProgress {

	public NotificationBuilderDownload(@NonNull Context context, @NonNull BaseNotificationModel model) {
		super(context, model);
	}

	@Override
	String getTypeName() {
		return "DOWNLOADS";
	}

	@Override
	boolean isEnabled() {
		// Returns false unconditionally and consults no notification settings.
		return false;
	}

	@Override
	boolean isProgressCapable() {
		return true;
	}

	/**
	 * Nothing is prepared here; showTransferNotification sets its own title and text when the
	 * transfer ends.
	 */
	@Override
	void initContent(@NonNull Context context, @NonNull BaseNotificationModel model) {

	}

	@Override
	@RequiresApi
	String getChannelId() {
		return "notification_channel_downloads";
	}

	@Override
	String getGroupKey() {
		return "notification_group_downloads";
	}

	@Override
	int getSmallIconRes() {
		return android.R.drawable.stat_sys_download;
	}

	@Override
	int getPriority() {
		return Notification.PRIORITY_DEFAULT;
	}

	@Override
	Uri getSoundUri() {
		return NotificationDefaults.ringtoneSoundUri;
	}

	@Override
	int getIconRes() {
		return R.drawable.ic_cloud_download_white_24px;
	}

	@Override
	int getSummaryId() {
			// Same value as getNotificationType; both values go into the open-file intent as
			// extras.
			return 5;
	}

	@Override
	String getSummaryTitle() {
		return context.getString(R.string.push_summary_title_downloads);
	}

	@Override
	int getNotificationType() {
		return 5;
	}

	/**
	 * Handles what to show/update when the transfer is done.
	 *
	 * @param transferType The type of the transfer.
	 */
	private void showTransferNotification(TransferType transferType) {
		// cancelled is inherited state from the progress builder; only a transfer that was not
		// cancelled gets the completion notification.
		if (!cancelled) {
			final String contentText = context.getString(R.string.download_complete);
			NotificationModelProgress notificationModel = (NotificationModelProgress) model;
			Gson gson;
			// True when the source's class is TransferTag itself or a supertype of it; then the
			// TransferTagAdapter serializes it, and any other source class uses a plain Gson.
			if (notificationModel.getSource().getClass().isAssignableFrom(FileTransferManager.TransferTag.class)) {
				gson = new GsonBuilder()
						.registerTypeAdapter(FileTransferManager.TransferTag.class, new FileTransferManager.TransferTagAdapter())
						.create();
			} else {
				gson = new Gson();
			}

			// Offset from the notification key, e.g. key 40 gives request code 41.
			final int requestCode = notificationModel.getKey() + 1;

			/*
			 * add an action to the PendingIntent, to allow the option, to open the file
			 */
			Intent intentOpenFileAction = new Intent(context, ActionOpenFileReceiver.class);
			intentOpenFileAction.putExtra("notification_id", notificationModel.getKey());
			intentOpenFileAction.putExtra("notification_type", getNotificationType());
			intentOpenFileAction.putExtra("summary_id", getSummaryId());
			// The source's runtime class is sent next to the JSON, which is written against that
			// same class on the next line.
			intentOpenFileAction.putExtra("transfer_tag_class", notificationModel.getSource().getClass());
			intentOpenFileAction.putExtra("transfer_tag", gson.toJson(notificationModel.getSource(), notificationModel.getSource().getClass()));
			intentOpenFileAction.putExtra("transfer_type", transferType);

			// With FLAG_UPDATE_CURRENT, an existing broadcast PendingIntent with this request code
			// keeps its identity but takes these new extras.
			PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, requestCode, intentOpenFileAction, PendingIntent.FLAG_UPDATE_CURRENT);
			// A new builder replaces the inherited field, so the completed notification starts
			// empty; progress 0 of 0 removes the bar and ongoing false makes it dismissible.
			builder = new NotificationCompat.Builder(context, getChannelId());
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentTitle(notificationModel.getName())
					.setContentText(contentText)
					.setProgress(0, 0, false)
					.setOngoing(false)
					.setPriority(getPriority())
					.setContentIntent(openPendingIntent);
			// Grouping is applied only from Android N onward.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				builder.setGroup(getGroupKey());
			}
			// Posting under the model key replaces any notification already shown with that id.
			NotificationManagerCompat.from(context).notify(getModel().getKey(), builder.build());
			PushNotificationManager.getInstance().getEventBus().post(new NotificationCreatedEvent(context, new DBPushNotification(model.getKey(), getNotificationType())));
		} else {
			FileTransferManager transferManager = FileTransferManager.getInstance();
			int activeTransferTypeCount = transferManager.getTransferCount(transferType);
			// The summary is removed only when the count of active transfers of this type is zero
			// or below; while any remain, it stays.
			if (activeTransferTypeCount <= 0) {
				NotificationManagerCompat.from(context).cancel(getSummaryId());
			}
		}
	}


	@Override
	@SuppressLint("NewApi")
	public void onTransferTypeSet(TransferType transferType) {
		// The task reads cancelled when it runs on the executor, not when it is queued here.
		ThreadPoolManager.getDefaultExecutor().execute(() -> showTransferNotification(transferType));

	}
}

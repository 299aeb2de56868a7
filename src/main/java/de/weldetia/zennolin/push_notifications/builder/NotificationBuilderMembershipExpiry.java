/*
 * Builds a high-priority notification telling the user that a company membership expires.
 * initContent resolves the title and an HTML message holding the company name and the formatted
 * expiry date, and applyStyle puts both into the shared builder with a big-text style.
 * loadLargeIcon looks up the company and streams its image without saving it. It decodes a
 * circular bitmap or falls back to a bundled company drawable, stores the bitmap with the push
 * manager under the model key, and hands it to the listener. Tapping and dismissing both use
 * createLaunchIntent, and the notification is not groupable.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipExpiry;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileBaseListenerUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.company.Company;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @inherit
 * This builder class creates a membership expiry notification.
 *
 * @see BaseNotificationBuilder
 */
public class NotificationBuilderMembershipExpiry extends BaseNotificationBuilder {
	public static final String TAG = NotificationBuilderMembershipExpiry.class.getSimpleName();

	/**
	 * Written by initContent and read by applyStyle, so initContent has to run first or the title
	 * and text stay null.
	 */
	private String title;
	private Spanned text;

	public NotificationBuilderMembershipExpiry(@NonNull Context context, @NonNull BaseNotificationModel model) {
		super(context, model);
	}

	@Override
	String getTypeName() {
		return "MEMBERSHIP EXPIRY";
	}

	@Override
	boolean isEnabled() {
		return true;
	}

	@Override
	void initContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
		NotificationModelMembershipExpiry notificationModel = (NotificationModelMembershipExpiry) model;

		title = context.getString(R.string.notification_title_membership_expiry);
		String name = notificationModel.getExpiryName();
		// A missing or empty name in the model is replaced by the cached company's name; if the
		// company is not cached either, the name stays as the model gave it.
		if (name == null || name.isEmpty()) {
			Company company = CompanyDataManager.INSTANCE.getCompany(notificationModel.getExpiryId());
			if (company != null) {
				name = company.getName();
			}
		}

		// The string resource takes the name and the formatted date as arguments and is then
		// parsed as HTML into styled text.
		text = Html.fromHtml(context.getString(R.string.notification_message_membership_expiry, name, DateUtils.formatDate(context, notificationModel.getExpiryDate())));
	}

	@Override
	boolean isCancelable() {
		return true;
	}

	@Override
	boolean isSummaryVisible() {
		return true;
	}

	@Override
	boolean isGroupable() {
		return false;
	}

	@Override
	boolean isProgressCapable() {
		return true;
	}

	/**
	 * Left empty; title, text and style are all set in applyStyle.
	 */
	@Override
	void prepareBuilder() {

	}

	@Override
	void applyStyle() {
		builder
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
	}

	@Override
	PendingIntent getContentIntent() {
		return createLaunchIntent();
	}

	@Override
	void loadLargeIcon(@NonNull OnImageReadyListener listener) {
		NotificationModelMembershipExpiry notificationModel = (NotificationModelMembershipExpiry) model;
		Company expiryCompany = CompanyDataManager.INSTANCE.getCompany(notificationModel.getExpiryId());
		// An uncached company ends loading at once with a null image and starts no download.
		if (expiryCompany == null) {
			listener.onImageReady(null);
			return;
		}
		FileSource fileSource = ImageFileUtils.getFileSource(expiryCompany, FileType.COMPANY);
		// The image is streamed into memory: no file is saved, no progress is shown and no
		// existence check is made.
		DownloadProperties downloadProperties = new DownloadProperties.DownloadPropertiesBuilder()
				.setSaveFile(false)
				.setShowProgress(false)
				.setCheckExistence(false)
				.setListener(new FileUtils.GetFileInputStreamListener() {
					@Override
					public int getStatusCode() {
						return FileBaseListenerUtils.getNoResult(this);
					}

					@Override
					public void onInputStreamReady(@NonNull FileInputStream fileInputStream) {
						// The stream is decoded before it is closed; a failure to close is only
						// logged and the decoded bitmap is still used.
						Bitmap largeIcon = BitmapUtils.decodeCircularBitmap(fileInputStream, true);
						try {
							fileInputStream.close();
						} catch (IOException e) {
							LogUtils.e(TAG, "failed to close the InputStream: ", e);
						}
						// The bitmap is stored with the push manager under the model key before
						// the listener is told.
						PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), largeIcon);
						listener.onImageReady(largeIcon);
					}

					@Override
					public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
						// Any download error falls back to the bundled company icon; if that
						// drawable cannot be loaded, the listener gets null.
						Drawable largeIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_company_48dp);
						Bitmap resultLargeIcon;
						if (largeIconDrawable == null) {
							PushLogger.debug(TAG, "Notification large icon is null.");
							listener.onImageReady(null);
							return;
						}
						resultLargeIcon = BitmapUtils.drawableToBitmap(largeIconDrawable);
						PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), resultLargeIcon);
						listener.onImageReady(resultLargeIcon);

					}

					@Override
					public void onRetry() {
						// Retries are passed to FileBaseListenerUtils.notifyEmpty rather than
						// started again here.
						FileBaseListenerUtils.notifyEmpty(this);
					}
				})
				.build();
		FileUtils.downloadFileAsync(context, fileSource, downloadProperties);
	}

	@Override
	@RequiresApi
	String getChannelId() {
		return "notification_channel_membership_expiry";
	}

	@Override
	String getGroupKey() {
		return "notification_group_membership_expiry";
	}

	@Override
	int getSmallIconRes() {
		return R.drawable.ic_noti;
	}

	@Override
	int getPriority() {
		return Notification.PRIORITY_HIGH;
	}

	@Override
	Uri getSoundUri() {
		return NotificationDefaults.membershipSoundUri;
	}

	@Nullable
	@Override
	String getSubText() {
		// Returns the name straight from the model without the company lookup done in initContent,
		// so the sub text can be null or empty.
		return ((NotificationModelMembershipExpiry) model).getExpiryName();
	}

	@Override
	PendingIntent getDismissIntent() {
		return createLaunchIntent();
	}

	@Override
	int getIconRes() {
		// The content icon is the same resource as the small icon.
		return getSmallIconRes();
	}

	@Override
	int getSummaryId() {
		// Same value as getNotificationType.
		return 13;
	}

	@Override
	String getSummaryTitle() {
		return context.getString(R.string.push_notification_channel_title_membership_expiry);
	}

	@Override
	int getNotificationType() {
		return 13;
	}
}

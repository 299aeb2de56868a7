/*
 * Builds the notification for a user's request to join a channel, with accept and decline buttons.
 * The constructor reserves request codes derived from the model key. initContent builds the title
 * and text and, unless censorship is on or the channel is missing, creates two broadcast
 * PendingIntents to ActionRespondMembershipRequestReceiver carrying the chat and user ids.
 * applyStyle adds the buttons only when both intents exist. A tap broadcasts to
 * ActionOpenChatInfoReceiver. The large icon is the requester's picture, or the channel logo under
 * censorship or on error. Enabled state and sound come from the MEMBERSHIP_REQUEST notification
 * settings.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenChatInfoReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionRespondMembershipRequestReceiver;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelMembershipRequest;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.FileBaseListenerUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * @inherit
 * This builder class creates a membership request notification.
 *
 * @see BaseNotificationBuilder
 */
public class NotificationBuilderMembershipRequest extends BaseNotificationBuilder {
	private static final String TAG = NotificationBuilderMembershipRequest.class.getSimpleName();
	private String title;
	private SpannableStringBuilder text;
	/**
	 * Both intents stay null when initContent takes the censored branch, and applyStyle then
	 * leaves the buttons off.
	 */
	private PendingIntent acceptIntent;
	private PendingIntent declineIntent;
	private int acceptRequestCode;
	private int declineRequestCode;

	public NotificationBuilderMembershipRequest(@NonNull Context context, @NonNull BaseNotificationModel model) {
		super(context, model);
		// Request codes are kept apart from the content intent, which uses the bare key: key 40
		// gives content 40, accept 42 and decline 43.
		this.acceptRequestCode = model.getKey() + 2;
		this.declineRequestCode = model.getKey() + 3;
	}

	@Override
	String getTypeName() {
		return "MEMBERSHIP REQUEST";
	}

	@Override
	boolean isEnabled() {
		return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.MEMBERSHIP_REQUEST);
	}

	@Override
	void initContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
		NotificationModelMembershipRequest notificationModel = (NotificationModelMembershipRequest) model;
		Channel channel = notificationModel.getChannel();
		User user = notificationModel.getUser();

		title = context.getString(R.string.notification_title_membership_request);
		text = new SpannableStringBuilder();
		// Censorship or a missing channel gives a fixed message that names neither the user nor
		// the channel and creates no response intents.
		if (censorshipEnabled || channel == null) {
			text.append(context.getString(R.string.notification_message_membership_request_censored));
		} else {
			// The display name and chat name fill the string resource, which is then parsed as
			// HTML.
			CharSequence spanned = Html.fromHtml(context.getString(R.string.notification_message_membership_request, StringUtils.getDisplayName(user), StringUtils.getChatName(channel)));
			text.append(spanned);

			Intent actionAcceptIntent = new Intent(context, ActionRespondMembershipRequestReceiver.class);
			actionAcceptIntent.putExtra("notification_id", model.getKey());
			actionAcceptIntent.putExtra("notification_type", getNotificationType());
			// The two response intents differ only in this action text and in their request codes.
			actionAcceptIntent.putExtra("action", RespondStatus.ACCEPTED.getText());
			actionAcceptIntent.putExtra("chat_id", notificationModel.getChannel().getIdPrimitive());
			actionAcceptIntent.putExtra("user_id", notificationModel.getUser().getIdPrimitive());
			// FLAG_UPDATE_CURRENT replaces the extras of any PendingIntent that already exists for
			// this request code, so a repeated key carries the current chat and user ids.
			acceptIntent = PendingIntent.getBroadcast(context, acceptRequestCode, actionAcceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Intent actionDeclineIntent = new Intent(context, ActionRespondMembershipRequestReceiver.class);
			actionDeclineIntent.putExtra("notification_id", model.getKey());
			actionDeclineIntent.putExtra("notification_type", getNotificationType());
			// Same target and ids as the accept intent, but carrying the DECLINED text.
			actionDeclineIntent.putExtra("action", RespondStatus.DECLINED.getText());
			actionDeclineIntent.putExtra("chat_id", notificationModel.getChannel().getIdPrimitive());
			actionDeclineIntent.putExtra("user_id", notificationModel.getUser().getIdPrimitive());
			declineIntent = PendingIntent.getBroadcast(context, declineRequestCode, actionDeclineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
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
		return true;
	}

	@Override
	boolean isProgressCapable() {
		return true;
	}

	@Override
	void prepareBuilder() {
		builder
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
	}

	@Override
	void applyStyle() {
		builder
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
		// The two intents are only ever created together in initContent, so both are null or both
		// are set.
		if (acceptIntent != null && declineIntent != null) {
			// Decline is added before accept, so it comes first in the notification's action row.
			builder.addAction(new NotificationCompat.Action(0, context.getString(R.string.toDecline), declineIntent))
					.addAction(new NotificationCompat.Action(0, context.getString(R.string.toAccept), acceptIntent));
		}
	}

	@Override
	PendingIntent getContentIntent() {
		NotificationModelMembershipRequest notificationModel = (NotificationModelMembershipRequest) model;
		Intent intent = new Intent(context, ActionOpenChatInfoReceiver.class);
		intent.putExtra("notification_id", model.getKey());
		intent.putExtra("notification_type", getNotificationType());
		// The channel may be null, as in initContent; the chat id is only added when it is known.
		Channel channel = notificationModel.getChannel();
		if (channel != null) {
			intent.putExtra("chat_id", channel.getIdPrimitive());
		}
		// The chat type is always sent as CHANNEL.
		intent.putExtra("chat_type", ChatType.CHANNEL.getText());

		// Uses the bare key as its request code, so it does not share a PendingIntent with the
		// accept or decline codes.
		return PendingIntent.getBroadcast(context, model.getKey(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	@SuppressLint("DefaultLocale")
	void loadLargeIcon(@NonNull OnImageReadyListener listener) {
		// Under censorship no user picture is downloaded, and the channel logo is used instead.
		if (!censorshipEnabled) {
			long userID = ((NotificationModelMembershipRequest) model).getUser().getIdPrimitive();
			// The user is looked up again in the cache by id; an uncached user ends loading with a
			// null image.
			User user = UserDataManager.getInstance().getUser(userID);
			if (user != null) {
				FileSource fileSource = ImageFileUtils.getFileSource(user, FileType.USER);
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
								// The stream is decoded before it is closed; a failure to close is
								// only logged and the bitmap is still used.
								Bitmap largeIcon = BitmapUtils.decodeCircularBitmap(fileInputStream, true);
								try {
									fileInputStream.close();
								} catch (IOException e) {
									LogUtils.e(TAG, "failed to close the InputStream: ", e);
								}
								// The bitmap is stored with the push manager under the model key
								// before the listener is told.
								PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), largeIcon);
								listener.onImageReady(largeIcon);
							}

							@Override
							public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
								// A download error falls back to the channel logo, the same
								// drawable used in the censored branch.
								Drawable largeIconDrawable = AppCompatResources.getDrawable(context, R.drawable.push_message_channel_logo);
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
								// Retries are passed to FileBaseListenerUtils.notifyEmpty rather
								// than started again here.
								FileBaseListenerUtils.notifyEmpty(this);
							}
						})
						.build();
				FileUtils.downloadFileAsync(context, fileSource, downloadProperties);
			} else {
				// The format call has no explicit Locale, which the DefaultLocale lint suppression
				// on this method covers.
				PushLogger.debug(TAG, String.format("User %d is null", userID));
				listener.onImageReady(null);
			}
		} else {
			// If the channel logo drawable cannot be loaded, the listener gets null and no bitmap
			// is stored.
			Drawable largeIconDrawable = AppCompatResources.getDrawable(context, R.drawable.push_message_channel_logo);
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
	}

	@Override
	@RequiresApi
	String getChannelId() {
		return "notification_channel_membership_request";
	}

	@Override
	String getGroupKey() {
		return "notification_group_membership_request";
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
		return settings.getSoundUri(NotificationSettings.NotificationSettingsType.MEMBERSHIP_REQUEST);
	}

	@Nullable
	@Override
	String getSubText() {
		// The sub text is the owning company's name, found through the cached channel and then the
		// cached company; censorship or any cache miss gives null.
		if (!censorshipEnabled) {
			Channel channel = ChatDataManager.INSTANCE.getChannel(((NotificationModelMembershipRequest) model).getChannel().getIdPrimitive());
			if (channel != null) {
				Company company = CompanyDataManager.INSTANCE.getCompany(channel.getCompanyId());
				if (company != null) {
					return company.getName();
				}
			}
		}
		return null;
	}

	@Override
	PendingIntent getDismissIntent() {
		// The summary id is passed on to createOpenNotificationsIntent together with the constant
		// shown.
		return createOpenNotificationsIntent(getSummaryId(), 900);
	}

	@Override
	int getIconRes() {
		// The content icon is the same resource as the small icon.
		return getSmallIconRes();
	}

	@Override
	int getSummaryId() {
		// Same value as getNotificationType.
		return 12;
	}

	@Override
	String getSummaryTitle() {
		return context.getString(R.string.push_notification_channel_title_membership_request);
	}

	@Override
	int getNotificationType() {
		return 12;
	}
}

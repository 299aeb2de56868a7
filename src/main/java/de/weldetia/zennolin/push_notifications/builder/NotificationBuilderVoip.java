/*
 * Shared base for call notifications. It decides whether a call notification may be shown,
 * supplies the large icon, and fixes settings common to call builders: the VoIP channel, no group
 * or summary, dismissible, and shown on the lock screen. shouldNotify refuses a call with no
 * caller, or one whose caller is the signed-in user; a subclass can skip the second check through
 * isAlwaysVisible. loadLargeIcon either downloads the model's image or falls back to bundled
 * drawables. Every path ends in one onImageReady call. Non-null bitmaps other than the N-and-later
 * error path are stored in the manager under the model key first.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelPushVoipCall;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NotificationLargeImage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;

abstract class NotificationBuilderVoip extends BaseNotificationBuilder {

    public static final String TAG = "f";

    /**
     * Filled in initFromModel by the incoming and running call subclasses and read back by their
     * buildNotification.
     */
    String title;
    String text;

    NotificationBuilderVoip(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    boolean shouldNotify() {
        // The model must be a NotificationModelPushVoipCall; any other model makes this cast throw
        // ClassCastException.
        NotificationModelPushVoipCall callModel = (NotificationModelPushVoipCall) model;
        ChangeableBaseModel caller = callModel.getCall().getCall().getCaller();
        if (caller == null) {
            // setOverrideId(-1) is applied before each refusal in this method, for the missing
            // caller and the self-call alike.
            model.setOverrideId(-1);
            PushLogger.writeLog(LogLevel.WARNING, TAG, "The caller is null");
            return false;
        }
        // The null-caller check runs before this bypass, so even an always-visible builder that
        // keeps this method refuses a call without a caller.
        if (isAlwaysVisible()) {
            return true;
        }
        // When the caller's id equals the stored user id, the user placed the call themselves and
        // no notification is shown.
        if (caller.getId() == Settings.getInstance().getUserInformation().getUserId()) {
            model.setOverrideId(-1);
            PushLogger.writeLog(LogLevel.WARNING, TAG, "I am the caller, do not show a notification.");
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses: returning true skips only the self-caller check in shouldNotify, not
     * the null-caller check.
     */
    protected boolean isAlwaysVisible() {
        return false;
    }

    @Override
    boolean shouldShowOnLockScreen() {
        return true;
    }

    @Override
    boolean isPersistent() {
        return false;
    }

    @Override
    boolean isSilent() {
        return false;
    }

    @Override
    boolean isDismissible() {
        return true;
    }

    @Override
    PendingIntent getDeleteIntent() {
        return null;
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener listener) {
        // The model must also implement NotificationLargeImage, or this cast throws; a null image
        // source takes the bundled-drawable branch below.
        NotificationLargeImage dbNotification = (NotificationLargeImage) model;
        FileSource fileSource = dbNotification.getLargeImage();

        if (fileSource != null) {
            LogUtils.debug(TAG, "Loading user image...");
            // Single-purpose fetch of the caller's image: kept in the cache, shows no progress.
            DownloadProperties properties = new DownloadProperties.DownloadPropertiesBuilder()
                    .setShowProgress(false)
                    .setOpenAfterDownload(false)
                    .setSaveFile(true)
                    .setListener(new FileUtils.GetFileInputStreamListener() {
                        @Override
                        public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                            // From Android N on, a failed download leaves the notification without
                            // a large icon; older versions fall back to the bundled chat logo
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                listener.onImageReady(null);
                            } else {
                                Drawable largeIcon = AppCompatResources.getDrawable(context, R.drawable.push_message_chat_logo);
                                if (largeIcon == null) {
                                    LogUtils.debug(TAG, "Notification large icon is null.");
                                    listener.onImageReady(null);
                                    return;
                                }
                                Bitmap bitmap = BitmapUtils.drawableToBitmap(largeIcon);
                                PushNotificationManager.getInstance()
                                        .putNotificationBitmap(model.getKey(), bitmap);
                                listener.onImageReady(bitmap);
                            }
                        }

                        @Override
                        public void onInputStreamReady(@NonNull FileInputStream inputStream) {
                            // The stream is decoded before it is closed; a failure to close is
                            // only logged, because the bitmap has already been read.
                            Bitmap bitmap = BitmapUtils.decodeCircularBitmap(inputStream, true);
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                LogUtils.error(TAG, "failed to close the InputStream: ", e);
                            }

                            // A failed decode yields null, which is still passed to the listener
                            // so its caller is not left waiting, but it is not cached.
                            if (bitmap != null) {
                                PushNotificationManager.getInstance()
                                        .putNotificationBitmap(model.getKey(), bitmap);
                            }
                            listener.onImageReady(bitmap);
                        }
                    }).build();

            // The result reaches the notification only through the listener above, not through
            // this call.
            FileUtils.downloadFileAsync(context, fileSource, properties);
        } else {
            // Without an image source, the generic account drawable is converted, cached and
            // delivered within this call.
            Drawable largeIcon = AppCompatResources.getDrawable(context, R.drawable.ic_account_circle_white_48px);
            if (largeIcon == null) {
                LogUtils.debug(TAG, "Notification large icon is null.");
                listener.onImageReady(null);
                return;
            }
            Bitmap bitmap = BitmapUtils.drawableToBitmap(largeIcon);
            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), bitmap);
            listener.onImageReady(bitmap);
        }
    }

    @Override
    void clearState() {
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_id_voip_calls";
    }

    /**
     * Call notifications are not grouped: there is no group key, the summary title is null, and
     * the summary id is 0.
     */
    @Override
    String getGroupKey() {
        return null;
    }

    @Override
    @Nullable
    String getSubText() {
        return null;
    }

    @Override
    int getBadgeIcon() {
        return 0;
    }

    @Override
    int getNotificationType() {
        return 16;
    }

    @Override
    int getGroupSummaryId() {
        return 0;
    }

    @Override
    String getSummaryTitle() {
        return null;
    }
}

/*
 * Builds the notification for an invitation to a channel, with Accept and Decline buttons when not
 * censored. setupContent fills title and text and, in uncensored mode, creates two broadcast
 * PendingIntents to ActionAnswerChannelInvitationReceiver that carry the channel id. applyContent
 * adds the buttons only when both intents exist. Request codes are derived from the model key:
 * key+1 for the content intent, key+2 for accept and key+3 for decline, while the summary uses the
 * fixed code 601. loadLargeIcon downloads the inviter's avatar asynchronously, falls back to a
 * chat logo on error, or uses an invitation vector in censored mode.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.push_notifications.actions.ActionAnswerChannelInvitationReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenNotificationsReceiver;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelInvitation;
import de.weldetia.zennolin.settings.NotificationSettings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class NotificationBuilderChannelInvitation extends BaseNotificationBuilder {

    /**
     * Set by setupContent and then read by applyBuilderSettings and applyContent.
     */
    private String title;
    private SpannableStringBuilder text;
    /**
     * Both intents are created together in the uncensored branch of setupContent; applyContent
     * checks that both are non-null.
     */
    private PendingIntent acceptIntent;
    private PendingIntent declineIntent;
    private final String logTag = NotificationBuilderChannelInvitation.class.getSimpleName();


    public NotificationBuilderChannelInvitation(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    /**
     * Builds a broadcast to ActionOpenNotificationsReceiver carrying the model key and
     * notification type. With flags 0, an existing PendingIntent with the same request code and an
     * equal intent is returned unchanged, keeping its old extras.
     */
    private PendingIntent createPendingIntent(int requestCode) {
        Intent summaryIntent = new Intent(context, ActionOpenNotificationsReceiver.class);
        summaryIntent.putExtra("notification_id", model.getKey());
        summaryIntent.putExtra("notification_type", getNotificationType());

        return PendingIntent.getBroadcast(context, requestCode, summaryIntent, 0);
    }

    @Override
    String getTypeLabel() {
        return "CHANNEL INVITATIONS";
    }

    @Override
    boolean isGroupEnabled() {
        return true;
    }

    @Override
    boolean isEnabledInSettings() {
        return settings.isVibrateFor(NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION);
    }

    @Override
    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        String discription;

        // Request codes come from the key. For key 100, the content intent uses 101, accept uses
        // 102 and decline uses 103.
        int invitationUUID = model.getKey();
        int accpet = invitationUUID + 2;
        int decline = invitationUUID + 3;

        if(!censorshipEnabled) {
            NotificationModelInvitation modelInvitation = (NotificationModelInvitation) model;
            // The resource is formatted with the invite token and the channel name, then parsed as
            // HTML below, so markup in the resource becomes styled text.
            discription = context.getString(R.string.push_invitation_message, modelInvitation.getInviteToken(), modelInvitation.getChannelName());
            title = context.getString(R.string.channel_invitation);
            // The answer id sent to the receiver is the channel id, not the notification key.
            long answerID = modelInvitation.getChannelId();
            Spanned description = Html.fromHtml(discription);

            String inviteMessage = modelInvitation.getInviteMessage();

            text = new SpannableStringBuilder();
            text.append(description);
            // getInviteMessage is dereferenced directly, so it must not be null here. An empty
            // message adds nothing; any other message follows the description after a blank line.
            if (!inviteMessage.isEmpty()) {
                String invitationMessage = "\n\n" + inviteMessage;
                text.append(invitationMessage);
            }

            /* Accept Invitation Action **/
            Intent actionAcceptIntent = new Intent(context, ActionAnswerChannelInvitationReceiver.class);
            // The distinct action strings keep the accept and decline intents from matching each
            // other; the same value is also passed as the "action" extra.
            actionAcceptIntent.setAction("action_accept_invitation");
            actionAcceptIntent.putExtra("action", "action_accept_invitation");
            actionAcceptIntent.putExtra("notification_id", modelInvitation.getKey());
            actionAcceptIntent.putExtra("notification_type", getNotificationType());
            actionAcceptIntent.putExtra("notification_answer_id", answerID);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
            // repeated invitation with the same key carries the latest channel id.
            acceptIntent = PendingIntent.getBroadcast(context, accpet, actionAcceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            /* Decline Invitation Action **/
            Intent actionDeclineIntent = new Intent(context, ActionAnswerChannelInvitationReceiver.class);
            actionDeclineIntent.setAction("action_decline_invitation");
            actionDeclineIntent.putExtra("action", "action_decline_invitation");
            actionDeclineIntent.putExtra("notification_id", modelInvitation.getKey());
            actionDeclineIntent.putExtra("notification_type", getNotificationType());
            actionDeclineIntent.putExtra("notification_answer_id", answerID);

            // Uses request code key+3, which keeps the decline intent apart from the accept intent
            // at key+2.
            declineIntent = PendingIntent.getBroadcast(context, decline, actionDeclineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // The censored branch leaves acceptIntent and declineIntent unset, so applyContent
            // adds no actions.
            title = context.getString(R.string.channel_invitation);
            discription = context.getString(R.string.censored_push_message_invitation);
            text = new SpannableStringBuilder(discription);
        }
    }

    @Override
    boolean isAutoGrouped() {
        return true;
    }

    @Override
    boolean isHighPriority() {
        return true;
    }

    @Override
    boolean isNotificationEnabled() {
        return settings.isEnabledFor(NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION);
    }

    @Override
    void applyBuilderSettings() {
        // Sets the same title, text and style that applyContent sets again; only applyContent adds
        // the action buttons.
        builder
            .setSmallIcon(getSmallIconRes())
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    }

    @Override
    protected void applyContent() {
        builder
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        // The buttons need both intents; in censored mode neither exists, so the notification
        // shows only text.
        if (acceptIntent != null && declineIntent != null) {
            // Both actions use icon 0 and are labelled with the toAccept and toDecline strings.
            builder
                .addAction(new NotificationCompat.Action(0, context.getString(R.string.toAccept), acceptIntent))
                .addAction(new NotificationCompat.Action(0, context.getString(R.string.toDecline), declineIntent));
        }
    }

    @Override
    PendingIntent getContentIntent() {
        // Uses key+1, which leaves key+2 and key+3 for the accept and decline actions.
        return createPendingIntent(model.getKey() + 1);
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener listener) {
        if(!censorshipEnabled) {
            NotificationModelInvitation modelInvitation = (NotificationModelInvitation) model;
            long userID = modelInvitation.getInviterId();
            // An inviter who is not known to UserDataManager gives a null image right away, with
            // nothing cached.
            User user = UserDataManager.getInstance().getUser(userID);
            if(user == null) {
                listener.onImageReady(null);
                return;
            }
            FileSource source = ImageFileUtils.getFileSource(user, FileType.USER);
            // The download runs silently: no progress, no toast, and the file is not opened
            // afterwards.
            DownloadProperties downloadProperties = new DownloadProperties.DownloadPropertiesBuilder()
                .setShowProgress(false)
                .setShowToast(false)
                .setOpenAfterDownload(false)
                .setListener(new FileUtils.GetFileInputStreamListener() {
                    @Override
                    public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                        // A failed download falls back to the chat logo; if that drawable is
                        // missing too, the listener gets null.
                        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.push_message_chat_logo);
                        Bitmap imageBitmap = null;
                        if (drawable == null) {
                            PushLogger.debug(logTag, "Notification large icon is null.");
                        } else {
                            imageBitmap = BitmapUtils.drawableToBitmap(drawable);
                            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), imageBitmap);
                        }
                        listener.onImageReady(imageBitmap);
                    }

                    @Override
                    public void onInputStreamReady(@NonNull FileInputStream fis) {
                        // The stream is decoded into a circular bitmap and then closed. A failure
                        // to close is only logged, and the bitmap is still cached and delivered.
                        Bitmap imageBitmap = BitmapUtils.decodeCircularBitmap(fis, true);
                        try {
                            fis.close();
                        } catch (IOException e) {
                            LogUtils.logError(logTag, "failed to close the InputStream: ", e);
                        }

                        PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), imageBitmap);
                        listener.onImageReady(imageBitmap);
                    }
                })
                .build();
            // The call is asynchronous, so the listener is called later from one of the callbacks
            // above, not before this method returns.
            FileUtils.downloadFileAsync(context, source, downloadProperties);
        } else {
            Resources res = context.getResources();
            // Censored mode shows no inviter avatar; it renders the invitation vector instead, and
            // a failed load gives null.
            VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(res, R.drawable.push_invitation_logo, null);
            if (drawableCompat == null) {
                LogUtils.log(logTag, "Notification large icon is null.");
                listener.onImageReady(null);
                return;
            }
            Bitmap imageBitmap = BitmapUtils.drawableToBitmap(drawableCompat);

            PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), imageBitmap);
            listener.onImageReady(imageBitmap);
        }
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_channel_invitations";
    }

    @Override
    String getGroupKey() {
        return "notification_group_channel_invitations";
    }

    @Override
    int getSmallIconRes() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    Uri getSoundUri() {
        return settings.getSoundUri(NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION);
    }

    @Nullable
    @Override
    String getSubText() {
        if (!censorshipEnabled) {
            NotificationModelInvitation modelInvitation = (NotificationModelInvitation) model;
            // The sub text is the name of the company referenced by the invitation, or null if
            // that company is not known or the mode is censored.
            Company company = CompanyDataManager.INSTANCE.getCompany(modelInvitation.getCompanyId());
            if (company != null) {
                return company.getName();
            }
        }

        return null;
    }

    @Override
    PendingIntent getSummaryIntent() {
        // Fixed request code 601, so every summary of this type shares one PendingIntent.
        return createPendingIntent(601);
    }

    @Override
    int getFallbackIcon() {
        return getSmallIconRes();
    }

    @Override
    int getSummaryType() {
        // Summary type and notification type are both 6 for invitations.
        return 6;
    }

    @Override
    String getTitle() {
        return context.getString(R.string.push_notification_channel_title_invites);
    }

    @Override
    int getNotificationType() {
        return 6;
    }
}

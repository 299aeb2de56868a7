/*
 * Represents an ongoing call for its notification as type 16, taking the large image from the
 * call's chat through the chat image helper.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NotificationLargeImage;
import de.weldetia.zennolin.push_notifications.model.local.RunningVoIPCall;
import de.weldetia.zennolin.utils.ImageFileUtils;

public class NotificationModelRunningVoipCall extends BaseNotificationModel<RunningVoIPCall> implements NotificationLargeImage {
    public NotificationModelRunningVoipCall(@NonNull final RunningVoIPCall model) {
        super(model);
    }

    @Override
    public FileSource getLargeImage() {
        return ImageFileUtils.getChatImageSource(getCall().getChat());
    }

    /**
     * Matches the incoming-call model's type, so a running call with model id 4 gets key 416, the
     * same key that model produces for id 4.
     */
    @Override
    public int getNotificationType() {
        return 16;
    }

    @NonNull
    public RunningVoIPCall getCall() {
        return super.getModel();
    }
}

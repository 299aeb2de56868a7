/*
 * Wraps an incoming-call push as notification type 16 and provides an image source for the caller
 * as the notification's large image, built through the image helper with the user file type.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NotificationLargeImage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.PushVoipCall;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin_api.model.user.User;

/**
 * A representation of {@link PushVoipCall} for the incoming-call notification
 */
public class NotificationModelPushVoipCall extends BaseNotificationModel<PushVoipCall> implements NotificationLargeImage {
    public NotificationModelPushVoipCall(@NonNull final PushVoipCall model) {
        super(model);
    }

    /**
     * Follows the push to its call and then to the caller. With no caller it returns null instead
     * of an image source, so users of getLargeImage must accept null.
     */
    @Override
    public FileSource getLargeImage() {
        User user = this.getCall()
                        .getCall()
                        .getCaller();
        if (user != null) {
            return ImageFileUtils.getImageSource(user, FileType.USER);
        } else {
            return null;
        }
    }

    /**
     * Shares type 16 with the running-call model, so both produce the same key for equal model
     * ids, e.g. 416 for id 4.
     */
    @Override
    public int getNotificationType() {
        return 16;
    }

    @NonNull
    public PushVoipCall getCall() {
        return super.getModel();
    }
}

/*
 * Turns a parsed MessageDeleted into notification type 15, reading the deletion time and the
 * message id from it.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.customs.APIDate;

public class NotificationModelMessageDeleted extends BaseNotificationModel<MessageDeleted> {

    public NotificationModelMessageDeleted(@NonNull MessageDeleted model) {
        super(model);
    }

    @Override
    int getNotificationType() {
        return 15;
    }

    @Nullable
    public APIDate getDeleted() {
        return getModel().getDeleted();
    }

    /**
     * Reads the wrapped model's id directly, so it ignores any overrideId, unlike getKey; a
     * payload without "id" yields -1.
     */
    public long getMessageId() {
        return getModel().getId();
    }

}

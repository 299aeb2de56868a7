/*
 * Wraps an unrecognised push message as type 0, so its key is just the model id times 100, e.g.
 * 300 for id 3; getContent returns the message text.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.UnknownMessage;

public class NotificationModelUnknown extends BaseNotificationModel<UnknownMessage> {

    public NotificationModelUnknown(@NonNull final UnknownMessage unknownMessage) {
        super(unknownMessage);
    }

    @Override
    int getNotificationType() {
        return 0;
    }

    @NonNull
    public String getContent() {
        return getModel().getMessage();
    }
}

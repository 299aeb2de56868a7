/*
 * Wraps a notice about discarded push messages as notification type 8; its key and id come
 * entirely from the base model.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.DiscardedModel;

public class NotificationModelDiscardedFirebaseMessages extends BaseNotificationModel<DiscardedModel> {

    public NotificationModelDiscardedFirebaseMessages(DiscardedModel model) {
        super(model);
    }

    @Override
    int getNotificationType() {
        return 8;
    }
}

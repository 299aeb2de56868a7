/*
 * Shows a poll push as notification type 10, reading the id, creator and name from the poll inside
 * the wrapped push.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.PollPush;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.user.User;

public class NotificationModelPoll extends BaseNotificationModel<PollPush> {

    public NotificationModelPoll(@NonNull final PollPush pollPush) {
        super(pollPush);
    }

    @Override
    int getNotificationType() {
        return 10;
    }

    /**
     * The id comes from the poll, not from getModelId, so it can differ from the id used to build
     * the key.
     */
    @CanBeUnset
    public long getPollId() {
        return getModel().getPoll().getId();
    }

    @Nullable
    public User getCreator() {
        return getModel().getPoll().getCreator();
    }

    @Nullable
    public String getPollName() {
        return getModel().getPoll().getName();
    }

}

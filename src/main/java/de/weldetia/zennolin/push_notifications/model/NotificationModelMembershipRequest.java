/*
 * Wraps a membership request as notification type 12, handing out the channel and the user held by
 * the wrapped request.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipRequest;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.user.User;

public class NotificationModelMembershipRequest extends BaseNotificationModel<MembershipRequest> {

    public NotificationModelMembershipRequest(@NonNull final MembershipRequest membershipRequest) {
        super(membershipRequest);
    }

    /**
     * The type is added after the id is multiplied by 100, so model id 3 gives key 312.
     */
    @Override
    int getNotificationType() {
        return 12;
    }

    public Channel getChannel() {
        return getModel().getChannel();
    }

    @NonNull
    public User getUser() {
        return getModel().getUser();
    }

}

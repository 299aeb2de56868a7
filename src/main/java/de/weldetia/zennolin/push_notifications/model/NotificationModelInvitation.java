/*
 * Exposes a channel invitation push as notification type 6. Each getter reads straight through to
 * the wrapped invitation, so after setModel they return the new invitation's values.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.ChannelInvitation;

/**
 * A model for the invitation-notification
 */
public class NotificationModelInvitation extends BaseNotificationModel<ChannelInvitation> {

    public NotificationModelInvitation(@NonNull final ChannelInvitation channelInvitation) {
        super(channelInvitation);
    }

    /**
     * The type becomes the key's last two digits, so model id 7 gives key 706 unless an overrideId
     * replaces the 7.
     */
    @Override
    int getNotificationType() {
        return 6;
    }

    @NonNull
    public String getChannelName() {
        return getModel().getChannelName();
    }

    public long getInviterId() {
        return getModel().getCompanyId();
    }

    public long getCompanyId() {
        return getModel().getCompanyId();
    }

    public long getChannelId() {
        return getModel().getLegacyId();
    }

    public long getExpiry() {
        return getModel().getSenderId();
    }

    @NonNull
    public String getInviteToken() {
        return getModel().getSenderName();
    }

    @NonNull
    public String getInviteMessage() {
        return getModel().getText();
    }

}

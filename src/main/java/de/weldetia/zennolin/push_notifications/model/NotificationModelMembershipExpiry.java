/*
 * Presents a membership-expiry push as notification type 13, reading the name and date from the
 * wrapped model.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.MembershipExpiry;

import java.util.Date;

public class NotificationModelMembershipExpiry extends BaseNotificationModel<MembershipExpiry> {

    public NotificationModelMembershipExpiry(final MembershipExpiry membershipExpiry) {
        super(membershipExpiry);
    }

    @Override
    int getNotificationType() {
        return 13;
    }

    /**
     * Returns getModelId, so an overrideId set on the base takes the place of the wrapped model's
     * id here.
     */
    public long getExpiryId() {
        return getModelId();
    }

    public String getExpiryName() {
        return getModel().getCompanyName();
    }

    public Date getExpiryDate() {
        return getModel().getMembershipExpiry();
    }

}

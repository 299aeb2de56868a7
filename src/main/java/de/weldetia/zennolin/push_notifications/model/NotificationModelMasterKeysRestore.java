/*
 * Notification model for a master key restore, built around a new MasterKeyRestore that takes no
 * input. Its summary tag and type id both come from NotificationType.MASTER_KEY_RESTORE.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.MasterKeyRestore;

public class NotificationModelMasterKeysRestore extends BaseNotificationModel<MasterKeyRestore> {

    public NotificationModelMasterKeysRestore() {
        super(new MasterKeyRestore());
    }

    String getSummaryTag() {
        return NotificationType.MASTER_KEY_RESTORE.getSummaryTag();
    }


    @Override
    int getNotificationType() {
        return NotificationType.MASTER_KEY_RESTORE.getTypeIdentifier();
    }
}

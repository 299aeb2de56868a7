package de.weldetia.zennolin_api.params.notification;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Container-Klasse um alle gesetzten Parameter für das Löschen einer Benachrichtigung mit Daten zu befüllen.
 */
public class NotificationDeleteData extends ConnectionData {
    /**
     * Sent under the key notification_id; nothing checks that the ID exists.
     */
    private final long notificationId;

    /**
     * Konstruktor
     *
     * @param notificationId Die ID der Benachrichtigung, welche gelöscht werden soll
     */
    public NotificationDeleteData(long notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Extends the base parameters with the single notification ID.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("notification_id", notificationId);
    }
}

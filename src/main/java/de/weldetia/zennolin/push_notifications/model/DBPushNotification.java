package de.weldetia.zennolin.push_notifications.model;

/**
 * A shown push notification as stored in the database: its notification id and its type.
 */
public class DBPushNotification {
    private final int id;
    private final int type;

    public DBPushNotification(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}

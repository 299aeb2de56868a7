/*
 * Gives the schema of a small table of push notification ids and their types. It has no upgrade
 * steps.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class PushNotificationsTableCreator extends BaseTableCreator {

    public PushNotificationsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_push_notifications";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    String getCreateStatement() {
        // String.format fills the placeholders in order: table name, then id column and type, then
        // type column and type. The padded type strings supply the spaces between the parts.
        return String.format("CREATE TABLE IF NOT EXISTS %s (%s %s PRIMARY KEY NOT NULL, %s %s)",
                getTableName(), "push_notification_id", " INTEGER ", "push_notification_type", " INTEGER ");
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

    }
}

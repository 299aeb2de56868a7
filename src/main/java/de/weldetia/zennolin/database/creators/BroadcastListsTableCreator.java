/*
 * Defines the broadcast list table with one row per list_id, tied to a user through a foreign key
 * declared ON DELETE CASCADE to tbl_users.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class BroadcastListsTableCreator extends BaseTableCreator {
    public BroadcastListsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( list_id PRIMARY KEY  NOT NULL , " +
                "user_id INTEGER  NOT NULL , " +
                "name TEXT , " +
                "created INTEGER , " +
                "last_action INTEGER , " +
                "members TEXT , " +
                "children_change_time INTEGER , " +
                "FOREIGN KEY(user_id) REFERENCES tbl_users(user_id) ON DELETE CASCADE " +
                " ) ";
    }

    @Override
    String getTableName() {
        return "tbl_broadcast_lists";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // Only reached for versions 21 to 47, since upgradeTable drops older tables; the column is
        // also in the create statement for new installs.
        if (oldVersion <= 47) {
            addColumn("children_change_time", " INTEGER ");
        }
    }
}

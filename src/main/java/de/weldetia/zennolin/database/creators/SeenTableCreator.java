/*
 * Defines the table of per-user seen records for messages, linked to the messages table. Versions
 * 21 to 29 are upgraded, ending in recreateTable.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class SeenTableCreator extends BaseTableCreator {

    public SeenTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_seen";
    }

    @Override
    String getColumnNames() {
        return "message_id,user_id,first_name,last_name,timestamp";
    }

    @Override
    public String getCreateStatement() {
        // The conflict-ignoring primary key on (message_id, user_id) keeps only the first seen
        // record per user and message. The cascade deletes a message's seen rows along with it,
        // but only when SQLite foreign key checks are on.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( message_id INTEGER " +
                ", user_id INTEGER " +
                ", first_name TEXT " +
                ", last_name TEXT " +
                ", timestamp INTEGER " +
                ", change_time INTEGER  DEFAULT -1" +
                ", PRIMARY KEY(message_id, user_id) ON CONFLICT IGNORE " +
                "FOREIGN KEY(message_id) REFERENCES tbl_messages(message_id) ON DELETE CASCADE" +
                " )";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // For example, oldVersion 25 adds change_time and children_change_time and then falls into
        // recreateTable. Version 28 only calls recreateTable, and versions outside 21 to 29 do
        // nothing.
        switch (oldVersion) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                addColumnWithDefault("change_time", " INTEGER ", "-1");
                addColumnWithDefault("children_change_time", " INTEGER ", "-1");
            case 28:
            case 29:
                recreateTable();
        }
    }
}

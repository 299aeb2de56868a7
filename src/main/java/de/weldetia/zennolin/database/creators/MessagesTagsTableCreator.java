/*
 * Defines the table that records which tag each user put on a message, with links to the messages
 * and tags tables. Older databases get the change-time columns, and databases from versions 21 to
 * 29 also go through recreateTable.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class MessagesTagsTableCreator extends BaseTableCreator {

    public MessagesTagsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_messages_tag";
    }

    @Override
    String getColumnNames() {
        return "message_id,timestamp,user_id,tag_id";
    }

    @Override
    public String getCreateStatement() {
        // Because the primary key on (message_id, user_id) ignores conflicts, a user keeps only
        // the first tag row stored for a message. The ON DELETE CASCADE rules remove tag rows
        // along with their message or tag, but SQLite enforces them only when foreign key checks
        // are on for the connection.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( message_id INTEGER " +
                ", timestamp INTEGER " +
                ", user_id INTEGER " +
                ", tag_id INTEGER " +
                ", change_time INTEGER  DEFAULT -1" +
                ", PRIMARY KEY(message_id, user_id) ON CONFLICT IGNORE " +
                "FOREIGN KEY(message_id) REFERENCES tbl_messages(message_id) ON DELETE CASCADE " +
                "FOREIGN KEY(tag_id) REFERENCES tbl_tag(tag_id) ON DELETE CASCADE" +
                " )";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // Versions 21 to 27 add two columns and then fall through to recreateTable. Versions 28
        // and 29 only call recreateTable, and every other version does nothing.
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

/*
 * Defines the table that lists files queued to be sent, each with a send timestamp, a file id and
 * a random identifier. It also holds the steps that add newer columns to older databases.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class TodoSendFilesTableCreator extends BaseTableCreator {

    public TodoSendFilesTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_doto_send_files";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    public String getCreateStatement() {
        // random_identifier has no default here, while change_time defaults to -1.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( p_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", send_timestamp INTEGER " +
                ", file_id INTEGER " +
                ", change_time INTEGER  DEFAULT -1" +
                ", random_identifier INTEGER " +
                ")";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

        // For example, oldVersion 26 adds change_time, children_change_time and random_identifier,
        // while version 30 adds only random_identifier. Versions outside 21 to 32 do nothing.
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
            case 30:
            case 31:
            case 32:
                addColumnWithDefault("random_identifier", " INTEGER ", "");
        }
    }
}

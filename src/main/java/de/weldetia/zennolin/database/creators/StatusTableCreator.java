/*
 * Defines the status table and an upgrade that adds change_time and children_change_time. Each row
 * gets its own p_id.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class StatusTableCreator extends BaseTableCreator {

    public StatusTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_status";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    public String getCreateStatement() {
        // status_id has no unique constraint, so the same status can be stored in more than one
        // row, each with its own p_id.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( p_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", status_id INTEGER " +
                ", company_id INTEGER " +
                ", created INTEGER " +
                ", notificated INTEGER " +
                ", name TEXT " +
                ", change_time INTEGER  DEFAULT -1 " +
                ")";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

        // Only versions 21 to 27 match. Every other version leaves the table unchanged.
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
        }
    }
}

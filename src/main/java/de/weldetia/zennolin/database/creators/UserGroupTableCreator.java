/*
 * Defines the user group table and its upgrade path, which includes two rebuilds: one that keeps
 * the rows and one that does not. A rebuild renames the current table, creates a fresh one under
 * the original name, and drops the renamed copy. Cases fall through, so a database at version 21
 * to 35 passes through both rebuilds, and version 48 passes through only the second.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class UserGroupTableCreator extends BaseTableCreator {

    public UserGroupTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_user_group";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    public String getCreateStatement() {
        // group_id is an INTEGER PRIMARY KEY, so each group id appears once. members_count
        // defaults to 0 in a new table, while the upgrade step adds it with a default of -1.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( group_id INTEGER  PRIMARY KEY " +
                ", company_id INTEGER " +
                ", group_description TEXT " +
                ", group_name TEXT " +
                ", members_count INTEGER  DEFAULT 0" +
                ", change_time INTEGER  DEFAULT -1" +
                ", children_change_time INTEGER  DEFAULT -1" +
                " )";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // cases fall through so every later upgrade step is applied as well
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
                // In the upgrade path members_count gets a default of -1, not the 0 used in the
                // create statement.
                addColumnWithDefault("members_count", " INTEGER ", "-1");
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                // rebuild the table and copy the existing rows
                database.execSQL("ALTER TABLE " + getTableName()
                        + " RENAME TO " + getTableName() + "_copy;");
                // The rename has to come first so that the original name is free for the new
                // table. The old rows are then read back from the _copy table.
                createTable();
                // Both column lists are written out, so values go into the matching columns
                // whatever order the old table used. With INSERT OR REPLACE, a second row with the
                // same group_id replaces the first.
                database.execSQL("INSERT OR REPLACE INTO "
                        + getTableName()
                        + " (group_id,company_id,group_description,group_name,members_count,change_time,children_change_time)SELECT group_id,company_id,group_description,group_name,members_count,change_time,children_change_time FROM "
                        + getTableName() + "_copy");
                // The copy is dropped only after its rows have been read, so a failure before this
                // point leaves the _copy table in place.
                database.execSQL("DROP TABLE " + getTableName()
                        + "_copy");
            // Versions 36 to 47 match no case and skip both rebuilds. This step is reached
            // directly from version 48 and by fall-through from versions 21 to 35.
            case 48:
                // rebuild the table without copying the old rows
                database.execSQL("ALTER TABLE " + getTableName()
                        + " RENAME TO " + getTableName() + "_copy;");
                createTable();
                database.execSQL("DROP TABLE " + getTableName()
                        + "_copy");
        }
    }
}

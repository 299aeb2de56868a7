/*
 * Gives the schema of a link table that pairs group ids with user ids. It has no upgrade steps.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupUsersTableCreator extends BaseTableCreator {

    public GroupUsersTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_group_users";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    public String getCreateStatement() {
        // Because of UNIQUE(group_id, user_id) ON CONFLICT IGNORE, inserting a pair that is
        // already stored is silently skipped. Each pair is stored once, and p_id is filled in by
        // SQLite.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( p_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", group_id INTEGER " +
                ", user_id INTEGER " +
                ", UNIQUE(group_id, user_id) ON CONFLICT IGNORE)";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {

    }
}

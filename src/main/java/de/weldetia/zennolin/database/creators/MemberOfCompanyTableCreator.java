/*
 * Defines the table that records company membership entries, with a single upgrade step that adds
 * change_time. is_member, is_admin and visible are stored as TEXT columns, not INTEGER, so readers
 * must match that type.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class MemberOfCompanyTableCreator extends BaseTableCreator {

    public MemberOfCompanyTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_member_of_company";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    String getCreateStatement() {
        // change_time defaults to -1 for rows inserted without it. p_id is assigned by SQLite
        // through AUTOINCREMENT.
        return "CREATE TABLE IF NOT EXISTS "
                + getTableName() + " ( p_id INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", company_id INTEGER "
                + ", user_count INTEGER "
                + ", is_member TEXT "
                + ", is_admin TEXT "
                + ", logo_url TEXT "
                + ", visible TEXT "
                + ", name TEXT "
                + ", change_time INTEGER  DEFAULT -1  "
                + ") ";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // Only versions 21 to 27 gain change_time. Any other oldVersion falls outside the cases
        // and leaves the table as it is.
        switch (oldVersion) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                addColumnWithDefault("change_time", " INTEGER ", "-1");
        }
    }
}

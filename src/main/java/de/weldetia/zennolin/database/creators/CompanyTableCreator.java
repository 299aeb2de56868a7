/*
 * Defines the companies table and how an older copy of it is brought up to date.
 * getCreateStatement gives the full current layout for a new database. applyVersionUpgrade adds,
 * through the base class helpers, only the columns that a database at an older schema version
 * lacks. A column added to the create statement needs a matching upgrade step so that databases
 * created earlier also get it.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class CompanyTableCreator extends BaseTableCreator {

    public CompanyTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        // getCreateStatement builds this name into its SQL, so the create statement always targets
        // this table.
        return "tbl_companies";
    }

    @Override
    String getColumnNames() {
        // This table gives no column list and returns null instead.
        return null;
    }

    @Override
    public String getCreateStatement() {
        // company_id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so each company id
        // appears only once. When an insert leaves them out, unread starts at 0, and change_time
        // and created_members_count start at -1.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( company_id INTEGER  PRIMARY KEY " +
                ", members_count INTEGER " +
                ", online_payment INTEGER " +
                ", is_freemium INTEGER " +
                ", is_member INTEGER " +
                ", is_admin INTEGER " +
                ", quota INTEGER " +
                ", logo TEXT " +
                ", logo_url TEXT " +
                ", name TEXT " +
                ", manager_id INTEGER " +
                ", custom_map_json TEXT " +
                ", unread INTEGER  DEFAULT 0" +
                ", change_time INTEGER  DEFAULT -1" +
                ", permissions_json TEXT " +
                ", company_features_json TEXT " +
                ", additional_data_json TEXT " +
                ", created_members_count INTEGER DEFAULT -1" +
                ") ";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // cases fall through so every later upgrade step is applied as well
        switch (oldVersion) {

            // oldVersion picks the entry point, and every step below it also runs. For example, a
            // database at version 27 gets change_time, children_change_time, permissions_json,
            // company_features_json, additional_data_json and created_members_count. Versions
            // below 21 or above 59 match no case and are left unchanged.
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                addColumn("custom_map_json", " TEXT ");
                addColumnWithDefault("unread", " INTEGER ", "0");
            case 26:
            case 27:
                addColumnWithDefault("change_time", " INTEGER ", "-1");
                addColumnWithDefault("children_change_time", " INTEGER ", "-1");
            case 28:
            case 29:
            case 30:
                addColumn("permissions_json", " TEXT ");
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                addColumn("company_features_json", " TEXT ");
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                addColumn("additional_data_json", " TEXT ");
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                // This last step is reached from every version from 21 to 59.
                addColumnWithDefault("created_members_count", " INTEGER ", "-1");
        }
    }
}

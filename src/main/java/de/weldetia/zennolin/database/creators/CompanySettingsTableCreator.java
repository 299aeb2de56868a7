/*
 * Defines one settings row per company, keyed by company_id, holding policy flags, time-to-live
 * values and a change_time. applyVersionUpgrade adds the columns introduced after version 21 by
 * falling through switch cases, so a table at any version from 21 to 53 reaches the current column
 * set; versions 54 and above change nothing.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class CompanySettingsTableCreator extends BaseTableCreator {
    public CompanySettingsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String getCreateStatement() {
        // company_id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so a
        // row inserted without it gets a generated id.
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( company_id INTEGER  PRIMARY KEY , " +
                "client_count INTEGER , " +
                "encryption INTEGER , " +
                "file_export INTEGER , " +
                "file_import INTEGER , " +
                "share_links INTEGER , " +
                "change_password INTEGER , " +
                "change_email INTEGER , " +
                "allow_open_channels INTEGER , " +
                "device_encryption TEXT , " +
                "device_gps TEXT , " +
                "device_pin TEXT , " +
                "lock_screen_content TEXT , " +
                "min_pin_delay INTEGER , " +
                "change_time INTEGER  DEFAULT -1, " +
                "self_deletion INTEGER , " +
                "ttl_normal INTEGER  DEFAULT -1, " +
                "ttl_marked INTEGER  DEFAULT -1, " +
                "device_login_management INTEGER  DEFAULT -1, " +
                "force_device_notifications INTEGER  DEFAULT -1, " +
                "share_unencrypted_files_into_encrypted_chats INTEGER  DEFAULT -1 " +
                ") ";
    }

    @Override
    String getTableName() {
        return "tbl_company_settings";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // For example, oldVersion 33 starts at case 33, adding ttl_normal and ttl_marked, then the
        // two device columns, then share_unencrypted_files_into_encrypted_chats.
        switch (oldVersion) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                addColumnWithDefault("change_time", " INTEGER ", "-1");
            case 28:
            case 29:
            case 30:
            case 31:
                addColumnWithDefault("self_deletion", " INTEGER ", "-1");
            case 32:
            case 33:
            case 34:
            case 35:
                // These columns are added without a default, so existing rows hold NULL here,
                // whereas a freshly created table defaults them to -1.
                addColumn("ttl_normal", " INTEGER ");
                addColumn("ttl_marked", " INTEGER ");
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                addColumnWithDefault("device_login_management", " INTEGER ", "-1");
                addColumnWithDefault("force_device_notifications", " INTEGER ", "-1");
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
                addColumnWithDefault("share_unencrypted_files_into_encrypted_chats", " INTEGER ", "-1");
        }
    }
}

/*
 * Defines the users table and its upgrade path. Older versions gain columns one at a time and are
 * then rebuilt with their rows copied across. Versions 36 to 58 instead go to a separate branch
 * that only adds the two newest columns as needed. The break after the rebuild keeps the two paths
 * from both running for the same version.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class UsersTableCreator extends BaseTableCreator {

    public UsersTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_users";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    String getCreateStatement() {
        // user_id is declared with no type, which SQLite accepts. first_name, last_name and
        // preview are NOT NULL, so inserts without them fail.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( user_id PRIMARY KEY  NOT NULL " +
                ", manager TEXT " +
                ", first_name TEXT  NOT NULL " +
                ", last_name TEXT  NOT NULL " +
                ", preview TEXT  NOT NULL " +
                ", joined INTEGER " +
                ", visible TEXT " +
                ", online_state INTEGER " +
                ", active TEXT " +
                ", socked_id TEXT " +
                ", deleted INTEGER  DEFAULT -1" +
                ", status TEXT " +
                ", change_time INTEGER  DEFAULT -1" +
                ", public_key_crc TEXT " +
                ", allows_voip_calls INTEGER " +
                ", is_user_status_known INTEGER " +
                ")";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // cases fall through so every later upgrade step is applied as well
        switch (oldVersion) {
            // For example, oldVersion 30 adds public_key_crc, then rebuilds the table with its
            // rows, then adds allows_voip_calls and is_user_status_known, and stops at the break.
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
                addColumnWithDefault("public_key_crc", " TEXT ", "");
            case 33:
            case 34:
            case 35:
                // rebuild the table and copy the existing rows
                database.execSQL("ALTER TABLE " + getTableName()
                        + " RENAME TO " + getTableName() + "_copy;");
                createTable();
                // The copy names fourteen columns on both sides. allows_voip_calls and
                // is_user_status_known are not in the list, so the new table gets no values for
                // them from the copy.
                database.execSQL("INSERT OR REPLACE INTO "
                        + getTableName()
                        + " (user_id,manager,first_name,last_name,preview,joined,visible,online_state,active,socked_id,deleted,status,change_time,public_key_crc) SELECT user_id,manager,first_name,last_name,preview,joined,visible,online_state,active,socked_id,deleted,status,change_time,public_key_crc FROM "
                        + getTableName() + "_copy");
                // The renamed copy is dropped only after its rows have been read into the new
                // table.
                database.execSQL("DROP TABLE " + getTableName()
                        + "_copy");
                addColumnWithDefault("allows_voip_calls", " INTEGER ", "1");
                addColumnWithDefault("is_user_status_known", " INTEGER ", "1");
                // This break stops the rebuild path from falling into the default branch, so those
                // columns are not added a second time.
                break;
            default:
                // Anything above 58 falls to this inner switch and matches nothing. 36 to 51 get
                // both columns, 52 to 58 only the status column.
                switch (oldVersion) {
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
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
                        // For example, oldVersion 40 adds both columns here.
                        addColumnWithDefault("allows_voip_calls", " INTEGER ", "1");
                        addColumnWithDefault("is_user_status_known", " INTEGER ", "1");
                        break;
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                        // For example, oldVersion 53 adds only is_user_status_known.
                        addColumnWithDefault("is_user_status_known", " INTEGER ", "1");
                }
        }
    }
}

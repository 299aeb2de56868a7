/*
 * Defines the chats table, keyed by chat_id and chat_type, which the member, membership and
 * manager tables reference. ON CONFLICT IGNORE on the key skips an insert for an existing chat
 * unless the insert names its own conflict algorithm. applyVersionUpgrade adds columns from
 * version 21 on by falling through switch cases.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class ChatsTableCreator extends BaseTableCreator {
    public ChatsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( chat_id INTEGER  NOT NULL , " +
                "chat_type INTEGER  NOT NULL , " +
                "unread_messages INTEGER  DEFAULT 0, " +
                "created INTEGER , " +
                "company_id INTEGER , " +
                "encrypted INTEGER , " +
                "last_action INTEGER , " +
                "last_activity INTEGER , " +
                "name TEXT , " +
                "visible INTEGER , " +
                "service_timestamp INTEGER , " +
                "notificated INTEGER  DEFAULT 1, " +
                "muted INTEGER , " +
                "channel_Type TEXT , " +
                "key TEXT , " +
                "change_time INTEGER  DEFAULT -1, " +
                "children_change_time INTEGER  DEFAULT -1, " +
                "favorite INTEGER  DEFAULT -1, " +
                "description TEXT , " +
                "is_invitable TEXT , " +
                "is_writeable TEXT , " +
                "member_count INTEGER , " +
                "deleted_member_count INTEGER , " +
                "members_without_key TEXT , " +
                "additional_data_json TEXT , " +
                "show_membership_activities INTEGER , " +
                "lite_object INTEGER , " +
                "PRIMARY KEY ( chat_id, chat_type) ON CONFLICT IGNORE" + ")";
    }

    @Override
    String getTableName() {
        return "tbl_chats";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // Without breaks, every step from oldVersion's case onward runs. For example, 43 adds
        // additional_data_json, members_without_key, show_membership_activities,
        // deleted_member_count and lite_object, while 58 and above change nothing.
        switch (oldVersion) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                // Each column added here also appears in getCreateStatement, so fresh and upgraded
                // tables share the same column set.
                addColumnWithDefault("change_time", " INTEGER ", "-1");
                addColumnWithDefault("children_change_time", " INTEGER ", "-1");
            case 28:
            case 29:
            case 30:
            case 31:
                addColumnWithDefault("favorite", " INTEGER ", "-1");
            case 32:
                addColumn("description", " TEXT ");
            case 33:
            case 34:
            case 35:
            case 36:
                addColumn("channel_Type", " TEXT ");
                addColumn("is_invitable", " TEXT ");
                addColumn("is_writeable", " TEXT ");
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
                addColumn("member_count", " INTEGER ");
            case 43:
            case 44:
                addColumnWithDefault("additional_data_json", " TEXT ", "{}");
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                // An empty default produces no DEFAULT clause in addColumnWithDefault, so this
                // column gets none.
                addColumnWithDefault("members_without_key", " TEXT ", "");
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                addColumnWithDefault("show_membership_activities", " INTEGER ", "-1");
            case 55:
            case 56:
                // This column gets default -1 here, while the create statement gives it none, so
                // rows that omit it differ between upgraded and fresh tables.
                addColumnWithDefault("deleted_member_count", " INTEGER ", "-1");
            case 57:
                addColumnWithDefault("lite_object", " INTEGER ", "-1");
        }
    }

}

/*
 * Defines the member list of each chat, one row per chat id, chat type and member id, with an
 * optional visible value. Duplicates are skipped via ON CONFLICT IGNORE, rows declare ON DELETE
 * CASCADE to tbl_chats, and there are no upgrade steps.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class ChatMembersTableCreator extends BaseTableCreator {
    public ChatMembersTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( chat_id INTEGER  NOT NULL , " +
                "chat_type INTEGER  NOT NULL, " +
                "member_id INTEGER  NOT NULL, " +
                "visible TEXT , " +
                "UNIQUE(chat_id, chat_type, member_id) ON CONFLICT IGNORE" +
                " FOREIGN KEY(chat_id, chat_type) REFERENCES tbl_chats(chat_id, chat_type) ON DELETE CASCADE " +
                " ) ";
    }

    @Override
    String getTableName() {
        return "tbl_chat_members";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
    }
}

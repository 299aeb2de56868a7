/*
 * Defines one membership row per chat, identified by chat id and type, holding flags such as
 * joined, muted and may_manage. Every flag column is NOT NULL without a default, so each insert
 * must supply all of them. A second row for the same chat is skipped by ON CONFLICT IGNORE, and
 * rows declare ON DELETE CASCADE to their chat in tbl_chats.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class ChannelMembershipTableCreator extends BaseTableCreator {
    public ChannelMembershipTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( chat_id INTEGER  NOT NULL , " +
                "chat_type INTEGER  NOT NULL, " +
                "joined INTEGER  NOT NULL, " +
                "confirmation INTEGER  NOT NULL, " +
                "muted INTEGER  NOT NULL, " +
                "is_writeable INTEGER  NOT NULL, " +
                "may_manage INTEGER  NOT NULL, " +
                "is_member INTEGER  NOT NULL, " +
                "UNIQUE(chat_id, chat_type) ON CONFLICT IGNORE" +
                " FOREIGN KEY(chat_id, chat_type) REFERENCES tbl_chats(chat_id, chat_type) ON DELETE CASCADE " +
                " ) ";
    }

    @Override
    String getTableName() {
        return "tbl_channel_membership";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
    }
}

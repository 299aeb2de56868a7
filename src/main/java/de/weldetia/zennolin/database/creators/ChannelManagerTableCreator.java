/*
 * Defines the managers of each chat, one row per chat id, chat type and member id. ON CONFLICT
 * IGNORE on the unique clause skips duplicate rows unless an insert names its own conflict
 * algorithm, and rows declare ON DELETE CASCADE to tbl_chats. There are no upgrade steps.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class ChannelManagerTableCreator extends BaseTableCreator {
    public ChannelManagerTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                " ( chat_id INTEGER  NOT NULL , " +
                "chat_type INTEGER  NOT NULL, " +
                "member_id INTEGER  NOT NULL, " +
                "UNIQUE(chat_id, chat_type, member_id) ON CONFLICT IGNORE" +
                " FOREIGN KEY(chat_id, chat_type) REFERENCES tbl_chats(chat_id, chat_type) ON DELETE CASCADE " +
                " ) ";
    }

    @Override
    String getTableName() {
        return "tbl_channel_managers";
    }

    @Override
    String getColumnNames() {
        return null;
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
    }
}

/*
 * Defines the tags table, keyed by tag_id, along with the steps that update older copies of it.
 */
package de.weldetia.zennolin.database.creators;

import net.sqlcipher.database.SQLiteDatabase;

public class TagsTableCreator extends BaseTableCreator {

    public TagsTableCreator(SQLiteDatabase database) {
        super(database);
    }

    @Override
    String getTableName() {
        return "tbl_tag";
    }

    @Override
    String getColumnNames() {
        return "tag_id,name";
    }

    @Override
    public String getCreateStatement() {
        // Because of ON CONFLICT IGNORE on tag_id, inserting a tag id that is already stored keeps
        // the old row, including its old name.
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " ( tag_id INTEGER " +
                ", name TEXT " +
                ", change_time INTEGER  DEFAULT -1" +
                ", PRIMARY KEY(tag_id) ON CONFLICT IGNORE" + " )";
    }

    @Override
    void applyVersionUpgrade(int oldVersion, int newVersion) {
        // Versions 21 to 27 add two columns and fall through to recreateTable. Versions 28 and 29
        // only call recreateTable.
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
            case 28:
            case 29:
                recreateTable();
        }
    }
}

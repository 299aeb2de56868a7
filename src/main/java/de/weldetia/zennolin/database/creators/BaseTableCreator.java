/*
 * Base for per-table schema helpers: each subclass supplies its table name and CREATE statement,
 * and this class runs creation, index setup, column additions and version upgrades on the database
 * given at construction. upgradeTable chooses between dropping the table and applying incremental
 * column changes, then runs the create statement in both cases.
 */
package de.weldetia.zennolin.database.creators;

import de.weldetia.zennolin.database.SqlFieldsAndTables;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseTableCreator extends SqlFieldsAndTables {

    protected SQLiteDatabase database;

    public BaseTableCreator(SQLiteDatabase database) {
        this.database = database;
    }


    void addColumn(String name, String type) {
        addColumnWithDefault(name, type, "");
    }

    void addColumnWithDefault(@Nonnull String name, @Nonnull String type, @Nullable String defaultValue) {
        // A null or empty default adds no DEFAULT clause. For example, ("unread", " INTEGER ",
        // "0") gives "ALTER TABLE t ADD unread  INTEGER  DEFAULT 0", while "" gives a column
        // without a default.
        String defaultString = defaultValue == null || defaultValue.isEmpty() ? "" : "DEFAULT " + defaultValue;
        database.execSQL("ALTER TABLE " + getTableName() + " ADD " + name + " " + type + " " + defaultString);
    }


    public void createTable() {
        database.execSQL(getCreateStatement());
        createIndexes();
    }

    public void upgradeTable(int oldVersion, int newVersion) {
        // Versions before 21 lose the table and its data, while from 21 on the subclass adds the
        // missing columns. The create statement then rebuilds a dropped table; the shown
        // subclasses use IF NOT EXISTS, so an existing table is left as it is.
        if (oldVersion < 21) {
            dropTable();
        } else {
            applyVersionUpgrade(oldVersion, newVersion);
        }
        database.execSQL(getCreateStatement());
    }

    void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    abstract String getCreateStatement();

    abstract String getTableName();

    abstract String getColumnNames();

    /**
     * Creates the needed indexes for lookups while inserting or selecting (at Search Time)
     */
     void createIndexes() {

     }

    abstract void applyVersionUpgrade(int oldVersion, int newVersion);

    void recreateTable() {


        // Copies the listed columns to a temporary backup, drops and recreates the table, then
        // copies the rows back, so getColumnNames must list columns present in both the old and
        // the new schema.
        String sql = "" +
                "    BEGIN TRANSACTION;\n" +
                "    CREATE TEMPORARY TABLE " + getTableName() + "_backup(" + getColumnNames() + ");\n" +
                "    INSERT INTO " + getTableName() + "_backup SELECT " + getColumnNames() + " FROM " + getTableName() + ";\n" +
                "    DROP TABLE " + getTableName() + ";\n" +
                getCreateStatement() + "\n" +
                "    INSERT INTO " + getTableName() + " SELECT " + getColumnNames() + " FROM " + getTableName() + "_backup;\n" +
                "    DROP TABLE " + getTableName() + "_backup;\n" +
                "    COMMIT;";

        database.execSQL(sql);
    }
}

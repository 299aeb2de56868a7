/*
 * Sets up the SQLite database that holds DBTimeStorage rows and hands out the DAO for them.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create the table, check on open
 * that the table on disk matches the expected columns, and pass create, open and
 * destructive-migration events on to the registered RoomDatabase callbacks. Opening the database
 * also stores it on this instance and starts the invalidation tracker, which watches only
 * DBTimeStorage. clearAllTables empties that table, and getTimeStorageDao creates the DAO once and
 * shares it.
 */
package de.weldetia.zennolin.room.unencrypted;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import de.weldetia.zennolin.time_storage.room.TimeStorageDao;
import de.weldetia.zennolin.time_storage.room.TimeStorageDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The unencrypted database in the form of its generated sibling EncryptedRoomDatabase_Impl: one
 * table, DBTimeStorage, keyed by type and key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnencryptedRoomDatabase_Impl extends UnencryptedRoomDatabase {
  // Volatile so that a DAO published inside the synchronized block in getTimeStorageDao is seen by
  // threads that read it without the lock.
  private volatile TimeStorageDao _timeStorageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the two hashes passed after the delegate are
    // checked against the identity hash in room_master_table to decide whether the file fits this
    // schema or must be migrated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBTimeStorage` (`type` TEXT NOT NULL, `key` TEXT NOT NULL, `invalid` INTEGER NOT NULL, PRIMARY KEY(`type`, `key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id and INSERT OR REPLACE keep room_master_table at one row, which is
        // overwritten each time the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1b5a2f0e6c4a0f8d1c2e3f4a5b6c7d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DBTimeStorage`");
        // Runs when a migration is destructive: the table is dropped first, then every registered
        // callback gets onDestructiveMigration with the same database.
        if (UnencryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UnencryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UnencryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (UnencryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UnencryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UnencryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker started before the callbacks run, so
        // any queries the callbacks make through this instance use the database that was just
        // opened.
        UnencryptedRoomDatabase_Impl.this.mDatabase = _db;
        UnencryptedRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (UnencryptedRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = UnencryptedRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) UnencryptedRoomDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room uses to keep FTS tables in sync before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDBTimeStorage = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, type, not-null, position in the primary key, default value and
        // source. Here type is 1 and key is 2, which gives PRIMARY KEY(type, key); invalid has 0
        // because it is not part of the key.
        _columnsDBTimeStorage.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
        _columnsDBTimeStorage.put("key", new TableInfo.Column("key", "TEXT", true, 2, null, 1));
        _columnsDBTimeStorage.put("invalid", new TableInfo.Column("invalid", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBTimeStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBTimeStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBTimeStorage = new TableInfo("DBTimeStorage", _columnsDBTimeStorage, _foreignKeysDBTimeStorage, _indicesDBTimeStorage);
        final TableInfo _existingDBTimeStorage = TableInfo.read(_db, "DBTimeStorage");
        // A false result makes the open fail. Its message shows the expected table next to the one
        // read from the file.
        if (! _infoDBTimeStorage.equals(_existingDBTimeStorage)) {
          return new RoomOpenHelper.ValidationResult(false, "DBTimeStorage(de.weldetia.zennolin.time_storage.room.DBTimeStorage).\n"
                  + " Expected:\n" + _infoDBTimeStorage + "\n"
                  + " Found:\n" + _existingDBTimeStorage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1b5a2f0e6c4a0f8d1c2e3f4a5b6c7d", "9e8d7c6b5a4f3e2d1c0b9a8f7e6d5c4b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation opens the named file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to DBTimeStorage notify observers. No shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBTimeStorage");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread, because the delete and the VACUUM that follows block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DBTimeStorage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the checkpoint copies the WAL back into the main file. VACUUM
      // runs only when no outer transaction is open, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, so Room can check that they were provided.
    _typeConvertersMap.put(TimeStorageDao.class, TimeStorageDao_Impl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public TimeStorageDao getTimeStorageDao() {
    if (_timeStorageDao != null) {
      return _timeStorageDao;
    } else {
      synchronized(this) {
        // A second check under the lock, so that two threads that both saw null still create only
        // one DAO.
        if(_timeStorageDao == null) {
          _timeStorageDao = new TimeStorageDao_Impl(this);
        }
        return _timeStorageDao;
      }
    }
  }
}

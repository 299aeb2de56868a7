/*
 * Stores and reads FileEncryptionKey_Room rows in the FileEncryptionKeys table through Room. The
 * AES key is turned into a string by RoomConverters on every write and turned back on every read.
 * The constructor builds one statement adapter per kind of write: a replacing insert, a delete by
 * id, an update by id, and an upsert that pairs a plain insert with an update. Each public write
 * method runs one adapter call inside a transaction on the shared RoomDatabase. Reads look up a
 * key by fileID, either once through a Continuation or as a Flow that re-runs whenever the table
 * changes, and they yield null when no row matches.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.FileEncryptionKey_Room;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the FileEncryptionKeys table, one key per file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileEncryptionKeyDao_Impl implements FileEncryptionKeyDao {
  // Shared database handle: every write method begins and ends its transaction on it, and both
  // readers query through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileEncryptionKey_Room> __insertionAdapterOfFileEncryptionKey_Room;

  // A single converter instance serves all four binders and both readers, so a key written by any
  // path is read back through the same stringToAesKey mapping.
  private final RoomConverters __roomConverters = new RoomConverters();

  private final EntityDeletionOrUpdateAdapter<FileEncryptionKey_Room> __deletionAdapterOfFileEncryptionKey_Room;

  private final EntityDeletionOrUpdateAdapter<FileEncryptionKey_Room> __updateAdapterOfFileEncryptionKey_Room;

  private final EntityUpsertionAdapter<FileEncryptionKey_Room> __upsertionAdapterOfFileEncryptionKey_Room;

  public FileEncryptionKeyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileEncryptionKey_Room = new EntityInsertionAdapter<FileEncryptionKey_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, which leaves the id to the table's own
        // assignment. Any other id is inserted as given, and under OR REPLACE a row it conflicts
        // with is replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `FileEncryptionKeys` (`id`,`key`,`fileID`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final FileEncryptionKey_Room entity) {
        stmt.bindLong(1, entity.getId());
        // The converted key is checked and bound as SQL NULL when the converter yields null, so a
        // null result never reaches bindString.
        final String _tmp_key = __roomConverters.aesKeyToString(entity.getKey());
        if (_tmp_key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_key);
        }
        stmt.bindLong(3, entity.getFileID());
      }
    };
    this.__deletionAdapterOfFileEncryptionKey_Room = new EntityDeletionOrUpdateAdapter<FileEncryptionKey_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is matched, so the key and fileID carried by the passed entity play no part
        // in which row is deleted.
        return "DELETE FROM `FileEncryptionKeys` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final FileEncryptionKey_Room entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFileEncryptionKey_Room = new EntityDeletionOrUpdateAdapter<FileEncryptionKey_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement. An entity whose id matches no
        // row simply updates nothing.
        return "UPDATE OR ABORT `FileEncryptionKeys` SET `id` = ?,`key` = ?,`fileID` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final FileEncryptionKey_Room entity) {
        stmt.bindLong(1, entity.getId());
        final String _tmp_key = __roomConverters.aesKeyToString(entity.getKey());
        if (_tmp_key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_key);
        }
        stmt.bindLong(3, entity.getFileID());
        // Parameter 4 feeds the WHERE clause with the same id as the SET, so an update can never
        // move a row to a different id.
        stmt.bindLong(4, entity.getId());
      }
    };
    // The upsert adapter first tries the plain insert below. When that fails on a unique
    // constraint, it runs the update with the same entity instead, so one call either adds a row
    // or overwrites the existing one.
    this.__upsertionAdapterOfFileEncryptionKey_Room = new EntityUpsertionAdapter<FileEncryptionKey_Room>(new EntityInsertionAdapter<FileEncryptionKey_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the insert adapter, this statement has no OR REPLACE, so a conflicting id raises
        // the constraint error that the upsert adapter relies on to switch to its update.
        return "INSERT INTO `FileEncryptionKeys` (`id`,`key`,`fileID`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final FileEncryptionKey_Room entity) {
        stmt.bindLong(1, entity.getId());
        final String _tmp_key = __roomConverters.aesKeyToString(entity.getKey());
        if (_tmp_key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_key);
        }
        stmt.bindLong(3, entity.getFileID());
      }
    }, new EntityDeletionOrUpdateAdapter<FileEncryptionKey_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `FileEncryptionKeys` SET `id` = ?,`key` = ?,`fileID` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final FileEncryptionKey_Room entity) {
        stmt.bindLong(1, entity.getId());
        final String _tmp_key = __roomConverters.aesKeyToString(entity.getKey());
        if (_tmp_key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_key);
        }
        stmt.bindLong(3, entity.getFileID());
        // As in the update adapter, the id is bound twice, once as the new value and once as the
        // WHERE key, keeping the id unchanged.
        stmt.bindLong(4, entity.getId());
      }
    });
  }

  @Override
  public void insert(final FileEncryptionKey_Room... entities) {
    // Throws if a suspending coroutine transaction is active, because this blocking write must not
    // run inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Every entity is written in one transaction. An exception on any row skips
    // setTransactionSuccessful, so endTransaction rolls back the whole batch.
    try {
      __insertionAdapterOfFileEncryptionKey_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends FileEncryptionKey_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as the varargs insert, taking its entities from a Collection.
      __insertionAdapterOfFileEncryptionKey_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final FileEncryptionKey_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity independently becomes an insert or, on a unique conflict, an update, all under
      // the surrounding transaction.
      __upsertionAdapterOfFileEncryptionKey_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends FileEncryptionKey_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfFileEncryptionKey_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FileEncryptionKey_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity. Entities whose id is absent change no row
      // and raise no error.
      __updateAdapterOfFileEncryptionKey_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends FileEncryptionKey_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFileEncryptionKey_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileEncryptionKey_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes row by row using only each entity's id; ids that are not present are skipped
      // without error.
      __deletionAdapterOfFileEncryptionKey_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends FileEncryptionKey_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileEncryptionKey_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object findKeyByFileId(final long fileID, final Continuation<? super FileEncryptionKey_Room> $completion) {
    // fileID is only filtered here, not enforced unique, so if several rows share one fileID the
    // first row the cursor returns wins.
    final String _sql = "SELECT * FROM FileEncryptionKeys WHERE fileID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileID);
    // The signal ties the query to the calling coroutine, so cancelling that coroutine can cancel
    // the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the query without wrapping it in a transaction. The callable's result,
    // or its exception, resumes $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileEncryptionKey_Room>() {
      @Override
      @Nullable
      public FileEncryptionKey_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfkey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOffileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          final FileEncryptionKey_Room _result;
          // An empty cursor yields null rather than an exception, so callers must handle a missing
          // key.
          if (_cursor.moveToFirst()) {
            final FileEncryptionKey_Room _item;
            final long _tmpid = _cursor.getLong(_cursorIndexOfid);
            final String _tmpkey_raw;
            if (_cursor.isNull(_cursorIndexOfkey)) {
              _tmpkey_raw = null;
            } else {
              _tmpkey_raw = _cursor.getString(_cursorIndexOfkey);
            }
            // A NULL key column is passed to the converter as null. What comes back in that case
            // is decided by stringToAesKey.
            final AESEncryptionKey _tmpkey = __roomConverters.stringToAesKey(_tmpkey_raw);
            final long _tmpfileID = _cursor.getLong(_cursorIndexOffileID);
            _item = new FileEncryptionKey_Room(_tmpid, _tmpkey, _tmpfileID);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The statement is released right after its one use, because this lookup runs the query
          // only once.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<FileEncryptionKey_Room> observeKeyById(final long fileID) {
    // The parameter is matched against the fileID column, not against id, so this finds the same
    // row as findKeyByFileId.
    final String _sql = "SELECT * FROM FileEncryptionKeys WHERE fileID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileID);
    // The Flow re-runs the callable each time the FileEncryptionKeys table is invalidated by a
    // write, and it emits null while no row matches.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"FileEncryptionKeys"}, new Callable<FileEncryptionKey_Room>() {
      @Override
      @Nullable
      public FileEncryptionKey_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfkey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOffileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          final FileEncryptionKey_Room _result;
          if (_cursor.moveToFirst()) {
            final FileEncryptionKey_Room _item;
            final long _tmpid = _cursor.getLong(_cursorIndexOfid);
            final String _tmpkey_raw;
            if (_cursor.isNull(_cursorIndexOfkey)) {
              _tmpkey_raw = null;
            } else {
              _tmpkey_raw = _cursor.getString(_cursorIndexOfkey);
            }
            final AESEncryptionKey _tmpkey = __roomConverters.stringToAesKey(_tmpkey_raw);
            final long _tmpfileID = _cursor.getLong(_cursorIndexOffileID);
            _item = new FileEncryptionKey_Room(_tmpid, _tmpkey, _tmpfileID);
            _result = _item;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, since the same bound statement is reused for every
          // re-run of the Flow.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released when this callable is finalized, because it must stay
        // available as long as the Flow can query again.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported; the RoomConverters instance is created directly in the
    // field above.
    return Collections.emptyList();
  }
}

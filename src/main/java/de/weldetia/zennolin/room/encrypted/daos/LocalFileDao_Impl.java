/*
 * Persists LocalFile records in the LocalFiles table, where a row is identified by the pair of id
 * and fileType. The FileType enum is written with name() and read back with FileType.valueOf. The
 * constructor prepares replacing-insert, delete, update and upsert adapters keyed on that pair,
 * and the batch write methods each run one adapter call in its own transaction. Direct SQL
 * statements delete every row of a type or a single id-and-type row. Reads come both as blocking
 * calls (a list by type, one file, or just its stored file name) and as Flows that re-run whenever
 * LocalFiles changes. Every blocking call first asserts that no suspending transaction is active.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.file_management.FileType;
import java.io.IOException;
import de.weldetia.zennolin.file_management.LocalFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the LocalFiles table, keyed by id and file type; the file type is stored by its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalFileDao_Impl implements LocalFileDao {
  // Shared database handle on which every statement, transaction and Flow in this class runs.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalFile> __insertionAdapterOfLocalFile;

  private final EntityDeletionOrUpdateAdapter<LocalFile> __deletionAdapterOfLocalFile;

  private final EntityDeletionOrUpdateAdapter<LocalFile> __updateAdapterOfLocalFile;

  private final EntityUpsertionAdapter<LocalFile> __upsertionAdapterOfLocalFile;

  public LocalFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFile = new EntityInsertionAdapter<LocalFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the key table, the id is inserted exactly as given, including 0. OR REPLACE
        // overwrites any row that conflicts on a unique or key column.
        return "INSERT OR REPLACE INTO `LocalFiles` (`id`,`fileType`,`localFileName`,`changeIdentifier`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalFile entity) {
        stmt.bindLong(1, entity.getId());
        // The enum is stored by constant name, so renaming or removing a FileType constant makes
        // FileType.valueOf throw for rows already saved under the old name.
        stmt.bindString(2, entity.getFileType().name());
        // localFileName and changeIdentifier are bound with no null check, unlike the nullable key
        // in the other table, so both must be non-null.
        stmt.bindString(3, entity.getLocalFileName());
        stmt.bindString(4, entity.getChangeIdentifier());
      }
    };
    this.__deletionAdapterOfLocalFile = new EntityDeletionOrUpdateAdapter<LocalFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Both id and fileType must match, so the same id under another FileType is left
        // untouched.
        return "DELETE FROM `LocalFiles` WHERE `id` = ? AND `fileType` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalFile entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getFileType().name());
      }
    };
    this.__updateAdapterOfLocalFile = new EntityDeletionOrUpdateAdapter<LocalFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET and WHERE receive the same id and type, so an update rewrites only localFileName
        // and changeIdentifier and never moves a row to another key.
        return "UPDATE OR ABORT `LocalFiles` SET `id` = ?,`fileType` = ?,`localFileName` = ?,`changeIdentifier` = ? WHERE `id` = ? AND `fileType` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalFile entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getFileType().name());
        stmt.bindString(3, entity.getLocalFileName());
        stmt.bindString(4, entity.getChangeIdentifier());
        stmt.bindLong(5, entity.getId());
        stmt.bindString(6, entity.getFileType().name());
      }
    };
    // The upsert adapter tries the plain insert first and falls back to the update below when the
    // insert hits a unique conflict, giving insert-or-overwrite per entity.
    this.__upsertionAdapterOfLocalFile = new EntityUpsertionAdapter<LocalFile>(new EntityInsertionAdapter<LocalFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Without OR REPLACE, a duplicate id-and-type pair fails here with the constraint error
        // that triggers the upsert's update path.
        return "INSERT INTO `LocalFiles` (`id`,`fileType`,`localFileName`,`changeIdentifier`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalFile entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getFileType().name());
        stmt.bindString(3, entity.getLocalFileName());
        stmt.bindString(4, entity.getChangeIdentifier());
      }
    }, new EntityDeletionOrUpdateAdapter<LocalFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `LocalFiles` SET `id` = ?,`fileType` = ?,`localFileName` = ?,`changeIdentifier` = ? WHERE `id` = ? AND `fileType` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalFile entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getFileType().name());
        stmt.bindString(3, entity.getLocalFileName());
        stmt.bindString(4, entity.getChangeIdentifier());
        stmt.bindLong(5, entity.getId());
        stmt.bindString(6, entity.getFileType().name());
      }
    });
  }

  @Override
  public void insert(final LocalFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted in one transaction. If any row throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfLocalFile.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends LocalFile> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFile.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final LocalFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is inserted or updated independently, all inside this single transaction.
      __upsertionAdapterOfLocalFile.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends LocalFile> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfLocalFile.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities whose id-and-type pair matches no row update nothing and raise no error.
      __updateAdapterOfLocalFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends LocalFile> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocalFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are deleted by their id-and-type pair; pairs that are not present are skipped
      // silently.
      __deletionAdapterOfLocalFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends LocalFile> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFileByType(final FileType fileType) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled and bound before the transaction begins, and it is closed only
    // after endTransaction, in the finally block.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM LocalFiles WHERE fileType = ?");
    // A null fileType throws a NullPointerException from name() here, before any transaction is
    // opened.
    _stmt.bindString(1, fileType.name());
    __db.beginTransaction();
    try {
      // Removes every row of the given type at once. The returned count of deleted rows is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      closeStatement(_stmt);
    }
  }

  @Override
  public List<LocalFile> getFilesByType(final FileType fileType) {
    final String _sql = "SELECT * FROM LocalFiles WHERE fileType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding name() means the match is on the exact constant name string that the writers stored.
    _statement.bindString(1, fileType.name());
    // Throws if a suspending transaction is active, because this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOffileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOflocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileName");
      final int _cursorIndexOfchangeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIdentifier");
      // The list is presized to the cursor's row count, and an empty match returns an empty list
      // rather than null.
      final List<LocalFile> _result = new ArrayList<LocalFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpid = _cursor.getLong(_cursorIndexOfid);
        // FileType.valueOf throws IllegalArgumentException if a stored name is not a current
        // constant, which aborts the whole read.
        final FileType _tmpfileType = FileType.valueOf(_cursor.getString(_cursorIndexOffileType));
        final String _tmplocalFileName = _cursor.getString(_cursorIndexOflocalFileName);
        final String _tmpchangeIdentifier = _cursor.getString(_cursorIndexOfchangeIdentifier);
        _result.add(new LocalFile(_tmpid, _tmpfileType, _tmplocalFileName, _tmpchangeIdentifier));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<LocalFile> getFileWithId(final long id, final FileType fileType) {
    final String _sql = "SELECT * FROM LocalFiles WHERE id = ? AND fileType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, id);
    _statement.bindString(2, fileType.name());
    // The Flow re-queries on every invalidation of LocalFiles and emits null while no row has this
    // id and type.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"LocalFiles"}, new Callable<LocalFile>() {
      @Override
      @Nullable
      public LocalFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOffileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOflocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileName");
          final int _cursorIndexOfchangeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIdentifier");
          final LocalFile _result;
          if (_cursor.moveToFirst()) {
            final long _tmpid = _cursor.getLong(_cursorIndexOfid);
            final FileType _tmpfileType = FileType.valueOf(_cursor.getString(_cursorIndexOffileType));
            final String _tmplocalFileName = _cursor.getString(_cursorIndexOflocalFileName);
            final String _tmpchangeIdentifier = _cursor.getString(_cursorIndexOfchangeIdentifier);
            _result = new LocalFile(_tmpid, _tmpfileType, _tmplocalFileName, _tmpchangeIdentifier);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound statement stays alive for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalization, since the Flow may run the statement again at any time before
        // then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<LocalFile>> getFilesWithIds(final FileType fileType, final long... ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built per call with one placeholder per id. For ids {4, 9} the SQL becomes
    // "id IN (?,?) AND fileType = ?" with 3 arguments.
    _stringBuilder.append("SELECT * FROM LocalFiles WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND fileType = ?");
    final String _sql = _stringBuilder.toString();
    // One extra argument slot is reserved for the trailing fileType placeholder after the ids.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 1);
    int _argIndex = 1;
    // The ids fill slots 1 to n in array order. For {4, 9}, 4 goes to slot 1 and 9 to slot 2.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // After the loop _argIndex equals ids.length + 1, which is the fileType slot; for two ids that
    // is slot 3.
    _statement.bindString(_argIndex, fileType.name());
    return CoroutinesRoom.createFlow(__db, false, new String[] {"LocalFiles"}, new Callable<List<LocalFile>>() {
      @Override
      @Nullable
      public List<LocalFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOffileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOflocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileName");
          final int _cursorIndexOfchangeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIdentifier");
          // Rows come in the order the query returns them, not in the order of the ids array. An
          // id with no row simply adds nothing to the list.
          final List<LocalFile> _result = new ArrayList<LocalFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpid = _cursor.getLong(_cursorIndexOfid);
            final FileType _tmpfileType = FileType.valueOf(_cursor.getString(_cursorIndexOffileType));
            final String _tmplocalFileName = _cursor.getString(_cursorIndexOflocalFileName);
            final String _tmpchangeIdentifier = _cursor.getString(_cursorIndexOfchangeIdentifier);
            _result.add(new LocalFile(_tmpid, _tmpfileType, _tmplocalFileName, _tmpchangeIdentifier));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getFileUriWithId(final long id, final FileType fileType) {
    // Only the localFileName column is selected, so it is read below by position 0 instead of by
    // name.
    final String _sql = "SELECT localFileName FROM LocalFiles WHERE id = ? AND fileType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, id);
    _statement.bindString(2, fileType.name());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null is returned both when no row matches and when the stored name is NULL; callers cannot
      // tell these two cases apart.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeFileWithId(final long id, final FileType fileType) {
    __db.assertNotSuspendingTransaction();
    // Deletes at most the rows matching both id and fileType, inside its own transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM LocalFiles WHERE id = ? AND fileType = ?");
    _stmt.bindLong(1, id);
    _stmt.bindString(2, fileType.name());
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Closed after the transaction ends, whether the delete succeeded or threw.
      closeStatement(_stmt);
    }
  }

  // Turns the IOException that close may throw into an unchecked RuntimeException, so the delete
  // methods need not declare it.
  private static void closeStatement(final SupportSQLiteStatement stmt) {
    try {
      stmt.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public LocalFile getSingleFileWithId(final long id, final FileType fileType) {
    // This is the blocking counterpart of getFileWithId: it runs the same query once and returns
    // the first row, or null when no row matches.
    final String _sql = "SELECT * FROM LocalFiles WHERE id = ? AND fileType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, id);
    _statement.bindString(2, fileType.name());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfid = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOffileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOflocalFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localFileName");
      final int _cursorIndexOfchangeIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIdentifier");
      final LocalFile _result;
      if (_cursor.moveToFirst()) {
        final long _tmpid = _cursor.getLong(_cursorIndexOfid);
        final FileType _tmpfileType = FileType.valueOf(_cursor.getString(_cursorIndexOffileType));
        final String _tmplocalFileName = _cursor.getString(_cursorIndexOflocalFileName);
        final String _tmpchangeIdentifier = _cursor.getString(_cursorIndexOfchangeIdentifier);
        _result = new LocalFile(_tmpid, _tmpfileType, _tmplocalFileName, _tmpchangeIdentifier);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right away, since this read runs only once.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter classes are reported, because FileType is mapped inline with name() and
    // valueOf.
    return Collections.emptyList();
  }
}

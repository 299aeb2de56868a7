/*
 * Room data access implementation that writes Group_Room objects to the GROUPS table and reads
 * them back. The constructor builds one statement adapter per write form: insert-or-replace,
 * insert-or-ignore, delete by id, update-or-abort, and an insert-then-update upsert. Every write
 * adapter binds the six columns in the same order and converts latestMemberUpdate and members
 * through one shared RoomConverters. Blocking methods first assert they are not inside a coroutine
 * transaction, then wrap the work in a transaction. Async methods run the same work through
 * CoroutinesRoom.execute in a transaction. The two reads return LiveData that re-query whenever
 * GROUPS is written.
 */
package de.weldetia.zennolin.users.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.users.db.Group_Room;
import de.weldetia.zennolin_api.customs.APIDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class GroupDao_Impl implements GroupDao {
  /**
   * Database that every adapter, shared statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * A single converter instance serves every bind and read, so dateToLong/joinLongs on write and
   * toAPIDate/splitLongs on read decide how a group round-trips.
   */
  private final RoomConverters converters = new RoomConverters();

  /**
   * Insert-or-replace adapter, used by insert, insertAll, insertCollection, insertAsync and
   * insertAllAsync.
   */
  private final EntityInsertionAdapter<Group_Room> __insertionAdapterOfGroup_Room;

  /**
   * Insert-or-ignore adapter, used only by insertIgnoreAsync and insertIgnoreAllAsync.
   */
  private final EntityInsertionAdapter<Group_Room> __insertionAdapterOfGroup_Room_1;

  /**
   * Delete adapter keyed on id, used by delete, deleteCollection, deleteAsync and deleteAllAsync.
   */
  private final EntityDeletionOrUpdateAdapter<Group_Room> __deletionAdapterOfGroup_Room;

  /**
   * Update adapter, used by update, updateAll, updateCollection, updateAsync and updateAllAsync.
   */
  private final EntityDeletionOrUpdateAdapter<Group_Room> __updateAdapterOfGroup_Room;

  /**
   * Reusable statement for deleteGroupById, acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  /**
   * Used by both upsert overloads, upsertAsync and upsertAllAsync.
   */
  private final EntityUpsertionAdapter<Group_Room> __upsertionAdapterOfGroup_Room;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup_Room = new EntityInsertionAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that conflicts on a uniqueness
        // constraint before inserting this one.
        return "INSERT OR REPLACE INTO `GROUPS` (`id`,`name`,`description`,`memberCount`,`latestMemberUpdate`,`members`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        // Binding slots are 1-based and must follow the column list above: id 1, name 2,
        // description 3, memberCount 4, latestMemberUpdate 5, members 6.
        statement.bindLong(1, entity.getId());
        // Null strings are bound with bindNull because bindString does not accept null.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        // The int member count is widened to a long for binding.
        statement.bindLong(4, entity.getMemberCount());
        // A null date is stored as SQL NULL and reads back through toAPIDate(null).
        final Long _tmp = converters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // The member id list is flattened into one string column; if joinLongs returns null, the
        // column is stored as NULL.
        final String _tmp_1 = converters.joinLongs(entity.getMembers());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfGroup_Room_1 = new EntityInsertionAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that conflicts is skipped without error and the stored row stays
        // unchanged.
        return "INSERT OR IGNORE INTO `GROUPS` (`id`,`name`,`description`,`memberCount`,`latestMemberUpdate`,`members`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getMemberCount());
        final Long _tmp = converters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final String _tmp_1 = converters.joinLongs(entity.getMembers());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfGroup_Room = new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so other fields of the passed entity have no effect on which row
        // is deleted.
        return "DELETE FROM `GROUPS` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfGroup_Room = new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // Slots 1 to 6 set the columns and slot 7 selects the row. With OR ABORT, a constraint
        // violation aborts this statement with an error.
        return "UPDATE OR ABORT `GROUPS` SET `id` = ?,`name` = ?,`description` = ?,`memberCount` = ?,`latestMemberUpdate` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getMemberCount());
        final Long _tmp = converters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final String _tmp_1 = converters.joinLongs(entity.getMembers());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        // The same id goes in slot 1 and slot 7, so the matched row keeps its id. An entity whose
        // id has no row updates nothing.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unquoted upper-case names still match the `GROUPS` table and `id` column, because SQLite
        // compares identifiers case-insensitively.
        final String _query = "DELETE FROM GROUPS WHERE ID = ?";
        return _query;
      }
    };
    // Room's upsertion adapter runs the plain INSERT for each entity and, on a unique-constraint
    // conflict, runs the UPDATE below for that entity instead.
    this.__upsertionAdapterOfGroup_Room = new EntityUpsertionAdapter<Group_Room>(new EntityInsertionAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // No conflict clause here, so a duplicate raises the constraint error that triggers the
        // update fallback.
        return "INSERT INTO `GROUPS` (`id`,`name`,`description`,`memberCount`,`latestMemberUpdate`,`members`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getMemberCount());
        final Long _tmp = converters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final String _tmp_1 = converters.joinLongs(entity.getMembers());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      public String createQuery() {
        // Plain UPDATE used only as the upsert fallback, with the same slot layout as the update
        // adapter.
        return "UPDATE `GROUPS` SET `id` = ?,`name` = ?,`description` = ?,`memberCount` = ?,`latestMemberUpdate` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group_Room entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        statement.bindLong(4, entity.getMemberCount());
        final Long _tmp = converters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        final String _tmp_1 = converters.joinLongs(entity.getMembers());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        statement.bindLong(7, entity.getId());
      }
    });
  }

  /**
   * Returns an empty list; the RoomConverters used here is created in this class's own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  public void insertAll(final Collection<? extends Group_Room> vararg) {
    // Fails when the calling thread is inside a transaction begun from a coroutine, where a
    // blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced. The whole collection is written in one transaction, so if
      // one row throws, none of them is kept.
      __insertionAdapterOfGroup_Room.insert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; an exception skips
      // that call, so everything rolls back.
      __db.endTransaction();
    }
  }

  public Object deleteAsync(final Group_Room[] vararg, final Continuation<? super Unit> continuation) {
    // The true flag makes Room run the callable inside a transaction off the caller's thread. The
    // returned Object follows Kotlin's suspend convention: either the result or the suspension
    // marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the delete once per element; an element whose id matches no row deletes nothing
          // and raises no error.
          __deletionAdapterOfGroup_Room.handleMultiple(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public Object insertIgnoreAsync(final Group_Room[] vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Elements that collide with existing rows are skipped rather than overwriting them.
          __insertionAdapterOfGroup_Room_1.insert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public Object insertAsync(final Group_Room[] vararg, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroup_Room.insert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insert(final Group_Room... vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup_Room.insert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public Object updateAsync(final Group_Room[] vararg, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is updated separately; an OR ABORT error in any of them rolls back the
          // whole batch.
          __updateAdapterOfGroup_Room.handleMultiple(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void update(final Group_Room... vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are matched by id; those without a stored row are silently left out.
      __updateAdapterOfGroup_Room.handleMultiple(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public Object upsertAllAsync(final Collection<? extends Group_Room> vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is inserted, or updated if it already exists, inside this one
          // transaction.
          __upsertionAdapterOfGroup_Room.upsert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public Object upsertAsync(final Group_Room[] vararg, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfGroup_Room.upsert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Group_Room>> getAllGroups() {
    // Columns are located by name below, so their order in the SELECT * result does not matter.
    final String _sql = "SELECT * FROM GROUPS";
    // Statement taken from Room's pool with no arguments; it is returned to the pool in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned LiveData re-runs the callable on a background thread while observed, each time
    // the GROUPS table is invalidated by a write. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"GROUPS"}, false, new Callable<List<Group_Room>>() {
      @Override
      public List<Group_Room> call() throws Exception {
        // Each re-run opens a fresh cursor on the same pooled statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a column is absent, so a schema without any of these
          // six fails loudly rather than reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfLatestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMemberUpdate");
          final int _cursorIndexOfMembersList = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          // Sized to the row count, so filling it never needs a resize.
          final List<Group_Room> _result = new ArrayList<Group_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Group_Room _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpMemberCount;
            // memberCount is read as a non-null int; a NULL column would read as 0.
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final Long _tmpLatestUpdate;
            if (_cursor.isNull(_cursorIndexOfLatestUpdate)) {
              _tmpLatestUpdate = null;
            } else {
              _tmpLatestUpdate = _cursor.getLong(_cursorIndexOfLatestUpdate);
            }
            final APIDate _tmpLatestUpdate_1;
            // The nullable long goes through the converter, so a NULL column yields whatever
            // toAPIDate returns for null.
            _tmpLatestUpdate_1 = converters.toAPIDate(_tmpLatestUpdate);
            final String _tmpMembersList;
            if (_cursor.isNull(_cursorIndexOfMembersList)) {
              _tmpMembersList = null;
            } else {
              _tmpMembersList = _cursor.getString(_cursorIndexOfMembersList);
            }
            final List<Long> _tmpMembersList_1;
            // A NULL members column passes null to splitLongs, and whatever it returns becomes the
            // group's member list.
            _tmpMembersList_1 = converters.splitLongs(_tmpMembersList);
            _item = new Group_Room(_tmpId,_tmpName,_tmpDescription,_tmpMemberCount,_tmpLatestUpdate_1,_tmpMembersList_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a throwing converter or constructor does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Group_Room> getGroupById(final long id) {
    // The id is bound once here, so every re-run of this LiveData reads the same group.
    final String _sql = "SELECT * FROM GROUPS WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"GROUPS"}, false, new Callable<Group_Room>() {
      @Override
      public Group_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfLatestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestMemberUpdate");
          final int _cursorIndexOfMembersList = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final Group_Room _result;
          // Only the first row is used; if several rows share the id, the others are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final Long _tmpLatestUpdate;
            if (_cursor.isNull(_cursorIndexOfLatestUpdate)) {
              _tmpLatestUpdate = null;
            } else {
              _tmpLatestUpdate = _cursor.getLong(_cursorIndexOfLatestUpdate);
            }
            final APIDate _tmpLatestUpdate_1;
            _tmpLatestUpdate_1 = converters.toAPIDate(_tmpLatestUpdate);
            final String _tmpMembersList;
            if (_cursor.isNull(_cursorIndexOfMembersList)) {
              _tmpMembersList = null;
            } else {
              _tmpMembersList = _cursor.getString(_cursorIndexOfMembersList);
            }
            final List<Long> _tmpMembersList_1;
            _tmpMembersList_1 = converters.splitLongs(_tmpMembersList);
            _result = new Group_Room(_tmpId,_tmpName,_tmpDescription,_tmpMemberCount,_tmpLatestUpdate_1,_tmpMembersList_1);
          } else {
            // When no group has this id, the LiveData emits null instead of throwing.
            _result = null;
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

  public Object deleteAllAsync(final Collection<? extends Group_Room> vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same per-element delete as deleteAsync, taking a collection instead of an array.
          __deletionAdapterOfGroup_Room.handleMultiple(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public Object updateAllAsync(final Collection<? extends Group_Room> vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Same per-element update as updateAsync, for a collection.
          __updateAdapterOfGroup_Room.handleMultiple(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void deleteGroupById(final long id) {
    // Asserted before acquiring, so a failing assert leaves the shared statement untouched.
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and must be released on every
    // path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an id with no row completes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside finally, so the statement is returned to the pool
      // even when the delete throws.
      __preparedStmtOfDeleteGroupById.release(_stmt);
    }
  }

  public void updateAll(final Collection<? extends Group_Room> vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Collection form of update, blocking the caller until the transaction ends.
      __updateAdapterOfGroup_Room.handleMultiple(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public Object insertIgnoreAllAsync(final Collection<? extends Group_Room> vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Collection form of insertIgnoreAsync, with the same skip-on-conflict rule.
          __insertionAdapterOfGroup_Room_1.insert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public Object insertAllAsync(final Collection<? extends Group_Room> vararg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Collection form of insertAsync, replacing conflicting rows.
          __insertionAdapterOfGroup_Room.insert(vararg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The shared insert, upsert, update and delete methods of BaseDao, through the entity adapters.

  @Override
  public void insertCollection(final Collection<? extends Group_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same replace-on-conflict insert as insertAll, reached through the shared interface.
      __insertionAdapterOfGroup_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each group, or updates it when its id already exists, then commits all of them
      // together.
      __upsertionAdapterOfGroup_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends Group_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Collection overload, with the same insert-then-update fallback per element.
      __upsertionAdapterOfGroup_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Group_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by id; an OR ABORT failure on any element undoes the whole collection.
      __updateAdapterOfGroup_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by each entity's id only; the other fields are not compared.
      __deletionAdapterOfGroup_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends Group_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Collection form of delete; the per-row deletes commit or roll back together.
      __deletionAdapterOfGroup_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

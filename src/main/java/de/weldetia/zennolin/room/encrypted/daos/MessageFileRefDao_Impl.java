/*
 * Reads and writes MessageFileRef rows through Room, where each row pairs a message id with a file
 * id. The constructor builds four statement adapters over one RoomDatabase. Each bulk write wraps
 * its adapter call in a transaction that is marked successful only after the adapter returns, so a
 * failure partway through rolls back the whole batch. getFileIdsByMessage reads on the caller's
 * thread, while deleteByFileIds is a suspend function that Room runs inside its own transaction.
 * The blocking methods refuse to run on a thread that holds a suspending Room transaction.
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

import de.weldetia.zennolin.room.encrypted.entities.MessageFileRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the MessageFileRef table, which links message ids to the file ids they carry.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageFileRefDao_Impl implements MessageFileRefDao {
  // Shared by every adapter and query; each method begins and ends its transaction on this handle.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageFileRef> __insertionAdapterOfMessageFileRef;

  private final EntityDeletionOrUpdateAdapter<MessageFileRef> __deletionAdapterOfMessageFileRef;

  private final EntityDeletionOrUpdateAdapter<MessageFileRef> __updateAdapterOfMessageFileRef;

  private final EntityUpsertionAdapter<MessageFileRef> __upsertionAdapterOfMessageFileRef;

  public MessageFileRefDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Plain inserts use OR REPLACE, so a row that conflicts on a unique constraint is replaced
    // instead of failing the batch.
    this.__insertionAdapterOfMessageFileRef = new EntityInsertionAdapter<MessageFileRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `MessageFileRef` (`messageID`,`fileID`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MessageFileRef entity) {
        // Placeholders are 1-based: index 1 is messageID and index 2 is fileID, matching the
        // column list of the INSERT.
        stmt.bindLong(1, entity.getMessageID());
        stmt.bindLong(2, entity.getFileID());
      }
    };
    // Deletes match on both ids, so removing one pair leaves the message's other files, and the
    // file's other messages, in place.
    this.__deletionAdapterOfMessageFileRef = new EntityDeletionOrUpdateAdapter<MessageFileRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `MessageFileRef` WHERE `messageID` = ? AND `fileID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MessageFileRef entity) {
        stmt.bindLong(1, entity.getMessageID());
        stmt.bindLong(2, entity.getFileID());
      }
    };
    // Both ids appear in SET and in WHERE and are bound from the same entity, so a matched row is
    // written with the values it already holds and the affected count only tells whether the pair
    // exists. OR ABORT makes a constraint conflict throw, which rolls back the enclosing
    // transaction.
    this.__updateAdapterOfMessageFileRef = new EntityDeletionOrUpdateAdapter<MessageFileRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `MessageFileRef` SET `messageID` = ?,`fileID` = ? WHERE `messageID` = ? AND `fileID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MessageFileRef entity) {
        stmt.bindLong(1, entity.getMessageID());
        stmt.bindLong(2, entity.getFileID());
        stmt.bindLong(3, entity.getMessageID());
        stmt.bindLong(4, entity.getFileID());
      }
    };
    // Upsert first runs the plain INSERT below; when the library catches a unique-constraint
    // failure from it, it runs the UPDATE for that entity instead. The INSERT has no OR REPLACE
    // clause, so the conflict surfaces and reaches the update branch.
    this.__upsertionAdapterOfMessageFileRef = new EntityUpsertionAdapter<MessageFileRef>(new EntityInsertionAdapter<MessageFileRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `MessageFileRef` (`messageID`,`fileID`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MessageFileRef entity) {
        stmt.bindLong(1, entity.getMessageID());
        stmt.bindLong(2, entity.getFileID());
      }
    }, new EntityDeletionOrUpdateAdapter<MessageFileRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `MessageFileRef` SET `messageID` = ?,`fileID` = ? WHERE `messageID` = ? AND `fileID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final MessageFileRef entity) {
        stmt.bindLong(1, entity.getMessageID());
        stmt.bindLong(2, entity.getFileID());
        stmt.bindLong(3, entity.getMessageID());
        stmt.bindLong(4, entity.getFileID());
      }
    });
  }

  @Override
  public void insert(final MessageFileRef... entities) {
    // Throws when called from a thread inside a suspending Room transaction, since this blocking
    // transaction would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageFileRef.insert(entities);
      // Skipped if the adapter throws, so endTransaction rolls back every row of the call; for
      // example, if the third of five entities fails, the first two are undone as well.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends MessageFileRef> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageFileRef.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final MessageFileRef... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMessageFileRef.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends MessageFileRef> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfMessageFileRef.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageFileRef... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity and sums the changed-row counts, which this
      // void method discards.
      __updateAdapterOfMessageFileRef.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends MessageFileRef> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageFileRef.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageFileRef... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities with no matching pair change nothing and raise no error.
      __deletionAdapterOfMessageFileRef.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends MessageFileRef> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageFileRef.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getFileIdsByMessage(final long messageID) {
    final String _sql = "SELECT fileID FROM MessageFileRef WHERE messageID = ?";
    // acquire takes a pooled query object sized for one argument; the finally block below returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, messageID);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread; the false and null mean no transaction wrapper and no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count; when the message has no rows the result is an empty list, not
      // null.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL fileID is kept as a null element rather than skipped, so the list length always
        // equals the row count.
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      // Both calls run even when reading throws, so neither the cursor nor the pooled query object
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object deleteByFileIds(final long[] fileIDs, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable inside a transaction on its transaction executor,
    // suspending the caller until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The IN list is sized to the array at call time. For example, fileIDs {4, 9, 12} gives
        // DELETE FROM MessageFileRef WHERE fileID IN (?,?,?), with 4, 9 and 12 bound to indices 1
        // to 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM MessageFileRef WHERE fileID IN (");
        StringUtil.appendPlaceholders(_stringBuilder, fileIDs.length);
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (long _item : fileIDs) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // This nests inside the transaction that CoroutinesRoom opened, so the delete commits
        // together with it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empty because no column of this table goes through a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

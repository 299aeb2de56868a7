/*
 * Writes Role_Room rows to the ROLES table through Room, matching rows by role name in the WHERE
 * clauses of update and delete. The constructor builds four adapters that share one bind layout.
 * The name is bound as text, the company id, flags and time as NULL or a number, and the
 * permission list as text produced by a RoomConverters instance. Each public method wraps its
 * adapter call in a single transaction on the caller's thread, so one failing entity rolls back
 * the whole batch. Calls from a thread inside a suspending Room transaction are refused.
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

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.Role_Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the ROLES table, keyed by the role name; only the shared write operations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoleDao_Impl implements RoleDao {
  // The database all adapters compile against; the methods begin and end their transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Role_Room> __insertionAdapterOfRole_Room;

  private final EntityDeletionOrUpdateAdapter<Role_Room> __deletionAdapterOfRole_Room;

  private final EntityDeletionOrUpdateAdapter<Role_Room> __updateAdapterOfRole_Room;

  private final EntityUpsertionAdapter<Role_Room> __upsertionAdapterOfRole_Room;

  // One converter instance, created with the DAO, serves every bind method that flattens the
  // permission list.
  private final RoomConverters __roomConverters = new RoomConverters();

  public RoleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE turns a unique-constraint conflict into a replacement of the old row instead of
    // an error.
    this.__insertionAdapterOfRole_Room = new EntityInsertionAdapter<Role_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ROLES` (`name`,`companyID`,`global`,`editable`,`time`,`permissions`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Role_Room entity) {
        stmt.bindString(1, entity.getName());
        // A null company id is stored as SQL NULL rather than 0, so roles without a company stay
        // distinguishable.
        final Long _tmp2 = entity.getCompanyID();
        if (_tmp2 == null) { stmt.bindNull(2); } else { stmt.bindLong(2, _tmp2); }
        // Nullable Booleans map to three states: true binds 1, false binds 0 and null binds NULL.
        final Integer _tmp3 = entity.getGlobal() == null ? null : (entity.getGlobal() ? 1 : 0);
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindLong(3, _tmp3); }
        final Integer _tmp4 = entity.getEditable() == null ? null : (entity.getEditable() ? 1 : 0);
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        final Long _tmp5 = entity.getTime();
        if (_tmp5 == null) { stmt.bindNull(5); } else { stmt.bindLong(5, _tmp5); }
        // The converter turns the permission list into one string; a null result is stored as
        // NULL.
        final String _tmp6 = __roomConverters.joinStrings(entity.getPermissions());
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindString(6, _tmp6); }
      }
    };
    // Only the name is bound, so a delete removes the row with that name whatever the entity's
    // other fields hold.
    this.__deletionAdapterOfRole_Room = new EntityDeletionOrUpdateAdapter<Role_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ROLES` WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Role_Room entity) {
        stmt.bindString(1, entity.getName());
      }
    };
    // The name is bound at index 1 for SET and again at index 7 for WHERE, so the row is found by
    // the entity's own name and cannot be renamed this way. OR ABORT makes a conflict throw and
    // undo the batch.
    this.__updateAdapterOfRole_Room = new EntityDeletionOrUpdateAdapter<Role_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `ROLES` SET `name` = ?,`companyID` = ?,`global` = ?,`editable` = ?,`time` = ?,`permissions` = ? WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Role_Room entity) {
        stmt.bindString(1, entity.getName());
        final Long _tmp2 = entity.getCompanyID();
        if (_tmp2 == null) { stmt.bindNull(2); } else { stmt.bindLong(2, _tmp2); }
        final Integer _tmp3 = entity.getGlobal() == null ? null : (entity.getGlobal() ? 1 : 0);
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindLong(3, _tmp3); }
        final Integer _tmp4 = entity.getEditable() == null ? null : (entity.getEditable() ? 1 : 0);
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        final Long _tmp5 = entity.getTime();
        if (_tmp5 == null) { stmt.bindNull(5); } else { stmt.bindLong(5, _tmp5); }
        final String _tmp6 = __roomConverters.joinStrings(entity.getPermissions());
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindString(6, _tmp6); }
        stmt.bindString(7, entity.getName());
      }
    };
    // Upsert runs this INSERT without OR REPLACE, so a conflicting row raises a unique-constraint
    // failure; the library answers that failure by running the UPDATE below for the same entity.
    this.__upsertionAdapterOfRole_Room = new EntityUpsertionAdapter<Role_Room>(new EntityInsertionAdapter<Role_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `ROLES` (`name`,`companyID`,`global`,`editable`,`time`,`permissions`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Role_Room entity) {
        stmt.bindString(1, entity.getName());
        final Long _tmp2 = entity.getCompanyID();
        if (_tmp2 == null) { stmt.bindNull(2); } else { stmt.bindLong(2, _tmp2); }
        final Integer _tmp3 = entity.getGlobal() == null ? null : (entity.getGlobal() ? 1 : 0);
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindLong(3, _tmp3); }
        final Integer _tmp4 = entity.getEditable() == null ? null : (entity.getEditable() ? 1 : 0);
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        final Long _tmp5 = entity.getTime();
        if (_tmp5 == null) { stmt.bindNull(5); } else { stmt.bindLong(5, _tmp5); }
        final String _tmp6 = __roomConverters.joinStrings(entity.getPermissions());
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindString(6, _tmp6); }
      }
    }, new EntityDeletionOrUpdateAdapter<Role_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `ROLES` SET `name` = ?,`companyID` = ?,`global` = ?,`editable` = ?,`time` = ?,`permissions` = ? WHERE `name` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Role_Room entity) {
        stmt.bindString(1, entity.getName());
        final Long _tmp2 = entity.getCompanyID();
        if (_tmp2 == null) { stmt.bindNull(2); } else { stmt.bindLong(2, _tmp2); }
        final Integer _tmp3 = entity.getGlobal() == null ? null : (entity.getGlobal() ? 1 : 0);
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindLong(3, _tmp3); }
        final Integer _tmp4 = entity.getEditable() == null ? null : (entity.getEditable() ? 1 : 0);
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        final Long _tmp5 = entity.getTime();
        if (_tmp5 == null) { stmt.bindNull(5); } else { stmt.bindLong(5, _tmp5); }
        final String _tmp6 = __roomConverters.joinStrings(entity.getPermissions());
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindString(6, _tmp6); }
        stmt.bindString(7, entity.getName());
      }
    });
  }

  @Override
  public void insert(final Role_Room... entities) {
    // Throws when the thread holds a suspending Room transaction, since this blocking transaction
    // would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the INSERT once per entity, in array order.
      __insertionAdapterOfRole_Room.insert(entities);
      // Skipped when any insert throws, so endTransaction then discards all rows of this call.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends Role_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRole_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Role_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfRole_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends Role_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfRole_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Role_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities whose name has no match are skipped without error; the summed count that
      // handleMultiple returns is discarded.
      __updateAdapterOfRole_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Role_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRole_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Role_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a name that is not stored changes nothing and raises no error.
      __deletionAdapterOfRole_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends Role_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRole_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  // Empty because RoomConverters is created inside this class rather than supplied when the
  // database is built.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Writes UserStatus_Room objects to the USERSTATUS table through four statement adapters built
 * once in the constructor. Each adapter binds the entity's id, name, companyID, created date and
 * notification flag as parameters 1 to 5. Each public method runs one adapter over an array or a
 * collection inside its own transaction, so a batch is stored whole or rolled back.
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
import de.weldetia.zennolin.room.encrypted.entities.UserStatus_Room;
import java.util.Date;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the USERSTATUS table, keyed by the status id; only the shared write operations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStatusDao_Impl implements UserStatusDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a row with an existing id is removed, and the new row is written in its
  // place.
  private final EntityInsertionAdapter<UserStatus_Room> __insertionAdapterOfUserStatus_Room;

  private final EntityDeletionOrUpdateAdapter<UserStatus_Room> __deletionAdapterOfUserStatus_Room;

  private final EntityDeletionOrUpdateAdapter<UserStatus_Room> __updateAdapterOfUserStatus_Room;

  private final EntityUpsertionAdapter<UserStatus_Room> __upsertionAdapterOfUserStatus_Room;

  // Declared after the adapters, but as a field initializer it is assigned before the constructor
  // body creates them. bind reads it only when a statement runs.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Only wires the adapters to the database; no SQL is executed here.
  public UserStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStatus_Room = new EntityInsertionAdapter<UserStatus_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `USERSTATUS` (`id`,`name`,`companyID`,`created`,`notifications`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UserStatus_Room entity) {
        stmt.bindLong(1, entity.getId());
        // name is bound with bindString and has no NULL branch, unlike created, so each entity
        // must carry a name.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getCompanyID());
        final Long _tmp4 = __roomConverters.dateToLong(entity.getCreated());
        // A null result from the converter writes NULL, so created may be absent.
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        // notifications is stored as 1 or 0.
        stmt.bindLong(5, entity.getNotifications() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfUserStatus_Room = new EntityDeletionOrUpdateAdapter<UserStatus_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `USERSTATUS` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UserStatus_Room entity) {
        // Only the id is bound, so the other fields of the entity do not affect which row is
        // deleted.
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfUserStatus_Room = new EntityDeletionOrUpdateAdapter<UserStatus_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation. An entity whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `USERSTATUS` SET `id` = ?,`name` = ?,`companyID` = ?,`created` = ?,`notifications` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UserStatus_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getCompanyID());
        final Long _tmp4 = __roomConverters.dateToLong(entity.getCreated());
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        stmt.bindLong(5, entity.getNotifications() ? 1 : 0);
        // Parameter 6 feeds the WHERE clause with the same id written at parameter 1, so an update
        // never changes the key.
        stmt.bindLong(6, entity.getId());
      }
    };
    // This INSERT has no OR REPLACE, so a duplicate id raises a conflict. The upsertion adapter
    // answers that conflict by running the UPDATE below for the same entity.
    this.__upsertionAdapterOfUserStatus_Room = new EntityUpsertionAdapter<UserStatus_Room>(new EntityInsertionAdapter<UserStatus_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `USERSTATUS` (`id`,`name`,`companyID`,`created`,`notifications`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UserStatus_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getCompanyID());
        final Long _tmp4 = __roomConverters.dateToLong(entity.getCreated());
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        stmt.bindLong(5, entity.getNotifications() ? 1 : 0);
      }
    }, new EntityDeletionOrUpdateAdapter<UserStatus_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A plain UPDATE uses SQLite's default ABORT conflict handling, so it behaves like the OR
        // ABORT form in the update adapter.
        return "UPDATE `USERSTATUS` SET `id` = ?,`name` = ?,`companyID` = ?,`created` = ?,`notifications` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final UserStatus_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getCompanyID());
        final Long _tmp4 = __roomConverters.dateToLong(entity.getCreated());
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindLong(4, _tmp4); }
        stmt.bindLong(5, entity.getNotifications() ? 1 : 0);
        stmt.bindLong(6, entity.getId());
      }
    });
  }

  // Blocking call: it checks that no coroutine-based transaction is in progress, and commits only
  // if every entity is written.
  @Override
  public void insert(final UserStatus_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserStatus_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends UserStatus_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserStatus_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // For each entity the insert is tried first and the update is used on a key conflict, so
  // existing rows are changed in place.
  @Override
  public void upsert(final UserStatus_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUserStatus_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends UserStatus_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUserStatus_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rows are matched by id. Entities with no row change nothing, and no count is returned.
  @Override
  public void update(final UserStatus_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserStatus_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends UserStatus_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserStatus_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletion goes by id only, inside one transaction for the whole array.
  @Override
  public void delete(final UserStatus_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserStatus_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends UserStatus_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserStatus_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  // Returns an empty list because the converters object is created in a field here, so none has to
  // be supplied.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

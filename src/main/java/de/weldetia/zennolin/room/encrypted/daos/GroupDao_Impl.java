/*
 * Writes Group_Room objects to the `GROUPS` table through four Room statement adapters built once
 * in the constructor: insert-or-replace, delete by id, update by id, and an upsert that pairs a
 * plain insert with an update. Each public method first checks that it is not inside a suspending
 * transaction, then wraps the adapter call in a transaction so a batch is applied wholly or not at
 * all. All bind methods share one RoomConverters instance, which stores latestMemberUpdate as an
 * integer and the members list as one joined string.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.Group_Room;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Room DAO for the GROUPS table: the shared write operations of BaseDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // The database every adapter compiles its statement against and every write method opens its
  // transaction on.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: an entity whose id already exists replaces the old row instead of failing;
  // used by insert and insertCollection.
  private final EntityInsertionAdapter<Group_Room> __insertionAdapterOfGroup_Room;

  // Created here rather than supplied by the database, which is why getRequiredConverters lists
  // none; shared by every bind method.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Matches on id only, so the other fields of the entity passed in do not affect which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter<Group_Room> __deletionAdapterOfGroup_Room;

  // Uses UPDATE OR ABORT, while the update half of the upsertion adapter uses a plain UPDATE.
  private final EntityDeletionOrUpdateAdapter<Group_Room> __updateAdapterOfGroup_Room;

  // Tries a plain INSERT and, on a unique-constraint conflict, runs the UPDATE instead, so an
  // existing group is changed in place.
  private final EntityUpsertionAdapter<Group_Room> __upsertionAdapterOfGroup_Room;

  public GroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup_Room = new EntityInsertionAdapter<Group_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `GROUPS` (`id`,`name`,`description`,`memberCount`,`latestMemberUpdate`,`members`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Group_Room entity) {
        // Positions 1 to 6 must follow the column list in createQuery.
        stmt.bindLong(1, entity.getId());
        // Name and description are bound with bindString and no bindNull branch, unlike columns 5
        // and 6, so the entity must supply non-null values for them.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getDescription());
        stmt.bindLong(4, entity.getMemberCount());
        // The timestamp is stored as an integer from dateToLong; a null result is written as SQL
        // NULL.
        final Long _tmp_latestMemberUpdate = __roomConverters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp_latestMemberUpdate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_latestMemberUpdate);
        }
        // The member ids are stored as one string built by joinLongs; a null result leaves the
        // column NULL.
        final String _tmp_members = __roomConverters.joinLongs(entity.getMembers());
        if (_tmp_members == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_members);
        }
      }
    };
    this.__deletionAdapterOfGroup_Room = new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `GROUPS` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Group_Room entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfGroup_Room = new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `GROUPS` SET `id` = ?,`name` = ?,`description` = ?,`memberCount` = ?,`latestMemberUpdate` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Group_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getDescription());
        stmt.bindLong(4, entity.getMemberCount());
        final Long _tmp_latestMemberUpdate = __roomConverters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp_latestMemberUpdate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_latestMemberUpdate);
        }
        final String _tmp_members = __roomConverters.joinLongs(entity.getMembers());
        if (_tmp_members == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_members);
        }
        // Position 7 feeds the WHERE clause with the same id as position 1, so the id stays as it
        // was and only the other columns change.
        stmt.bindLong(7, entity.getId());
      }
    };
    this.__upsertionAdapterOfGroup_Room = new EntityUpsertionAdapter<Group_Room>(new EntityInsertionAdapter<Group_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT, so a conflicting id raises an exception that the upsertion adapter turns
        // into the UPDATE below.
        return "INSERT INTO `GROUPS` (`id`,`name`,`description`,`memberCount`,`latestMemberUpdate`,`members`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Group_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getDescription());
        stmt.bindLong(4, entity.getMemberCount());
        final Long _tmp_latestMemberUpdate = __roomConverters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp_latestMemberUpdate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_latestMemberUpdate);
        }
        final String _tmp_members = __roomConverters.joinLongs(entity.getMembers());
        if (_tmp_members == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_members);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Group_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fallback for upsert; position 7 finds the existing row by the id that caused the
        // conflict.
        return "UPDATE `GROUPS` SET `id` = ?,`name` = ?,`description` = ?,`memberCount` = ?,`latestMemberUpdate` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Group_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getDescription());
        stmt.bindLong(4, entity.getMemberCount());
        final Long _tmp_latestMemberUpdate = __roomConverters.dateToLong(entity.getLatestMemberUpdate());
        if (_tmp_latestMemberUpdate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_latestMemberUpdate);
        }
        final String _tmp_members = __roomConverters.joinLongs(entity.getMembers());
        if (_tmp_members == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_members);
        }
        stmt.bindLong(7, entity.getId());
      }
    });
  }

  // One transaction for every entity: if one insert throws, none of them are kept.
  @Override
  public void insert(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends Group_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts each group or updates it when its id already exists, all within one transaction.
  @Override
  public void upsert(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
      __upsertionAdapterOfGroup_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the UPDATE once per entity; a group whose id has no row changes nothing,
  // and the count it returns is not used.
  @Override
  public void update(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroup_Room.handleMultiple(entities);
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
      __updateAdapterOfGroup_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id only; entities with no matching row are skipped without error.
  @Override
  public void delete(final Group_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
      __deletionAdapterOfGroup_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because this class creates its RoomConverters itself instead of getting it from the
  // database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements the write operations of CompanyMapDao on the COMPANYMAPS table with Room statement
 * adapters. Each adapter pairs an SQL string with a bind method that maps the entity's six fields
 * to positional parameters. It turns null strings or a null added value into SQL NULL and joins
 * the styles list into one string through RoomConverters. Every public method checks that it is
 * not inside a suspending transaction, opens a transaction, runs one adapter over all the given
 * entities and commits. A failure on any entity therefore rolls back the whole batch.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the COMPANYMAPS table: the shared write operations of BaseDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyMapDao_Impl implements CompanyMapDao {
  // The database shared by all adapters; its transaction methods wrap every call below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CompanyMap_Room> __insertionAdapterOfCompanyMap_Room;

  // One converter instance is reused by all four bind methods to turn the styles list into a
  // single column value.
  private final RoomConverters __roomConverters = new RoomConverters();

  private final EntityDeletionOrUpdateAdapter<CompanyMap_Room> __deletionAdapterOfCompanyMap_Room;

  private final EntityDeletionOrUpdateAdapter<CompanyMap_Room> __updateAdapterOfCompanyMap_Room;

  private final EntityUpsertionAdapter<CompanyMap_Room> __upsertionAdapterOfCompanyMap_Room;

  public CompanyMapDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompanyMap_Room = new EntityInsertionAdapter<CompanyMap_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes insert overwrite a row with the same id instead of failing on the key
        // conflict.
        return "INSERT OR REPLACE INTO `COMPANYMAPS` (`id`,`companyID`,`server`,`protocol`,`added`,`styles`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CompanyMap_Room entity) {
        // Parameter indexes start at 1 and follow the column order in the query above.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        // Each nullable field is checked, so a missing value is stored as NULL.
        if (entity.getServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getServer());
        }
        if (entity.getProtocol() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getProtocol());
        }
        if (entity.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          // added is a boxed number, so null is kept separate from 0.
          stmt.bindLong(5, entity.getAdded());
        }
        // The converter may return null, in which case the column is stored as NULL.
        final String _tmp_styles = __roomConverters.joinStringLists(entity.getStyles());
        if (_tmp_styles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_styles);
        }
      }
    };
    this.__deletionAdapterOfCompanyMap_Room = new EntityDeletionOrUpdateAdapter<CompanyMap_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches only on id; the other fields of the passed entity are ignored.
        return "DELETE FROM `COMPANYMAPS` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CompanyMap_Room entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCompanyMap_Room = new EntityDeletionOrUpdateAdapter<CompanyMap_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, a constraint violation stops the statement and throws, so the DAO
        // transaction is never marked successful and rolls back.
        return "UPDATE OR ABORT `COMPANYMAPS` SET `id` = ?,`companyID` = ?,`server` = ?,`protocol` = ?,`added` = ?,`styles` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CompanyMap_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getServer());
        }
        if (entity.getProtocol() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getProtocol());
        }
        if (entity.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getAdded());
        }
        final String _tmp_styles = __roomConverters.joinStringLists(entity.getStyles());
        if (_tmp_styles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_styles);
        }
        // The seventh parameter is the WHERE id, so the row is found by the entity's current id
        // and its id column is rewritten with the same value.
        stmt.bindLong(7, entity.getId());
      }
    };
    // Upsert pairs a plain INSERT with an UPDATE: Room tries the insert for each entity and, when
    // it fails on a unique constraint, runs the update for that entity instead.
    this.__upsertionAdapterOfCompanyMap_Room = new EntityUpsertionAdapter<CompanyMap_Room>(new EntityInsertionAdapter<CompanyMap_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // There is no conflict clause here, so a duplicate id raises the constraint error that the
        // upsertion adapter reacts to.
        return "INSERT INTO `COMPANYMAPS` (`id`,`companyID`,`server`,`protocol`,`added`,`styles`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CompanyMap_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getServer());
        }
        if (entity.getProtocol() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getProtocol());
        }
        if (entity.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getAdded());
        }
        final String _tmp_styles = __roomConverters.joinStringLists(entity.getStyles());
        if (_tmp_styles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_styles);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<CompanyMap_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the update adapter above, this UPDATE has no OR ABORT clause; ABORT is SQLite's
        // default conflict handling anyway.
        return "UPDATE `COMPANYMAPS` SET `id` = ?,`companyID` = ?,`server` = ?,`protocol` = ?,`added` = ?,`styles` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final CompanyMap_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCompanyID());
        if (entity.getServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getServer());
        }
        if (entity.getProtocol() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getProtocol());
        }
        if (entity.getAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getAdded());
        }
        final String _tmp_styles = __roomConverters.joinStringLists(entity.getStyles());
        if (_tmp_styles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_styles);
        }
        stmt.bindLong(7, entity.getId());
      }
    });
  }

  @Override
  public void insert(final CompanyMap_Room... entities) {
    // Room throws here if a coroutine-based transaction is suspended on this thread, since this
    // call blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCompanyMap_Room.insert(entities);
      // Marking success before endTransaction makes it commit; if insert throws, this line is
      // skipped and endTransaction rolls back every entity in the batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends CompanyMap_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Works the same as insert but over a collection; an empty collection just opens and commits
      // an empty transaction.
      __insertionAdapterOfCompanyMap_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final CompanyMap_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfCompanyMap_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends CompanyMap_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfCompanyMap_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CompanyMap_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity; an entity whose id has no row changes
      // nothing and raises no error.
      __updateAdapterOfCompanyMap_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends CompanyMap_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCompanyMap_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CompanyMap_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCompanyMap_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends CompanyMap_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCompanyMap_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getEmptyClassList() {
    // Always returns the same immutable empty list.
    return Collections.emptyList();
  }
}

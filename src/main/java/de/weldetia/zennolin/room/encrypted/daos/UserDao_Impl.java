/*
 * Maps User_Room objects to rows of the Users table and back for the UserDao interface, using
 * SQLite statements on one shared RoomDatabase. Writes go through four statement adapters built
 * once in the constructor. Each adapter pairs a SQL string with a bind method that copies the
 * entity's fields into numbered parameters, including the five columns of an embedded Status. The
 * blocking methods wrap an adapter call in their own transaction, and the suspend-style methods
 * run the same work through CoroutinesRoom.execute. Reads bind a pooled query once and hand a
 * Callable to CoroutinesRoom.createFlow, which reruns it and emits a fresh result whenever the
 * Users table changes. Date columns pass through the shared RoomConverters in both directions.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.User_Room;
import de.weldetia.zennolin.room.encrypted.lite.UserLite;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.account.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are final and are set up once. Each call either opens its own transaction or builds
 * its own query, so the object carries no state from one call to the next.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * Every adapter, transaction and query in this class runs against this database; it is passed in
   * once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE adapter used by every insert method. In SQLite a row whose key conflicts is
   * deleted and the new row is inserted in its place, so inserting an existing user overwrites all
   * of its columns instead of failing.
   */
  private final EntityInsertionAdapter<User_Room> __insertionAdapterOfUser_Room;

  /**
   * Shared by every bind method and read callback. As a field initializer it is assigned before
   * the constructor body runs, and the adapters read it only when a statement is actually bound.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * DELETE adapter; the row is chosen by the entity's getId() alone, so the other fields of the
   * passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter<User_Room> __deletionAdapterOfUser_Room;

  /**
   * UPDATE OR ABORT adapter for update and updateCollection. An entity with no matching userID
   * changes no row and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<User_Room> __updateAdapterOfUser_Room;

  /**
   * Insert-then-update pair: the plain INSERT is tried first, and when it fails on a key conflict
   * the UPDATE for the same entity runs instead. An existing row is therefore changed in place
   * rather than deleted and re-created, as INSERT OR REPLACE would do.
   */
  private final EntityUpsertionAdapter<User_Room> __upsertionAdapterOfUser_Room;

  /**
   * Single-id DELETE held as a SharedSQLiteStatement, which compiles its SQL once and reuses that
   * compiled statement across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIds;

  /**
   * Only creates the adapter objects; their SQL runs later, when a write method uses them.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser_Room = new EntityInsertionAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used in bind. Parameters 1 (userID) to
        // 12 (allowsVoipCalls) hold the user's own columns, and 13 to 17 hold the embedded status
        // columns id, name, company_id, created and notifications.
        return "INSERT OR REPLACE INTO `Users` (`userID`,`firstName`,`lastName`,`online`,`status`,`isUserStatusKnown`,`active`,`deleted`,`timeJoined`,`isManager`,`image`,`allowsVoipCalls`,`id`,`name`,`company_id`,`created`,`notifications`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User_Room value) {
        // Parameter 1, the userID column, is filled from getId(); numbering starts at 1, as SQLite
        // requires.
        stmt.bindLong(1, value.getId());
        // A Java null is written as SQL NULL through bindNull instead of going to bindString.
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        // online is a nullable Boolean kept in three states: null binds NULL, true binds 1 and
        // false binds 0.
        final Integer _tmp;
        if (value.getOnline() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        // isUserStatusKnown is a primitive boolean, so it always binds 1 or 0 and never NULL.
        final int _tmp_1;
        _tmp_1 = value.isUserStatusKnown() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Dates go through the converter. Whenever the converter returns null the column gets
        // NULL; otherwise it gets the returned long.
        final Long _tmp_2 = __roomConverters.dateToLong(value.getActive());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.dateToLong(value.getDeleted());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.dateToLong(value.getTimeJoined());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final int _tmp_5;
        // isManager follows the same rule as isUserStatusKnown: always 1 or 0.
        _tmp_5 = value.isManager() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        // allowsVoipCalls is widened to long and bound with no NULL case.
        stmt.bindLong(12, value.getAllowsVoipCalls());
        // When the user has no Status, all five status parameters are bound NULL. The read side
        // checks for exactly that state to give back a null status.
        final Status userStatus = value.getUserStatus();
        if (userStatus != null) {
          stmt.bindLong(13, userStatus.getId());
          if (userStatus.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, userStatus.getName());
          }
          stmt.bindLong(15, userStatus.getCompanyId());
          // created follows the same converter rule as the user's own dates.
          final Long _tmp_6 = __roomConverters.dateToLong(userStatus.getCreated());
          if (_tmp_6 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_6);
          }
          final int _tmp_7;
          _tmp_7 = userStatus.isNotifications() ? 1 : 0;
          stmt.bindLong(17, _tmp_7);
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    this.__deletionAdapterOfUser_Room = new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Users` WHERE `userID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User_Room value) {
        // Only the key is bound, matching the one parameter in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser_Room = new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 17 set every column in the same order as the insert; parameter 18
        // selects the row.
        return "UPDATE OR ABORT `Users` SET `userID` = ?,`firstName` = ?,`lastName` = ?,`online` = ?,`status` = ?,`isUserStatusKnown` = ?,`active` = ?,`deleted` = ?,`timeJoined` = ?,`isManager` = ?,`image` = ?,`allowsVoipCalls` = ?,`id` = ?,`name` = ?,`company_id` = ?,`created` = ?,`notifications` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        final Integer _tmp;
        if (value.getOnline() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp_1;
        _tmp_1 = value.isUserStatusKnown() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final Long _tmp_2 = __roomConverters.dateToLong(value.getActive());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.dateToLong(value.getDeleted());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.dateToLong(value.getTimeJoined());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isManager() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        stmt.bindLong(12, value.getAllowsVoipCalls());
        final Status userStatus = value.getUserStatus();
        if (userStatus != null) {
          stmt.bindLong(13, userStatus.getId());
          if (userStatus.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, userStatus.getName());
          }
          stmt.bindLong(15, userStatus.getCompanyId());
          final Long _tmp_6 = __roomConverters.dateToLong(userStatus.getCreated());
          if (_tmp_6 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_6);
          }
          final int _tmp_7;
          _tmp_7 = userStatus.isNotifications() ? 1 : 0;
          stmt.bindLong(17, _tmp_7);
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // The WHERE parameter takes getId() again, the same value written to userID at parameter
        // 1. The row is found by its current key, and the key itself stays the same.
        stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByUserIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose userID equals the single bound value.
        return "DELETE FROM Users WHERE userID = ?";
      }
    };
    // Both halves bind exactly as the insert and update adapters above. The insert SQL lacks OR
    // REPLACE so that a key conflict surfaces as an error, which the upsertion adapter catches and
    // turns into the update.
    this.__upsertionAdapterOfUser_Room = new EntityUpsertionAdapter<User_Room>(new EntityInsertionAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `Users` (`userID`,`firstName`,`lastName`,`online`,`status`,`isUserStatusKnown`,`active`,`deleted`,`timeJoined`,`isManager`,`image`,`allowsVoipCalls`,`id`,`name`,`company_id`,`created`,`notifications`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        final Integer _tmp;
        if (value.getOnline() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp_1;
        _tmp_1 = value.isUserStatusKnown() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final Long _tmp_2 = __roomConverters.dateToLong(value.getActive());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.dateToLong(value.getDeleted());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.dateToLong(value.getTimeJoined());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isManager() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        stmt.bindLong(12, value.getAllowsVoipCalls());
        final Status userStatus = value.getUserStatus();
        if (userStatus != null) {
          stmt.bindLong(13, userStatus.getId());
          if (userStatus.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, userStatus.getName());
          }
          stmt.bindLong(15, userStatus.getCompanyId());
          final Long _tmp_6 = __roomConverters.dateToLong(userStatus.getCreated());
          if (_tmp_6 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_6);
          }
          final int _tmp_7;
          _tmp_7 = userStatus.isNotifications() ? 1 : 0;
          stmt.bindLong(17, _tmp_7);
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<User_Room>(__db) {
      @Override
      public String createQuery() {
        // This UPDATE is the fallback path; it runs only for an entity whose insert hit a key
        // conflict.
        return "UPDATE OR ABORT `Users` SET `userID` = ?,`firstName` = ?,`lastName` = ?,`online` = ?,`status` = ?,`isUserStatusKnown` = ?,`active` = ?,`deleted` = ?,`timeJoined` = ?,`isManager` = ?,`image` = ?,`allowsVoipCalls` = ?,`id` = ?,`name` = ?,`company_id` = ?,`created` = ?,`notifications` = ? WHERE `userID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        final Integer _tmp;
        if (value.getOnline() == null) {
          _tmp = null;
        } else {
          _tmp = value.getOnline() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp_1;
        _tmp_1 = value.isUserStatusKnown() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final Long _tmp_2 = __roomConverters.dateToLong(value.getActive());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Long _tmp_3 = __roomConverters.dateToLong(value.getDeleted());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final Long _tmp_4 = __roomConverters.dateToLong(value.getTimeJoined());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.isManager() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        stmt.bindLong(12, value.getAllowsVoipCalls());
        final Status userStatus = value.getUserStatus();
        if (userStatus != null) {
          stmt.bindLong(13, userStatus.getId());
          if (userStatus.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, userStatus.getName());
          }
          stmt.bindLong(15, userStatus.getCompanyId());
          final Long _tmp_6 = __roomConverters.dateToLong(userStatus.getCreated());
          if (_tmp_6 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_6);
          }
          final int _tmp_7;
          _tmp_7 = userStatus.isNotifications() ? 1 : 0;
          stmt.bindLong(17, _tmp_7);
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        stmt.bindLong(18, value.getId());
      }
    });
  }

  /**
   * Returns an empty list because the RoomConverters instance is created directly in a field, so
   * no converter has to be supplied for this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Removes every row whose userID is in the array, using one statement. CoroutinesRoom.execute is
   * told the work is transactional and suspends the caller until the Callable has finished, then
   * resumes it with Unit.
   */
  @Override
  public Object deleteByUserIds(final long[] userIds,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, 1 == 1, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // One placeholder is added per id. For the ids {3, 8, 15} the SQL becomes DELETE FROM
        // Users WHERE userID IN (?,?,?), and parameters 1, 2 and 3 receive 3, 8 and 15.
        _stringBuilder.append("DELETE FROM Users WHERE userID IN (");
        final int _inputSize = userIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled and bound before the transaction starts. Its SQL changes with
        // the array length, so it cannot be one of the precompiled shared statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Duplicate ids are harmless, because IN matches each row only once.
        for (long _item : userIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the rows stay in place.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend form of insertCollection: every user is written with INSERT OR REPLACE inside one
   * transaction. Either all rows are stored or, if one fails, none are.
   */
  @Override
  public Object insertUsers(final Collection<? extends User_Room> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, 1 == 1, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses one compiled INSERT statement, binding and executing it once per
          // user.
          __insertionAdapterOfUser_Room.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Same as insertUsers but takes an array. An empty array opens and commits a transaction that
   * runs no statements.
   */
  @Override
  public Object insertUserArray(final User_Room[] users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, 1 == 1, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser_Room.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow of every row whose userID is listed. The query is built and bound once here,
   * and the Callable reruns it whenever the Users table is invalidated. Rows come in SQLite's
   * order, not the order of the ids, and an id with no row is simply absent.
   */
  @Override
  public Flow<List<User_Room>> getByUserIds(final long... userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE userID IN (");
    final int _inputSize = userId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no other parameters, so the argument count equals the number of ids; three ids
    // reserve three bind slots.
    final int _argCount = 0 + _inputSize;
    // RoomSQLiteQuery objects come from a shared pool. This one stays bound for the life of the
    // flow, because every emission reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : userId) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // inTransaction is false and the only observed table is Users, so each change to Users reruns
    // call() and emits a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<User_Room>>() {
      @Override
      public List<User_Room> call() throws Exception {
        // The cursor is closed in the finally block even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order of
          // SELECT *. getColumnIndexOrThrow fails at once if a name is missing.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          // getCount presizes the list to the number of matching rows.
          final List<User_Room> _result = new ArrayList<User_Room>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            // A NULL online column becomes a null Boolean, and any nonzero number becomes true, so
            // a stored 2 reads back as true.
            final Boolean _tmpOnline;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnline);
            }
            if (_tmp == null) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _tmp != 0;
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            // isUserStatusKnown is read straight as an int with no NULL check; 0 means false.
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            // The nullable long is passed to the converter as is, so a NULL date column reaches
            // longToApiDate as null.
            final APIDate _tmpActive = __roomConverters.longToApiDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted = __roomConverters.longToApiDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined = __roomConverters.longToApiDate(_tmp_4);
            final boolean _tmpIsManager;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsManager);
            _tmpIsManager = _tmp_5 != 0;
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            // allowsVoipCalls is read as a short and narrowed to byte, so only values from -128 to
            // 127 come back unchanged. A stored 300, for example, becomes 44.
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final Status _tmpUserStatus;
            // The status comes back null only when all five status columns are NULL, which mirrors
            // how bind writes a missing status. If any one of them holds a value, a Status is
            // built from all five.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfNotifications)) {
              _tmpUserStatus = null;
            } else {
              // Status is filled through setters, whereas User_Room is built in a single
              // constructor call.
              _tmpUserStatus = new Status();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpUserStatus.setId(_tmpId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpUserStatus.setName(_tmpName);
              final long _tmpCompanyId;
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
              _tmpUserStatus.setCompanyId(_tmpCompanyId);
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
              }
              final APIDate _tmpCreated = __roomConverters.longToApiDate(_tmp_6);
              _tmpUserStatus.setCreated(_tmpCreated);
              final boolean _tmpNotifications;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfNotifications);
              _tmpNotifications = _tmp_7 != 0;
              _tmpUserStatus.setNotifications(_tmpNotifications);
            }
            // The constructor order differs from the column order: the Status goes sixth, after
            // the status string and before isUserStatusKnown.
            final User_Room _item_1 = new User_Room(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpIsManager,_tmpImage,_tmpAllowsVoipCalls);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this Callable is garbage-collected, because the
      // flow may rerun the same bound query for as long as it is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow of the user with this userID. It emits null when no row matches, and emits again on every
   * change to the Users table, even one that does not touch this row.
   */
  @Override
  public Flow<User_Room> getById(final long userId) {
    final String _sql = "SELECT * FROM Users WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<User_Room>() {
      @Override
      public User_Room call() throws Exception {
        // Every emission runs the same bound query, so call() never changes its parameter.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfIsUserStatusKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserStatusKnown");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfAllowsVoipCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "allowsVoipCalls");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final User_Room _result;
          // Only the first row of the cursor is mapped.
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final Boolean _tmpOnline;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnline);
            }
            if (_tmp == null) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _tmp != 0;
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final boolean _tmpIsUserStatusKnown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsUserStatusKnown);
            _tmpIsUserStatusKnown = _tmp_1 != 0;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive = __roomConverters.longToApiDate(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDeleted);
            }
            final APIDate _tmpDeleted = __roomConverters.longToApiDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined = __roomConverters.longToApiDate(_tmp_4);
            final boolean _tmpIsManager;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsManager);
            _tmpIsManager = _tmp_5 != 0;
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpAllowsVoipCalls;
            _tmpAllowsVoipCalls = (byte) _cursor.getShort(_cursorIndexOfAllowsVoipCalls);
            final Status _tmpUserStatus;
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfNotifications)) {
              _tmpUserStatus = null;
            } else {
              _tmpUserStatus = new Status();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpUserStatus.setId(_tmpId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpUserStatus.setName(_tmpName);
              final long _tmpCompanyId;
              _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
              _tmpUserStatus.setCompanyId(_tmpCompanyId);
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
              }
              final APIDate _tmpCreated = __roomConverters.longToApiDate(_tmp_6);
              _tmpUserStatus.setCreated(_tmpCreated);
              final boolean _tmpNotifications;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfNotifications);
              _tmpNotifications = _tmp_7 != 0;
              _tmpUserStatus.setNotifications(_tmpNotifications);
            }
            _result = new User_Room(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpOnline,_tmpStatus,_tmpUserStatus,_tmpIsUserStatusKnown,_tmpActive,_tmpDeleted,_tmpTimeJoined,_tmpIsManager,_tmpImage,_tmpAllowsVoipCalls);
          } else {
            // A missing user yields null rather than an exception.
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

  /**
   * Same flow pattern as getByUserIds, but only six columns are selected and mapped to UserLite,
   * so the status columns are never read.
   */
  @Override
  public Flow<List<UserLite>> getLitesByUserIds(final long... userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This column list must keep every name looked up below, since getColumnIndexOrThrow fails on
    // any column that is missing.
    _stringBuilder.append("SELECT userID, firstName, lastName, image, active, online FROM Users WHERE userID IN (");
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<List<UserLite>>() {
      @Override
      public List<UserLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final List<UserLite> _result = new ArrayList<UserLite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfActive);
            }
            // active takes the same converter path as in the full-row queries.
            final APIDate _tmpActive = __roomConverters.longToApiDate(_tmp);
            final Boolean _tmpOnline;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            }
            if (_tmp_1 == null) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _tmp_1 != 0;
            }
            // UserLite takes image before active and online, which is not the SELECT order.
            final UserLite _item_1 = new UserLite(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpImage,_tmpActive,_tmpOnline);
            _result.add(_item_1);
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

  /**
   * Single-row counterpart of getLitesByUserIds; it emits null when no user has this id.
   */
  @Override
  public Flow<UserLite> getLiteById(final long userId) {
    final String _sql = "SELECT userID, firstName, lastName, image, active, online FROM Users WHERE userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Users"}, new Callable<UserLite>() {
      @Override
      public UserLite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final UserLite _result;
          // Only the first row is read, as in getById.
          if(_cursor.moveToFirst()) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfActive);
            }
            final APIDate _tmpActive = __roomConverters.longToApiDate(_tmp);
            final Boolean _tmpOnline;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            }
            if (_tmp_1 == null) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _tmp_1 != 0;
            }
            _result = new UserLite(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpImage,_tmpActive,_tmpOnline);
          } else {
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

  /**
   * Blocking insert. assertNotSuspendingTransaction checks that no coroutine-based Room
   * transaction is in progress for this call. The batch then runs in its own transaction, so it is
   * written whole or not at all.
   */
  @Override
  public void insert(final User_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is never reached and endTransaction rolls the
      // batch back.
      __insertionAdapterOfUser_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of insert, with the same transaction and REPLACE behaviour.
   */
  @Override
  public void insertCollection(final Collection<? extends User_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * For each entity the upsertion adapter tries the INSERT and, on a key conflict, runs the
   * UPDATE. Any failure that the adapter does not treat as a key conflict propagates, and the
   * whole batch rolls back.
   */
  @Override
  public void upsert(final User_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUser_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of upsert, with the same per-entity insert-or-update rule.
   */
  @Override
  public void upsert(final Collection<? extends User_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfUser_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each entity's row is found by getId(). handleMultiple counts the changed rows, but this method
   * returns nothing, so entities that have no row pass without notice.
   */
  @Override
  public void update(final User_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of update, with the same matching by getId().
   */
  @Override
  public void updateCollection(final Collection<? extends User_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by getId() only; an entity whose row is already gone changes nothing.
   */
  @Override
  public void delete(final User_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Collection form of delete, all in one transaction.
   */
  @Override
  public void deleteCollection(final Collection<? extends User_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

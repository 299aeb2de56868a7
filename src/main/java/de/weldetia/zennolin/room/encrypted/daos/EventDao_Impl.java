/*
 * Maps rows of the EVENTS table to and from Event_Room objects on a Room database, and loads the
 * INVITATIONS rows that belong to an event. Writes go through three entity adapters
 * (insert-or-replace, delete by id, update-or-abort) and three reusable SQL statements. Reads
 * either run once on the calling thread or are wrapped in coroutine Flows that re-run when EVENTS
 * changes, and for the invitation view also when INVITATIONS changes. Dates and enums are
 * converted through one shared RoomConverters instance, booleans are stored as 0/1, and the
 * optional user is flattened into three user_ columns. Two operations hand their work to default
 * bodies on EventDao, passing this object as the DAO.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.EventAndInvitations;
import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.Event_Room;
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room;
import de.weldetia.zennolin.room.encrypted.lite.ChatLite;
import de.weldetia.zennolin.room.encrypted.lite.UserWithName;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements EventDao over the single RoomDatabase given at construction. Its adapters and shared
 * statements are created once and reused by every call, so building one of these per query would
 * throw that reuse away.
 */
@SuppressWarnings("unchecked")
public final class EventDao_Impl implements EventDao {
  /**
   * One converter instance is shared by every adapter and query here. It turns EventType,
   * EventRepeat and RespondStatus to and from strings, and dates to and from longs, so the stored
   * column formats follow its methods.
   */
  private final RoomConverters __converters = new RoomConverters();

  /**
   * Every statement here compiles against this database, and its transactions wrap the writes. Its
   * table invalidations also drive the Flows returned below.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole events with INSERT OR REPLACE; insertEventArray and insertEventList call it.
   */
  private final EntityInsertionAdapter<Event_Room> __insertionAdapterOfEvent_Room;

  /**
   * Removes events matched on id alone, so the other field values of the passed objects have no
   * effect.
   */
  private final EntityDeletionOrUpdateAdapter<Event_Room> __deletionAdapterOfEvent_Room;

  /**
   * Rewrites all nineteen columns of the row whose id matches; updateEventArray calls it.
   */
  private final EntityDeletionOrUpdateAdapter<Event_Room> __updateAdapterOfEvent_Room;

  /**
   * Reusable statement behind updateEventFields. It changes every column except id, companyID and
   * the three user columns.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEventStatement;

  /**
   * Reusable conditional update. Its extra WHERE terms limit when rows with a recurring repeat
   * value may be overwritten.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecurringEventStatement;

  /**
   * Reusable delete for a single id; deleteById calls it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The constructor only stores the database and creates the adapter objects. Each adapter
   * supplies its SQL through createQuery, and the library compiles it when the statement is first
   * acquired, so construction does no database work.
   */
  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO. Within one insert call the library compiles this SQL once and reuses the
    // statement for every element.
    this.__insertionAdapterOfEvent_Room = new EntityInsertionAdapter<Event_Room>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique or primary key is deleted and the new
        // row inserted, so inserting an event that already exists overwrites it instead of
        // failing. The nineteen placeholders are filled by bind below in exactly this column
        // order.
        return "INSERT OR REPLACE INTO `EVENTS` (`id`,`companyID`,`modifiedByID`,`type`,`name`,`description`,`location`,`allDay`,`startDate`,`endDate`,`repeat`,`repeatEnd`,`created`,`createdDST`,`lastModified`,`deleted`,`user_userID`,`user_firstName`,`user_lastName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 19 must match the column list in createQuery. Moving a column in the query
      // without moving its bind shifts every later value into the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, Event_Room value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCompanyID());
        // modifiedByID is a nullable wrapper, so a null becomes SQL NULL instead of failing on
        // unboxing.
        if (value.getModifiedByID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getModifiedByID());
        }
        final String _tmp;
        // The enum is stored as the converter's string. If the converter returns null, the column
        // gets NULL.
        _tmp = __converters.eventTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocation());
        }
        final int _tmp_1;
        // Booleans are stored as integers: true binds 1 and false binds 0. The readers below treat
        // any nonzero value as true.
        _tmp_1 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2;
        // A date is stored as the long returned by dateToLong. A null result binds NULL, so a
        // missing start date reads back through longToApiDate from a NULL column.
        _tmp_2 = __converters.dateToLong(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.eventRepeatToString(value.getRepeat());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __converters.dateToLong(value.getRepeatEnd());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __converters.dateToLong(value.getCreated());
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.getCreatedDST() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
        final Long _tmp_8;
        _tmp_8 = __converters.dateToLong(value.getLastModified());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_8);
        }
        final int _tmp_9;
        _tmp_9 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(16, _tmp_9);
        // The embedded user is flattened into three columns. A null user writes NULL to all three,
        // which the readers turn back into a null user.
        final UserWithName _tmp_10;
        _tmp_10 = value.getUser();
        if (_tmp_10 != null) {
          // userID is a primitive long here, so it is bound directly with no null check, unlike
          // the two name columns.
          stmt.bindLong(17, _tmp_10.getUserID());
          if (_tmp_10.getFirstName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_10.getFirstName());
          }
          if (_tmp_10.getLastName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_10.getLastName());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
      }
    };
    // Binds only the id, so an Event_Room whose other fields are stale still removes the current
    // row with that id.
    this.__deletionAdapterOfEvent_Room = new EntityDeletionOrUpdateAdapter<Event_Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EVENTS` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event_Room value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEvent_Room = new EntityDeletionOrUpdateAdapter<Event_Room>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. Inside updateEventArray that exception
        // skips setTransactionSuccessful, so the whole batch is rolled back. The SET list also
        // assigns id itself.
        return "UPDATE OR ABORT `EVENTS` SET `id` = ?,`companyID` = ?,`modifiedByID` = ?,`type` = ?,`name` = ?,`description` = ?,`location` = ?,`allDay` = ?,`startDate` = ?,`endDate` = ?,`repeat` = ?,`repeatEnd` = ?,`created` = ?,`createdDST` = ?,`lastModified` = ?,`deleted` = ?,`user_userID` = ?,`user_firstName` = ?,`user_lastName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event_Room value) {
        // Positions 1 to 19 mirror the insert binding exactly; position 20, bound at the end, is
        // the WHERE value.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCompanyID());
        if (value.getModifiedByID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getModifiedByID());
        }
        final String _tmp;
        _tmp = __converters.eventTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocation());
        }
        final int _tmp_1;
        _tmp_1 = value.getAllDay() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = __converters.dateToLong(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.dateToLong(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.eventRepeatToString(value.getRepeat());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __converters.dateToLong(value.getRepeatEnd());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __converters.dateToLong(value.getCreated());
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.getCreatedDST() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
        final Long _tmp_8;
        _tmp_8 = __converters.dateToLong(value.getLastModified());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_8);
        }
        final int _tmp_9;
        _tmp_9 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(16, _tmp_9);
        final UserWithName _tmp_10;
        _tmp_10 = value.getUser();
        if (_tmp_10 != null) {
          stmt.bindLong(17, _tmp_10.getUserID());
          if (_tmp_10.getFirstName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_10.getFirstName());
          }
          if (_tmp_10.getLastName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_10.getLastName());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // The SET id and the WHERE id are bound to the same getId value, so this update never
        // moves a row to another key.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfUpdateEventStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row whose update would break a constraint, without raising an error,
        // and an id with no row also changes nothing silently. Placeholders 1 to 14 are the
        // changed columns in this order and placeholder 15 is the id; updateEventFields fills them
        // in the same sequence.
        final String _query = "UPDATE OR IGNORE EVENTS SET modifiedByID = ?, type = ?, name = ?, description = ?,location = ?, allDay = ?, startDate = ?, endDate = ?, repeat = ?, repeatEnd = ?, created = ?, createdDST = ?,lastModified = ?, deleted = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecurringEventStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same fourteen SET placeholders and the same id as the plain update, then three
        // more. SQLite binds AND tighter than OR, so the row is updated when its id matches and
        // one of these holds: repeat is not one of the four listed values, or startDate exceeds
        // placeholder 16 while lastModified equals placeholder 17, or lastModified is below
        // placeholder 18. For a weekly event, for example, only the second or third branch can let
        // the update through.
        final String _query = "UPDATE OR IGNORE EVENTS SET modifiedByID = ?, type = ?, name = ?, description = ?,location = ?, allDay = ?, startDate = ?, endDate = ?, repeat = ?, repeatEnd = ?, created = ?, createdDST = ?,lastModified = ?, deleted = ? WHERE id = ? AND (repeat NOT IN ('daily', 'weekly', 'monthly', 'yearly') OR startDate > ? AND lastModified = ? OR lastModified < ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id is bound as a number and compared with LIKE, which matches by text. A number
        // contains no % or _ wildcard, so the pattern matches only an ID with the same textual
        // form.
        final String _query = "DELETE FROM EVENTS WHERE ID LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Reports an empty list of converter classes for the database to supply. The converters this
   * class uses come from the RoomConverters instance it creates itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Blocking delete of every event whose ID is in ids. The whole statement runs in one transaction
   * on the calling thread.
   */
  @Override
  public void deleteEventsByIds(final long... ids) {
    // Throws when called from inside a suspending transaction, where this blocking form is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is built on each call with one placeholder per id. For ids {4, 9, 12} the SQL
    // becomes DELETE FROM EVENTS WHERE ID IN (?,?,?), and the loop binds 4, 9 and 12 to positions
    // 1, 2 and 3.
    _stringBuilder.append("DELETE FROM EVENTS WHERE ID IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call instead of being shared, because the number of placeholders changes
    // with the length of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The transaction makes the multi-row delete all-or-nothing. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Hands the upsert to the saveEvent body declared with EventDao, passing this instance so that
   * body can call this DAO's other methods. The insert-or-update rule is decided there, and the
   * continuation is passed through unchanged.
   */
  @Override
  public Object upsertEvent(final Event_Room event,
      final Continuation<? super Unit> $completion) {
    return EventDao.DefaultImpls.saveEvent(EventDao_Impl.this, event, $completion);
  }

  /**
   * Suspending delete of one event by id. It returns Unit once the transaction has ended.
   */
  @Override
  public Object deleteById(final long eventId, final Continuation<? super Unit> $completion) {
    // The true flag asks CoroutinesRoom to run the block on the database's transaction executor.
    // The block still opens and closes its own transaction around the statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, and release in the finally block
        // returns it for later calls, even after an exception. The transaction is ended before the
        // statement is released.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, eventId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspending insert of an array of events through the OR REPLACE adapter.
   */
  @Override
  public Object insertEventArray(final Event_Room[] items,
      final Continuation<? super Unit> $completion) {
    // insert runs the statement once per element inside one transaction, so either every element
    // is written or, if one throws, none is. An empty array commits an empty transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEvent_Room.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending full-row update of each array element through the OR ABORT adapter.
   */
  @Override
  public Object updateEventArray(final Event_Room[] items,
      final Continuation<? super Unit> $completion) {
    // handleMultiple runs the update once per element. An element whose id has no row changes
    // nothing and raises no error, while a constraint conflict throws and rolls back the whole
    // batch.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfEvent_Room.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs a caller-built query and maps every row it returns to an Event_Room.
   */
  @Override
  public Flow<List<Event_Room>> observeEventsByQuery(final SupportSQLiteQuery query) {
    // The query runs as given and is re-run whenever the library invalidates the EVENTS table.
    // Changes to other tables the query may read do not cause a new emission, and false means each
    // run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EVENTS"}, new Callable<List<Event_Room>>() {
      @Override
      public List<Event_Room> call() throws Exception {
        // Rows go through the lenient converter because the query's columns are not known in
        // advance. A projection that lacks some event columns still yields events, with defaults
        // filling the gaps.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // The list is presized from getCount, and a query with no rows yields an empty list, not
          // null.
          final List<Event_Room> _result = new ArrayList<Event_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Event_Room _item = __entityCursorConverter_deWeldetiaZennolinRoomEncryptedEntitiesEvent_Room(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a converter throws partway through a
          // row.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Filtering by company, user, channel and invitation ids is defined by the EventDao default
   * body. This class only supplies itself as the DAO that body queries through.
   */
  @Override
  public Flow<List<Event_Room>> observeEventsFiltered(final long companyId, final long userId,
      final boolean all, final Collection<Long> channelIds, final Collection<Long> myInvitedEventIds) {
    return EventDao.DefaultImpls.observeEventsFiltered(EventDao_Impl.this, companyId, userId, all, channelIds, myInvitedEventIds);
  }

  /**
   * Suspending insert of any Collection of events. It behaves like insertEventArray but accepts a
   * collection.
   */
  @Override
  public Object insertEventList(final Collection<? extends Event_Room> list,
      final Continuation<? super Unit> $completion) {
    // Entries are inserted in iteration order within one transaction. If two entries share a key,
    // the later OR REPLACE overwrites the earlier one, so the last one stays.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEvent_Room.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending delete of a collection of events, matched by each element's id.
   */
  @Override
  public Object deleteEventList(final Collection<? extends Event_Room> list,
      final Continuation<? super Unit> $completion) {
    // Every id is deleted in one transaction. Ids that have no row are skipped without error, and
    // an exception rolls back the deletes already made in this call.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfEvent_Room.handleMultiple(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Observes a single event by id, re-reading it whenever the EVENTS table changes.
   */
  @Override
  public Flow<Event_Room> observeEventById(final long eventId) {
    // The query is built and bound once, outside the Flow, so every re-run after an EVENTS change
    // reads the same id.
    final String _sql = "SELECT * FROM EVENTS WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // The Flow emits null while no row has this id and an Event_Room once one exists. Deleting the
    // row later makes it emit null again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EVENTS"}, new Callable<Event_Room>() {
      @Override
      public Event_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if SELECT * does not return a column this mapping
          // expects, instead of reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfModifiedById = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedByID");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRepeatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEnd");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfCreatedDst = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDST");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfUserUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userID");
          final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstName");
          final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastName");
          final Event_Room _result;
          // Only the first matching row is mapped; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            final Long _tmpModifiedById;
            if (_cursor.isNull(_cursorIndexOfModifiedById)) {
              _tmpModifiedById = null;
            } else {
              _tmpModifiedById = _cursor.getLong(_cursorIndexOfModifiedById);
            }
            final de.weldetia.zennolin_api.model.enums.EventType _tmpType;
            final String _tmp;
            // A NULL column is passed to toEventType as null, so that converter decides what a
            // missing type becomes.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = __converters.toEventType(_tmp);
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
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final boolean _tmpAllDay;
            final int _tmp_1;
            // Any nonzero integer counts as true: 1 and 2 both give true, and 0 gives false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_1 != 0;
            final APIDate _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __converters.longToApiDate(_tmp_2);
            final APIDate _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __converters.longToApiDate(_tmp_3);
            final de.weldetia.zennolin_api.model.enums.EventRepeat _tmpRepeat;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepeat)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfRepeat);
            }
            _tmpRepeat = __converters.toEventRepeat(_tmp_4);
            final APIDate _tmpRepeatEnd;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRepeatEnd)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRepeatEnd);
            }
            _tmpRepeatEnd = __converters.longToApiDate(_tmp_5);
            final APIDate _tmpCreated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = __converters.longToApiDate(_tmp_6);
            final boolean _tmpCreatedDst;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCreatedDst);
            _tmpCreatedDst = _tmp_7 != 0;
            final APIDate _tmpLastModified;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastModified);
            }
            _tmpLastModified = __converters.longToApiDate(_tmp_8);
            final boolean _tmpDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_9 != 0;
            final UserWithName _tmpUser;
            // A user object is built when at least one of its three columns is non-NULL. Only an
            // all-NULL triple, which is what a null user writes, reads back as null. userID is
            // read with getLong without a null check of its own.
            if (!(_cursor.isNull(_cursorIndexOfUserUserID) && _cursor.isNull(_cursorIndexOfUserFirstName) && _cursor.isNull(_cursorIndexOfUserLastName))) {
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserUserID);
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfUserLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfUserLastName);
              }
              _tmpUser = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
            } else {
              _tmpUser = null;
            }
            // The Event_Room constructor takes its arguments in the order id, user, companyID and
            // so on, which is not the column order. Reordering either side must be checked against
            // that constructor.
            _result = new Event_Room(_tmpId,_tmpUser,_tmpCompanyId,_tmpModifiedById,_tmpType,_tmpName,_tmpDescription,_tmpLocation,_tmpAllDay,_tmpStartDate,_tmpEndDate,_tmpRepeat,_tmpRepeatEnd,_tmpCreated,_tmpCreatedDst,_tmpLastModified,_tmpDeleted);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query lives as long as the Flow's callable, because every invalidation re-runs
      // it. It goes back to the library's query pool only when this callable is finalized by the
      // garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes one event together with the invitations whose eventID matches it, and emits both as
   * an EventAndInvitations.
   */
  @Override
  public Flow<EventAndInvitations> observeEventWithInvitations(final long eventId) {
    final String _sql = "SELECT * FROM EVENTS WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // Both INVITATIONS and EVENTS are observed, so adding or answering an invitation re-emits as
    // well as editing the event. true runs each evaluation on the transaction executor.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"INVITATIONS","EVENTS"}, new Callable<EventAndInvitations>() {
      @Override
      public EventAndInvitations call() throws Exception {
        // The event query and the invitation query run in one transaction, so both see the same
        // database state. Without it, a write between the two reads could pair an event with
        // invitations from a different moment.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
            final int _cursorIndexOfModifiedById = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedByID");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
            final int _cursorIndexOfRepeatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEnd");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            final int _cursorIndexOfCreatedDst = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDST");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfUserUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userID");
            final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstName");
            final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastName");
            // First pass: each returned event id becomes a key mapped to an empty list, which the
            // relation fetch fills in place.
            final LongSparseArray<ArrayList<Invitation_Room>> _collectionInvitations = new LongSparseArray<ArrayList<Invitation_Room>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<Invitation_Room> _tmpInvitationsCollection = _collectionInvitations.get(_tmpKey);
              if (_tmpInvitationsCollection == null) {
                _tmpInvitationsCollection = new ArrayList<Invitation_Room>();
                _collectionInvitations.put(_tmpKey, _tmpInvitationsCollection);
              }
            }
            // Returns the cursor to its start after the key loop has run it past the last row.
            _cursor.moveToPosition(-1);
            // One batched query, or one per chunk, loads the invitations for every collected key.
            // The cost is one query for the events plus one for the invitations, not one per
            // event.
            __fetchRelationshipINVITATIONSAsdeWeldetiaZennolinRoomEncryptedEntitiesInvitation_Room(_collectionInvitations);
            final EventAndInvitations _result;
            if (_cursor.moveToFirst()) {
              final Event_Room _tmpEvent;
              // The event is null only when all nineteen of its columns are NULL. A row with any
              // value at all, such as just an id, is mapped.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfModifiedById) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfAllDay) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfRepeat) && _cursor.isNull(_cursorIndexOfRepeatEnd) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfCreatedDst) && _cursor.isNull(_cursorIndexOfLastModified) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfUserUserID) && _cursor.isNull(_cursorIndexOfUserFirstName) && _cursor.isNull(_cursorIndexOfUserLastName))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCompanyId;
                _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
                final Long _tmpModifiedById;
                if (_cursor.isNull(_cursorIndexOfModifiedById)) {
                  _tmpModifiedById = null;
                } else {
                  _tmpModifiedById = _cursor.getLong(_cursorIndexOfModifiedById);
                }
                final de.weldetia.zennolin_api.model.enums.EventType _tmpType;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfType);
                }
                _tmpType = __converters.toEventType(_tmp);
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
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                  _tmpLocation = null;
                } else {
                  _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                final boolean _tmpAllDay;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
                _tmpAllDay = _tmp_1 != 0;
                final APIDate _tmpStartDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
                }
                _tmpStartDate = __converters.longToApiDate(_tmp_2);
                final APIDate _tmpEndDate;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
                }
                _tmpEndDate = __converters.longToApiDate(_tmp_3);
                final de.weldetia.zennolin_api.model.enums.EventRepeat _tmpRepeat;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfRepeat)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getString(_cursorIndexOfRepeat);
                }
                _tmpRepeat = __converters.toEventRepeat(_tmp_4);
                final APIDate _tmpRepeatEnd;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfRepeatEnd)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getLong(_cursorIndexOfRepeatEnd);
                }
                _tmpRepeatEnd = __converters.longToApiDate(_tmp_5);
                final APIDate _tmpCreated;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
                }
                _tmpCreated = __converters.longToApiDate(_tmp_6);
                final boolean _tmpCreatedDst;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfCreatedDst);
                _tmpCreatedDst = _tmp_7 != 0;
                final APIDate _tmpLastModified;
                final Long _tmp_8;
                if (_cursor.isNull(_cursorIndexOfLastModified)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfLastModified);
                }
                _tmpLastModified = __converters.longToApiDate(_tmp_8);
                final boolean _tmpDeleted;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_9 != 0;
                final UserWithName _tmpUser;
                if (!(_cursor.isNull(_cursorIndexOfUserUserID) && _cursor.isNull(_cursorIndexOfUserFirstName) && _cursor.isNull(_cursorIndexOfUserLastName))) {
                  final long _tmpUserId;
                  _tmpUserId = _cursor.getLong(_cursorIndexOfUserUserID);
                  final String _tmpFirstName;
                  if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
                    _tmpFirstName = null;
                  } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
                  }
                  final String _tmpLastName;
                  if (_cursor.isNull(_cursorIndexOfUserLastName)) {
                    _tmpLastName = null;
                  } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfUserLastName);
                  }
                  _tmpUser = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
                } else {
                  _tmpUser = null;
                }
                _tmpEvent = new Event_Room(_tmpId,_tmpUser,_tmpCompanyId,_tmpModifiedById,_tmpType,_tmpName,_tmpDescription,_tmpLocation,_tmpAllDay,_tmpStartDate,_tmpEndDate,_tmpRepeat,_tmpRepeatEnd,_tmpCreated,_tmpCreatedDst,_tmpLastModified,_tmpDeleted);
              } else {
                _tmpEvent = null;
              }
              // Looks up the list filled for this event's id. If there is none, an empty list is
              // used, so the result never carries a null invitation list.
              final ArrayList<Invitation_Room> _tmpInvitationsCollection_1 = _collectionInvitations.get(_cursor.getLong(_cursorIndexOfId));
              final List<Invitation_Room> _tmpInvitations = _tmpInvitationsCollection_1 != null ? _tmpInvitationsCollection_1 : new ArrayList<Invitation_Room>();
              _result = new EventAndInvitations(_tmpEvent,_tmpInvitations);
            } else {
              // When no row has this id, the whole result is null, not an empty pairing.
              _result = null;
            }
            // Marking success commits the read-only transaction. An exception earlier skips this
            // line, and endTransaction then rolls back, which changes no data but still ends the
            // transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking update of every column except id, companyID and the user fields. The fifteen bound
   * values line up with the shared statement's placeholders, with eventId last as the WHERE value.
   */
  @Override
  public void updateEventFields(final long eventId, final Long modifiedById,
      final EventType eventType, final String name, final String description, final String location,
      final boolean allDay, final Date startDate, final Date endDate,
      final EventRepeat eventRepeat, final Date repeatEnd, final Date created,
      final boolean createdDst, final Date lastModified, final boolean deleted) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEventStatement.acquire();
    int _argIndex = 1;
    // Each nullable argument binds NULL instead of being skipped, so passing null clears that
    // column.
    if (modifiedById == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, modifiedById);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = __converters.eventTypeToString(eventType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 4;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 5;
    if (location == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, location);
    }
    _argIndex = 6;
    final int _tmp_1;
    // Booleans become 1 or 0, the same encoding the insert adapter writes.
    _tmp_1 = allDay ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 7;
    final Long _tmp_2;
    // Dates go through the same dateToLong conversion as the adapters, so rows written here and
    // rows written by insert read back the same way.
    _tmp_2 = __converters.dateToLong(startDate);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 8;
    final Long _tmp_3;
    _tmp_3 = __converters.dateToLong(endDate);
    if (_tmp_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 9;
    final String _tmp_4;
    _tmp_4 = __converters.eventRepeatToString(eventRepeat);
    if (_tmp_4 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_4);
    }
    _argIndex = 10;
    final Long _tmp_5;
    _tmp_5 = __converters.dateToLong(repeatEnd);
    if (_tmp_5 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_5);
    }
    _argIndex = 11;
    final Long _tmp_6;
    _tmp_6 = __converters.dateToLong(created);
    if (_tmp_6 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_6);
    }
    _argIndex = 12;
    final int _tmp_7;
    _tmp_7 = createdDst ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_7);
    _argIndex = 13;
    final Long _tmp_8;
    _tmp_8 = __converters.dateToLong(lastModified);
    if (_tmp_8 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_8);
    }
    _argIndex = 14;
    final int _tmp_9;
    _tmp_9 = deleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_9);
    _argIndex = 15;
    // eventId goes last because WHERE id = ? is the statement's fifteenth placeholder.
    _stmt.bindLong(_argIndex, eventId);
    // The single statement runs in its own transaction. The shared statement is released in
    // finally after the transaction ends, including when the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEventStatement.release(_stmt);
    }
  }

  /**
   * Blocking lookup by id. It returns the mapped first row, or null when no row matches.
   */
  @Override
  public Event_Room getEventById(final long eventId) {
    final String _sql = "SELECT * FROM EVENTS WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // This check runs after binding but before the query. A call from inside a suspending
    // transaction throws here without reading the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
      final int _cursorIndexOfModifiedById = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedByID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
      final int _cursorIndexOfRepeatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEnd");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfCreatedDst = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDST");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfUserUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userID");
      final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstName");
      final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastName");
      final Event_Room _result;
      // The mapping matches the Flow variant: NULL columns become null fields, booleans use
      // nonzero for true, and the user is null only when its three columns are all NULL.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCompanyId;
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        final Long _tmpModifiedById;
        if (_cursor.isNull(_cursorIndexOfModifiedById)) {
          _tmpModifiedById = null;
        } else {
          _tmpModifiedById = _cursor.getLong(_cursorIndexOfModifiedById);
        }
        final de.weldetia.zennolin_api.model.enums.EventType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = __converters.toEventType(_tmp);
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
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final boolean _tmpAllDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmp_1 != 0;
        final APIDate _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __converters.longToApiDate(_tmp_2);
        final APIDate _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __converters.longToApiDate(_tmp_3);
        final de.weldetia.zennolin_api.model.enums.EventRepeat _tmpRepeat;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRepeat);
        }
        _tmpRepeat = __converters.toEventRepeat(_tmp_4);
        final APIDate _tmpRepeatEnd;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfRepeatEnd)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfRepeatEnd);
        }
        _tmpRepeatEnd = __converters.longToApiDate(_tmp_5);
        final APIDate _tmpCreated;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = __converters.longToApiDate(_tmp_6);
        final boolean _tmpCreatedDst;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfCreatedDst);
        _tmpCreatedDst = _tmp_7 != 0;
        final APIDate _tmpLastModified;
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfLastModified)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfLastModified);
        }
        _tmpLastModified = __converters.longToApiDate(_tmp_8);
        final boolean _tmpDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_9 != 0;
        final UserWithName _tmpUser;
        if (!(_cursor.isNull(_cursorIndexOfUserUserID) && _cursor.isNull(_cursorIndexOfUserFirstName) && _cursor.isNull(_cursorIndexOfUserLastName))) {
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserUserID);
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfUserLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfUserLastName);
          }
          _tmpUser = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
        } else {
          _tmpUser = null;
        }
        _result = new Event_Room(_tmpId,_tmpUser,_tmpCompanyId,_tmpModifiedById,_tmpType,_tmpName,_tmpDescription,_tmpLocation,_tmpAllDay,_tmpStartDate,_tmpEndDate,_tmpRepeat,_tmpRepeatEnd,_tmpCreated,_tmpCreatedDst,_tmpLastModified,_tmpDeleted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow variants, the query goes back to the pool right after use, because it is
      // never re-run.
      _statement.release();
    }
  }

  /**
   * Observes the events whose ID is in ids. The IN list is built once, so later changes to the
   * caller's array do not alter the observed set.
   */
  @Override
  public Flow<List<Event_Room>> observeEventsByIds(final long... ids) {
    // ids {7, 8} give SELECT * FROM EVENTS WHERE ID IN (?,?), with 7 and 8 bound to positions 1
    // and 2. The Flow then re-runs this fixed query on every EVENTS change.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM EVENTS WHERE ID IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The acquired query needs exactly one argument slot per id, so its size is taken from the
    // length of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EVENTS"}, new Callable<List<Event_Room>>() {
      @Override
      public List<Event_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfModifiedById = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedByID");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "allDay");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat");
          final int _cursorIndexOfRepeatEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEnd");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfCreatedDst = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDST");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfUserUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "user_userID");
          final int _cursorIndexOfUserFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_firstName");
          final int _cursorIndexOfUserLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_lastName");
          // Rows arrive in whatever order SQLite returns them, not necessarily the order of ids.
          // An id with no row produces no element, and a repeated id does not repeat its row.
          final List<Event_Room> _result = new ArrayList<Event_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Event_Room _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            final Long _tmpModifiedById;
            if (_cursor.isNull(_cursorIndexOfModifiedById)) {
              _tmpModifiedById = null;
            } else {
              _tmpModifiedById = _cursor.getLong(_cursorIndexOfModifiedById);
            }
            final de.weldetia.zennolin_api.model.enums.EventType _tmpType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType);
            }
            _tmpType = __converters.toEventType(_tmp);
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
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final boolean _tmpAllDay;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllDay);
            _tmpAllDay = _tmp_1 != 0;
            final APIDate _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __converters.longToApiDate(_tmp_2);
            final APIDate _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __converters.longToApiDate(_tmp_3);
            final de.weldetia.zennolin_api.model.enums.EventRepeat _tmpRepeat;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRepeat)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfRepeat);
            }
            _tmpRepeat = __converters.toEventRepeat(_tmp_4);
            final APIDate _tmpRepeatEnd;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRepeatEnd)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRepeatEnd);
            }
            _tmpRepeatEnd = __converters.longToApiDate(_tmp_5);
            final APIDate _tmpCreated;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _tmpCreated = __converters.longToApiDate(_tmp_6);
            final boolean _tmpCreatedDst;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfCreatedDst);
            _tmpCreatedDst = _tmp_7 != 0;
            final APIDate _tmpLastModified;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastModified);
            }
            _tmpLastModified = __converters.longToApiDate(_tmp_8);
            final boolean _tmpDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_9 != 0;
            final UserWithName _tmpUser;
            if (!(_cursor.isNull(_cursorIndexOfUserUserID) && _cursor.isNull(_cursorIndexOfUserFirstName) && _cursor.isNull(_cursorIndexOfUserLastName))) {
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserUserID);
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfUserFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfUserFirstName);
              }
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfUserLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfUserLastName);
              }
              _tmpUser = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
            } else {
              _tmpUser = null;
            }
            _item_1 = new Event_Room(_tmpId,_tmpUser,_tmpCompanyId,_tmpModifiedById,_tmpType,_tmpName,_tmpDescription,_tmpLocation,_tmpAllDay,_tmpStartDate,_tmpEndDate,_tmpRepeat,_tmpRepeatEnd,_tmpCreated,_tmpCreatedDst,_tmpLastModified,_tmpDeleted);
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

  // Reads an event from a cursor of arbitrary shape; missing columns fall back to defaults.
  private Event_Room __entityCursorConverter_deWeldetiaZennolinRoomEncryptedEntitiesEvent_Room(
      final Cursor cursor) {
    final Event_Room item;
    // getColumnIndex returns -1 for an absent column instead of throwing, and each -1 check below
    // relies on that.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfCompanyId = cursor.getColumnIndex("companyID");
    final int _cursorIndexOfModifiedById = cursor.getColumnIndex("modifiedByID");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfAllDay = cursor.getColumnIndex("allDay");
    final int _cursorIndexOfStartDate = cursor.getColumnIndex("startDate");
    final int _cursorIndexOfEndDate = cursor.getColumnIndex("endDate");
    final int _cursorIndexOfRepeat = cursor.getColumnIndex("repeat");
    final int _cursorIndexOfRepeatEnd = cursor.getColumnIndex("repeatEnd");
    final int _cursorIndexOfCreated = cursor.getColumnIndex("created");
    final int _cursorIndexOfCreatedDst = cursor.getColumnIndex("createdDST");
    final int _cursorIndexOfLastModified = cursor.getColumnIndex("lastModified");
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("deleted");
    final int _cursorIndexOfUserUserID = cursor.getColumnIndex("user_userID");
    final int _cursorIndexOfUserFirstName = cursor.getColumnIndex("user_firstName");
    final int _cursorIndexOfUserLastName = cursor.getColumnIndex("user_lastName");
    final long _tmpId;
    // An absent primitive column defaults to 0 or false and an absent object column to null. For
    // example, SELECT id, name FROM EVENTS yields an event with companyID 0, allDay false, null
    // dates and no user.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final long _tmpCompanyId;
    if (_cursorIndexOfCompanyId == -1) {
      _tmpCompanyId = 0;
    } else {
      _tmpCompanyId = cursor.getLong(_cursorIndexOfCompanyId);
    }
    final Long _tmpModifiedById;
    if (_cursorIndexOfModifiedById == -1 || cursor.isNull(_cursorIndexOfModifiedById)) {
      _tmpModifiedById = null;
    } else {
      _tmpModifiedById = cursor.getLong(_cursorIndexOfModifiedById);
    }
    final de.weldetia.zennolin_api.model.enums.EventType _tmpType;
    // A present column goes through toEventType even when its value is NULL. An absent column
    // yields null without calling the converter at all.
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfType)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfType);
      }
      _tmpType = __converters.toEventType(_tmp);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpLocation;
    if (_cursorIndexOfLocation == -1 || cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = cursor.getString(_cursorIndexOfLocation);
    }
    final boolean _tmpAllDay;
    if (_cursorIndexOfAllDay == -1) {
      _tmpAllDay = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfAllDay);
      _tmpAllDay = _tmp_1 != 0;
    }
    final APIDate _tmpStartDate;
    if (_cursorIndexOfStartDate == -1) {
      _tmpStartDate = null;
    } else {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfStartDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfStartDate);
      }
      _tmpStartDate = __converters.longToApiDate(_tmp_2);
    }
    final APIDate _tmpEndDate;
    if (_cursorIndexOfEndDate == -1) {
      _tmpEndDate = null;
    } else {
      final Long _tmp_3;
      if (cursor.isNull(_cursorIndexOfEndDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfEndDate);
      }
      _tmpEndDate = __converters.longToApiDate(_tmp_3);
    }
    final de.weldetia.zennolin_api.model.enums.EventRepeat _tmpRepeat;
    if (_cursorIndexOfRepeat == -1) {
      _tmpRepeat = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfRepeat)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfRepeat);
      }
      _tmpRepeat = __converters.toEventRepeat(_tmp_4);
    }
    final APIDate _tmpRepeatEnd;
    if (_cursorIndexOfRepeatEnd == -1) {
      _tmpRepeatEnd = null;
    } else {
      final Long _tmp_5;
      if (cursor.isNull(_cursorIndexOfRepeatEnd)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfRepeatEnd);
      }
      _tmpRepeatEnd = __converters.longToApiDate(_tmp_5);
    }
    final APIDate _tmpCreated;
    if (_cursorIndexOfCreated == -1) {
      _tmpCreated = null;
    } else {
      final Long _tmp_6;
      if (cursor.isNull(_cursorIndexOfCreated)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOfCreated);
      }
      _tmpCreated = __converters.longToApiDate(_tmp_6);
    }
    final boolean _tmpCreatedDst;
    if (_cursorIndexOfCreatedDst == -1) {
      _tmpCreatedDst = false;
    } else {
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfCreatedDst);
      _tmpCreatedDst = _tmp_7 != 0;
    }
    final APIDate _tmpLastModified;
    if (_cursorIndexOfLastModified == -1) {
      _tmpLastModified = null;
    } else {
      final Long _tmp_8;
      if (cursor.isNull(_cursorIndexOfLastModified)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getLong(_cursorIndexOfLastModified);
      }
      _tmpLastModified = __converters.longToApiDate(_tmp_8);
    }
    final boolean _tmpDeleted;
    if (_cursorIndexOfDeleted == -1) {
      _tmpDeleted = false;
    } else {
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfDeleted);
      _tmpDeleted = _tmp_9 != 0;
    }
    final UserWithName _tmpUser;
    // The user is dropped only when each of its three columns is absent or NULL. If only a name
    // column has a value, the user is built with userID 0.
    if ((_cursorIndexOfUserUserID == -1 || cursor.isNull(_cursorIndexOfUserUserID))
        && (_cursorIndexOfUserFirstName == -1 || cursor.isNull(_cursorIndexOfUserFirstName))
        && (_cursorIndexOfUserLastName == -1 || cursor.isNull(_cursorIndexOfUserLastName))) {
      _tmpUser = null;
    } else {
      final long _tmpUserId;
      if (_cursorIndexOfUserUserID == -1) {
        _tmpUserId = 0;
      } else {
        _tmpUserId = cursor.getLong(_cursorIndexOfUserUserID);
      }
      final String _tmpFirstName;
      if (_cursorIndexOfUserFirstName == -1 || cursor.isNull(_cursorIndexOfUserFirstName)) {
        _tmpFirstName = null;
      } else {
        _tmpFirstName = cursor.getString(_cursorIndexOfUserFirstName);
      }
      final String _tmpLastName;
      if (_cursorIndexOfUserLastName == -1 || cursor.isNull(_cursorIndexOfUserLastName)) {
        _tmpLastName = null;
      } else {
        _tmpLastName = cursor.getString(_cursorIndexOfUserLastName);
      }
      _tmpUser = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
    }
    item = new Event_Room(_tmpId,_tmpUser,_tmpCompanyId,_tmpModifiedById,_tmpType,_tmpName,_tmpDescription,_tmpLocation,_tmpAllDay,_tmpStartDate,_tmpEndDate,_tmpRepeat,_tmpRepeatEnd,_tmpCreated,_tmpCreatedDst,_tmpLastModified,_tmpDeleted);
    return item;
  }

  /**
   * Fills the lists in _map with the invitations whose eventID is one of its keys. It returns
   * nothing, because the lists are changed in place.
   */
  private void __fetchRelationshipINVITATIONSAsdeWeldetiaZennolinRoomEncryptedEntitiesInvitation_Room(
      final LongSparseArray<ArrayList<Invitation_Room>> _map) {
    // With no keys, no query is run at all.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch them in chunks of at most MAX_BIND_PARAMETER_CNT
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds the same ArrayList values as _map, so invitations added during a
      // recursive call land in the caller's lists. With the library's limit of 999 and 2500 keys,
      // the loop recurses with 999, then 999, then the final 502 keys.
      LongSparseArray<ArrayList<Invitation_Room>> _tmpInnerMap = new LongSparseArray<ArrayList<Invitation_Room>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once and then replaced by a fresh map, so no key is queried
        // twice.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipINVITATIONSAsdeWeldetiaZennolinRoomEncryptedEntitiesInvitation_Room(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Invitation_Room>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk. When the key count is an exact multiple of the limit,
      // nothing remains and this step is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipINVITATIONSAsdeWeldetiaZennolinRoomEncryptedEntitiesInvitation_Room(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Names the invitation columns explicitly and adds one placeholder per key. For the single key
    // 5 the query ends with IN (?), and 5 is bound to position 1.
    _stringBuilder.append("SELECT `id`,`eventID`,`created`,`inviter`,`responded`,`respondStatus`,`invitee_userID`,`invitee_firstName`,`invitee_lastName`,`channel_channelID`,`channel_name`,`channel_image`,`channel_mayManage` FROM `INVITATIONS` WHERE `eventID` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // When observeEventWithInvitations is the caller, this query runs inside that caller's open
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an eventID column the rows cannot be matched to events, so the method returns and
      // the lists stay empty.
      int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "eventID");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfInviter = CursorUtil.getColumnIndexOrThrow(_cursor, "inviter");
      final int _cursorIndexOfResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "responded");
      final int _cursorIndexOfRespondStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "respondStatus");
      final int _cursorIndexOfInviteeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_userID");
      final int _cursorIndexOfInviteeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_firstName");
      final int _cursorIndexOfInviteeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_lastName");
      final int _cursorIndexOfChannelChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_channelID");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_image");
      final int _cursorIndexOfChannelMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_mayManage");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Each row is routed to its event's list by eventID. A key that is not in the map is
        // passed over.
        final ArrayList<Invitation_Room> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Invitation_Room _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Long _tmpEventId;
          if (_cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
          }
          final APIDate _tmpCreated;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfCreated)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfCreated);
          }
          // created and responded are stored as longs and come back through longToApiDate, the
          // same conversion the event dates use.
          _tmpCreated = __converters.longToApiDate(_tmp);
          final Long _tmpInviter;
          if (_cursor.isNull(_cursorIndexOfInviter)) {
            _tmpInviter = null;
          } else {
            _tmpInviter = _cursor.getLong(_cursorIndexOfInviter);
          }
          final APIDate _tmpResponded;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfResponded)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfResponded);
          }
          _tmpResponded = __converters.longToApiDate(_tmp_1);
          final de.weldetia.zennolin_api.model.enums.RespondStatus _tmpRespondStatus;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfRespondStatus)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfRespondStatus);
          }
          // respondStatus is stored as a string, and a NULL column is handed to toRespondStatus as
          // null.
          _tmpRespondStatus = __converters.toRespondStatus(_tmp_2);
          final UserWithName _tmpInvitee;
          // The invitee is built when any of its three columns is non-NULL, in the same way as the
          // event's user columns.
          if (!(_cursor.isNull(_cursorIndexOfInviteeUserId) && _cursor.isNull(_cursorIndexOfInviteeFirstName) && _cursor.isNull(_cursorIndexOfInviteeLastName))) {
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfInviteeUserId);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfInviteeFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfInviteeFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfInviteeLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfInviteeLastName);
            }
            _tmpInvitee = new UserWithName(_tmpUserId,_tmpFirstName,_tmpLastName);
          } else {
            _tmpInvitee = null;
          }
          final ChatLite _tmpChannel;
          // The channel is built when any of its four columns has a value. Only an all-NULL set
          // gives a null channel.
          if (!(_cursor.isNull(_cursorIndexOfChannelChannelId) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelImage) && _cursor.isNull(_cursorIndexOfChannelMayManage))) {
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelChannelId);
            final String _tmpChannelName;
            if (_cursor.isNull(_cursorIndexOfChannelName)) {
              _tmpChannelName = null;
            } else {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfChannelImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfChannelImage);
            }
            final byte _tmpMayManage;
            final short _tmp_3;
            // mayManage is read as a short and narrowed to a byte. Values from -128 to 127 are
            // kept, while 200, for example, wraps to -56.
            _tmp_3 = _cursor.getShort(_cursorIndexOfChannelMayManage);
            _tmpMayManage = (byte) _tmp_3;
            _tmpChannel = new ChatLite(_tmpChannelID,_tmpChannelName,_tmpImage,_tmpMayManage);
          } else {
            _tmpChannel = null;
          }
          // The constructor takes id, eventID, created, inviter, invitee, responded, respondStatus
          // and channel in that order, which differs from the SELECT column order.
          _item_1 = new Invitation_Room(_tmpId,_tmpEventId,_tmpCreated,_tmpInviter,_tmpInvitee,_tmpResponded,_tmpRespondStatus,_tmpChannel);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The finally block also runs on the early return taken when eventID is missing, so the
      // cursor is closed on every path.
      _cursor.close();
    }
  }
}

/*
 * Stores and reads invitation rows in the INVITATIONS table through an Android Room database.
 * Every write path turns an Invitation_Room into thirteen bound columns: the two dates go through
 * dateToLong, the status through respondStatusToString, and the nested invitee and channel objects
 * are flattened into prefixed columns, or into NULLs when absent. The two queries reverse this and
 * rebuild a nested object only when at least one of its columns is non-null. They return LiveData
 * that re-runs the query whenever INVITATIONS changes. Suspending methods hand their work to
 * CoroutinesRoom, while blocking ones check they are not inside a suspending transaction and wrap
 * each whole batch in one transaction, so a failure part-way rolls back every row of that batch.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;

import androidx.lifecycle.LiveData;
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
import de.weldetia.zennolin.room.encrypted.entities.Invitation_Room;
import de.weldetia.zennolin.room.encrypted.lite.ChatLite;
import de.weldetia.zennolin.room.encrypted.lite.UserWithName;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.RespondStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class InvitationDao_Impl implements InvitationDao {
  /**
   * Database that every statement compiles against and whose transactions wrap every write in this
   * class.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance shared by every bind and read path. It maps the created and responded
   * values to and from Long, and the respond status to and from String.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Uses INSERT OR REPLACE, so inserting a row whose id already exists replaces the stored row
   * instead of failing.
   */
  private final EntityInsertionAdapter<Invitation_Room> __insertionAdapterOfInvitation_Room;

  /**
   * Deletes by primary key alone; no other field of the passed entity takes part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<Invitation_Room> __deletionAdapterOfInvitation_Room;

  /**
   * UPDATE OR ABORT matches on id, so an entity whose id is not stored changes no row. A
   * constraint violation aborts that statement with an exception.
   */
  private final EntityDeletionOrUpdateAdapter<Invitation_Room> __updateAdapterOfInvitation_Room;

  /**
   * Combines a plain INSERT adapter with an UPDATE adapter. Room tries the insert first and falls
   * back to the update when the insert hits a unique-key conflict.
   */
  private final EntityUpsertionAdapter<Invitation_Room> __upsertionAdapterOfInvitation_Room;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByEventId;

  /**
   * Builds each adapter once, against the given database. All of them share __roomConverters, so
   * the adapters and the queries convert values the same way.
   */
  public InvitationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvitation_Room = new EntityInsertionAdapter<Invitation_Room>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 13, which bind must follow
        // exactly. Adding or moving a column means changing this string and every bind position
        // together.
        return "INSERT OR REPLACE INTO `INVITATIONS` (`id`,`eventID`,`created`,`inviter`,`responded`,`respondStatus`,`invitee_userID`,`invitee_firstName`,`invitee_lastName`,`channel_channelID`,`channel_name`,`channel_image`,`channel_mayManage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation_Room value) {
        // id is a primitive long and is always bound. eventID and inviter are nullable, so they
        // are stored as NULL when absent rather than as 0.
        stmt.bindLong(1, value.getId());
        if (value.getEventID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventID());
        }
        final Long _tmp;
        // A null result from the converter is stored as NULL, and the read path hands NULL back to
        // longToApiDate as a null Long.
        _tmp = __roomConverters.dateToLong(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getInviter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInviter());
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToLong(value.getResponded());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        // The status is stored as the converter's text form, and toRespondStatus reverses that
        // form on read.
        _tmp_2 = __roomConverters.respondStatusToString(value.getRespondStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // The invitee is flattened into columns 7 to 9. A null invitee writes NULL into all three,
        // which is exactly the case the read path treats as "no invitee".
        final UserWithName _tmpInvitee;
        _tmpInvitee = value.getInvitee();
        if (_tmpInvitee != null) {
          stmt.bindLong(7, _tmpInvitee.getUserID());
          if (_tmpInvitee.getFirstName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpInvitee.getFirstName());
          }
          if (_tmpInvitee.getLastName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpInvitee.getLastName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        // The channel is flattened into columns 10 to 13. A null channel writes NULL into all
        // four, which the read path maps back to a null channel.
        final ChatLite _tmpChannel;
        _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
          stmt.bindLong(10, _tmpChannel.getChannelID());
          if (_tmpChannel.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpChannel.getName());
          }
          if (_tmpChannel.getImage() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpChannel.getImage());
          }
          // mayManage is bound as a long. The read path takes it back with getShort and narrows it
          // to byte.
          stmt.bindLong(13, _tmpChannel.getMayManage());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // Removes one row per entity through its id; rows that are not stored are silently skipped.
    this.__deletionAdapterOfInvitation_Room = new EntityDeletionOrUpdateAdapter<Invitation_Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `INVITATIONS` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation_Room value) {
        // Only the primary key is bound, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfInvitation_Room = new EntityDeletionOrUpdateAdapter<Invitation_Room>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 are the new values and 14 is the WHERE key. id is also rewritten in
        // column 1, but with the same value, so the key never changes.
        return "UPDATE OR ABORT `INVITATIONS` SET `id` = ?,`eventID` = ?,`created` = ?,`inviter` = ?,`responded` = ?,`respondStatus` = ?,`invitee_userID` = ?,`invitee_firstName` = ?,`invitee_lastName` = ?,`channel_channelID` = ?,`channel_name` = ?,`channel_image` = ?,`channel_mayManage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getEventID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventID());
        }
        final Long _tmp;
        _tmp = __roomConverters.dateToLong(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getInviter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInviter());
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToLong(value.getResponded());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.respondStatusToString(value.getRespondStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final UserWithName _tmpInvitee;
        _tmpInvitee = value.getInvitee();
        if (_tmpInvitee != null) {
          stmt.bindLong(7, _tmpInvitee.getUserID());
          if (_tmpInvitee.getFirstName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpInvitee.getFirstName());
          }
          if (_tmpInvitee.getLastName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpInvitee.getLastName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        final ChatLite _tmpChannel;
        _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
          stmt.bindLong(10, _tmpChannel.getChannelID());
          if (_tmpChannel.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpChannel.getName());
          }
          if (_tmpChannel.getImage() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpChannel.getImage());
          }
          stmt.bindLong(13, _tmpChannel.getMayManage());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The fourteenth placeholder is the WHERE clause key. Omitting it would leave the WHERE
        // clause unbound, so no row would match.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByEventId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM INVITATIONS WHERE EVENTID = ?";
        return _query;
      }
    };
    // The insert half uses plain INSERT, without OR REPLACE, so a duplicate id raises a conflict
    // that the upsertion adapter can catch and turn into an update.
    this.__upsertionAdapterOfInvitation_Room = new EntityUpsertionAdapter<Invitation_Room>(new EntityInsertionAdapter<Invitation_Room>(__db) {
      @Override
      public String createQuery() {
        // Without OR REPLACE, an existing id makes this insert fail instead of deleting the stored
        // row first.
        return "INSERT INTO `INVITATIONS` (`id`,`eventID`,`created`,`inviter`,`responded`,`respondStatus`,`invitee_userID`,`invitee_firstName`,`invitee_lastName`,`channel_channelID`,`channel_name`,`channel_image`,`channel_mayManage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation_Room value) {
        // The binding matches the insertion adapter's, so an upserted row lands in the same
        // columns as an inserted one.
        stmt.bindLong(1, value.getId());
        if (value.getEventID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventID());
        }
        final Long _tmp;
        _tmp = __roomConverters.dateToLong(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getInviter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInviter());
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToLong(value.getResponded());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.respondStatusToString(value.getRespondStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final UserWithName _tmpInvitee;
        _tmpInvitee = value.getInvitee();
        if (_tmpInvitee != null) {
          stmt.bindLong(7, _tmpInvitee.getUserID());
          if (_tmpInvitee.getFirstName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpInvitee.getFirstName());
          }
          if (_tmpInvitee.getLastName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpInvitee.getLastName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        final ChatLite _tmpChannel;
        _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
          stmt.bindLong(10, _tmpChannel.getChannelID());
          if (_tmpChannel.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpChannel.getName());
          }
          if (_tmpChannel.getImage() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpChannel.getImage());
          }
          stmt.bindLong(13, _tmpChannel.getMayManage());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Invitation_Room>(__db) {
      // This update is the fallback the upsertion adapter runs when the insert above conflicts. It
      // binds the same fourteen values as __updateAdapterOfInvitation_Room.
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `INVITATIONS` SET `id` = ?,`eventID` = ?,`created` = ?,`inviter` = ?,`responded` = ?,`respondStatus` = ?,`invitee_userID` = ?,`invitee_firstName` = ?,`invitee_lastName` = ?,`channel_channelID` = ?,`channel_name` = ?,`channel_image` = ?,`channel_mayManage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getEventID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getEventID());
        }
        final Long _tmp;
        _tmp = __roomConverters.dateToLong(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getInviter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInviter());
        }
        final Long _tmp_1;
        _tmp_1 = __roomConverters.dateToLong(value.getResponded());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.respondStatusToString(value.getRespondStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final UserWithName _tmpInvitee;
        _tmpInvitee = value.getInvitee();
        if (_tmpInvitee != null) {
          stmt.bindLong(7, _tmpInvitee.getUserID());
          if (_tmpInvitee.getFirstName() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpInvitee.getFirstName());
          }
          if (_tmpInvitee.getLastName() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpInvitee.getLastName());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        final ChatLite _tmpChannel;
        _tmpChannel = value.getChannel();
        if (_tmpChannel != null) {
          stmt.bindLong(10, _tmpChannel.getChannelID());
          if (_tmpChannel.getName() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpChannel.getName());
          }
          if (_tmpChannel.getImage() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpChannel.getImage());
          }
          stmt.bindLong(13, _tmpChannel.getMayManage());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The key for the WHERE clause; it is the id of the entity that failed to insert.
        stmt.bindLong(14, value.getId());
      }
    });
  }

  /**
   * Suspending bulk insert with replace-on-conflict semantics. The true flag makes CoroutinesRoom
   * run the callable on the database's transaction executor, and the continuation resumes with
   * Unit once the transaction ends.
   */
  @Override
  public Object insertAll(final Collection<? extends Invitation_Room> value,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the whole collection commit or roll back as one unit. If
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInvitation_Room.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose id appears in ids. The IN clause gets one placeholder per element. For
   * ids {4, 9} the SQL is "DELETE FROM INVITATIONS WHERE ID in (?,?)", with 4 bound at index 1 and
   * 9 at index 2.
   */
  @Override
  public Object deleteByIds(final long[] ids, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM INVITATIONS WHERE ID in (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled on each call because its text depends on ids.length, so it
        // cannot be shared like the fixed statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Compiling and binding happen before the transaction opens; only the execution runs
        // inside it.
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

  /**
   * Watches every invitation whose EVENTID equals the eventId argument. The returned LiveData
   * recomputes the list each time the INVITATIONS table is invalidated while it is active.
   */
  @Override
  public LiveData<List<Invitation_Room>> getInvitationsById(final long eventId) {
    final String _sql = "SELECT * FROM INVITATIONS WHERE EVENTID = ?";
    // Takes a pooled query object with one argument slot. The same bound object is reused on every
    // re-query and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    // The table list decides which writes trigger a refresh. A write to any other table leaves
    // this LiveData unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[] {"INVITATIONS"}, false, new Callable<List<Invitation_Room>>() {
      @Override
      public List<Invitation_Room> call() throws Exception {
        // Runs the bound query directly, with no cancellation signal. A failure propagates out of
        // call and is not caught here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the column order returned by SELECT * does not
          // matter. getColumnIndexOrThrow fails if a named column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfInviterId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviter");
          final int _cursorIndexOfResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "responded");
          final int _cursorIndexOfRespondStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "respondStatus");
          final int _cursorIndexOfInviteeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_userID");
          final int _cursorIndexOfInviteeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_firstName");
          final int _cursorIndexOfInviteeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_lastName");
          final int _cursorIndexOfChannelChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_channelID");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_image");
          final int _cursorIndexOfChannelMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_mayManage");
          // The list is sized to the row count. No matching rows yields an empty list, never null.
          final List<Invitation_Room> _result = new ArrayList<Invitation_Room>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Invitation_Room _item;
            final long _tmpId;
            // id is read as a primitive. Every nullable column is checked with isNull first so
            // that NULL maps to null and not to 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final APIDate _tmpCreated;
            // The stored Long, possibly null, is turned back into an APIDate by the same converter
            // object the write path used.
            _tmpCreated = __roomConverters.longToApiDate(_tmp);
            final Long _tmpInviterId;
            if (_cursor.isNull(_cursorIndexOfInviterId)) {
              _tmpInviterId = null;
            } else {
              _tmpInviterId = _cursor.getLong(_cursorIndexOfInviterId);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResponded)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResponded);
            }
            final APIDate _tmpResponded;
            _tmpResponded = __roomConverters.longToApiDate(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRespondStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRespondStatus);
            }
            final RespondStatus _tmpRespondStatus;
            // The stored text, possibly null, is handed to the converter, which produces the
            // RespondStatus value.
            _tmpRespondStatus = __roomConverters.toRespondStatus(_tmp_2);
            final UserWithName _tmpInvitee;
            // The invitee is rebuilt only when at least one of its three columns is non-null.
            // Three NULLs, as written for a null invitee, give back a null invitee.
            if (! (_cursor.isNull(_cursorIndexOfInviteeUserId) && _cursor.isNull(_cursorIndexOfInviteeFirstName) && _cursor.isNull(_cursorIndexOfInviteeLastName))) {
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
            }  else  {
              _tmpInvitee = null;
            }
            final ChatLite _tmpChannel;
            // The same rule applies to the channel across its four columns. All four NULL means
            // the row was written with no channel.
            if (! (_cursor.isNull(_cursorIndexOfChannelChannelId) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelImage) && _cursor.isNull(_cursorIndexOfChannelMayManage))) {
              final long _tmpChannelId;
              _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelChannelId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfChannelName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfChannelName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfChannelImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfChannelImage);
              }
              final byte _tmpMayManage;
              // The stored integer is read as a short and narrowed to byte. 1 stays 1, but an
              // out-of-range value wraps; for example, 300 becomes 44.
              _tmpMayManage = (byte) (_cursor.getShort(_cursorIndexOfChannelMayManage));
              _tmpChannel = new ChatLite(_tmpChannelId,_tmpName,_tmpImage,_tmpMayManage);
            }  else  {
              _tmpChannel = null;
            }
            // The constructor takes invitee before responded, which differs from the column order.
            // Arguments must follow the constructor, not the table.
            _item = new Invitation_Room(_tmpId,_tmpEventId,_tmpCreated,_tmpInviterId,_tmpInvitee,_tmpResponded,_tmpRespondStatus,_tmpChannel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this callable is garbage collected,
        // that is, after the LiveData holding it is no longer referenced.
        _statement.release();
      }
    });
  }

  /**
   * The first placeholder is bound to eventId and the second to userId, even though the method
   * takes userId first. Swapping the arguments at a call site would query the wrong pair.
   */
  @Override
  public LiveData<Invitation_Room> getByInviteeAndId(final long userId, final long eventId) {
    final String _sql = "SELECT * FROM INVITATIONS WHERE EVENTID = ? AND invitee_userID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Refreshes on any change to INVITATIONS, not only on changes to the matching row.
    return __db.getInvalidationTracker().createLiveData(new String[] {"INVITATIONS"}, false, new Callable<Invitation_Room>() {
      @Override
      public Invitation_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfInviterId = CursorUtil.getColumnIndexOrThrow(_cursor, "inviter");
          final int _cursorIndexOfResponded = CursorUtil.getColumnIndexOrThrow(_cursor, "responded");
          final int _cursorIndexOfRespondStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "respondStatus");
          final int _cursorIndexOfInviteeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_userID");
          final int _cursorIndexOfInviteeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_firstName");
          final int _cursorIndexOfInviteeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "invitee_lastName");
          final int _cursorIndexOfChannelChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_channelID");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_image");
          final int _cursorIndexOfChannelMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_mayManage");
          final Invitation_Room _result;
          // Only the first matching row is used and any further matches are ignored. No match
          // yields a null value in the LiveData.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final APIDate _tmpCreated;
            _tmpCreated = __roomConverters.longToApiDate(_tmp);
            final Long _tmpInviterId;
            if (_cursor.isNull(_cursorIndexOfInviterId)) {
              _tmpInviterId = null;
            } else {
              _tmpInviterId = _cursor.getLong(_cursorIndexOfInviterId);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResponded)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResponded);
            }
            final APIDate _tmpResponded;
            _tmpResponded = __roomConverters.longToApiDate(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRespondStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRespondStatus);
            }
            final RespondStatus _tmpRespondStatus;
            _tmpRespondStatus = __roomConverters.toRespondStatus(_tmp_2);
            final UserWithName _tmpInvitee;
            // The same all-NULL rule as in getInvitationsById decides whether an invitee object is
            // built.
            if (! (_cursor.isNull(_cursorIndexOfInviteeUserId) && _cursor.isNull(_cursorIndexOfInviteeFirstName) && _cursor.isNull(_cursorIndexOfInviteeLastName))) {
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
            }  else  {
              _tmpInvitee = null;
            }
            final ChatLite _tmpChannel;
            if (! (_cursor.isNull(_cursorIndexOfChannelChannelId) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelImage) && _cursor.isNull(_cursorIndexOfChannelMayManage))) {
              final long _tmpChannelId;
              _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelChannelId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfChannelName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfChannelName);
              }
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfChannelImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfChannelImage);
              }
              final byte _tmpMayManage;
              // The same short-to-byte narrowing as in getInvitationsById, with the same wrapping
              // for values outside the byte range.
              _tmpMayManage = (byte) (_cursor.getShort(_cursorIndexOfChannelMayManage));
              _tmpChannel = new ChatLite(_tmpChannelId,_tmpName,_tmpImage,_tmpMayManage);
            }  else  {
              _tmpChannel = null;
            }
            _result = new Invitation_Room(_tmpId,_tmpEventId,_tmpCreated,_tmpInviterId,_tmpInvitee,_tmpResponded,_tmpRespondStatus,_tmpChannel);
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
   * Suspending update of each given invitation by id inside one transaction. The count of changed
   * rows from handleMultiple is dropped, so a caller cannot tell whether any row matched.
   */
  @Override
  public Object updateAll(final Invitation_Room[] invitations,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each array element runs the UPDATE separately. An abort on one element throws and
          // rolls back the earlier ones too.
          __updateAdapterOfInvitation_Room.handleMultiple(invitations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because the only converter used here, RoomConverters, is created
   * directly in this class rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Invitation_Room... entities) {
    // Fails immediately if the caller is inside a suspending transaction, where this blocking call
    // would run outside it. Then all entities are inserted in one transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR REPLACE means an existing id is deleted and a new row inserted, rather than the stored
      // row being modified in place.
      __insertionAdapterOfInvitation_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends Invitation_Room> entities) {
    // Collection form of insert, with the same assertion, replace semantics and single
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvitation_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Invitation_Room... entities) {
    // Unlike insert, an existing id is updated in place through the fallback UPDATE instead of
    // being deleted and re-inserted. The whole batch commits together.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The upsertion adapter handles each entity on its own, so one batch may mix inserts and
      // updates.
      __upsertionAdapterOfInvitation_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends Invitation_Room> entities) {
    // Collection form of upsert; the semantics are the same as the array version above.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfInvitation_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Invitation_Room... entities) {
    // Blocking update by id of each entity, inside one transaction. Entities with no stored row
    // change nothing and raise no error.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handleMultiple is discarded here, just as in updateAll.
      __updateAdapterOfInvitation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Invitation_Room> entities) {
    // Collection form of update, with identical matching and transaction behaviour.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInvitation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Invitation_Room... entities) {
    // Blocking delete by id of each entity, inside one transaction. Ids that are not stored are
    // skipped without error.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvitation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends Invitation_Room> entities) {
    // Collection form of delete. An empty collection runs no statement and commits an empty
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvitation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Implements ConversationDao on a RoomDatabase and maps Conversation_Room objects to and from
 * fourteen table columns through RoomConverters. Writes go through four adapters built in the
 * constructor. Each write runs inside a transaction that commits only if every entity succeeds.
 * Reads build a RoomSQLiteQuery and either run it once and release it, or hand it to
 * CoroutinesRoom.createFlow, which runs it again after each change to Conversations. All column
 * lists, bind routines and constructor calls keep the same column order, so adding a column means
 * editing all of them together.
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
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room;
import de.weldetia.zennolin_api.customs.APIDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the Conversations table, keyed by conversation_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // Every adapter and query below runs on this database, which provides the transactions and the
  // table invalidation that the Flows depend on.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE. An insert whose conversation_id is already stored makes SQLite
  // remove the old row and add the new one.
  private final EntityInsertionAdapter<Conversation_Room> __insertionAdapterOfConversation_Room;

  // Deletes by conversation_id alone; no other field of the passed entity plays a part.
  private final EntityDeletionOrUpdateAdapter<Conversation_Room> __deletionAdapterOfConversation_Room;

  // Rewrites every column of the row whose conversation_id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<Conversation_Room> __updateAdapterOfConversation_Room;

  // Runs the plain INSERT first and runs the UPDATE when that insert fails on a key clash. An
  // existing row is therefore updated in place rather than removed and added again.
  private final EntityUpsertionAdapter<Conversation_Room> __upsertionAdapterOfConversation_Room;

  // One converter instance serves every bind and read here. Each column written with one of its
  // methods must be read back with the matching counterpart, for example joinLongs with
  // splitLongs.
  private final RoomConverters __roomConverters = new RoomConverters();

  // The adapters hold only their SQL and bind code; nothing touches the database until one of the
  // write methods below calls them.
  public ConversationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation_Room = new EntityInsertionAdapter<Conversation_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fourteen columns and fourteen placeholders. The bind routine below has to fill indexes 1
        // to 14 in exactly this column order.
        return "INSERT OR REPLACE INTO `Conversations` (`conversation_id`,`name`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`chat_muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Conversation_Room entity) {
        // The key and the name are bound with no null branch, unlike the nullable columns that
        // follow.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        // The converter turns the member id list into one string column. A null result is stored
        // as SQL NULL.
        final String _tmp3 = __roomConverters.joinLongArrayList(entity.getMemberIDs());
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindString(3, _tmp3); }
        final String _tmp4 = entity.getImage();
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindString(4, _tmp4); }
        // unread is a primitive int and is widened to a long for binding.
        stmt.bindLong(5, entity.getUnread());
        // Nullable Boolean to INTEGER: null stays NULL, true becomes 1 and false becomes 0.
        final Integer _tmp6 = entity.isEncrypted() == null ? null : (entity.isEncrypted() ? 1 : 0);
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindLong(6, _tmp6); }
        final Integer _tmp7 = entity.isFavorite() == null ? null : (entity.isFavorite() ? 1 : 0);
        if (_tmp7 == null) { stmt.bindNull(7); } else { stmt.bindLong(7, _tmp7); }
        // membersWithoutKeys goes through joinLongs rather than joinLongArrayList, and the reads
        // split it back with splitLongs.
        final String _tmp8 = __roomConverters.joinLongs(entity.getMembersWithoutKeys());
        if (_tmp8 == null) { stmt.bindNull(8); } else { stmt.bindString(8, _tmp8); }
        // The muted property is stored in the chat_muted column. Each APIDate becomes a Long
        // through the converter, and a null from the converter is bound as NULL.
        final Long _tmp9 = __roomConverters.fromAPIDate(entity.getMuted());
        if (_tmp9 == null) { stmt.bindNull(9); } else { stmt.bindLong(9, _tmp9); }
        final Long _tmp10 = __roomConverters.fromAPIDate(entity.getLastAction());
        if (_tmp10 == null) { stmt.bindNull(10); } else { stmt.bindLong(10, _tmp10); }
        final Long _tmp11 = __roomConverters.fromAPIDate(entity.getLastMembersUpdate());
        if (_tmp11 == null) { stmt.bindNull(11); } else { stmt.bindLong(11, _tmp11); }
        final Long _tmp12 = __roomConverters.fromAPIDate(entity.getServiceTimestamp());
        if (_tmp12 == null) { stmt.bindNull(12); } else { stmt.bindLong(12, _tmp12); }
        final Long _tmp13 = __roomConverters.fromAPIDate(entity.getKeyRequested());
        if (_tmp13 == null) { stmt.bindNull(13); } else { stmt.bindLong(13, _tmp13); }
        final Long _tmp14 = __roomConverters.fromAPIDate(entity.getCreated());
        if (_tmp14 == null) { stmt.bindNull(14); } else { stmt.bindLong(14, _tmp14); }
      }
    };
    this.__deletionAdapterOfConversation_Room = new EntityDeletionOrUpdateAdapter<Conversation_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the key is bound, so an entity holding stale field values still deletes the row
        // that has its id.
        return "DELETE FROM `Conversations` WHERE `conversation_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Conversation_Room entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfConversation_Room = new EntityDeletionOrUpdateAdapter<Conversation_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats conversation_id, and OR ABORT undoes only this statement when a
        // constraint fails.
        return "UPDATE OR ABORT `Conversations` SET `conversation_id` = ?,`name` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`chat_muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`created` = ? WHERE `conversation_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Conversation_Room entity) {
        // Indexes 1 to 14 follow the SET list in the same order and with the same conversions as
        // the insert bind.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        final String _tmp3 = __roomConverters.joinLongArrayList(entity.getMemberIDs());
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindString(3, _tmp3); }
        final String _tmp4 = entity.getImage();
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindString(4, _tmp4); }
        stmt.bindLong(5, entity.getUnread());
        final Integer _tmp6 = entity.isEncrypted() == null ? null : (entity.isEncrypted() ? 1 : 0);
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindLong(6, _tmp6); }
        final Integer _tmp7 = entity.isFavorite() == null ? null : (entity.isFavorite() ? 1 : 0);
        if (_tmp7 == null) { stmt.bindNull(7); } else { stmt.bindLong(7, _tmp7); }
        final String _tmp8 = __roomConverters.joinLongs(entity.getMembersWithoutKeys());
        if (_tmp8 == null) { stmt.bindNull(8); } else { stmt.bindString(8, _tmp8); }
        final Long _tmp9 = __roomConverters.fromAPIDate(entity.getMuted());
        if (_tmp9 == null) { stmt.bindNull(9); } else { stmt.bindLong(9, _tmp9); }
        final Long _tmp10 = __roomConverters.fromAPIDate(entity.getLastAction());
        if (_tmp10 == null) { stmt.bindNull(10); } else { stmt.bindLong(10, _tmp10); }
        final Long _tmp11 = __roomConverters.fromAPIDate(entity.getLastMembersUpdate());
        if (_tmp11 == null) { stmt.bindNull(11); } else { stmt.bindLong(11, _tmp11); }
        final Long _tmp12 = __roomConverters.fromAPIDate(entity.getServiceTimestamp());
        if (_tmp12 == null) { stmt.bindNull(12); } else { stmt.bindLong(12, _tmp12); }
        final Long _tmp13 = __roomConverters.fromAPIDate(entity.getKeyRequested());
        if (_tmp13 == null) { stmt.bindNull(13); } else { stmt.bindLong(13, _tmp13); }
        final Long _tmp14 = __roomConverters.fromAPIDate(entity.getCreated());
        if (_tmp14 == null) { stmt.bindNull(14); } else { stmt.bindLong(14, _tmp14); }
        // Index 15 fills the WHERE key. It is the same id as index 1, so an update never moves a
        // row to another key.
        stmt.bindLong(15, entity.getId());
      }
    };
    // This first adapter is the insert half of the upsert.
    this.__upsertionAdapterOfConversation_Room = new EntityUpsertionAdapter<Conversation_Room>(new EntityInsertionAdapter<Conversation_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT without OR REPLACE, so a key clash raises an error, and the upsertion
        // adapter takes that error as the signal to run the update half.
        return "INSERT INTO `Conversations` (`conversation_id`,`name`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`chat_muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Conversation_Room entity) {
        // Bound exactly like the replacing insert, so both insert paths store the same values for
        // the same entity.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        final String _tmp3 = __roomConverters.joinLongArrayList(entity.getMemberIDs());
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindString(3, _tmp3); }
        final String _tmp4 = entity.getImage();
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindString(4, _tmp4); }
        stmt.bindLong(5, entity.getUnread());
        final Integer _tmp6 = entity.isEncrypted() == null ? null : (entity.isEncrypted() ? 1 : 0);
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindLong(6, _tmp6); }
        final Integer _tmp7 = entity.isFavorite() == null ? null : (entity.isFavorite() ? 1 : 0);
        if (_tmp7 == null) { stmt.bindNull(7); } else { stmt.bindLong(7, _tmp7); }
        final String _tmp8 = __roomConverters.joinLongs(entity.getMembersWithoutKeys());
        if (_tmp8 == null) { stmt.bindNull(8); } else { stmt.bindString(8, _tmp8); }
        final Long _tmp9 = __roomConverters.fromAPIDate(entity.getMuted());
        if (_tmp9 == null) { stmt.bindNull(9); } else { stmt.bindLong(9, _tmp9); }
        final Long _tmp10 = __roomConverters.fromAPIDate(entity.getLastAction());
        if (_tmp10 == null) { stmt.bindNull(10); } else { stmt.bindLong(10, _tmp10); }
        final Long _tmp11 = __roomConverters.fromAPIDate(entity.getLastMembersUpdate());
        if (_tmp11 == null) { stmt.bindNull(11); } else { stmt.bindLong(11, _tmp11); }
        final Long _tmp12 = __roomConverters.fromAPIDate(entity.getServiceTimestamp());
        if (_tmp12 == null) { stmt.bindNull(12); } else { stmt.bindLong(12, _tmp12); }
        final Long _tmp13 = __roomConverters.fromAPIDate(entity.getKeyRequested());
        if (_tmp13 == null) { stmt.bindNull(13); } else { stmt.bindLong(13, _tmp13); }
        final Long _tmp14 = __roomConverters.fromAPIDate(entity.getCreated());
        if (_tmp14 == null) { stmt.bindNull(14); } else { stmt.bindLong(14, _tmp14); }
      }
    }, new EntityDeletionOrUpdateAdapter<Conversation_Room>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The update half of the upsert uses the same column set as the update adapter but no OR
        // clause, so SQLite's default conflict handling, also ABORT, applies.
        return "UPDATE `Conversations` SET `conversation_id` = ?,`name` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`chat_muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`created` = ? WHERE `conversation_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Conversation_Room entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        final String _tmp3 = __roomConverters.joinLongArrayList(entity.getMemberIDs());
        if (_tmp3 == null) { stmt.bindNull(3); } else { stmt.bindString(3, _tmp3); }
        final String _tmp4 = entity.getImage();
        if (_tmp4 == null) { stmt.bindNull(4); } else { stmt.bindString(4, _tmp4); }
        stmt.bindLong(5, entity.getUnread());
        final Integer _tmp6 = entity.isEncrypted() == null ? null : (entity.isEncrypted() ? 1 : 0);
        if (_tmp6 == null) { stmt.bindNull(6); } else { stmt.bindLong(6, _tmp6); }
        final Integer _tmp7 = entity.isFavorite() == null ? null : (entity.isFavorite() ? 1 : 0);
        if (_tmp7 == null) { stmt.bindNull(7); } else { stmt.bindLong(7, _tmp7); }
        final String _tmp8 = __roomConverters.joinLongs(entity.getMembersWithoutKeys());
        if (_tmp8 == null) { stmt.bindNull(8); } else { stmt.bindString(8, _tmp8); }
        final Long _tmp9 = __roomConverters.fromAPIDate(entity.getMuted());
        if (_tmp9 == null) { stmt.bindNull(9); } else { stmt.bindLong(9, _tmp9); }
        final Long _tmp10 = __roomConverters.fromAPIDate(entity.getLastAction());
        if (_tmp10 == null) { stmt.bindNull(10); } else { stmt.bindLong(10, _tmp10); }
        final Long _tmp11 = __roomConverters.fromAPIDate(entity.getLastMembersUpdate());
        if (_tmp11 == null) { stmt.bindNull(11); } else { stmt.bindLong(11, _tmp11); }
        final Long _tmp12 = __roomConverters.fromAPIDate(entity.getServiceTimestamp());
        if (_tmp12 == null) { stmt.bindNull(12); } else { stmt.bindLong(12, _tmp12); }
        final Long _tmp13 = __roomConverters.fromAPIDate(entity.getKeyRequested());
        if (_tmp13 == null) { stmt.bindNull(13); } else { stmt.bindLong(13, _tmp13); }
        final Long _tmp14 = __roomConverters.fromAPIDate(entity.getCreated());
        if (_tmp14 == null) { stmt.bindNull(14); } else { stmt.bindLong(14, _tmp14); }
        // The 15th value repeats the id, so the upsert updates the very row whose key clashed.
        stmt.bindLong(15, entity.getId());
      }
    });
  }

  // Every write below is blocking. This check throws if it is called from within a suspending Room
  // transaction.
  @Override
  public void insert(final Conversation_Room... entities) {
    __db.assertNotSuspendingTransaction();
    // All entities go in one transaction. If the second of three fails, setTransactionSuccessful
    // is skipped and endTransaction rolls back the first as well.
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE once for each entity. An empty vararg writes nothing and
      // commits an empty transaction.
      __insertionAdapterOfConversation_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when a bind or insert
      // throws, and the exception then leaves the method.
      __db.endTransaction();
    }
  }

  @Override
  public void insertCollection(final Collection<? extends Conversation_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as insert but fed from a Collection, whose iteration order becomes the write order.
      __insertionAdapterOfConversation_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Conversation_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter tries the insert for each entity and falls back to the update only for that
      // entity, all inside the one outer transaction.
      __upsertionAdapterOfConversation_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final Collection<? extends Conversation_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure other than a key clash still ends the transaction without commit, so no entity
      // of the collection is kept.
      __upsertionAdapterOfConversation_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Conversation_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE for each entity. An entity whose id has no row changes
      // nothing and raises no error.
      __updateAdapterOfConversation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Conversation_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as update but for a Collection; all rows change together or none do.
      __updateAdapterOfConversation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Conversation_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by key for each entity. Ids that are not stored are skipped without error.
      __deletionAdapterOfConversation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final Collection<? extends Conversation_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The collection form of delete keeps the same all-or-nothing transaction.
      __deletionAdapterOfConversation_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Flow that runs the query again after each change to Conversations and emits the row,
  // or null when no row has the id.
  @Override
  public Flow<Conversation_Room> observeConversation(final long id) {
    final String _sql = "SELECT * FROM Conversations WHERE conversation_id = ?";
    // The statement is acquired and bound once here and reused on every run of the Flow, which is
    // why it is released in finalize and not after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // false means the read is not wrapped in a transaction. The table array names what Room
    // watches to decide when to run the query again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Conversations"}, new Callable<Conversation_Room>() {
      @Override
      @Nullable
      public Conversation_Room call() throws Exception {
        // The query runs on Room's query context rather than the collector's thread, and the
        // cursor is closed after each emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final Conversation_Room _result;
          // Only the first row is read. conversation_id is the key, so at most one row can match.
          if (_cursor.moveToFirst()) {
            final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
            final String _tmpname = _cursor.getString(_cursorIndexOfname);
            // A NULL column reaches the converter as null. Otherwise the stored string is split
            // back into the ArrayList that the constructor takes.
            final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
            final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
            final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
            // Reads back the 0/1 encoding: NULL gives null, 0 gives false and any other number
            // gives true.
            final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
            final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
            final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
            // Stored longs return to APIDate through toAPIDate, and the ternary passes null to the
            // converter for a NULL column.
            final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
            final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
            final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
            final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
            final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
            final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
            // The constructor arguments follow the table's column order, with the chat_muted value
            // going into the muted slot.
            _result = new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated);
          } else {
            // An empty result is emitted as null, so a collector sees a deleted conversation as a
            // null value rather than as a missing emission.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is garbage collected, so the pooled
        // statement stays reserved for the whole life of the Flow.
        _statement.release();
      }
    });
  }

  // The IN list is sized to the collection when the method is called; ids added to the collection
  // afterwards are never bound.
  @Override
  public Flow<List<Conversation_Room>> observeConversations(final Collection<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Conversations WHERE conversation_id IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one comma-separated ? per id: three ids give IN (?,?,?), bound
    // below at indexes 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The second argument is the number of bind slots, equal to the number of placeholders
    // written.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id binds NULL, which equals no key, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Uses the same watch-and-reuse pattern as observeConversation. The emitted list may be empty
    // but is never null.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Conversations"}, new Callable<List<Conversation_Room>>() {
      @Override
      @Nullable
      public List<Conversation_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          // Sized from the cursor's row count. Rows arrive in the order SQLite returns them, not
          // in the order of the ids.
          final List<Conversation_Room> _result = new ArrayList<Conversation_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
            final String _tmpname = _cursor.getString(_cursorIndexOfname);
            final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
            final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
            final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
            final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
            final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
            final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
            final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
            final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
            final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
            final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
            final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
            final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
            _result.add(new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated));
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

  // Emits the whole table, and a new list after every write to it. An empty table yields an empty
  // list.
  @Override
  public Flow<List<Conversation_Room>> getAll() {
    final String _sql = "SELECT * FROM Conversations";
    // There is nothing to bind, so the statement takes zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Conversations"}, new Callable<List<Conversation_Room>>() {
      @Override
      @Nullable
      public List<Conversation_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          // Each emission builds new objects, so collectors never share instances between two
          // emissions.
          final List<Conversation_Room> _result = new ArrayList<Conversation_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
            final String _tmpname = _cursor.getString(_cursorIndexOfname);
            final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
            final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
            final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
            final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
            final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
            final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
            final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
            final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
            final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
            final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
            final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
            final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
            _result.add(new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated));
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

  // One-shot read on the calling thread that returns null when the id is absent.
  @Override
  public Conversation_Room getById(final long id) {
    final String _sql = "SELECT * FROM Conversations WHERE conversation_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // The check runs after binding and before querying, because this read blocks its caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
      final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
      final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
      final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
      final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
      final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
      final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
      final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final Conversation_Room _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result.
      if (_cursor.moveToFirst()) {
        final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
        final String _tmpname = _cursor.getString(_cursorIndexOfname);
        final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
        final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
        final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
        final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
        final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
        final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
        final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
        final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
        final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
        final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
        final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
        final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
        _result = new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow methods, the statement is released right after the single read, which
      // returns it to the pool.
      _statement.release();
    }
  }

  // Blocking counterpart of observeConversations. An empty collection produces IN (), which SQLite
  // accepts and which matches nothing, so the result is an empty list.
  @Override
  public List<Conversation_Room> getByIds(final Collection<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Conversations WHERE conversation_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Binding follows the collection's iteration order, which matches the placeholders written
    // above.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
      final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
      final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
      final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
      final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
      final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
      final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
      final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
      final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final List<Conversation_Room> _result = new ArrayList<Conversation_Room>(_cursor.getCount());
      // Every matching row is read. Duplicate ids in the input still give each stored row only
      // once, since IN tests membership.
      while (_cursor.moveToNext()) {
        final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
        final String _tmpname = _cursor.getString(_cursorIndexOfname);
        final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
        final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
        final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
        final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
        final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
        final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
        final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
        final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
        final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
        final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
        final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
        final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
        _result.add(new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The pattern goes to LIKE unchanged. With SQLite's default LIKE, "%team%" finds names
  // containing team in any ASCII letter case.
  @Override
  public Flow<List<Conversation_Room>> search(final String pattern) {
    final String _sql = "SELECT * FROM Conversations WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null pattern binds NULL. name LIKE NULL is never true, so the Flow emits empty lists.
    if (pattern == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pattern);
    }
    // Watches Conversations like the other observers, so a rename makes a conversation enter or
    // leave the results.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Conversations"}, new Callable<List<Conversation_Room>>() {
      @Override
      @Nullable
      public List<Conversation_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfconversation_id = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
          final int _cursorIndexOfname = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfmemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfimage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfunread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfisEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfisFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfmembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfchat_muted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOflastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOflastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfserviceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfkeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfcreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final List<Conversation_Room> _result = new ArrayList<Conversation_Room>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpconversation_id = _cursor.getLong(_cursorIndexOfconversation_id);
            final String _tmpname = _cursor.getString(_cursorIndexOfname);
            final ArrayList<Long> _tmpmemberIDs = __roomConverters.splitLongArrayList(_cursor.isNull(_cursorIndexOfmemberIDs) ? null : _cursor.getString(_cursorIndexOfmemberIDs));
            final String _tmpimage = _cursor.isNull(_cursorIndexOfimage) ? null : _cursor.getString(_cursorIndexOfimage);
            final int _tmpunread = _cursor.getInt(_cursorIndexOfunread);
            final Boolean _tmpisEncrypted = _cursor.isNull(_cursorIndexOfisEncrypted) ? null : _cursor.getInt(_cursorIndexOfisEncrypted) != 0;
            final Boolean _tmpisFavorite = _cursor.isNull(_cursorIndexOfisFavorite) ? null : _cursor.getInt(_cursorIndexOfisFavorite) != 0;
            final List<Long> _tmpmembersWithoutKeys = __roomConverters.splitLongs(_cursor.isNull(_cursorIndexOfmembersWithoutKeys) ? null : _cursor.getString(_cursorIndexOfmembersWithoutKeys));
            final APIDate _tmpchat_muted = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfchat_muted) ? null : _cursor.getLong(_cursorIndexOfchat_muted));
            final APIDate _tmplastAction = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastAction) ? null : _cursor.getLong(_cursorIndexOflastAction));
            final APIDate _tmplastMembersUpdate = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOflastMembersUpdate) ? null : _cursor.getLong(_cursorIndexOflastMembersUpdate));
            final APIDate _tmpserviceTimestamp = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfserviceTimestamp) ? null : _cursor.getLong(_cursorIndexOfserviceTimestamp));
            final APIDate _tmpkeyRequested = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfkeyRequested) ? null : _cursor.getLong(_cursorIndexOfkeyRequested));
            final APIDate _tmpcreated = __roomConverters.toAPIDate(_cursor.isNull(_cursorIndexOfcreated) ? null : _cursor.getLong(_cursorIndexOfcreated));
            _result.add(new Conversation_Room(_tmpconversation_id, _tmpname, _tmpmemberIDs, _tmpimage, _tmpunread, _tmpisEncrypted, _tmpisFavorite, _tmpmembersWithoutKeys, _tmpchat_muted, _tmplastAction, _tmplastMembersUpdate, _tmpserviceTimestamp, _tmpkeyRequested, _tmpcreated));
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

  // Deletes by key with a statement compiled for this call. Deleting an absent id changes nothing.
  @Override
  public void deleteConversation(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is compiled and bound before the transaction opens, and executed inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Conversations WHERE conversation_id = ?");
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, which this method does not use.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is closed, and an IOException from close is
      // ignored.
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  // Uses the same placeholder expansion as getByIds, on a compiled statement run only for its
  // effect: for ids 4 and 9 the SQL ends in IN (?,?).
  @Override
  public void deleteConversations(final Collection<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Conversations WHERE conversation_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The bound delete runs in its own transaction, so either every listed row is removed or none
    // is.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list: this class needs no converter instance from outside, since it creates
  // its own RoomConverters in a field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

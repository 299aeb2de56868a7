/*
 * Stores and reads chat channel rows of the CHANNELS table through Room. Each write binds one
 * Channel_Room to 32 columns in a fixed order. Booleans become 1, 0 or NULL; lists, enums and
 * dates go through one shared RoomConverters; the nested Membership is spread over six flat
 * columns. Each reader reverses that mapping from a Cursor. Blocking writes each run in their own
 * transaction, so a failure part way rolls back the whole batch, while the two suspend inserts
 * hand the same work to CoroutinesRoom. Every read returns a Flow that re-runs whenever CHANNELS
 * changes and emits null or an empty list when nothing matches.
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
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room;
import de.weldetia.zennolin.room.encrypted.lite.ChatLite;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.channel.Membership;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * ChannelDao on top of one RoomDatabase. Its only state is the database handle, one converter
 * instance and the statement adapters built once in the constructor, so a single instance serves
 * every call and every thread that uses this database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl implements ChannelDao {
  // Every statement is compiled against this database and every transaction is opened on it. The
  // adapters below are bound to the same instance, so all reads and writes share its connections,
  // and its change tracking drives the re-runs of every Flow.
  private final RoomDatabase __db;

  // One converter instance shared by all four bind paths and all readers. Values written through
  // joinLongs, joinLongArrayList, channelTypeToString, chatPermissionToString and dateToLong are
  // read back through splitLongs, splitLongArrayList, stringToChannelType, stringToChatPermission
  // and toAPIDate. Each pair must stay inverse for a row to survive a write and a read unchanged.
  private final RoomConverters __roomConverters = new RoomConverters();

  // Used by insert, insertCollection, insertChannels and insertChannelArray. Its statement is
  // INSERT OR REPLACE, so a stored row that clashes on a unique key is overwritten instead of
  // raising an error.
  private final EntityInsertionAdapter<Channel_Room> __insertionAdapterOfChannel_Room;

  // Used by delete and deleteCollection. It matches rows by channelID alone, so every other field
  // of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Channel_Room> __deletionAdapterOfChannel_Room;

  // Used by update and updateCollection. It rewrites every column of the row whose channelID
  // equals the entity's id, and it changes nothing for an id that has no row.
  private final EntityDeletionOrUpdateAdapter<Channel_Room> __updateAdapterOfChannel_Room;

  // Used by both upsert overloads. Unlike the insertion adapter, it keeps an existing row and
  // updates it in place rather than replacing it.
  private final EntityUpsertionAdapter<Channel_Room> __upsertionAdapterOfChannel_Room;

  // Shared compiled DELETE for one channelID, used by deleteChannel and therefore by invalidate.
  // After each use it must be released so the same compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  // Builds every adapter and shared statement once against the given database. No SQL is compiled
  // here; each statement is compiled the first time it is acquired.
  public ChannelDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The column order in this list fixes the placeholder positions that bind uses. channelID is
    // 1, chat_muted at 22 is the channel's own muted date, and the embedded Membership fields are
    // 27 to 32 (isMember, mayManage, canWrite, joined, confirmation, muted). Adding or moving a
    // column means changing this list, the other three bind bodies and the three full-row readers
    // together.
    this.__insertionAdapterOfChannel_Room = new EntityInsertionAdapter<Channel_Room>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CHANNELS` (`channelID`,`name`,`companyID`,`description`,`showMembershipActivities`,`managers`,`pendingInvitations`,`pendingRequests`,`pendingInvitationsCount`,`pendingRequestsCount`,`visible`,`groupID`,`channelType`,`writable`,`invitePermission`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`chat_muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isMember`,`mayManage`,`canWrite`,`joined`,`confirmation`,`muted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Channel_Room value) {
        // Position 1 carries the id that the delete and update statements later match on.
        stmt.bindLong(1, value.getId());
        // A null name is stored as SQL NULL, not as an empty string, so it reads back as null and
        // not as "".
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCompanyID());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final Integer _tmp;
        // Tri-state flags map true to 1, false to 0 and null to NULL. For example, Boolean.FALSE
        // binds 0 and reads back as false, while null binds NULL and reads back as null, so all
        // three states survive a round trip.
        if (value.getShowMembershipActivities() == null) {
          _tmp = null;
        } else {
          _tmp = value.getShowMembershipActivities() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1;
        // List fields go through the shared converter, and the readers decode the stored text with
        // splitLongs. When the converter returns null, the column is bound as NULL instead of as a
        // string.
        _tmp_1 = __roomConverters.joinLongs(value.getManagers());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.joinLongs(value.getPendingInvitations());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __roomConverters.joinLongs(value.getPendingRequests());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // Both counts are bound as plain longs with no null branch. They are stored independently
        // of the pending lists in positions 7 and 8, so nothing here keeps a count equal to its
        // list's size.
        stmt.bindLong(9, value.getPendingInvitationsCount());
        stmt.bindLong(10, value.getPendingRequestsCount());
        final Integer _tmp_4;
        if (value.getVisible() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getVisible() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        stmt.bindLong(12, value.getGroupID());
        final String _tmp_5;
        // The enum is stored as the converter's text form and decoded by stringToChannelType. The
        // two must agree on that form for rows already stored.
        _tmp_5 = __roomConverters.channelTypeToString(value.getChannelType());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        // writable (14) and invitePermission (15) both pass through the same ChatPermission
        // converter. Swapping their positions would exchange the two permissions with no error.
        _tmp_6 = __roomConverters.chatPermissionToString(value.getWritable());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __roomConverters.chatPermissionToString(value.getInvitePermission());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8;
        // memberIDs uses the ArrayList variant of the converter. getSubscriptedChannels searches
        // this column's text with LIKE, so its stored form matters to that query as well as to
        // splitLongArrayList.
        _tmp_8 = __roomConverters.joinLongArrayList(value.getMemberIDs());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImage());
        }
        stmt.bindLong(18, value.getUnread());
        final Integer _tmp_9;
        if (value.isEncrypted() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isEncrypted() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.isFavorite() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __roomConverters.joinLongs(value.getMembersWithoutKeys());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final Long _tmp_12;
        // chat_muted (22) holds the channel's own muted date, separate from the Membership muted
        // date bound to the column muted (32). Dates are stored as the Long that dateToLong
        // returns, or as NULL.
        _tmp_12 = __roomConverters.dateToLong(value.getMuted());
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __roomConverters.dateToLong(value.getLastAction());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Long _tmp_14;
        _tmp_14 = __roomConverters.dateToLong(value.getLastMembersUpdate());
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Long _tmp_15;
        _tmp_15 = __roomConverters.dateToLong(value.getServiceTimestamp());
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        final Long _tmp_16;
        _tmp_16 = __roomConverters.dateToLong(value.getKeyRequested());
        if (_tmp_16 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_16);
        }
        // Membership is spread over six columns: three flags widened to long by bindLong, and
        // three dates passed through dateToLong. It is read once into a local, so all six columns
        // come from the same object.
        final Membership _tmpMembership = value.getMembership();
        if (_tmpMembership != null) {
          stmt.bindLong(27, _tmpMembership.getMemberFlag());
          stmt.bindLong(28, _tmpMembership.getManageFlag());
          stmt.bindLong(29, _tmpMembership.getWriteFlag());
          final Long _tmp_17;
          _tmp_17 = __roomConverters.dateToLong(_tmpMembership.getJoined());
          if (_tmp_17 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_17);
          }
          final Long _tmp_18;
          _tmp_18 = __roomConverters.dateToLong(_tmpMembership.getConfirmation());
          if (_tmp_18 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_18);
          }
          final Long _tmp_19;
          _tmp_19 = __roomConverters.dateToLong(_tmpMembership.getMuted());
          if (_tmp_19 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_19);
          }
        } else {
          // With no Membership all six columns are NULL, and the readers turn exactly that case
          // back into a null Membership. A present Membership always writes non-NULL flags, so it
          // never reads back as null.
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
      }
    };
    // handleMultiple runs this DELETE once per entity. An entity whose id has no row removes
    // nothing and raises no error.
    this.__deletionAdapterOfChannel_Room = new EntityDeletionOrUpdateAdapter<Channel_Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CHANNELS` WHERE `channelID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Channel_Room value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // UPDATE OR ABORT rewrites all 32 columns of the row with the entity's id. A constraint
    // violation aborts the statement and throws, and the callers' transactions then roll back the
    // whole batch.
    this.__updateAdapterOfChannel_Room = new EntityDeletionOrUpdateAdapter<Channel_Room>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CHANNELS` SET `channelID` = ?,`name` = ?,`companyID` = ?,`description` = ?,`showMembershipActivities` = ?,`managers` = ?,`pendingInvitations` = ?,`pendingRequests` = ?,`pendingInvitationsCount` = ?,`pendingRequestsCount` = ?,`visible` = ?,`groupID` = ?,`channelType` = ?,`writable` = ?,`invitePermission` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`chat_muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`isMember` = ?,`mayManage` = ?,`canWrite` = ?,`joined` = ?,`confirmation` = ?,`muted` = ? WHERE `channelID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Channel_Room value) {
        // Positions 1 to 32 repeat the insert binding exactly, and position 33 binds the id again
        // for the WHERE clause. channelID is set to the same value it is matched on, so this path
        // never changes a row's key.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCompanyID());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final Integer _tmp;
        if (value.getShowMembershipActivities() == null) {
          _tmp = null;
        } else {
          _tmp = value.getShowMembershipActivities() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __roomConverters.joinLongs(value.getManagers());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.joinLongs(value.getPendingInvitations());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __roomConverters.joinLongs(value.getPendingRequests());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        stmt.bindLong(9, value.getPendingInvitationsCount());
        stmt.bindLong(10, value.getPendingRequestsCount());
        final Integer _tmp_4;
        if (value.getVisible() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getVisible() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        stmt.bindLong(12, value.getGroupID());
        final String _tmp_5;
        _tmp_5 = __roomConverters.channelTypeToString(value.getChannelType());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __roomConverters.chatPermissionToString(value.getWritable());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __roomConverters.chatPermissionToString(value.getInvitePermission());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __roomConverters.joinLongArrayList(value.getMemberIDs());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImage());
        }
        stmt.bindLong(18, value.getUnread());
        final Integer _tmp_9;
        if (value.isEncrypted() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isEncrypted() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.isFavorite() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __roomConverters.joinLongs(value.getMembersWithoutKeys());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = __roomConverters.dateToLong(value.getMuted());
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __roomConverters.dateToLong(value.getLastAction());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Long _tmp_14;
        _tmp_14 = __roomConverters.dateToLong(value.getLastMembersUpdate());
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Long _tmp_15;
        _tmp_15 = __roomConverters.dateToLong(value.getServiceTimestamp());
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        final Long _tmp_16;
        _tmp_16 = __roomConverters.dateToLong(value.getKeyRequested());
        if (_tmp_16 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_16);
        }
        final Membership _tmpMembership = value.getMembership();
        if (_tmpMembership != null) {
          stmt.bindLong(27, _tmpMembership.getMemberFlag());
          stmt.bindLong(28, _tmpMembership.getManageFlag());
          stmt.bindLong(29, _tmpMembership.getWriteFlag());
          final Long _tmp_17;
          _tmp_17 = __roomConverters.dateToLong(_tmpMembership.getJoined());
          if (_tmp_17 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_17);
          }
          final Long _tmp_18;
          _tmp_18 = __roomConverters.dateToLong(_tmpMembership.getConfirmation());
          if (_tmp_18 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_18);
          }
          final Long _tmp_19;
          _tmp_19 = __roomConverters.dateToLong(_tmpMembership.getMuted());
          if (_tmp_19 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_19);
          }
        } else {
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        stmt.bindLong(33, value.getId());
      }
    };
    // Single-row DELETE by id, kept as a shared statement so that repeated deleteChannel calls
    // reuse one compiled statement instead of compiling a new one each time.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHANNELS WHERE channelID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE OR IGNORE CHANNELS SET name = ? WHERE channelID = ?";
        return _query;
      }
    };
    // Upsert pairs a plain INSERT with the full-row UPDATE. Room's EntityUpsertionAdapter tries
    // the insert first and, when it fails on a unique-key conflict, runs the update for that
    // entity instead. An existing row is therefore changed in place rather than deleted and
    // re-inserted, as the OR REPLACE insert does.
    this.__upsertionAdapterOfChannel_Room = new EntityUpsertionAdapter<Channel_Room>(new EntityInsertionAdapter<Channel_Room>(__db) {
      @Override
      public String createQuery() {
        // There is no OR REPLACE here on purpose: the insert must fail on a clashing key so that
        // the adapter can see the conflict and fall back to the update that follows.
        return "INSERT INTO `CHANNELS` (`channelID`,`name`,`companyID`,`description`,`showMembershipActivities`,`managers`,`pendingInvitations`,`pendingRequests`,`pendingInvitationsCount`,`pendingRequestsCount`,`visible`,`groupID`,`channelType`,`writable`,`invitePermission`,`memberIDs`,`image`,`unread`,`isEncrypted`,`isFavorite`,`membersWithoutKeys`,`chat_muted`,`lastAction`,`lastMembersUpdate`,`serviceTimestamp`,`keyRequested`,`isMember`,`mayManage`,`canWrite`,`joined`,`confirmation`,`muted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Channel_Room value) {
        // Binding is identical to the OR REPLACE insert: the same 32 positions, null handling and
        // converters.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCompanyID());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final Integer _tmp;
        if (value.getShowMembershipActivities() == null) {
          _tmp = null;
        } else {
          _tmp = value.getShowMembershipActivities() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __roomConverters.joinLongs(value.getManagers());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.joinLongs(value.getPendingInvitations());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __roomConverters.joinLongs(value.getPendingRequests());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        stmt.bindLong(9, value.getPendingInvitationsCount());
        stmt.bindLong(10, value.getPendingRequestsCount());
        final Integer _tmp_4;
        if (value.getVisible() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getVisible() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        stmt.bindLong(12, value.getGroupID());
        final String _tmp_5;
        _tmp_5 = __roomConverters.channelTypeToString(value.getChannelType());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __roomConverters.chatPermissionToString(value.getWritable());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __roomConverters.chatPermissionToString(value.getInvitePermission());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __roomConverters.joinLongArrayList(value.getMemberIDs());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImage());
        }
        stmt.bindLong(18, value.getUnread());
        final Integer _tmp_9;
        if (value.isEncrypted() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isEncrypted() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.isFavorite() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __roomConverters.joinLongs(value.getMembersWithoutKeys());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = __roomConverters.dateToLong(value.getMuted());
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __roomConverters.dateToLong(value.getLastAction());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Long _tmp_14;
        _tmp_14 = __roomConverters.dateToLong(value.getLastMembersUpdate());
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Long _tmp_15;
        _tmp_15 = __roomConverters.dateToLong(value.getServiceTimestamp());
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        final Long _tmp_16;
        _tmp_16 = __roomConverters.dateToLong(value.getKeyRequested());
        if (_tmp_16 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_16);
        }
        final Membership _tmpMembership = value.getMembership();
        if (_tmpMembership != null) {
          stmt.bindLong(27, _tmpMembership.getMemberFlag());
          stmt.bindLong(28, _tmpMembership.getManageFlag());
          stmt.bindLong(29, _tmpMembership.getWriteFlag());
          final Long _tmp_17;
          _tmp_17 = __roomConverters.dateToLong(_tmpMembership.getJoined());
          if (_tmp_17 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_17);
          }
          final Long _tmp_18;
          _tmp_18 = __roomConverters.dateToLong(_tmpMembership.getConfirmation());
          if (_tmp_18 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_18);
          }
          final Long _tmp_19;
          _tmp_19 = __roomConverters.dateToLong(_tmpMembership.getMuted());
          if (_tmp_19 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_19);
          }
        } else {
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Channel_Room>(__db) {
      @Override
      public String createQuery() {
        // Fallback statement for entities whose insert clashed. Its columns and binding match the
        // standalone update adapter, with the id at both position 1 and position 33.
        return "UPDATE OR ABORT `CHANNELS` SET `channelID` = ?,`name` = ?,`companyID` = ?,`description` = ?,`showMembershipActivities` = ?,`managers` = ?,`pendingInvitations` = ?,`pendingRequests` = ?,`pendingInvitationsCount` = ?,`pendingRequestsCount` = ?,`visible` = ?,`groupID` = ?,`channelType` = ?,`writable` = ?,`invitePermission` = ?,`memberIDs` = ?,`image` = ?,`unread` = ?,`isEncrypted` = ?,`isFavorite` = ?,`membersWithoutKeys` = ?,`chat_muted` = ?,`lastAction` = ?,`lastMembersUpdate` = ?,`serviceTimestamp` = ?,`keyRequested` = ?,`isMember` = ?,`mayManage` = ?,`canWrite` = ?,`joined` = ?,`confirmation` = ?,`muted` = ? WHERE `channelID` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Channel_Room value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCompanyID());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final Integer _tmp;
        if (value.getShowMembershipActivities() == null) {
          _tmp = null;
        } else {
          _tmp = value.getShowMembershipActivities() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __roomConverters.joinLongs(value.getManagers());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __roomConverters.joinLongs(value.getPendingInvitations());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __roomConverters.joinLongs(value.getPendingRequests());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        stmt.bindLong(9, value.getPendingInvitationsCount());
        stmt.bindLong(10, value.getPendingRequestsCount());
        final Integer _tmp_4;
        if (value.getVisible() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getVisible() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        stmt.bindLong(12, value.getGroupID());
        final String _tmp_5;
        _tmp_5 = __roomConverters.channelTypeToString(value.getChannelType());
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __roomConverters.chatPermissionToString(value.getWritable());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __roomConverters.chatPermissionToString(value.getInvitePermission());
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __roomConverters.joinLongArrayList(value.getMemberIDs());
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
        if (value.getImage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getImage());
        }
        stmt.bindLong(18, value.getUnread());
        final Integer _tmp_9;
        if (value.isEncrypted() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isEncrypted() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.isFavorite() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.isFavorite() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = __roomConverters.joinLongs(value.getMembersWithoutKeys());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final Long _tmp_12;
        _tmp_12 = __roomConverters.dateToLong(value.getMuted());
        if (_tmp_12 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __roomConverters.dateToLong(value.getLastAction());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Long _tmp_14;
        _tmp_14 = __roomConverters.dateToLong(value.getLastMembersUpdate());
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Long _tmp_15;
        _tmp_15 = __roomConverters.dateToLong(value.getServiceTimestamp());
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        final Long _tmp_16;
        _tmp_16 = __roomConverters.dateToLong(value.getKeyRequested());
        if (_tmp_16 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_16);
        }
        final Membership _tmpMembership = value.getMembership();
        if (_tmpMembership != null) {
          stmt.bindLong(27, _tmpMembership.getMemberFlag());
          stmt.bindLong(28, _tmpMembership.getManageFlag());
          stmt.bindLong(29, _tmpMembership.getWriteFlag());
          final Long _tmp_17;
          _tmp_17 = __roomConverters.dateToLong(_tmpMembership.getJoined());
          if (_tmp_17 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_17);
          }
          final Long _tmp_18;
          _tmp_18 = __roomConverters.dateToLong(_tmpMembership.getConfirmation());
          if (_tmp_18 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_18);
          }
          final Long _tmp_19;
          _tmp_19 = __roomConverters.dateToLong(_tmpMembership.getMuted());
          if (_tmp_19 == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _tmp_19);
          }
        } else {
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
        }
        stmt.bindLong(33, value.getId());
      }
    });
  }

  // Returns no classes because this class creates its RoomConverters itself, so the database
  // builder has no converter instance to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Suspend insert. CoroutinesRoom.execute runs the callable with the transaction flag set and
  // resumes the caller's continuation with the result. The Object return follows Kotlin's suspend
  // convention: it is either Unit or a suspension marker. Existing ids are overwritten through the
  // OR REPLACE adapter.
  @Override
  public Object insertChannels(final Collection<? extends Channel_Room> channel,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the whole collection one atomic write. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // inserted.
        __db.beginTransaction();
        try {
          __insertionAdapterOfChannel_Room.insert(channel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Emits the channel with the given id, or null while no such row exists. It emits again after
  // every write to CHANNELS, including writes that touch only other rows, because change tracking
  // works per table.
  @Override
  public Flow<Channel_Room> observeChannelById(final long id) {
    final String _sql = "SELECT * FROM CHANNELS WHERE channelID = ?";
    // Pooled query object holding the one bound id. It stays bound for the Flow's lifetime, so
    // every re-run queries the same id, and it returns to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table list decides when the Flow re-runs: any write to CHANNELS triggers a new query.
    // The false flag means the read itself runs without a surrounding transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CHANNELS"}, new Callable<Channel_Room>() {
      @Override
      public Channel_Room call() throws Exception {
        // With maybeCopy false and no cancellation signal, the cursor is read directly and is
        // closed in the finally block whether or not mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query selects *, so each index follows the
          // table's actual column order. A missing column throws here, before any row is read.
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfShowMembershipActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "showMembershipActivities");
          final int _cursorIndexOfManagers = CursorUtil.getColumnIndexOrThrow(_cursor, "managers");
          final int _cursorIndexOfPendingInvitations = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitations");
          final int _cursorIndexOfPendingRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequests");
          final int _cursorIndexOfPendingInvitationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitationsCount");
          final int _cursorIndexOfPendingRequestsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequestsCount");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
          final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
          final int _cursorIndexOfWritable = CursorUtil.getColumnIndexOrThrow(_cursor, "writable");
          final int _cursorIndexOfInvitePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "invitePermission");
          final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfChatMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "mayManage");
          final int _cursorIndexOfCanWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "canWrite");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmation");
          final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
          final Channel_Room _result;
          // Only the first row is mapped; any further rows the cursor holds are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelID);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCompanyID;
            _tmpCompanyID = _cursor.getLong(_cursorIndexOfCompanyID);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Boolean _tmpShowMembershipActivities;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfShowMembershipActivities)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfShowMembershipActivities);
            }
            // NULL stays null and any non-zero integer reads as true: a stored 2 gives true and a
            // stored 0 gives false. The write side only ever stores 1, 0 or NULL.
            _tmpShowMembershipActivities = _tmp == null ? null : _tmp != 0;
            final List<Long> _tmpManagers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfManagers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfManagers);
            }
            // A NULL column passes null to the converter, so the managers list is whatever
            // splitLongs returns for null.
            _tmpManagers = __roomConverters.splitLongs(_tmp_1);
            final List<Long> _tmpPendingInvitations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPendingInvitations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPendingInvitations);
            }
            _tmpPendingInvitations = __roomConverters.splitLongs(_tmp_2);
            final List<Long> _tmpPendingRequests;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPendingRequests)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPendingRequests);
            }
            _tmpPendingRequests = __roomConverters.splitLongs(_tmp_3);
            final long _tmpPendingInvitationsCount;
            _tmpPendingInvitationsCount = _cursor.getLong(_cursorIndexOfPendingInvitationsCount);
            final long _tmpPendingRequestsCount;
            _tmpPendingRequestsCount = _cursor.getLong(_cursorIndexOfPendingRequestsCount);
            final Boolean _tmpVisible;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            }
            // visible follows the same tri-state decoding: NULL gives null, 0 gives false,
            // anything else gives true.
            _tmpVisible = _tmp_4 == null ? null : _tmp_4 != 0;
            final long _tmpGroupID;
            _tmpGroupID = _cursor.getLong(_cursorIndexOfGroupID);
            final ChannelType _tmpChannelType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfChannelType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfChannelType);
            }
            // stringToChannelType reverses channelTypeToString; for a NULL column it receives
            // null.
            _tmpChannelType = __roomConverters.stringToChannelType(_tmp_5);
            final ChatPermission _tmpWritable;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfWritable)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfWritable);
            }
            // Both permission columns decode through stringToChatPermission, in the same positions
            // as the writer, so writable and invitePermission stay apart.
            _tmpWritable = __roomConverters.stringToChatPermission(_tmp_6);
            final ChatPermission _tmpInvitePermission;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfInvitePermission)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfInvitePermission);
            }
            _tmpInvitePermission = __roomConverters.stringToChatPermission(_tmp_7);
            final ArrayList<Long> _tmpMemberIDs;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMemberIDs);
            }
            // The ArrayList variant of the splitter matches the ArrayList variant used when
            // memberIDs is written.
            _tmpMemberIDs = __roomConverters.splitLongArrayList(_tmp_8);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final Boolean _tmpIsEncrypted;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsEncrypted)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            }
            _tmpIsEncrypted = _tmp_9 == null ? null : _tmp_9 != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_10 == null ? null : _tmp_10 != 0;
            final List<Long> _tmpMembersWithoutKeys;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
            }
            _tmpMembersWithoutKeys = __roomConverters.splitLongs(_tmp_11);
            final APIDate _tmpChatMuted;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfChatMuted)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfChatMuted);
            }
            // chat_muted becomes the channel's own muted date, the 23rd constructor argument, and
            // is kept separate from the Membership muted column read further down.
            _tmpChatMuted = __roomConverters.toAPIDate(_tmp_12);
            final APIDate _tmpLastAction;
            final Long _tmp_13;
            if (_cursor.isNull(_cursorIndexOfLastAction)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getLong(_cursorIndexOfLastAction);
            }
            _tmpLastAction = __roomConverters.toAPIDate(_tmp_13);
            final APIDate _tmpLastMembersUpdate;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
            }
            _tmpLastMembersUpdate = __roomConverters.toAPIDate(_tmp_14);
            final APIDate _tmpServiceTimestamp;
            final Long _tmp_15;
            if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
            }
            _tmpServiceTimestamp = __roomConverters.toAPIDate(_tmp_15);
            final APIDate _tmpKeyRequested;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfKeyRequested);
            }
            _tmpKeyRequested = __roomConverters.toAPIDate(_tmp_16);
            final Membership _tmpMembership;
            // Membership is null only when all six of its columns are NULL. If even one is set,
            // for example only joined, a Membership is created and every field is filled from its
            // column as it stands. A NULL flag column is then still read through getShort, whose
            // result for NULL depends on the Cursor implementation.
            if (_cursor.isNull(_cursorIndexOfIsMember)
                && _cursor.isNull(_cursorIndexOfMayManage)
                && _cursor.isNull(_cursorIndexOfCanWrite)
                && _cursor.isNull(_cursorIndexOfJoined)
                && _cursor.isNull(_cursorIndexOfConfirmation)
                && _cursor.isNull(_cursorIndexOfMuted)) {
              _tmpMembership = null;
            } else {
              _tmpMembership = new Membership();
              // Flags are read as short and narrowed to byte to fit Membership's setters. Stored
              // values from -128 to 127 come back unchanged; a larger one wraps, so 200 becomes
              // -56.
              _tmpMembership.setMemberFlag((byte) (_cursor.getShort(_cursorIndexOfIsMember)));
              _tmpMembership.setManageFlag((byte) (_cursor.getShort(_cursorIndexOfMayManage)));
              _tmpMembership.setWriteFlag((byte) (_cursor.getShort(_cursorIndexOfCanWrite)));
              final Long _tmp_17;
              if (_cursor.isNull(_cursorIndexOfJoined)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getLong(_cursorIndexOfJoined);
              }
              _tmpMembership.setJoined(__roomConverters.toAPIDate(_tmp_17));
              final Long _tmp_18;
              if (_cursor.isNull(_cursorIndexOfConfirmation)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getLong(_cursorIndexOfConfirmation);
              }
              _tmpMembership.setConfirmation(__roomConverters.toAPIDate(_tmp_18));
              final Long _tmp_19;
              if (_cursor.isNull(_cursorIndexOfMuted)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getLong(_cursorIndexOfMuted);
              }
              _tmpMembership.setMuted(__roomConverters.toAPIDate(_tmp_19));
            }
            // Constructor order differs from column order: Membership comes fifth, right after
            // description, and chat_muted fills the channel's muted argument. Keep this argument
            // list aligned with Channel_Room's constructor, not with the table.
            _result = new Channel_Room(_tmpChannelID,_tmpName,_tmpCompanyID,_tmpDescription,_tmpMembership,_tmpShowMembershipActivities,_tmpManagers,_tmpPendingInvitations,_tmpPendingRequests,_tmpPendingInvitationsCount,_tmpPendingRequestsCount,_tmpVisible,_tmpGroupID,_tmpChannelType,_tmpWritable,_tmpInvitePermission,_tmpMemberIDs,_tmpImage,_tmpUnread,_tmpIsEncrypted,_tmpIsFavorite,_tmpMembersWithoutKeys,_tmpChatMuted,_tmpLastAction,_tmpLastMembersUpdate,_tmpServiceTimestamp,_tmpKeyRequested);
          } else {
            // When no row matches, null is emitted, so collectors see null before the channel is
            // first stored and again after it is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool when this callable is garbage-collected, not when a
      // collection stops. The same Flow can therefore be collected again with its binding intact.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every listed id with one statement that has one placeholder per id. Duplicate ids do
  // no harm, and ids with no row delete nothing. An empty array gives IN (), which SQLite accepts
  // and which matches no row.
  @Override
  public void deleteByIds(final long... ids) {
    // Blocking call: Room throws here if the current thread is inside a suspending transaction
    // such as withTransaction, where a blocking DAO method may not run.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CHANNELS WHERE channelID in (");
    final int _inputSize = ids.length;
    // Appends one ? per id, separated by commas; for example, three ids give IN (?,?,?). The loop
    // that follows binds the ids from index 1 in array order, so the placeholder count and the
    // array length must always match.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The statement is compiled before the transaction begins. The transaction makes the delete
    // atomic, and if executeUpdateDelete throws, setTransactionSuccessful is skipped and nothing
    // is committed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes at most the row with this id, using the shared statement. Releasing the statement in
  // finally, after endTransaction, returns it even when the delete throws.
  @Override
  public void deleteChannel(final long channelId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if it is already in use, so
    // a release must follow every acquire.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, channelId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Invalidating a channel removes its stored row. Open flows observing that id then emit null
  // until the channel is stored again.
  @Override
  public void invalidate(final long channelId) {
    deleteChannel(channelId);
  }

  // Returns rows for any of the given ids, in whatever order SQLite returns them, since there is
  // no ORDER BY. For example, ids {5, 5, 7} bind three placeholders but yield at most two rows,
  // and an empty array yields an empty list on every emission.
  @Override
  public Flow<List<Channel_Room>> observeChannels(final long... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM CHANNELS WHERE channelID IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals ids.length, and the RoomSQLiteQuery pool supplies a query object
    // with room for that many arguments.
    final int _argCount = 0 +  _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return channelsFlow(_statement);
  }

  // Every stored channel, emitted again whenever CHANNELS changes. The query takes no arguments,
  // so it is acquired with a count of 0.
  @Override
  public Flow<List<Channel_Room>> getAll() {
    return channelsFlow(RoomSQLiteQuery.acquire("SELECT * FROM CHANNELS", 0));
  }

  // Channels the given user belongs to. With a null userId it selects rows whose stored isMember
  // flag is 1; otherwise it looks for the user id inside the memberIDs text.
  @Override
  public Flow<List<Channel_Room>> getSubscriptedChannels(final String userId) {
    // Wrapping memberIDs in commas lets one LIKE find a whole id at any position. If memberIDs
    // holds "7,42,9" and userId is "42", then ",7,42,9," LIKE "%,42,%" is true, while a stored
    // "142" gives ",142," and does not match. With a null userId the LIKE test evaluates to NULL,
    // so only isMember = 1 can select a row. A row whose memberIDs is NULL never passes the LIKE
    // test.
    final String _sql = "SELECT * FROM CHANNELS WHERE (? IS NULL AND isMember = 1) OR (',' || memberIDs || ',' LIKE '%,' || ? || ',%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Both placeholders take the same userId, so the loop binds it, or NULL, at index 1 and at
    // index 2.
    for (int _argIndex = 1; _argIndex <= 2; _argIndex ++) {
      if (userId == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, userId);
      }
    }
    return channelsFlow(_statement);
  }

  // The pattern is bound exactly as given, so callers supply any % or _ wildcards themselves. By
  // default SQLite's LIKE ignores case only for ASCII letters; for example, "%team%" matches a
  // name "Dev Team".
  @Override
  public Flow<List<Channel_Room>> searchByName(final String pattern) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHANNELS WHERE name LIKE ?", 1);
    _statement.bindString(1, pattern);
    return channelsFlow(_statement);
  }

  // Removes every row of CHANNELS in one transaction. Afterwards all open channel Flows re-run and
  // emit null or empty lists.
  @Override
  public void clearAllCaches() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM CHANNELS");
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The rows of CHANNELS the statement selects, re-emitted on every change of the table.
  private Flow<List<Channel_Room>> channelsFlow(final RoomSQLiteQuery _statement) {
    // Shared reader for every list query. The Callable takes ownership of the statement passed in
    // and releases it in finalize, so each call of this method needs its own freshly acquired
    // statement.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CHANNELS"}, new Callable<List<Channel_Room>>() {
      @Override
      public List<Channel_Room> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfShowMembershipActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "showMembershipActivities");
          final int _cursorIndexOfManagers = CursorUtil.getColumnIndexOrThrow(_cursor, "managers");
          final int _cursorIndexOfPendingInvitations = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitations");
          final int _cursorIndexOfPendingRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequests");
          final int _cursorIndexOfPendingInvitationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitationsCount");
          final int _cursorIndexOfPendingRequestsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequestsCount");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
          final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
          final int _cursorIndexOfWritable = CursorUtil.getColumnIndexOrThrow(_cursor, "writable");
          final int _cursorIndexOfInvitePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "invitePermission");
          final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfChatMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "mayManage");
          final int _cursorIndexOfCanWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "canWrite");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmation");
          final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
          // The list is pre-sized to the row count. Zero rows give an empty list, never null.
          final List<Channel_Room> _result = new ArrayList<Channel_Room>(_cursor.getCount());
          // moveToNext starts from before the first row, so every row is visited once, in cursor
          // order.
          while(_cursor.moveToNext()) {
            final Channel_Room _item_1;
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelID);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCompanyID;
            _tmpCompanyID = _cursor.getLong(_cursorIndexOfCompanyID);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Boolean _tmpShowMembershipActivities;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfShowMembershipActivities)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfShowMembershipActivities);
            }
            _tmpShowMembershipActivities = _tmp == null ? null : _tmp != 0;
            final List<Long> _tmpManagers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfManagers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfManagers);
            }
            _tmpManagers = __roomConverters.splitLongs(_tmp_1);
            final List<Long> _tmpPendingInvitations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPendingInvitations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPendingInvitations);
            }
            _tmpPendingInvitations = __roomConverters.splitLongs(_tmp_2);
            final List<Long> _tmpPendingRequests;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPendingRequests)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPendingRequests);
            }
            _tmpPendingRequests = __roomConverters.splitLongs(_tmp_3);
            final long _tmpPendingInvitationsCount;
            _tmpPendingInvitationsCount = _cursor.getLong(_cursorIndexOfPendingInvitationsCount);
            final long _tmpPendingRequestsCount;
            _tmpPendingRequestsCount = _cursor.getLong(_cursorIndexOfPendingRequestsCount);
            final Boolean _tmpVisible;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpVisible = _tmp_4 == null ? null : _tmp_4 != 0;
            final long _tmpGroupID;
            _tmpGroupID = _cursor.getLong(_cursorIndexOfGroupID);
            final ChannelType _tmpChannelType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfChannelType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfChannelType);
            }
            _tmpChannelType = __roomConverters.stringToChannelType(_tmp_5);
            final ChatPermission _tmpWritable;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfWritable)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfWritable);
            }
            _tmpWritable = __roomConverters.stringToChatPermission(_tmp_6);
            final ChatPermission _tmpInvitePermission;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfInvitePermission)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfInvitePermission);
            }
            _tmpInvitePermission = __roomConverters.stringToChatPermission(_tmp_7);
            final ArrayList<Long> _tmpMemberIDs;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMemberIDs);
            }
            _tmpMemberIDs = __roomConverters.splitLongArrayList(_tmp_8);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final Boolean _tmpIsEncrypted;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsEncrypted)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            }
            _tmpIsEncrypted = _tmp_9 == null ? null : _tmp_9 != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_10 == null ? null : _tmp_10 != 0;
            final List<Long> _tmpMembersWithoutKeys;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
            }
            _tmpMembersWithoutKeys = __roomConverters.splitLongs(_tmp_11);
            final APIDate _tmpChatMuted;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfChatMuted)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfChatMuted);
            }
            _tmpChatMuted = __roomConverters.toAPIDate(_tmp_12);
            final APIDate _tmpLastAction;
            final Long _tmp_13;
            if (_cursor.isNull(_cursorIndexOfLastAction)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getLong(_cursorIndexOfLastAction);
            }
            _tmpLastAction = __roomConverters.toAPIDate(_tmp_13);
            final APIDate _tmpLastMembersUpdate;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
            }
            _tmpLastMembersUpdate = __roomConverters.toAPIDate(_tmp_14);
            final APIDate _tmpServiceTimestamp;
            final Long _tmp_15;
            if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
            }
            _tmpServiceTimestamp = __roomConverters.toAPIDate(_tmp_15);
            final APIDate _tmpKeyRequested;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfKeyRequested);
            }
            _tmpKeyRequested = __roomConverters.toAPIDate(_tmp_16);
            final Membership _tmpMembership;
            // The same all-NULL rule as in the single-row readers decides, row by row, whether
            // Membership is null.
            if (_cursor.isNull(_cursorIndexOfIsMember)
                && _cursor.isNull(_cursorIndexOfMayManage)
                && _cursor.isNull(_cursorIndexOfCanWrite)
                && _cursor.isNull(_cursorIndexOfJoined)
                && _cursor.isNull(_cursorIndexOfConfirmation)
                && _cursor.isNull(_cursorIndexOfMuted)) {
              _tmpMembership = null;
            } else {
              _tmpMembership = new Membership();
              // The same byte narrowing applies here: a stored flag above 127 wraps to a negative
              // byte.
              _tmpMembership.setMemberFlag((byte) (_cursor.getShort(_cursorIndexOfIsMember)));
              _tmpMembership.setManageFlag((byte) (_cursor.getShort(_cursorIndexOfMayManage)));
              _tmpMembership.setWriteFlag((byte) (_cursor.getShort(_cursorIndexOfCanWrite)));
              final Long _tmp_17;
              if (_cursor.isNull(_cursorIndexOfJoined)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getLong(_cursorIndexOfJoined);
              }
              _tmpMembership.setJoined(__roomConverters.toAPIDate(_tmp_17));
              final Long _tmp_18;
              if (_cursor.isNull(_cursorIndexOfConfirmation)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getLong(_cursorIndexOfConfirmation);
              }
              _tmpMembership.setConfirmation(__roomConverters.toAPIDate(_tmp_18));
              final Long _tmp_19;
              if (_cursor.isNull(_cursorIndexOfMuted)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getLong(_cursorIndexOfMuted);
              }
              _tmpMembership.setMuted(__roomConverters.toAPIDate(_tmp_19));
            }
            // Argument order follows Channel_Room's constructor, with Membership fifth, as in the
            // single-row readers.
            _item_1 = new Channel_Room(_tmpChannelID,_tmpName,_tmpCompanyID,_tmpDescription,_tmpMembership,_tmpShowMembershipActivities,_tmpManagers,_tmpPendingInvitations,_tmpPendingRequests,_tmpPendingInvitationsCount,_tmpPendingRequestsCount,_tmpVisible,_tmpGroupID,_tmpChannelType,_tmpWritable,_tmpInvitePermission,_tmpMemberIDs,_tmpImage,_tmpUnread,_tmpIsEncrypted,_tmpIsFavorite,_tmpMembersWithoutKeys,_tmpChatMuted,_tmpLastAction,_tmpLastMembersUpdate,_tmpServiceTimestamp,_tmpKeyRequested);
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

  // Light view of one channel built from four columns only. It emits null while the id has no row
  // and re-runs on any CHANNELS change, even one that touches none of these four columns.
  @Override
  public Flow<ChatLite> observeChatLite(final long channelID) {
    // Only these four columns are selected, so the cursor lookups that follow need just these four
    // names.
    final String _sql = "SELECT channelID, name, image, mayManage FROM CHANNELS WHERE channelID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, channelID);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CHANNELS"}, new Callable<ChatLite>() {
      @Override
      public ChatLite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "mayManage");
          final ChatLite _result;
          if (_cursor.moveToFirst()) {
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelID);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpMayManage;
            // mayManage is read without a NULL check and narrowed to byte. For a row stored
            // without Membership this column is NULL, and the value then depends on how the Cursor
            // implementation's getShort treats NULL.
            _tmpMayManage = (byte) (_cursor.getShort(_cursorIndexOfMayManage));
            _result = new ChatLite(_tmpChannelID,_tmpName,_tmpImage,_tmpMayManage);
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

  // Same query and mapping as observeChannelById: it emits the row for this id, or null, and again
  // on each CHANNELS change.
  @Override
  public Flow<Channel_Room> observeChannel(final long id) {
    final String _sql = "SELECT * FROM CHANNELS WHERE channelID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CHANNELS"}, new Callable<Channel_Room>() {
      @Override
      public Channel_Room call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyID");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfShowMembershipActivities = CursorUtil.getColumnIndexOrThrow(_cursor, "showMembershipActivities");
          final int _cursorIndexOfManagers = CursorUtil.getColumnIndexOrThrow(_cursor, "managers");
          final int _cursorIndexOfPendingInvitations = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitations");
          final int _cursorIndexOfPendingRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequests");
          final int _cursorIndexOfPendingInvitationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingInvitationsCount");
          final int _cursorIndexOfPendingRequestsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingRequestsCount");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
          final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
          final int _cursorIndexOfWritable = CursorUtil.getColumnIndexOrThrow(_cursor, "writable");
          final int _cursorIndexOfInvitePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "invitePermission");
          final int _cursorIndexOfMemberIDs = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIDs");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfMembersWithoutKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "membersWithoutKeys");
          final int _cursorIndexOfChatMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_muted");
          final int _cursorIndexOfLastAction = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAction");
          final int _cursorIndexOfLastMembersUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMembersUpdate");
          final int _cursorIndexOfServiceTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceTimestamp");
          final int _cursorIndexOfKeyRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "keyRequested");
          final int _cursorIndexOfIsMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isMember");
          final int _cursorIndexOfMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "mayManage");
          final int _cursorIndexOfCanWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "canWrite");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfConfirmation = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmation");
          final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
          final Channel_Room _result;
          // As in observeChannelById, only the first row is mapped and no row gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelID);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCompanyID;
            _tmpCompanyID = _cursor.getLong(_cursorIndexOfCompanyID);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Boolean _tmpShowMembershipActivities;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfShowMembershipActivities)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfShowMembershipActivities);
            }
            _tmpShowMembershipActivities = _tmp == null ? null : _tmp != 0;
            final List<Long> _tmpManagers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfManagers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfManagers);
            }
            _tmpManagers = __roomConverters.splitLongs(_tmp_1);
            final List<Long> _tmpPendingInvitations;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPendingInvitations)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPendingInvitations);
            }
            _tmpPendingInvitations = __roomConverters.splitLongs(_tmp_2);
            final List<Long> _tmpPendingRequests;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPendingRequests)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPendingRequests);
            }
            _tmpPendingRequests = __roomConverters.splitLongs(_tmp_3);
            final long _tmpPendingInvitationsCount;
            _tmpPendingInvitationsCount = _cursor.getLong(_cursorIndexOfPendingInvitationsCount);
            final long _tmpPendingRequestsCount;
            _tmpPendingRequestsCount = _cursor.getLong(_cursorIndexOfPendingRequestsCount);
            final Boolean _tmpVisible;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfVisible)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfVisible);
            }
            _tmpVisible = _tmp_4 == null ? null : _tmp_4 != 0;
            final long _tmpGroupID;
            _tmpGroupID = _cursor.getLong(_cursorIndexOfGroupID);
            final ChannelType _tmpChannelType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfChannelType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfChannelType);
            }
            _tmpChannelType = __roomConverters.stringToChannelType(_tmp_5);
            final ChatPermission _tmpWritable;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfWritable)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfWritable);
            }
            _tmpWritable = __roomConverters.stringToChatPermission(_tmp_6);
            final ChatPermission _tmpInvitePermission;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfInvitePermission)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfInvitePermission);
            }
            _tmpInvitePermission = __roomConverters.stringToChatPermission(_tmp_7);
            final ArrayList<Long> _tmpMemberIDs;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMemberIDs)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMemberIDs);
            }
            _tmpMemberIDs = __roomConverters.splitLongArrayList(_tmp_8);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final Boolean _tmpIsEncrypted;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsEncrypted)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsEncrypted);
            }
            _tmpIsEncrypted = _tmp_9 == null ? null : _tmp_9 != 0;
            final Boolean _tmpIsFavorite;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsFavorite);
            }
            _tmpIsFavorite = _tmp_10 == null ? null : _tmp_10 != 0;
            final List<Long> _tmpMembersWithoutKeys;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfMembersWithoutKeys)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfMembersWithoutKeys);
            }
            _tmpMembersWithoutKeys = __roomConverters.splitLongs(_tmp_11);
            final APIDate _tmpChatMuted;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfChatMuted)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfChatMuted);
            }
            _tmpChatMuted = __roomConverters.toAPIDate(_tmp_12);
            final APIDate _tmpLastAction;
            final Long _tmp_13;
            if (_cursor.isNull(_cursorIndexOfLastAction)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getLong(_cursorIndexOfLastAction);
            }
            _tmpLastAction = __roomConverters.toAPIDate(_tmp_13);
            final APIDate _tmpLastMembersUpdate;
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfLastMembersUpdate)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfLastMembersUpdate);
            }
            _tmpLastMembersUpdate = __roomConverters.toAPIDate(_tmp_14);
            final APIDate _tmpServiceTimestamp;
            final Long _tmp_15;
            if (_cursor.isNull(_cursorIndexOfServiceTimestamp)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getLong(_cursorIndexOfServiceTimestamp);
            }
            _tmpServiceTimestamp = __roomConverters.toAPIDate(_tmp_15);
            final APIDate _tmpKeyRequested;
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfKeyRequested)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfKeyRequested);
            }
            _tmpKeyRequested = __roomConverters.toAPIDate(_tmp_16);
            final Membership _tmpMembership;
            // Membership is null only when all six of its columns are NULL; one non-NULL column is
            // enough to create it.
            if (_cursor.isNull(_cursorIndexOfIsMember)
                && _cursor.isNull(_cursorIndexOfMayManage)
                && _cursor.isNull(_cursorIndexOfCanWrite)
                && _cursor.isNull(_cursorIndexOfJoined)
                && _cursor.isNull(_cursorIndexOfConfirmation)
                && _cursor.isNull(_cursorIndexOfMuted)) {
              _tmpMembership = null;
            } else {
              _tmpMembership = new Membership();
              _tmpMembership.setMemberFlag((byte) (_cursor.getShort(_cursorIndexOfIsMember)));
              _tmpMembership.setManageFlag((byte) (_cursor.getShort(_cursorIndexOfMayManage)));
              _tmpMembership.setWriteFlag((byte) (_cursor.getShort(_cursorIndexOfCanWrite)));
              final Long _tmp_17;
              if (_cursor.isNull(_cursorIndexOfJoined)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getLong(_cursorIndexOfJoined);
              }
              _tmpMembership.setJoined(__roomConverters.toAPIDate(_tmp_17));
              final Long _tmp_18;
              if (_cursor.isNull(_cursorIndexOfConfirmation)) {
                _tmp_18 = null;
              } else {
                _tmp_18 = _cursor.getLong(_cursorIndexOfConfirmation);
              }
              _tmpMembership.setConfirmation(__roomConverters.toAPIDate(_tmp_18));
              final Long _tmp_19;
              if (_cursor.isNull(_cursorIndexOfMuted)) {
                _tmp_19 = null;
              } else {
                _tmp_19 = _cursor.getLong(_cursorIndexOfMuted);
              }
              _tmpMembership.setMuted(__roomConverters.toAPIDate(_tmp_19));
            }
            _result = new Channel_Room(_tmpChannelID,_tmpName,_tmpCompanyID,_tmpDescription,_tmpMembership,_tmpShowMembershipActivities,_tmpManagers,_tmpPendingInvitations,_tmpPendingRequests,_tmpPendingInvitationsCount,_tmpPendingRequestsCount,_tmpVisible,_tmpGroupID,_tmpChannelType,_tmpWritable,_tmpInvitePermission,_tmpMemberIDs,_tmpImage,_tmpUnread,_tmpIsEncrypted,_tmpIsFavorite,_tmpMembersWithoutKeys,_tmpChatMuted,_tmpLastAction,_tmpLastMembersUpdate,_tmpServiceTimestamp,_tmpKeyRequested);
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

  // List form of observeChatLite: one ChatLite per matching id, with no ORDER BY, and an empty
  // list when the array is empty or nothing matches.
  @Override
  public Flow<List<ChatLite>> observeChatLites(final long... ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT channelID, name, image, mayManage FROM CHANNELS WHERE channelID IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 +  _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"CHANNELS"}, new Callable<List<ChatLite>>() {
      @Override
      public List<ChatLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfMayManage = CursorUtil.getColumnIndexOrThrow(_cursor, "mayManage");
          // Pre-sized to the row count. An empty cursor gives an empty list.
          final List<ChatLite> _result = new ArrayList<ChatLite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatLite _item_1;
            final long _tmpChannelID;
            _tmpChannelID = _cursor.getLong(_cursorIndexOfChannelID);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final byte _tmpMayManage;
            _tmpMayManage = (byte) (_cursor.getShort(_cursorIndexOfMayManage));
            // Each ChatLite gets only the id, name, image and the narrowed mayManage flag of its
            // row.
            _item_1 = new ChatLite(_tmpChannelID,_tmpName,_tmpImage,_tmpMayManage);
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

  // Suspend insert for an array, with the same OR REPLACE overwrite and single transaction as
  // insertChannels.
  @Override
  public Object insertChannelArray(final Channel_Room[] channels,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfChannel_Room.insert(channels);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Blocking insert of any number of entities in one transaction. A clashing id replaces the
  // stored row, and a failure on any entity rolls back the whole call.
  @Override
  public void insert(final Channel_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannel_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Collection form of insert, with the same replace-on-clash and all-or-nothing transaction.
  @Override
  public void insertCollection(final Collection<? extends Channel_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannel_Room.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking upsert: each entity either inserts or, on a key clash, updates the existing row in
  // place. All entities share one transaction, so a failure on any of them undoes the others.
  @Override
  public void upsert(final Channel_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfChannel_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Collection form of upsert, with the same insert-then-update per entity inside one transaction.
  @Override
  public void upsert(final Collection<? extends Channel_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfChannel_Room.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored rows that match each entity's id. Ids with no row change nothing and are
  // not inserted, and the affected-row count that handleMultiple returns is discarded.
  @Override
  public void update(final Channel_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throw from any entity skips setTransactionSuccessful, so updates already applied earlier
      // in the batch are rolled back.
      __updateAdapterOfChannel_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollection(final Collection<? extends Channel_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannel_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the rows whose channelID matches each entity, inside one transaction; only each
  // entity's id is used.
  @Override
  public void delete(final Channel_Room... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannel_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Collection form of delete, matching by id only, with every removal inside one transaction.
  @Override
  public void deleteCollection(final Collection<? extends Channel_Room> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChannel_Room.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Stores the chat shares of files in the `FileShare` table through Room, and reads one file
 * together with all of its shares. Writes go through four statement adapters built once in the
 * constructor. Each adapter binds the same ten columns in the same order and converts enums and
 * dates through one shared RoomConverters instance. Every write wraps its adapter call in begin,
 * mark-successful and end, so a failing batch is rolled back as a whole. getWithShares returns a
 * Flow that reads the Files row, then has loadSharesByFileIds fill a per-file share list before it
 * builds the FileWithShares result. insertShares is the suspending write; the other writes are
 * blocking and must not run inside a suspending transaction.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.room.encrypted.relations.FileWithShares;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;
import de.weldetia.zennolin_api.model.cloud.Permission;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.FileStatus;
import de.weldetia.zennolin_api.model.enums.MemoryUnits;
import de.weldetia.zennolin_api.model.enums.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class FileShareDao_Impl implements FileShareDao {
  /**
   * Every statement is compiled against this database and every transaction begins on it; it is
   * also handed to each adapter, which prepares its statement from it.
   */
  private final RoomDatabase database;

  /**
   * Binds all ten columns into INSERT OR REPLACE, so inserting a share that conflicts with an
   * existing row replaces that row instead of failing; used by insert, insertCollection and
   * insertShares.
   */
  private final EntityInsertionAdapter<FileShare_Room> insertAdapter;

  /**
   * Matches rows on file_id and chat_id only, so the other fields of the entity passed in play no
   * part in which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<FileShare_Room> deleteAdapter;

  /**
   * Rewrites all ten columns of the row found by the entity's file_id and chat_id; with OR ABORT,
   * a constraint violation aborts the statement and surfaces as an exception inside the caller's
   * transaction.
   */
  private final EntityDeletionOrUpdateAdapter<FileShare_Room> updateAdapter;

  /**
   * Tries a plain INSERT and falls back to the UPDATE statement when the insert hits a
   * unique-constraint conflict, so an existing row is changed in place instead of being deleted
   * and inserted again as INSERT OR REPLACE does.
   */
  private final EntityUpsertionAdapter<FileShare_Room> __upsertionAdapterOfFileShare_Room;

  /**
   * Created directly here rather than supplied by the database, which is why getRequiredConverters
   * lists none; the bind methods and all cursor reads in this class use this one instance.
   */
  private final RoomConverters converters = new RoomConverters();

  public FileShareDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<FileShare_Room>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FileShare` (`file_id`,`chat_id`,`chatType`,`name`,`image`,`sharedAt`,`firstMemberID`,`memberCount`,`deletedMemberCount`,`channelType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileShare_Room entity) {
        // Positions 1 to 10 must follow the column order in createQuery; file id and chat id are
        // primitives and are always bound, while every nullable value takes the bindNull branch
        // when absent.
        statement.bindLong(1, entity.getFileID());
        statement.bindLong(2, entity.getChatId());
        // The chat type is stored as text produced by the converter; a null result is written as
        // SQL NULL rather than as a string.
        final String _tmp = converters.chatTypeToString(entity.getChatType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        // sharedAt is stored as an integer produced by dateToLong; when the converter gives null
        // the column stays NULL, and longToApiDate turns it back on read.
        final Long _tmp_1 = converters.dateToLong(entity.getSharedAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        statement.bindLong(7, entity.getFirstMemberID());
        statement.bindLong(8, entity.getMemberCount());
        // The `deletedMemberCount` column is filled from getUnreadCount, and loadSharesByFileIds
        // reads that column back into the same constructor slot, so the value round-trips
        // unchanged.
        statement.bindLong(9, entity.getUnreadCount());
        final String _tmp_2 = converters.channelTypeToString(entity.getChannelType());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FileShare_Room>(database) {
      @Override
      public String createQuery() {
        // Both key parts are needed: matching on file_id alone would remove that file's share in
        // every chat at once.
        return "DELETE FROM `FileShare` WHERE `file_id` = ? AND `chat_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileShare_Room entity) {
        statement.bindLong(1, entity.getFileID());
        statement.bindLong(2, entity.getChatId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FileShare_Room>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FileShare` SET `file_id` = ?,`chat_id` = ?,`chatType` = ?,`name` = ?,`image` = ?,`sharedAt` = ?,`firstMemberID` = ?,`memberCount` = ?,`deletedMemberCount` = ?,`channelType` = ? WHERE `file_id` = ? AND `chat_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileShare_Room entity) {
        statement.bindLong(1, entity.getFileID());
        statement.bindLong(2, entity.getChatId());
        final String _tmp = converters.chatTypeToString(entity.getChatType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        final Long _tmp_1 = converters.dateToLong(entity.getSharedAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        statement.bindLong(7, entity.getFirstMemberID());
        statement.bindLong(8, entity.getMemberCount());
        statement.bindLong(9, entity.getUnreadCount());
        final String _tmp_2 = converters.channelTypeToString(entity.getChannelType());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        // Positions 11 and 12 feed the WHERE clause; they come from the same entity as positions 1
        // and 2, so the key is set to its own value and only the other columns can change.
        statement.bindLong(11, entity.getFileID());
        statement.bindLong(12, entity.getChatId());
      }
    };
    this.__upsertionAdapterOfFileShare_Room = new EntityUpsertionAdapter<FileShare_Room>(new EntityInsertionAdapter<FileShare_Room>(database) {
      @Override
      public String createQuery() {
        // Unlike insertAdapter this is a plain INSERT, so a conflicting row raises an exception,
        // which the upsertion adapter turns into a call of the update statement below.
        return "INSERT INTO `FileShare` (`file_id`,`chat_id`,`chatType`,`name`,`image`,`sharedAt`,`firstMemberID`,`memberCount`,`deletedMemberCount`,`channelType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileShare_Room entity) {
        statement.bindLong(1, entity.getFileID());
        statement.bindLong(2, entity.getChatId());
        final String _tmp = converters.chatTypeToString(entity.getChatType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        final Long _tmp_1 = converters.dateToLong(entity.getSharedAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        statement.bindLong(7, entity.getFirstMemberID());
        statement.bindLong(8, entity.getMemberCount());
        statement.bindLong(9, entity.getUnreadCount());
        final String _tmp_2 = converters.channelTypeToString(entity.getChannelType());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<FileShare_Room>(database) {
      @Override
      public String createQuery() {
        // The fallback used by upsert; positions 11 and 12 locate the existing row by the same key
        // that made the insert conflict.
        return "UPDATE OR ABORT `FileShare` SET `file_id` = ?,`chat_id` = ?,`chatType` = ?,`name` = ?,`image` = ?,`sharedAt` = ?,`firstMemberID` = ?,`memberCount` = ?,`deletedMemberCount` = ?,`channelType` = ? WHERE `file_id` = ? AND `chat_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FileShare_Room entity) {
        statement.bindLong(1, entity.getFileID());
        statement.bindLong(2, entity.getChatId());
        final String _tmp = converters.chatTypeToString(entity.getChatType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
        final Long _tmp_1 = converters.dateToLong(entity.getSharedAt());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        statement.bindLong(7, entity.getFirstMemberID());
        statement.bindLong(8, entity.getMemberCount());
        statement.bindLong(9, entity.getUnreadCount());
        final String _tmp_2 = converters.channelTypeToString(entity.getChannelType());
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        statement.bindLong(11, entity.getFileID());
        statement.bindLong(12, entity.getChatId());
      }
    });
  }

  /**
   * Suspending form of insertCollection: CoroutinesRoom.execute with inTransaction true runs the
   * Callable on Room's transaction executor and resumes arg1 with Unit; the explicit transaction
   * inside keeps the whole collection all-or-nothing.
   */
  @Override
  public Object insertShares(final Collection<? extends FileShare_Room> entities,
      Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        database.beginTransaction();
        try {
          insertAdapter.insert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Emits the file with id fileId plus its shares, or null when no Files row matches; the
   * statement is acquired and bound once here, and every re-run of the Flow reuses it.
   */
  @Override
  public Flow<FileWithShares> getWithShares(long fileId) {
    final String _sql = "SELECT * FROM Files WHERE file_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    // Watching both tables makes the Flow query again when either one changes, so adding or
    // removing a share emits a new value even though the Files row itself is unchanged.
    return CoroutinesRoom.createFlow(database, true, new String[]{"FileShare","Files"}, new Callable<FileWithShares>() {
      @Override
      public FileWithShares call() {
        // The transaction spans both the Files query and the FileShare query in
        // loadSharesByFileIds, so a write between the two cannot pair a file with a share list
        // from another state.
        database.beginTransaction();
        try {
          FileWithShares _result = null;
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            // getColumnIndexOrThrow throws at once if any expected Files column is missing from
            // the result, instead of reading from a wrong slot later.
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
            final int _cursorIndexOfTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
            final int _cursorIndexOfPreviewURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
            final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
            final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
            final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDeleted");
            final int _cursorIndexOfLastDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDownload");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
            final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
            final int _cursorIndexOfEncryptionKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptionKeys");
            final int _cursorIndexOfRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
            final int _cursorIndexOfChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
            final int _cursorIndexOfKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
            final int _cursorIndexOfByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
            final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
            // Collect the file ids first so all shares can be loaded in one pass.
            final LongSparseArray<ArrayList<FileShare_Room>> _collectionChats = new LongSparseArray<ArrayList<FileShare_Room>>();
            // First pass: every distinct file_id becomes a key with an empty list; a repeated id
            // finds its list already present and adds nothing, so each file gets exactly one list.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfFileId);
              if (_collectionChats.get(_tmpKey) == null) {
                _collectionChats.put(_tmpKey, new ArrayList<FileShare_Room>());
              }
            }
            // Rewinds after the key pass; loadSharesByFileIds works on its own cursor and does not
            // move this one.
            _cursor.moveToPosition(-1);
            // Fills the lists held in _collectionChats in place; afterwards each key's list holds
            // that file's FileShare rows, read inside the transaction opened above.
            loadSharesByFileIds(_collectionChats);
            // Only the first row becomes the result; an empty cursor means no file with that id,
            // and the Flow then emits null.
            if (_cursor.moveToFirst()) {
              final File_Room _tmpFile;
              // A row whose every column is NULL gives a null File_Room instead of an object full
              // of defaults; one non-null column is enough to build the file.
              if (!(_cursor.isNull(_cursorIndexOfFileId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfParentID) && _cursor.isNull(_cursorIndexOfTypeID) && _cursor.isNull(_cursorIndexOfIsFolder) && _cursor.isNull(_cursorIndexOfExt) && _cursor.isNull(_cursorIndexOfTimesDownloaded) && _cursor.isNull(_cursorIndexOfPreviewURL) && _cursor.isNull(_cursorIndexOfPreviewBase64) && _cursor.isNull(_cursorIndexOfDownloadURL) && _cursor.isNull(_cursorIndexOfMime) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfFileType) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfLastDownload) && _cursor.isNull(_cursorIndexOfUploaded) && _cursor.isNull(_cursorIndexOfLatestFolderContentUpdate) && _cursor.isNull(_cursorIndexOfMd5) && _cursor.isNull(_cursorIndexOfIsEncrypted) && _cursor.isNull(_cursorIndexOfIv) && _cursor.isNull(_cursorIndexOfEncryptionKeys) && _cursor.isNull(_cursorIndexOfRawString) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfKb) && _cursor.isNull(_cursorIndexOfByte) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfUnit))) {
                final long _tmpFile_id;
                _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpFile_name;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpFile_name = null;
                } else {
                  _tmpFile_name = _cursor.getString(_cursorIndexOfName);
                }
                final long _tmpFile_owner;
                _tmpFile_owner = _cursor.getLong(_cursorIndexOfOwner);
                final long _tmpFile_parentID;
                _tmpFile_parentID = _cursor.getLong(_cursorIndexOfParentID);
                final long _tmpFile_folderType;
                _tmpFile_folderType = _cursor.getLong(_cursorIndexOfTypeID);
                final boolean _tmpIsFolder;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                // SQLite stores the flag as an integer; any non-zero value reads as true, so 1
                // gives true and 0 gives false.
                _tmpIsFolder = _tmp != 0;
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                  _tmpExt = null;
                } else {
                  _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                final long _tmpTimes_downloaded;
                _tmpTimes_downloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                final String _tmp_previewURL;
                if (_cursor.isNull(_cursorIndexOfPreviewURL)) {
                  _tmp_previewURL = null;
                } else {
                  _tmp_previewURL = _cursor.getString(_cursorIndexOfPreviewURL);
                }
                final String _tmp_previewBase64;
                if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                  _tmp_previewBase64 = null;
                } else {
                  _tmp_previewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                }
                final String _tmp_downloadURL;
                if (_cursor.isNull(_cursorIndexOfDownloadURL)) {
                  _tmp_downloadURL = null;
                } else {
                  _tmp_downloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
                }
                final String _tmpMime;
                if (_cursor.isNull(_cursorIndexOfMime)) {
                  _tmpMime = null;
                } else {
                  _tmpMime = _cursor.getString(_cursorIndexOfMime);
                }
                final FileStatus _tmpStatus;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                }
                // Enum text goes through the converter even when the column is NULL, so the
                // converter decides what a missing status becomes; the file type below follows the
                // same rule.
                _tmpStatus = converters.toFileStatus(_tmp_1);
                final Type _tmpFileType;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                }
                _tmpFileType = converters.toType(_tmp_2);
                final APIDate _tmpDate_deleted;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                }
                // Dates are kept as integers and turned back into APIDate by longToApiDate; a NULL
                // column reaches the converter as a null Long.
                _tmpDate_deleted = converters.longToApiDate(_tmp_3);
                final APIDate _tmpLast_download;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                }
                _tmpLast_download = converters.longToApiDate(_tmp_4);
                final APIDate _tmpUploaded;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                }
                _tmpUploaded = converters.longToApiDate(_tmp_5);
                final APIDate _tmpLatest_folder_content_update;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                }
                _tmpLatest_folder_content_update = converters.longToApiDate(_tmp_6);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                  _tmpMd5 = null;
                } else {
                  _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final boolean _tmpIs_encrypted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                _tmpIs_encrypted = _tmp_7 != 0;
                final byte[] _tmpIv;
                if (_cursor.isNull(_cursorIndexOfIv)) {
                  _tmpIv = null;
                } else {
                  _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                }
                final List<FileEncryptionKey> _tmpEncryption_keys;
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                }
                // All encryption keys of a file live in one text column, which the converter
                // parses into a list of FileEncryptionKey.
                _tmpEncryption_keys = converters.parseFileEncryptionKeys(_tmp_8);
                final Permission _tmpPermission;
                // The Permission embed is built only when its raw string is present; inside this
                // branch the column is known to be non-null, so the value is read with getString.
                if (!_cursor.isNull(_cursorIndexOfRawString)) {
                  final String _tmp_permission_rawString;
                  if (_cursor.isNull(_cursorIndexOfRawString)) {
                    _tmp_permission_rawString = null;
                  } else {
                    _tmp_permission_rawString = _cursor.getString(_cursorIndexOfRawString);
                  }
                  _tmpPermission = new Permission(_tmp_permission_rawString);
                } else {
                  _tmpPermission = null;
                }
                final MediaDimension _tmpDimensions;
                // The dimensions embed is null only when all four of its columns are NULL; if any
                // one is set, width and height are read as primitives and the embed is built.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight)) {
                  _tmpDimensions = null;
                } else {
                  final int _tmp_width;
                  _tmp_width = _cursor.getInt(_cursorIndexOfWidth);
                  final int _tmp_height;
                  _tmp_height = _cursor.getInt(_cursorIndexOfHeight);
                  _tmpDimensions = new MediaDimension(_tmp_width, _tmp_height);
                  // The id and change date are set after construction because the MediaDimension
                  // constructor takes only width and height.
                  _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfId));
                  final Long _tmpChangeDate;
                  if (_cursor.isNull(_cursorIndexOfChangeDate)) {
                    _tmpChangeDate = null;
                  } else {
                    _tmpChangeDate = _cursor.getLong(_cursorIndexOfChangeDate);
                  }
                  _tmpDimensions.setChangeDate(converters.longToApiDate(_tmpChangeDate));
                }
                final FileSize _tmpSize;
                // The file-size embed follows the same rule: only when all four size columns are
                // NULL is there no FileSize.
                if (_cursor.isNull(_cursorIndexOfKb) && _cursor.isNull(_cursorIndexOfByte) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfUnit)) {
                  _tmpSize = null;
                } else {
                  final long _tmpKb;
                  _tmpKb = _cursor.getLong(_cursorIndexOfKb);
                  final long _tmpByte;
                  _tmpByte = _cursor.getLong(_cursorIndexOfByte);
                  final double _tmpValue;
                  _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                  final MemoryUnits _tmpUnit;
                  final String _tmp_9;
                  if (_cursor.isNull(_cursorIndexOfUnit)) {
                    _tmp_9 = null;
                  } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfUnit);
                  }
                  // The unit text becomes a MemoryUnits value through the converter before the
                  // FileSize is built from kb, byte, value and unit.
                  _tmpUnit = converters.toMemoryUnits(_tmp_9);
                  _tmpSize = new FileSize(_tmpKb, _tmpByte, _tmpValue, _tmpUnit);
                }
                // Argument order must match the File_Room constructor, where permission comes
                // before the four dates, not in the order the columns were read.
                _tmpFile = new File_Room(_tmpFile_id,_tmpFile_name,_tmpFile_owner,_tmpFile_parentID,_tmpFile_folderType,_tmpIsFolder,_tmpExt,_tmpTimes_downloaded,_tmp_previewURL,_tmp_previewBase64,_tmp_downloadURL,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDate_deleted,_tmpLast_download,_tmpUploaded,_tmpLatest_folder_content_update,_tmpMd5,_tmpIs_encrypted,_tmpIv,_tmpDimensions,_tmpSize,_tmpEncryption_keys);
                // originalFileID is not among the required columns: getColumnIndex returns -1 when
                // it is absent, and the setter runs only when the column exists.
                final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                if (_cursorIndexOfOriginalFileID != -1) _tmpFile.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
              } else {
                _tmpFile = null;
              }
              // Looks up this row's shares by its file id; the empty-list fallback covers a key
              // missing from the map, so FileWithShares never receives a null list.
              ArrayList<FileShare_Room> _tmpFileSharesCollection = _collectionChats.get(_cursor.getLong(_cursorIndexOfFileId));
              if (_tmpFileSharesCollection == null) {
                _tmpFileSharesCollection = new ArrayList<FileShare_Room>();
              }
              _result = new FileWithShares(_tmpFile,_tmpFileSharesCollection);
            } else {
              _result = null;
            }
            // Marking success only after the result is built means an exception while mapping
            // skips this step, and endTransaction then rolls back.
            database.setTransactionSuccessful();
            return _result;
          } finally {
            // This inner finally closes the cursor before the outer one ends the transaction, so
            // the cursor is never left open past it.
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled RoomSQLiteQuery is kept for the life of the Flow and goes back to Room's pool
        // only when the Callable is finalized.
        _statement.release();
      }
    });
  }

  /**
   * Removes every share of the given files in one statement; ids {4, 9} give "DELETE FROM
   * FileShare WHERE file_id IN (?,?)" with 4 and 9 bound at positions 1 and 2.
   */
  @Override
  public void deleteByFileIds(final long... fileIds) {
    // Blocking method: Room's check fails if it is called from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FileShare WHERE file_id IN (");
    final int _inputSize = fileIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the number of placeholders depends on how many ids are passed.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : fileIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Keeps only the listed chats for one file by deleting the rest; it never inserts a chat that is
   * missing. For file 7 with shares in chats 1, 2 and 3 and chatIds [2, 3], only row (7, 1) is
   * deleted.
   */
  @Override
  public void replaceChatIds(final long fileId, final List<Long> chatIds) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FileShare WHERE file_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND NOT chat_id IN (");
    final int _inputSize = chatIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Position 1 holds the file id, so chat ids start at position 2; with three chat ids the last
    // one is bound at position 4.
    _stmt.bindLong(_argIndex, fileId);
    _argIndex = 2;
    for (Long _item : chatIds) {
      // A null entry in chatIds is bound as SQL NULL inside the IN list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Adds to each list in _map the shares whose file_id equals that list's key; it returns nothing
   * and only changes the lists the caller passed in.
   */
  private void loadSharesByFileIds(LongSparseArray<ArrayList<FileShare_Room>> _map) {
    // With no keys there is nothing to look up, so no query is run at all.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Copies keys and their existing lists into chunks of at most MAX_BIND_PARAMETER_CNT; the
      // values are the same ArrayList objects, so each recursive call fills the caller's lists
      // directly. With a limit L and 2L + 5 keys, two full chunks are sent inside the loop and the
      // last 5 keys by the call after it.
      LongSparseArray<ArrayList<FileShare_Room>> _tmpInnerMap = new LongSparseArray<ArrayList<FileShare_Room>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadSharesByFileIds(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FileShare_Room>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadSharesByFileIds(_tmpInnerMap);
      }
      // Returning here means the single query below runs only for maps within the limit.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `file_id`,`chat_id`,`chatType`,`name`,`image`,`sharedAt`,`firstMemberID`,`memberCount`,`deletedMemberCount`,`channelType` FROM `FileShare` WHERE `file_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The keys are the only parameters in this query, so the argument count equals the number of
    // keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // When called from getWithShares this runs inside that method's open transaction.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Without a file_id column the rows cannot be matched to keys, so the method returns and
      // leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "file_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfSharedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedAt");
      final int _cursorIndexOfFirstMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstMemberID");
      final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMemberCount");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      while (_cursor.moveToNext()) {
        // Each row goes to the list for its own file_id; a row whose id is not a key of this map
        // is skipped.
        final ArrayList<FileShare_Room> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final FileShare_Room _item_1;
          final long _tmpFile_id;
          _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
          final long _tmpChat_id;
          _tmpChat_id = _cursor.getLong(_cursorIndexOfChatId);
          final ChatType _tmpChat_type;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfChatType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfChatType);
          }
          _tmpChat_type = converters.toChatType(_tmp);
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
          final APIDate _tmpShared_at;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfSharedAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfSharedAt);
          }
          _tmpShared_at = converters.longToApiDate(_tmp_1);
          final long _tmpFirst_member_id;
          _tmpFirst_member_id = _cursor.getLong(_cursorIndexOfFirstMemberId);
          final long _tmpMember_count;
          _tmpMember_count = _cursor.getLong(_cursorIndexOfMemberCount);
          final long _tmpUnread_count;
          // The `deletedMemberCount` column goes into the constructor slot that the write side
          // fills from getUnreadCount.
          _tmpUnread_count = _cursor.getLong(_cursorIndexOfUnreadCount);
          final ChannelType _tmpChannel_type;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfChannelType)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfChannelType);
          }
          _tmpChannel_type = converters.toChannelType(_tmp_2);
          // Argument order matches the column order the insert and update adapters bind.
          _item_1 = new FileShare_Room(_tmpFile_id,_tmpChat_id,_tmpChat_type,_tmpName,_tmpImage,_tmpShared_at,_tmpFirst_member_id,_tmpMember_count,_tmpUnread_count,_tmpChannel_type);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Empty because this class creates its RoomConverters itself instead of getting it from the
   * database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * All entities go in one transaction: if any insert throws, endTransaction runs without success
   * and none of them are kept.
   */
  @Override
  public void insert(final FileShare_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same as insert for a collection: one transaction covering every element of it.
   */
  @Override
  public void insertCollection(final Collection<? extends FileShare_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Each entity is inserted or, on a unique conflict, updated in place; the surrounding
   * transaction makes the whole batch atomic.
   */
  @Override
  public void upsert(final FileShare_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfFileShare_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of upsert with the same insert-then-update fallback inside a single
   * transaction.
   */
  @Override
  public void upsert(final Collection<? extends FileShare_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfFileShare_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * handleMultiple runs the UPDATE once per entity; an entity with no matching file_id and chat_id
   * changes nothing, and the count it returns is not used.
   */
  @Override
  public void update(final FileShare_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of update; all updates commit or roll back together.
   */
  @Override
  public void updateCollection(final Collection<? extends FileShare_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes by file_id and chat_id only; entities with no matching row are skipped without error.
   */
  @Override
  public void delete(final FileShare_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of delete inside one transaction.
   */
  @Override
  public void deleteCollection(final Collection<? extends FileShare_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}

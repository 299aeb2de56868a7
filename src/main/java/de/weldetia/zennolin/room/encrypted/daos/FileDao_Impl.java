/*
 * Maps rows of the Files table to File_Room objects and back for the FileDao interface, on top of
 * Room's RoomDatabase, statement adapters and coroutine helpers. Writes go through adapters built
 * once in the constructor: INSERT OR REPLACE, delete by key, UPDATE OR ABORT, and an upsert that
 * pairs a plain INSERT with that update. Reads come in three shapes: blocking methods, suspend
 * methods run through CoroutinesRoom.execute, and Flows that re-run their query whenever Files
 * changes. Enums, dates, the key list and the size unit pass through one shared RoomConverters
 * instance both ways, so each stored value must round-trip through the matching converter pair.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;
import android.os.CancellationSignal;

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
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.cloud.FileSize;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;
import de.weldetia.zennolin_api.model.cloud.Permission;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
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

/**
 * Implements FileDao against the one RoomDatabase handed to the constructor. Every adapter and
 * shared statement is created against that database, so one instance stays tied to it for its
 * lifetime. The class has no mutable state of its own beyond what Room keeps inside the adapters
 * and pooled queries, so the same instance can serve blocking, suspending and Flow callers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDao_Impl implements FileDao {
    // Every statement, query and transaction in this class runs against this database. Write
    // methods call beginTransaction on it even when a caller already holds a transaction, so those
    // calls nest inside the outer one, and the outer transaction commits only if every nested
    // level marked itself successful.
    private final RoomDatabase database;

    // Writes with INSERT OR REPLACE, so an entity whose file_id already exists makes SQLite drop
    // the old row and write a new one instead of failing. It serves insert, insertCollection,
    // insertFileCollection and insertFileArray, all of which therefore overwrite existing files
    // rather than reject them.
    private final EntityInsertionAdapter<File_Room> insertionAdapter;

    // One converter instance serves every bind and every read in this class, including the
    // anonymous adapters, which reach it through the enclosing instance. It is created with new
    // right here, so nothing has to be supplied from outside, which matches the empty list
    // returned by getRequiredConverters.
    private final RoomConverters converters = new RoomConverters();

    // Deletes by file_id alone; every other field of the passed entity is ignored, so even a stale
    // copy of a file still deletes the current row carrying the same id.
    private final EntityDeletionOrUpdateAdapter<File_Room> deletionAdapter;

    // Overwrites all 32 columns of the row whose file_id equals the entity's id. A row that does
    // not exist stays absent: unlike the insert and upsert paths, this adapter never creates rows.
    private final EntityDeletionOrUpdateAdapter<File_Room> updateAdapter;

  // Tries a plain INSERT first and, when that fails on a unique-key conflict, falls back to an
  // UPDATE OR ABORT with the same bindings. An existing row is therefore changed in place, whereas
  // INSERT OR REPLACE in insertionAdapter deletes it and writes a fresh one.
  private final EntityUpsertionAdapter<File_Room> __upsertionAdapterOfFile_Room;

    // Shared compiled DELETE taking a single file_id. Users must acquire it, bind parameter 1,
    // execute and release it in that order so the compiled statement can be reused by the next
    // caller.
    private final SharedSQLiteStatement deleteByIdStatement;

    // Shared compiled UPDATE used only by updateFolderOf. Parameter 1 is the new parentID and
    // parameter 2 the file_id of the row to move; swapping them would move the wrong row or
    // nothing.
    private final SharedSQLiteStatement updateParentIdStatement;

    // Builds every adapter and shared statement up front against the given database. The order of
    // construction does not matter, since no adapter refers to another; the upsert adapter owns
    // its own private insert and update adapters instead of reusing the fields above.
    public FileDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<File_Room>(database) {
            @Override
            public String createQuery() {
                // The 32 column names and the 32 placeholders correspond one to one. bind below
                // fills placeholder n with the value for the n-th column, so adding or removing a
                // column means changing the column list, the placeholder count and bind together,
                // in the same order.
                return "INSERT OR REPLACE INTO `Files` (`file_id`,`name`,`owner`,`parentID`,`typeID`,`isFolder`,`ext`,`timesDownloaded`,`previewURL`,`previewBase64`,`downloadURL`,`mime`,`status`,`fileType`,`dateDeleted`,`lastDownload`,`uploaded`,`latestFolderContentUpdate`,`md5`,`isEncrypted`,`iv`,`encryptionKeys`,`permission_rawString`,`dimensions_id`,`dimensions_changeDate`,`dimensions_width`,`dimensions_height`,`fileSize_kb`,`fileSize_byte`,`fileSize_value`,`fileSize_unit`,`originalFileID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 32 parameters from the entity. Every slot is bound on each call, either
            // with a value or with NULL, so no slot depends on what an earlier use of the reused
            // statement left behind.
            @Override
            public void bind(SupportSQLiteStatement stmt, File_Room value) {
                // file_id comes from a primitive long and is always bound. Under INSERT OR REPLACE
                // it is the key whose existing row gets replaced, so two entities with the same id
                // in one batch leave only the later one.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // owner, parentID and typeID come from primitives, so these three columns are
                // never NULL in rows written here; a file without a real folder still stores
                // whatever number getParentID returns.
                stmt.bindLong(3, value.getOwner());
                stmt.bindLong(4, value.getParentID());
                stmt.bindLong(5, value.getTypeID());
                final int _tmp;
                // SQLite has no boolean type, so isFolder is stored as 1 or 0. The readers turn
                // any non-zero value back into true, and getUploadedFiles and getByTypeAndOwner
                // filter on isFolder = 0 to exclude folders.
                _tmp = value.isFolder() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.getExt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExt());
                }
                // timesDownloaded is a primitive counter and is always bound as a number, never
                // NULL.
                stmt.bindLong(8, value.getTimesDownloaded());
                if (value.getPreviewURL() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPreviewURL());
                }
                if (value.getPreviewBase64() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPreviewBase64());
                }
                if (value.getDownloadURL() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDownloadURL());
                }
                if (value.getMime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMime());
                }
                final String _tmpString;
                // status is stored as the text fileStatusToString produces. If the converter
                // returns null for the given status, column 13 is NULL, and the readers later hand
                // toFileStatus a null string for that row.
                _tmpString = converters.fileStatusToString(value.getStatus());
                if (_tmpString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmpString);
                }
                final String _tmpString_1;
                // fileType is stored as the text typeToString produces. deleteByChats, findFile
                // and getByTypeAndOwner convert their Type arguments with the same method, so
                // their WHERE clauses match stored rows only because writing and querying share
                // this converter.
                _tmpString_1 = converters.typeToString(value.getFileType());
                if (_tmpString_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpString_1);
                }
                final Long _tmpLong;
                // The four dates each become a nullable Long through dateToLong and land in
                // columns 15 to 18. A null result means a NULL column, which the readers turn back
                // into a null Long before calling longToApiDate.
                _tmpLong = converters.dateToLong(value.getDateDeleted());
                if (_tmpLong == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmpLong);
                }
                final Long _tmpLong_1;
                _tmpLong_1 = converters.dateToLong(value.getLastDownload());
                if (_tmpLong_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmpLong_1);
                }
                final Long _tmpLong_2;
                _tmpLong_2 = converters.dateToLong(value.getUploaded());
                if (_tmpLong_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmpLong_2);
                }
                final Long _tmpLong_3;
                _tmpLong_3 = converters.dateToLong(value.getLatestFolderContentUpdate());
                if (_tmpLong_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmpLong_3);
                }
                // md5 is kept as plain text and bound exactly as the entity holds it; no converter
                // is involved.
                if (value.getMd5() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getMd5());
                }
                final int _tmp_1;
                // isEncrypted follows the same 1 or 0 encoding as isFolder and is read back as
                // true for any non-zero value.
                _tmp_1 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getIv() == null) {
                    stmt.bindNull(21);
                } else {
                    // iv is the only blob column; bindBlob stores the byte array as given and the
                    // readers restore it with getBlob, or null when the column is NULL.
                    stmt.bindBlob(21, value.getIv());
                }
                final String _tmpString_2;
                // The whole key list is stored as one JSON text from fileEncryptionKeysToJson.
                // parseFileEncryptionKeys on the read side must accept everything this method
                // writes, since no other column holds key data.
                _tmpString_2 = converters.fileEncryptionKeysToJson(value.getEncryptionKeys());
                if (_tmpString_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmpString_2);
                }
                final Permission _tmpPermission;
                _tmpPermission = value.getPermission();
                // Only the raw string of a Permission is stored. A null Permission and a
                // Permission whose raw string is null both end up as NULL in column 23, and the
                // readers turn that NULL into a null Permission, so the two cases cannot be told
                // apart after a round trip.
                if (_tmpPermission != null) {
                    if (_tmpPermission.getRawString() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPermission.getRawString());
                    }
                } else {
                    stmt.bindNull(23);
                }
                final MediaDimension _tmpMediaDimension;
                _tmpMediaDimension = value.getMediaDimensions();
                // The embedded MediaDimension spreads over columns 24 to 27. When the whole object
                // is null all four columns are NULL, which is exactly the case the readers test
                // for before building a MediaDimension again.
                if (_tmpMediaDimension != null) {
                    // The dimension id is a nullable Long and binds NULL when absent, while width
                    // and height are primitives bound as numbers whenever a MediaDimension exists.
                    // Example: 1920 by 1080 with no id and no change date is written as NULL,
                    // NULL, 1920, 1080.
                    if (_tmpMediaDimension.getId() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmpMediaDimension.getId());
                    }
                    final Long _tmpLong_4;
                    // The change date uses the same dateToLong conversion as the file's own dates,
                    // so it shares their storage format and their NULL handling.
                    _tmpLong_4 = converters.dateToLong(_tmpMediaDimension.getChangeDate());
                    if (_tmpLong_4 == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmpLong_4);
                    }
                    stmt.bindLong(26, _tmpMediaDimension.getWidth());
                    stmt.bindLong(27, _tmpMediaDimension.getHeight());
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
                final FileSize _tmpFileSize;
                _tmpFileSize = value.getFileSize();
                // The embedded FileSize spreads over columns 28 to 31: two whole numbers, one
                // double and the unit as text. A null FileSize writes NULL into all four, which
                // the readers take to mean no FileSize at all.
                if (_tmpFileSize != null) {
                    stmt.bindLong(28, _tmpFileSize.getKilobytes());
                    stmt.bindLong(29, _tmpFileSize.getBytes());
                    stmt.bindDouble(30, _tmpFileSize.getValue());
                    final String _tmpString_3;
                    // The unit is stored via memoryUnitsToString; a null result leaves column 31
                    // NULL even while the three numeric size columns hold values, and the row
                    // still reads back as a FileSize.
                    _tmpString_3 = converters.memoryUnitsToString(_tmpFileSize.getUnit());
                    if (_tmpString_3 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpString_3);
                    }
                } else {
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
                // originalFileID is the last of the 32 parameters and always holds a number; the
                // readers look this column up optionally instead of requiring it.
                stmt.bindLong(32, value.getOriginalFileID());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<File_Room>(database) {
            @Override
            public String createQuery() {
                // Keyed by file_id alone. Deleting an entity whose id has no row affects nothing
                // and raises no error.
                return "DELETE FROM `Files` WHERE `file_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, File_Room value) {
                // Only the id is bound, because the WHERE clause has a single placeholder.
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<File_Room>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the current statement on a constraint violation and keeps
                // earlier changes of the transaction. The 33rd placeholder, in the WHERE clause,
                // selects the row to overwrite; the first 32 carry the new values in the same
                // column order as the insert.
                return "UPDATE OR ABORT `Files` SET `file_id` = ?,`name` = ?,`owner` = ?,`parentID` = ?,`typeID` = ?,`isFolder` = ?,`ext` = ?,`timesDownloaded` = ?,`previewURL` = ?,`previewBase64` = ?,`downloadURL` = ?,`mime` = ?,`status` = ?,`fileType` = ?,`dateDeleted` = ?,`lastDownload` = ?,`uploaded` = ?,`latestFolderContentUpdate` = ?,`md5` = ?,`isEncrypted` = ?,`iv` = ?,`encryptionKeys` = ?,`permission_rawString` = ?,`dimensions_id` = ?,`dimensions_changeDate` = ?,`dimensions_width` = ?,`dimensions_height` = ?,`fileSize_kb` = ?,`fileSize_byte` = ?,`fileSize_value` = ?,`fileSize_unit` = ?,`originalFileID` = ? WHERE `file_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, File_Room value) {
                // file_id is bound both as the new value here and as the key at parameter 33, from
                // the same getId call, so this path cannot move a row to a different id.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // From here to parameter 32 the binding matches insertionAdapter's bind slot for
                // slot, so a change to one binder has to be repeated in every 32-column binder of
                // this constructor.
                stmt.bindLong(3, value.getOwner());
                stmt.bindLong(4, value.getParentID());
                stmt.bindLong(5, value.getTypeID());
                final int _tmp;
                _tmp = value.isFolder() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.getExt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExt());
                }
                stmt.bindLong(8, value.getTimesDownloaded());
                if (value.getPreviewURL() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPreviewURL());
                }
                if (value.getPreviewBase64() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPreviewBase64());
                }
                if (value.getDownloadURL() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDownloadURL());
                }
                if (value.getMime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMime());
                }
                final String _tmpString;
                // Status, type, dates and keys go through the same converter calls as on insert,
                // so an updated row reads back exactly like an inserted one.
                _tmpString = converters.fileStatusToString(value.getStatus());
                if (_tmpString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmpString);
                }
                final String _tmpString_1;
                _tmpString_1 = converters.typeToString(value.getFileType());
                if (_tmpString_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpString_1);
                }
                final Long _tmpLong;
                _tmpLong = converters.dateToLong(value.getDateDeleted());
                if (_tmpLong == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmpLong);
                }
                final Long _tmpLong_1;
                _tmpLong_1 = converters.dateToLong(value.getLastDownload());
                if (_tmpLong_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmpLong_1);
                }
                final Long _tmpLong_2;
                _tmpLong_2 = converters.dateToLong(value.getUploaded());
                if (_tmpLong_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmpLong_2);
                }
                final Long _tmpLong_3;
                _tmpLong_3 = converters.dateToLong(value.getLatestFolderContentUpdate());
                if (_tmpLong_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmpLong_3);
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getMd5());
                }
                final int _tmp_1;
                _tmp_1 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getIv() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindBlob(21, value.getIv());
                }
                final String _tmpString_2;
                _tmpString_2 = converters.fileEncryptionKeysToJson(value.getEncryptionKeys());
                if (_tmpString_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmpString_2);
                }
                final Permission _tmpPermission;
                _tmpPermission = value.getPermission();
                // Same Permission collapsing as on insert: a missing Permission and a Permission
                // with a null raw string both store NULL.
                if (_tmpPermission != null) {
                    if (_tmpPermission.getRawString() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPermission.getRawString());
                    }
                } else {
                    stmt.bindNull(23);
                }
                final MediaDimension _tmpMediaDimension;
                _tmpMediaDimension = value.getMediaDimensions();
                // Setting all four dimension columns to NULL for a null MediaDimension clears
                // dimensions that were stored earlier, since UPDATE writes every listed column.
                if (_tmpMediaDimension != null) {
                    if (_tmpMediaDimension.getId() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmpMediaDimension.getId());
                    }
                    final Long _tmpLong_4;
                    _tmpLong_4 = converters.dateToLong(_tmpMediaDimension.getChangeDate());
                    if (_tmpLong_4 == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmpLong_4);
                    }
                    stmt.bindLong(26, _tmpMediaDimension.getWidth());
                    stmt.bindLong(27, _tmpMediaDimension.getHeight());
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
                final FileSize _tmpFileSize;
                _tmpFileSize = value.getFileSize();
                // A null FileSize likewise clears columns 28 to 31 of the existing row.
                if (_tmpFileSize != null) {
                    stmt.bindLong(28, _tmpFileSize.getKilobytes());
                    stmt.bindLong(29, _tmpFileSize.getBytes());
                    stmt.bindDouble(30, _tmpFileSize.getValue());
                    final String _tmpString_3;
                    _tmpString_3 = converters.memoryUnitsToString(_tmpFileSize.getUnit());
                    if (_tmpString_3 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpString_3);
                    }
                } else {
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
                stmt.bindLong(32, value.getOriginalFileID());
                // Parameter 33 is the WHERE key. An entity whose id matches no row changes
                // nothing, and the affected-row count from handleMultiple is dropped by update and
                // updateCollection.
                stmt.bindLong(33, value.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // One positional parameter, the file_id of the row to delete. The SQL uses
                // unquoted names, which SQLite resolves to the same Files table and file_id column
                // as the quoted names in the adapters.
                return "DELETE FROM Files WHERE file_id = ?";
            }
        };
        this.updateParentIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // parentID is set from parameter 1 for the row whose file_id is parameter 2.
                // Example: moving file 42 into folder 7 binds 7 first and 42 second.
                return "UPDATE Files SET parentID = ? WHERE file_id = ?";
            }
        };
    // The upsert adapter receives a dedicated insert adapter and a dedicated update adapter; the
    // insert's conflict error is what switches an entity over to the update.
    this.__upsertionAdapterOfFile_Room = new EntityUpsertionAdapter<File_Room>(new EntityInsertionAdapter<File_Room>(database) {
            @Override
            public String createQuery() {
                // A plain INSERT without a conflict clause, so a duplicate file_id raises a
                // constraint error instead of replacing the row. The upsert relies on that error
                // to decide that the entity already exists and must be updated instead.
                return "INSERT INTO `Files` (`file_id`,`name`,`owner`,`parentID`,`typeID`,`isFolder`,`ext`,`timesDownloaded`,`previewURL`,`previewBase64`,`downloadURL`,`mime`,`status`,`fileType`,`dateDeleted`,`lastDownload`,`uploaded`,`latestFolderContentUpdate`,`md5`,`isEncrypted`,`iv`,`encryptionKeys`,`permission_rawString`,`dimensions_id`,`dimensions_changeDate`,`dimensions_width`,`dimensions_height`,`fileSize_kb`,`fileSize_byte`,`fileSize_value`,`fileSize_unit`,`originalFileID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, File_Room value) {
                // Binds the same 32 values in the same order as insertionAdapter's bind; only the
                // SQL differs, so a change to the column list must be made in both places.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getOwner());
                stmt.bindLong(4, value.getParentID());
                stmt.bindLong(5, value.getTypeID());
                final int _tmp;
                _tmp = value.isFolder() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.getExt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExt());
                }
                stmt.bindLong(8, value.getTimesDownloaded());
                if (value.getPreviewURL() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPreviewURL());
                }
                if (value.getPreviewBase64() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPreviewBase64());
                }
                if (value.getDownloadURL() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDownloadURL());
                }
                if (value.getMime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMime());
                }
                final String _tmpString;
                // Status and type text come from the same converters as every other write path,
                // which keeps upserted rows matching the filters of the query methods.
                _tmpString = converters.fileStatusToString(value.getStatus());
                if (_tmpString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmpString);
                }
                final String _tmpString_1;
                _tmpString_1 = converters.typeToString(value.getFileType());
                if (_tmpString_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpString_1);
                }
                final Long _tmpLong;
                _tmpLong = converters.dateToLong(value.getDateDeleted());
                if (_tmpLong == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmpLong);
                }
                final Long _tmpLong_1;
                _tmpLong_1 = converters.dateToLong(value.getLastDownload());
                if (_tmpLong_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmpLong_1);
                }
                final Long _tmpLong_2;
                _tmpLong_2 = converters.dateToLong(value.getUploaded());
                if (_tmpLong_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmpLong_2);
                }
                final Long _tmpLong_3;
                _tmpLong_3 = converters.dateToLong(value.getLatestFolderContentUpdate());
                if (_tmpLong_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmpLong_3);
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getMd5());
                }
                final int _tmp_1;
                _tmp_1 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getIv() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindBlob(21, value.getIv());
                }
                final String _tmpString_2;
                // Keys are written as JSON here as well, so an upsert that lands on the insert
                // branch stores them in the format parseFileEncryptionKeys expects.
                _tmpString_2 = converters.fileEncryptionKeysToJson(value.getEncryptionKeys());
                if (_tmpString_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmpString_2);
                }
                final Permission _tmpPermission;
                _tmpPermission = value.getPermission();
                if (_tmpPermission != null) {
                    if (_tmpPermission.getRawString() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPermission.getRawString());
                    }
                } else {
                    stmt.bindNull(23);
                }
                final MediaDimension _tmpMediaDimension;
                // Dimension columns are filled or nulled as a group, preserving the all-NULL
                // marker the readers use for a missing MediaDimension.
                _tmpMediaDimension = value.getMediaDimensions();
                if (_tmpMediaDimension != null) {
                    if (_tmpMediaDimension.getId() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmpMediaDimension.getId());
                    }
                    final Long _tmpLong_4;
                    _tmpLong_4 = converters.dateToLong(_tmpMediaDimension.getChangeDate());
                    if (_tmpLong_4 == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmpLong_4);
                    }
                    stmt.bindLong(26, _tmpMediaDimension.getWidth());
                    stmt.bindLong(27, _tmpMediaDimension.getHeight());
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
                final FileSize _tmpFileSize;
                _tmpFileSize = value.getFileSize();
                // The four size columns are filled or nulled as a group, for the same reason as
                // the dimension columns above.
                if (_tmpFileSize != null) {
                    stmt.bindLong(28, _tmpFileSize.getKilobytes());
                    stmt.bindLong(29, _tmpFileSize.getBytes());
                    stmt.bindDouble(30, _tmpFileSize.getValue());
                    final String _tmpString_3;
                    _tmpString_3 = converters.memoryUnitsToString(_tmpFileSize.getUnit());
                    if (_tmpString_3 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpString_3);
                    }
                } else {
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
                // originalFileID closes the 32 parameters, matching the last name in the INSERT
                // column list.
                stmt.bindLong(32, value.getOriginalFileID());
            }
        }, new EntityDeletionOrUpdateAdapter<File_Room>(database) {
            // Second half of the upsert pair: it runs only for entities whose insert failed on a
            // conflict, and then overwrites every column of the existing row with the entity's
            // values.
            @Override
            public String createQuery() {
                // Same statement as updateAdapter's. If the row vanished between the failed insert
                // and this update, the update matches nothing and the entity ends up neither
                // inserted nor updated.
                return "UPDATE OR ABORT `Files` SET `file_id` = ?,`name` = ?,`owner` = ?,`parentID` = ?,`typeID` = ?,`isFolder` = ?,`ext` = ?,`timesDownloaded` = ?,`previewURL` = ?,`previewBase64` = ?,`downloadURL` = ?,`mime` = ?,`status` = ?,`fileType` = ?,`dateDeleted` = ?,`lastDownload` = ?,`uploaded` = ?,`latestFolderContentUpdate` = ?,`md5` = ?,`isEncrypted` = ?,`iv` = ?,`encryptionKeys` = ?,`permission_rawString` = ?,`dimensions_id` = ?,`dimensions_changeDate` = ?,`dimensions_width` = ?,`dimensions_height` = ?,`fileSize_kb` = ?,`fileSize_byte` = ?,`fileSize_value` = ?,`fileSize_unit` = ?,`originalFileID` = ? WHERE `file_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, File_Room value) {
                // The id at parameter 1 and the key at parameter 33 come from the same getId, so
                // an upsert never changes a file's id.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getOwner());
                stmt.bindLong(4, value.getParentID());
                stmt.bindLong(5, value.getTypeID());
                final int _tmp;
                _tmp = value.isFolder() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                if (value.getExt() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getExt());
                }
                stmt.bindLong(8, value.getTimesDownloaded());
                if (value.getPreviewURL() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPreviewURL());
                }
                if (value.getPreviewBase64() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPreviewBase64());
                }
                if (value.getDownloadURL() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDownloadURL());
                }
                if (value.getMime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMime());
                }
                final String _tmpString;
                _tmpString = converters.fileStatusToString(value.getStatus());
                if (_tmpString == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmpString);
                }
                final String _tmpString_1;
                _tmpString_1 = converters.typeToString(value.getFileType());
                if (_tmpString_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpString_1);
                }
                final Long _tmpLong;
                _tmpLong = converters.dateToLong(value.getDateDeleted());
                if (_tmpLong == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmpLong);
                }
                final Long _tmpLong_1;
                _tmpLong_1 = converters.dateToLong(value.getLastDownload());
                if (_tmpLong_1 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmpLong_1);
                }
                final Long _tmpLong_2;
                _tmpLong_2 = converters.dateToLong(value.getUploaded());
                if (_tmpLong_2 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, _tmpLong_2);
                }
                final Long _tmpLong_3;
                _tmpLong_3 = converters.dateToLong(value.getLatestFolderContentUpdate());
                if (_tmpLong_3 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmpLong_3);
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getMd5());
                }
                final int _tmp_1;
                _tmp_1 = value.isEncrypted() ? 1 : 0;
                stmt.bindLong(20, _tmp_1);
                if (value.getIv() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindBlob(21, value.getIv());
                }
                final String _tmpString_2;
                _tmpString_2 = converters.fileEncryptionKeysToJson(value.getEncryptionKeys());
                if (_tmpString_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmpString_2);
                }
                final Permission _tmpPermission;
                _tmpPermission = value.getPermission();
                // Permission binding mirrors the other binders: only the raw string reaches the
                // database.
                if (_tmpPermission != null) {
                    if (_tmpPermission.getRawString() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPermission.getRawString());
                    }
                } else {
                    stmt.bindNull(23);
                }
                final MediaDimension _tmpMediaDimension;
                _tmpMediaDimension = value.getMediaDimensions();
                if (_tmpMediaDimension != null) {
                    if (_tmpMediaDimension.getId() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindLong(24, _tmpMediaDimension.getId());
                    }
                    final Long _tmpLong_4;
                    _tmpLong_4 = converters.dateToLong(_tmpMediaDimension.getChangeDate());
                    if (_tmpLong_4 == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindLong(25, _tmpLong_4);
                    }
                    stmt.bindLong(26, _tmpMediaDimension.getWidth());
                    stmt.bindLong(27, _tmpMediaDimension.getHeight());
                } else {
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
                final FileSize _tmpFileSize;
                _tmpFileSize = value.getFileSize();
                // The size group is written or cleared as a whole, matching the other binders.
                if (_tmpFileSize != null) {
                    stmt.bindLong(28, _tmpFileSize.getKilobytes());
                    stmt.bindLong(29, _tmpFileSize.getBytes());
                    stmt.bindDouble(30, _tmpFileSize.getValue());
                    final String _tmpString_3;
                    _tmpString_3 = converters.memoryUnitsToString(_tmpFileSize.getUnit());
                    if (_tmpString_3 == null) {
                        stmt.bindNull(31);
                    } else {
                        stmt.bindString(31, _tmpString_3);
                    }
                } else {
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
                stmt.bindLong(32, value.getOriginalFileID());
                // Parameter 33 is the row key for the WHERE clause, the same id already bound at
                // parameter 1.
                stmt.bindLong(33, value.getId());
            }
        });
  }

    // Returns no classes, so nothing has to be registered with the database builder for this DAO;
    // the converters it needs come from the field initializer instead.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Moves one row to a new parent by rewriting only its parentID column; all other columns stay
    // as stored.
    @Override
    public void updateFolderOf(final long file_id, final long requiredParentId) {
        // Fails fast when called from inside a Room suspending transaction, because this method
        // blocks the calling thread while it writes.
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken here and handed back in the finally block, so the compiled
        // SQL is reused across calls instead of compiled each time.
        final SupportSQLiteStatement _stmt = this.updateParentIdStatement.acquire();
        int _argIndex = 1;
        // Parameter order follows the SQL: the new parent first, the file to move second. Example:
        // updateFolderOf(42, 7) binds 7 then 42 and gives row 42 the parentID 7.
        _stmt.bindLong(_argIndex, requiredParentId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, file_id);
        // The write runs inside a transaction of its own, or nests inside the caller's when one is
        // already open.
        this.database.beginTransaction();
        try {
            // The number of changed rows is ignored, so a file_id with no row is a silent no-op.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement goes back after endTransaction and even when the update throws, so it
            // always returns to the shared slot.
            this.updateParentIdStatement.release(_stmt);
        }
    }

    // Single-id form of deleteByChats: the id is wrapped in a one-element list, which builds the
    // same SQL with a single placeholder in the IN list.
    @Override
    public void deleteByChat(final long chatID, final Type type) {
        deleteByChats(Collections.singletonList(chatID), type);
    }

    // Removes every row of the given Type whose typeID is one of chatIDs, in one statement and one
    // transaction.
    @Override
    public void deleteByChats(final Collection<Long> chatIDs, final Type type) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list gets one placeholder per id. Example: chatIDs [5, 9] gives DELETE FROM Files
        // WHERE fileType = ? AND typeID IN (?,?), bound as the type's text, then 5, then 9.
        _stringBuilder.append("DELETE FROM Files WHERE fileType = ? AND typeID IN (");
        // An empty collection yields IN (), which SQLite accepts and which matches no row, so
        // nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, chatIDs.size());
        _stringBuilder.append(")");
        // Compiled fresh on each call because the placeholder count depends on the collection
        // size, so a shared statement cannot serve every size.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_stringBuilder.toString());
        // The Type goes through typeToString, the converter the writers use, so the comparison is
        // text against stored text. A null result binds NULL, and fileType = NULL is never true,
        // so then no row is deleted.
        final String _type = converters.typeToString(type);
        if (_type == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _type);
        }
        // Ids start at parameter 2 because parameter 1 holds the type; they are bound in the
        // collection's iteration order, which does not affect which rows match.
        int _argIndex = 2;
        for (Long _item : chatIDs) {
            // Each Long is unboxed to a long here, so chatIDs must not contain null elements.
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The delete commits as one unit: either all matching rows go or, on failure, none do.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns the Flow built by FileDao's default body for this method. The transaction opened
    // below ends before the Flow is returned, so it covers only the work done while building the
    // Flow, not any query run later when the Flow is collected.
    @Override
    public Flow<List<File_Room>> getByFolderTypeUntilChange(Type[] fileType, long owner_id) {
        // Builds the flow from the interface's default implementation inside a transaction
        this.database.beginTransaction();
        try {
            // The default body receives this instance as its FileDao, so any DAO methods it uses
            // are served by this class.
            final Flow<List<File_Room>> _result = FileDao.DefaultImpls.getByFolderTypeUntilChange(FileDao_Impl.this, fileType, owner_id);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    // Suspending bulk insert. The true argument tells CoroutinesRoom the work is transactional,
    // and inside the callable a transaction of its own is opened so all rows commit together or
    // none do.
    @Override
    public Object insertFileCollection(final Collection<? extends File_Room> files,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // INSERT OR REPLACE runs once per element. Later elements with a file_id
                    // already seen replace the earlier ones, so for duplicates in one collection
                    // the last one wins.
                    insertionAdapter.insert(files);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Observes the first row matching all four filters. The Flow emits that row, or null when none
    // matches, and re-queries whenever anything in Files changes.
    @Override
    public Flow<File_Room> findFile(long parent_id, final Type fileType,
            long typeId, String name) {
        final String _sql = "SELECT * FROM Files WHERE parentID = ? AND fileType = ? AND typeID = ? AND name = ?";
        // The pooled query is acquired once with four parameters and bound right away; every later
        // run of the Flow reuses these bindings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parent_id);
        _argIndex = 2;
        final String _tmpString;
        // fileType is converted with typeToString so it matches the text the writers stored.
        _tmpString = converters.typeToString(fileType);
        if (_tmpString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmpString);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, typeId);
        _argIndex = 4;
        // A null name binds NULL, and name = NULL is never true in SQL, so a null name makes the
        // Flow emit null every time.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // false means the query is not wrapped in a transaction. Files is the table whose changes
        // trigger a re-run.
        return CoroutinesRoom.createFlow(database, false, new String[]{"Files"},
                new Callable<File_Room>() {
                    @Override
                    public File_Room call() throws Exception {
                        // Each time the Flow re-evaluates, this runs the same pooled statement
                        // with the bindings set above, so every emission answers the same
                        // question.
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // Indexes are looked up by column name on every run, and a missing
                            // column throws, which ties the mapping to names rather than to the
                            // order SELECT * returns.
                            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                            final int _cursorIndexOfTimesDownloaded = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "timesDownloaded");
                            final int _cursorIndexOfPreviewUrl = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "previewURL");
                            final int _cursorIndexOfPreviewBase64 = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "previewBase64");
                            final int _cursorIndexOfDownloadUrl = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "downloadURL");
                            final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                            final int _cursorIndexOfDateDeleted = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dateDeleted");
                            final int _cursorIndexOfLastDownload = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "lastDownload");
                            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
                            final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
                            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                            final int _cursorIndexOfIsEncrypted = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "isEncrypted");
                            final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
                            final int _cursorIndexOfEncryptionKeys = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "encryptionKeys");
                            final int _cursorIndexOfPermissionRawString = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "permission_rawString");
                            final int _cursorIndexOfDimensionsId = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_id");
                            final int _cursorIndexOfDimensionsChangeDate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                            final int _cursorIndexOfDimensionsWidth = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_width");
                            final int _cursorIndexOfDimensionsHeight = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_height");
                            final int _cursorIndexOfFileSizeKb = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_kb");
                            final int _cursorIndexOfFileSizeByte = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_byte");
                            final int _cursorIndexOfFileSizeValue = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_value");
                            final int _cursorIndexOfFileSizeUnit = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_unit");
                            final File_Room _result;
                            // Only the first row is read. With no ORDER BY, which of several
                            // matching rows comes first is up to SQLite.
                            if (_cursor.moveToFirst()) {
                                final long _tmpFile_id;
                                _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final long _tmpOwner;
                                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                                final long _tmpParentId;
                                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                                final long _tmpTypeId;
                                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                                final boolean _tmpIsFolder;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                                // Any non-zero value reads as true, the inverse of the 1 or 0 the
                                // writers store.
                                _tmpIsFolder = _tmp != 0;
                                final String _tmpExt;
                                if (_cursor.isNull(_cursorIndexOfExt)) {
                                    _tmpExt = null;
                                } else {
                                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                                }
                                final long _tmpTimesDownloaded;
                                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                                final String _tmpPreviewUrl;
                                if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                                    _tmpPreviewUrl = null;
                                } else {
                                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                                }
                                final String _tmpPreviewBase64;
                                if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                                    _tmpPreviewBase64 = null;
                                } else {
                                    _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                                }
                                final String _tmpDownloadUrl;
                                if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                                    _tmpDownloadUrl = null;
                                } else {
                                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                                // toFileStatus receives null for a NULL status column; what it
                                // returns then is decided by the converter.
                                _tmpStatus = converters.toFileStatus(_tmp_1);
                                final Type _tmpFileType;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfFileType)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                                }
                                _tmpFileType = converters.toType(_tmp_2);
                                final APIDate _tmpDateDeleted;
                                final Long _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                                }
                                // Each nullable date column becomes a null Long or a boxed value
                                // before longToApiDate, so NULL is never read as a number.
                                _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                                final APIDate _tmpLastDownload;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                                }
                                _tmpLastDownload = converters.longToApiDate(_tmp_4);
                                final APIDate _tmpUploaded;
                                final Long _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                                }
                                _tmpUploaded = converters.longToApiDate(_tmp_5);
                                final APIDate _tmpLatestFolderContentUpdate;
                                final Long _tmp_6;
                                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                                }
                                _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                                final String _tmpMd5;
                                if (_cursor.isNull(_cursorIndexOfMd5)) {
                                    _tmpMd5 = null;
                                } else {
                                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                                }
                                final boolean _tmpIsEncrypted;
                                final int _tmp_7;
                                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                                _tmpIsEncrypted = _tmp_7 != 0;
                                final byte[] _tmpIv;
                                if (_cursor.isNull(_cursorIndexOfIv)) {
                                    _tmpIv = null;
                                } else {
                                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                                }
                                final List<FileEncryptionKey> _tmpEncryptionKeys;
                                final String _tmp_8;
                                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                                }
                                // The key list is rebuilt from the single JSON text the writers
                                // stored; a NULL column reaches the parser as null.
                                _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                                final Permission _tmpPermission;
                                // A Permission is built only when the raw string column holds a
                                // value, so a NULL column gives a null Permission rather than one
                                // wrapping null.
                                if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                                    final String _tmpPermission_rawString;
                                    if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                        _tmpPermission_rawString = null;
                                    } else {
                                        _tmpPermission_rawString = _cursor
                                                .getString(_cursorIndexOfPermissionRawString);
                                    }
                                    _tmpPermission = new Permission(_tmpPermission_rawString);
                                } else {
                                    _tmpPermission = null;
                                }
                                final MediaDimension _tmpDimensions;
                                // A MediaDimension is rebuilt when at least one of its four
                                // columns is non-null. All four NULL, the pattern written for a
                                // missing object, gives null.
                                if (!(_cursor.isNull(_cursorIndexOfDimensionsId)
                                        && _cursor.isNull(_cursorIndexOfDimensionsChangeDate)
                                        && _cursor.isNull(_cursorIndexOfDimensionsWidth)
                                        && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                                    final int _tmpDimensions_width;
                                    // Width and height are read as primitives, so a NULL among
                                    // them while another dimension column holds a value comes back
                                    // as the cursor's numeric reading of NULL, not as a missing
                                    // value.
                                    _tmpDimensions_width = _cursor
                                            .getInt(_cursorIndexOfDimensionsWidth);
                                    final int _tmpDimensions_height;
                                    _tmpDimensions_height = _cursor
                                            .getInt(_cursorIndexOfDimensionsHeight);
                                    _tmpDimensions = new MediaDimension(_tmpDimensions_width,
                                            _tmpDimensions_height);
                                    // The id goes through getLong as well, so a stored NULL id
                                    // does not come back as a null Long once the MediaDimension
                                    // exists. Example: NULL, NULL, 1920, 1080 rebuilds a 1920 by
                                    // 1080 object whose id is the cursor's reading of NULL.
                                    _tmpDimensions
                                            .setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                                    final Long _tmp_9;
                                    if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                        _tmp_9 = null;
                                    } else {
                                        _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                                    }
                                    // Unlike the id, the change date keeps its NULL as a null Long
                                    // before conversion.
                                    _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                                } else {
                                    _tmpDimensions = null;
                                }
                                final FileSize _tmpFileSize;
                                // A FileSize is rebuilt when any of its four columns is non-null;
                                // all four NULL, as written for a missing FileSize, gives null.
                                if (!(_cursor.isNull(_cursorIndexOfFileSizeKb)
                                        && _cursor.isNull(_cursorIndexOfFileSizeByte)
                                        && _cursor.isNull(_cursorIndexOfFileSizeValue)
                                        && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                                    final long _tmpFileSize_kilobytes;
                                    _tmpFileSize_kilobytes = _cursor
                                            .getLong(_cursorIndexOfFileSizeKb);
                                    final long _tmpFileSize_bytes;
                                    _tmpFileSize_bytes = _cursor
                                            .getLong(_cursorIndexOfFileSizeByte);
                                    final double _tmpFileSize_value;
                                    _tmpFileSize_value = _cursor
                                            .getDouble(_cursorIndexOfFileSizeValue);
                                    final MemoryUnits _tmpFileSize_unit;
                                    final String _tmp_10;
                                    if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                        _tmp_10 = null;
                                    } else {
                                        _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                                    }
                                    // The unit text goes back through toMemoryUnits, the
                                    // counterpart of memoryUnitsToString on the write side.
                                    _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                                    _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,
                                            _tmpFileSize_bytes, _tmpFileSize_value,
                                            _tmpFileSize_unit);
                                } else {
                                    _tmpFileSize = null;
                                }
                                // Constructor argument order differs from column order: permission
                                // comes right after fileType and before the four dates, and
                                // dimensions, size and keys come last.
                                _result = new File_Room(_tmpFile_id, _tmpName, _tmpOwner,
                                        _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt,
                                        _tmpTimesDownloaded, _tmpPreviewUrl, _tmpPreviewBase64,
                                        _tmpDownloadUrl, _tmpMime, _tmpStatus, _tmpFileType,
                                        _tmpPermission, _tmpDateDeleted, _tmpLastDownload,
                                        _tmpUploaded, _tmpLatestFolderContentUpdate, _tmpMd5,
                                        _tmpIsEncrypted, _tmpIv, _tmpDimensions, _tmpFileSize,
                                        _tmpEncryptionKeys);
                                // originalFileID is looked up without throwing and set only when
                                // the column exists; otherwise the field keeps whatever the
                                // constructor gave it.
                                final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                                if (_cursorIndexOfOriginalFileID != -1) _result.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // The cursor is closed after every run, while the query itself stays
                            // bound for the next run.
                            _cursor.close();
                        }
                    }

                    // The pooled query cannot be released after a single run because the Flow may
                    // run it again; it returns to the pool only when this callable is finalized.
                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    // Suspending lookup of several rows by id. The result holds one File_Room per matching row in
    // the order SQLite returns them, and ids with no row are simply absent.
    @Override
    public Object getFilesByIds(final long[] ids,
            Continuation<? super List<File_Room>> continuation) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Example: ids {3, 8, 8} gives IN (?,?,?) bound 3, 8, 8, and the row for 8 appears once,
        // because IN tests membership; an empty array gives IN () and an empty list.
        _stringBuilder.append("SELECT * FROM Files WHERE file_id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count is the number of placeholders; the leading 0 counts parameters
        // outside the IN list, of which this query has none.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The cancellation signal goes both to execute and to the query, so cancelling the calling
        // coroutine can interrupt a query that is still running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                // The query runs once, on the executor chosen by CoroutinesRoom, with the
                // cancellation signal attached.
                final Cursor _cursor = DBUtil.query(database, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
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
                    final int _cursorIndexOfPermissionRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // The list is sized to the cursor's row count up front, so it ends with
                    // exactly one entry per returned row.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                        _tmpIsFolder = _tmp != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                        // Status comes back through toFileStatus, the inverse of
                        // fileStatusToString on the write side.
                        _tmpStatus = converters.toFileStatus(_tmp_1);
                        final Type _tmpFileType;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        _tmpFileType = converters.toType(_tmp_2);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpUploaded;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        _tmpUploaded = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        // The JSON key text goes to parseFileEncryptionKeys once per row, so a
                        // large result parses as many key lists as there are rows.
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                        final Permission _tmpPermission;
                        // Same Permission rule as the single-row readers: NULL gives a null
                        // Permission.
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor.getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // The all-four-NULL test decides between a rebuilt MediaDimension and
                        // null, exactly as in the other readers.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId) && _cursor.isNull(_cursorIndexOfDimensionsChangeDate) && _cursor.isNull(_cursorIndexOfDimensionsWidth) && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor.getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,_tmpDimensions_height);
                            _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // The size group is rebuilt under the same any-column-non-null rule.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb) && _cursor.isNull(_cursorIndexOfFileSizeByte) && _cursor.isNull(_cursorIndexOfFileSizeValue) && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,_tmpFileSize_bytes,_tmpFileSize_value,_tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Each row becomes a new File_Room; nothing in this method keeps or shares
                        // instances between rows or calls.
                        _item = new File_Room(_tmpFile_id,_tmpName,_tmpOwner,_tmpParentId,_tmpTypeId,_tmpIsFolder,_tmpExt,_tmpTimesDownloaded,_tmpPreviewUrl,_tmpPreviewBase64,_tmpDownloadUrl,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDateDeleted,_tmpLastDownload,_tmpUploaded,_tmpLatestFolderContentUpdate,_tmpMd5,_tmpIsEncrypted,_tmpIv,_tmpDimensions,_tmpFileSize,_tmpEncryptionKeys);
                        // The optional originalFileID lookup runs once per row, because this
                        // column is found by name inside the loop rather than with the required
                        // columns above it.
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Unlike the Flow methods, the pooled query is released right after its single
                    // run, together with the cursor.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Suspending delete of every row whose file_id appears in ids, in one statement and one
    // transaction.
    @Override
    public Object deleteByIds(final long[] ids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is assembled inside the callable, so building and binding happen on the
                // executor thread rather than on the caller's.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Example: ids {4, 6} gives DELETE FROM Files WHERE file_id in (?,?) bound 4 then
                // 6; an empty array gives in () and deletes nothing.
                _stringBuilder.append("DELETE FROM Files WHERE file_id in (");
                final int _inputSize = ids.length;
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // Compiled fresh on each call because the placeholder count follows the array
                // length.
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                for (long _item : ids) {
                    _stmt.bindLong(_argIndex, _item);
                    _argIndex++;
                }
                database.beginTransaction();
                try {
                    // The count of deleted rows is not returned; ids with no row are ignored
                    // without error.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Like getByFolderTypeUntilChange, returns the Flow from FileDao's default body, here with
    // fileType as a plain String passed on unchanged.
    @Override
    public Flow<List<File_Room>> getByFolderTypeFlow(long folder_id, String fileType,
            long typeId) {
        // Builds the flow from the interface's default implementation inside a transaction
        this.database.beginTransaction();
        try {
            // The transaction ends as soon as this call returns, before any caller collects the
            // Flow.
            final Flow<List<File_Room>> _result = FileDao.DefaultImpls.getByFolderTypeFlow(FileDao_Impl.this, folder_id, fileType, typeId);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    // Observes a single row by primary key. The Flow emits the row, or null once it is gone, and
    // re-runs on every change to Files, including changes to other rows.
    @Override
    public Flow<File_Room> getFile(long id) {
        final String _sql = "SELECT * FROM Files WHERE file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once here; every later run of the Flow queries the same id.
        _statement.bindLong(_argIndex, id);
        return CoroutinesRoom.createFlow(database, false, new String[]{"Files"},
                new Callable<File_Room>() {
                    @Override
                    public File_Room call() throws Exception {
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            // The required columns are located by name on each run, so a schema
                            // change that drops one makes the query throw instead of reading wrong
                            // data.
                            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                            final int _cursorIndexOfTimesDownloaded = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "timesDownloaded");
                            final int _cursorIndexOfPreviewUrl = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "previewURL");
                            final int _cursorIndexOfPreviewBase64 = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "previewBase64");
                            final int _cursorIndexOfDownloadUrl = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "downloadURL");
                            final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                            final int _cursorIndexOfDateDeleted = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dateDeleted");
                            final int _cursorIndexOfLastDownload = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "lastDownload");
                            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
                            final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
                            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                            final int _cursorIndexOfIsEncrypted = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "isEncrypted");
                            final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
                            final int _cursorIndexOfEncryptionKeys = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "encryptionKeys");
                            final int _cursorIndexOfPermissionRawString = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "permission_rawString");
                            final int _cursorIndexOfDimensionsId = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_id");
                            final int _cursorIndexOfDimensionsChangeDate = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                            final int _cursorIndexOfDimensionsWidth = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_width");
                            final int _cursorIndexOfDimensionsHeight = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "dimensions_height");
                            final int _cursorIndexOfFileSizeKb = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_kb");
                            final int _cursorIndexOfFileSizeByte = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_byte");
                            final int _cursorIndexOfFileSizeValue = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_value");
                            final int _cursorIndexOfFileSizeUnit = CursorUtil
                                    .getColumnIndexOrThrow(_cursor, "fileSize_unit");
                            final File_Room _result;
                            // file_id is the key, so at most one row can match; moveToFirst
                            // returning false means the file is absent and the Flow emits null.
                            if (_cursor.moveToFirst()) {
                                final long _tmpFile_id;
                                _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final long _tmpOwner;
                                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                                final long _tmpParentId;
                                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                                final long _tmpTypeId;
                                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                                final boolean _tmpIsFolder;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                                _tmpIsFolder = _tmp != 0;
                                final String _tmpExt;
                                if (_cursor.isNull(_cursorIndexOfExt)) {
                                    _tmpExt = null;
                                } else {
                                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                                }
                                final long _tmpTimesDownloaded;
                                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                                final String _tmpPreviewUrl;
                                if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                                    _tmpPreviewUrl = null;
                                } else {
                                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                                }
                                final String _tmpPreviewBase64;
                                if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                                    _tmpPreviewBase64 = null;
                                } else {
                                    _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                                }
                                final String _tmpDownloadUrl;
                                if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                                    _tmpDownloadUrl = null;
                                } else {
                                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                                // A NULL status column reaches toFileStatus as null; the converter
                                // decides what that yields.
                                _tmpStatus = converters.toFileStatus(_tmp_1);
                                final Type _tmpFileType;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfFileType)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                                }
                                _tmpFileType = converters.toType(_tmp_2);
                                final APIDate _tmpDateDeleted;
                                final Long _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                                }
                                _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                                final APIDate _tmpLastDownload;
                                final Long _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                                }
                                _tmpLastDownload = converters.longToApiDate(_tmp_4);
                                final APIDate _tmpUploaded;
                                final Long _tmp_5;
                                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                                    _tmp_5 = null;
                                } else {
                                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                                }
                                _tmpUploaded = converters.longToApiDate(_tmp_5);
                                final APIDate _tmpLatestFolderContentUpdate;
                                final Long _tmp_6;
                                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                                    _tmp_6 = null;
                                } else {
                                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                                }
                                _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                                final String _tmpMd5;
                                if (_cursor.isNull(_cursorIndexOfMd5)) {
                                    _tmpMd5 = null;
                                } else {
                                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                                }
                                final boolean _tmpIsEncrypted;
                                final int _tmp_7;
                                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                                _tmpIsEncrypted = _tmp_7 != 0;
                                final byte[] _tmpIv;
                                if (_cursor.isNull(_cursorIndexOfIv)) {
                                    _tmpIv = null;
                                } else {
                                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                                }
                                final List<FileEncryptionKey> _tmpEncryptionKeys;
                                final String _tmp_8;
                                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                                }
                                // Key JSON is parsed fresh on every emission, so collectors get
                                // new list objects each time the Flow re-runs.
                                _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                                final Permission _tmpPermission;
                                if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                                    final String _tmpPermission_rawString;
                                    if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                        _tmpPermission_rawString = null;
                                    } else {
                                        _tmpPermission_rawString = _cursor
                                                .getString(_cursorIndexOfPermissionRawString);
                                    }
                                    _tmpPermission = new Permission(_tmpPermission_rawString);
                                } else {
                                    _tmpPermission = null;
                                }
                                final MediaDimension _tmpDimensions;
                                // All four dimension columns NULL means no MediaDimension; any one
                                // non-null means one is rebuilt with primitive width and height.
                                if (!(_cursor.isNull(_cursorIndexOfDimensionsId)
                                        && _cursor.isNull(_cursorIndexOfDimensionsChangeDate)
                                        && _cursor.isNull(_cursorIndexOfDimensionsWidth)
                                        && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                                    final int _tmpDimensions_width;
                                    _tmpDimensions_width = _cursor
                                            .getInt(_cursorIndexOfDimensionsWidth);
                                    final int _tmpDimensions_height;
                                    _tmpDimensions_height = _cursor
                                            .getInt(_cursorIndexOfDimensionsHeight);
                                    _tmpDimensions = new MediaDimension(_tmpDimensions_width,
                                            _tmpDimensions_height);
                                    _tmpDimensions
                                            .setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                                    final Long _tmp_9;
                                    if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                        _tmp_9 = null;
                                    } else {
                                        _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                                    }
                                    _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                                } else {
                                    _tmpDimensions = null;
                                }
                                final FileSize _tmpFileSize;
                                if (!(_cursor.isNull(_cursorIndexOfFileSizeKb)
                                        && _cursor.isNull(_cursorIndexOfFileSizeByte)
                                        && _cursor.isNull(_cursorIndexOfFileSizeValue)
                                        && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                                    final long _tmpFileSize_kilobytes;
                                    _tmpFileSize_kilobytes = _cursor
                                            .getLong(_cursorIndexOfFileSizeKb);
                                    final long _tmpFileSize_bytes;
                                    _tmpFileSize_bytes = _cursor
                                            .getLong(_cursorIndexOfFileSizeByte);
                                    final double _tmpFileSize_value;
                                    _tmpFileSize_value = _cursor
                                            .getDouble(_cursorIndexOfFileSizeValue);
                                    final MemoryUnits _tmpFileSize_unit;
                                    final String _tmp_10;
                                    if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                        _tmp_10 = null;
                                    } else {
                                        _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                                    }
                                    _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                                    _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,
                                            _tmpFileSize_bytes, _tmpFileSize_value,
                                            _tmpFileSize_unit);
                                } else {
                                    _tmpFileSize = null;
                                }
                                // Positional constructor call: swapping any two arguments of equal
                                // type, such as owner and parentID, would compile yet mix up the
                                // fields.
                                _result = new File_Room(_tmpFile_id, _tmpName, _tmpOwner,
                                        _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt,
                                        _tmpTimesDownloaded, _tmpPreviewUrl, _tmpPreviewBase64,
                                        _tmpDownloadUrl, _tmpMime, _tmpStatus, _tmpFileType,
                                        _tmpPermission, _tmpDateDeleted, _tmpLastDownload,
                                        _tmpUploaded, _tmpLatestFolderContentUpdate, _tmpMd5,
                                        _tmpIsEncrypted, _tmpIv, _tmpDimensions, _tmpFileSize,
                                        _tmpEncryptionKeys);
                                // originalFileID is optional for this reader: if the column is
                                // missing the value from the constructor stays.
                                final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                                if (_cursorIndexOfOriginalFileID != -1) _result.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                            } else {
                                _result = null;
                            }
                            // A null result is a normal emission and signals a missing file, not
                            // an error.
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    // Released only at finalization, because the Flow may run this query many
                    // times.
                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    // Observes the given files together with every row below them in the parentID tree, re-running
    // whenever the table changes.
    @Override
    public Flow<List<File_Room>> observeFileWithDescendants(long... ids) {
        // Recursive query: the given files plus everything nested beneath them
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // ToRemove starts with the rows named by ids and grows by every row whose parentID equals
        // a file_id already in it.
        _stringBuilder.append("WITH ToRemove AS (SELECT * FROM files WHERE file_id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Example: file 10 has children 11 and 12, and 12 has child 13; ids {10} yields 10, 11, 12
        // and 13. UNION ALL keeps duplicates, so ids {10, 12} returns 12 and 13 twice, and
        // parentID links must not form a cycle, or the recursion would keep producing rows.
        _stringBuilder.append(") UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.file_id) SELECT * FROM ToRemove");
        final String _sql = _stringBuilder.toString();
        // Only the seed list has placeholders; the recursive part takes no parameters, so the
        // count equals the number of ids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The watched table is given as files; SQLite matches table names without regard to case,
        // so this is the Files table the query reads.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"files"}, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are found by name in the rows of ToRemove, which selects all Files
                    // columns, so the usual mapping applies unchanged.
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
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
                    final int _cursorIndexOfPermissionRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // The list grows in the order SQLite emits rows from the recursion, which is
                    // not guaranteed to be parents before children.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                        // isFolder is rebuilt as a boolean, letting callers see which returned
                        // rows are folders that may have their own descendants.
                        _tmpIsFolder = _tmp != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                        _tmpStatus = converters.toFileStatus(_tmp_1);
                        final Type _tmpFileType;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        // fileType text goes back through toType so each descendant carries the
                        // same Type the writers converted.
                        _tmpFileType = converters.toType(_tmp_2);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpUploaded;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        _tmpUploaded = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        // Key lists are rebuilt for every row, descendants included.
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                        final Permission _tmpPermission;
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor.getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // Dimensions are rebuilt under the usual all-four-NULL rule.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId) && _cursor.isNull(_cursorIndexOfDimensionsChangeDate) && _cursor.isNull(_cursorIndexOfDimensionsWidth) && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor.getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,_tmpDimensions_height);
                            _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // The size group follows the same rule, which lets callers sum sizes of a
                        // subtree while skipping rows whose size is null.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb) && _cursor.isNull(_cursorIndexOfFileSizeByte) && _cursor.isNull(_cursorIndexOfFileSizeValue) && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,_tmpFileSize_bytes,_tmpFileSize_value,_tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Each row, seed or descendant, becomes its own File_Room; duplicates from
                        // overlapping seeds are separate objects.
                        _item = new File_Room(_tmpFile_id,_tmpName,_tmpOwner,_tmpParentId,_tmpTypeId,_tmpIsFolder,_tmpExt,_tmpTimesDownloaded,_tmpPreviewUrl,_tmpPreviewBase64,_tmpDownloadUrl,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDateDeleted,_tmpLastDownload,_tmpUploaded,_tmpLatestFolderContentUpdate,_tmpMd5,_tmpIsEncrypted,_tmpIv,_tmpDimensions,_tmpFileSize,_tmpEncryptionKeys);
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        // Every row the recursion produced is added, with no filtering of
                        // duplicates in Java.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query holds the seed ids for all future runs and returns to the pool only
            // at finalization.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Flow form of the id lookup: emits the current rows for the given ids each time Files
    // changes, dropping ids that have no row.
    @Override
    public Flow<List<File_Room>> getByFileIds(long... ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Example: ids {1, 2} gives SELECT * FROM Files WHERE file_id IN (?,?) bound 1 and 2; an
        // empty array gives IN () and every emission is an empty list.
        _stringBuilder.append("SELECT * FROM Files WHERE file_id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Files is the watched table, so inserting a row with one of the ids later makes the Flow
        // emit a list that includes it.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Files"}, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Index lookups repeat on every run because each run opens a new cursor.
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
                    final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDeleted");
                    final int _cursorIndexOfLastDownload = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "lastDownload");
                    final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
                    final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
                    final int _cursorIndexOfEncryptionKeys = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "encryptionKeys");
                    final int _cursorIndexOfPermissionRawString = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // Sized to the row count so the list holds exactly the returned rows.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                        // Non-zero reads as true, matching the 1 or 0 the writers store.
                        _tmpIsFolder = _tmp != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                        _tmpStatus = converters.toFileStatus(_tmp_1);
                        final Type _tmpFileType;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        _tmpFileType = converters.toType(_tmp_2);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        // Dates are checked for NULL first so that a missing date stays null
                        // instead of being read as a number.
                        _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpUploaded;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        _tmpUploaded = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                        final Permission _tmpPermission;
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor
                                        .getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // A MediaDimension comes back only if some dimension column holds a value.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId)
                                && _cursor.isNull(_cursorIndexOfDimensionsChangeDate)
                                && _cursor.isNull(_cursorIndexOfDimensionsWidth)
                                && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor
                                    .getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,
                                    _tmpDimensions_height);
                            _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // Same rule for FileSize: all four size columns NULL gives null.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb)
                                && _cursor.isNull(_cursorIndexOfFileSizeByte)
                                && _cursor.isNull(_cursorIndexOfFileSizeValue)
                                && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,
                                    _tmpFileSize_bytes, _tmpFileSize_value, _tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Arguments follow the constructor's order, not the column order.
                        _item = new File_Room(_tmpFile_id, _tmpName, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt,
                                _tmpTimesDownloaded, _tmpPreviewUrl, _tmpPreviewBase64,
                                _tmpDownloadUrl, _tmpMime, _tmpStatus, _tmpFileType,
                                _tmpPermission, _tmpDateDeleted, _tmpLastDownload,
                                _tmpUploaded, _tmpLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpDimensions, _tmpFileSize,
                                _tmpEncryptionKeys);
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        // The built row is appended; the loop ends when the cursor has no further
                        // rows.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only at finalization, since the Flow keeps re-running the bound query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking form of the id lookup: runs the query at once on the calling thread and returns a
    // list with one entry per matching row.
    @Override
    public List<File_Room> getFilesByIdsSync(final long... ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Example: ids {5} gives IN (?) bound 5 and returns a list of zero or one element.
        _stringBuilder.append("SELECT * FROM Files WHERE file_id IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (long _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The check runs after binding but before the query, so a misuse fails before any database
        // work starts.
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so once started the query runs to completion.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // A missing required column throws here, before any row is read.
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
            final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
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
            final int _cursorIndexOfPermissionRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
            final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
            final int _cursorIndexOfDimensionsChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
            final int _cursorIndexOfDimensionsWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
            final int _cursorIndexOfDimensionsHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
            final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
            final int _cursorIndexOfFileSizeByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
            final int _cursorIndexOfFileSizeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
            final int _cursorIndexOfFileSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
            // Sized to the cursor's row count, so the list holds exactly the returned rows.
            final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
            // Rows are read in the order SQLite returns them; there is no ORDER BY, so callers
            // cannot rely on matching the order of ids.
            while (_cursor.moveToNext()) {
                final File_Room _item_1;
                final long _tmpFile_id;
                _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final long _tmpOwner;
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                final long _tmpParentId;
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                final long _tmpTypeId;
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                final boolean _tmpIsFolder;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                _tmpIsFolder = _tmp != 0;
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                final long _tmpTimesDownloaded;
                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                final String _tmpPreviewUrl;
                if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                    _tmpPreviewUrl = null;
                } else {
                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                }
                final String _tmpPreviewBase64;
                if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                    _tmpPreviewBase64 = null;
                } else {
                    _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                }
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                    _tmpDownloadUrl = null;
                } else {
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                // Status text comes back through toFileStatus.
                _tmpStatus = converters.toFileStatus(_tmp_1);
                final Type _tmpFileType;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                }
                _tmpFileType = converters.toType(_tmp_2);
                final APIDate _tmpDateDeleted;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                }
                _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                final APIDate _tmpLastDownload;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                }
                _tmpLastDownload = converters.longToApiDate(_tmp_4);
                final APIDate _tmpUploaded;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                }
                _tmpUploaded = converters.longToApiDate(_tmp_5);
                final APIDate _tmpLatestFolderContentUpdate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                }
                _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final boolean _tmpIsEncrypted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                _tmpIsEncrypted = _tmp_7 != 0;
                final byte[] _tmpIv;
                if (_cursor.isNull(_cursorIndexOfIv)) {
                    _tmpIv = null;
                } else {
                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                }
                final List<FileEncryptionKey> _tmpEncryptionKeys;
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                }
                // The key JSON of each row is parsed here, on the caller's thread.
                _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                final Permission _tmpPermission;
                if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                    final String _tmpPermission_rawString;
                    if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                        _tmpPermission_rawString = null;
                    } else {
                        _tmpPermission_rawString = _cursor.getString(_cursorIndexOfPermissionRawString);
                    }
                    _tmpPermission = new Permission(_tmpPermission_rawString);
                } else {
                    _tmpPermission = null;
                }
                final MediaDimension _tmpDimensions;
                // Dimensions are rebuilt when any of the four columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfDimensionsId) && _cursor.isNull(_cursorIndexOfDimensionsChangeDate) && _cursor.isNull(_cursorIndexOfDimensionsWidth) && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                    final int _tmpDimensions_width;
                    _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                    final int _tmpDimensions_height;
                    _tmpDimensions_height = _cursor.getInt(_cursorIndexOfDimensionsHeight);
                    _tmpDimensions = new MediaDimension(_tmpDimensions_width,_tmpDimensions_height);
                    _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                    final Long _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                    }
                    _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                } else {
                    _tmpDimensions = null;
                }
                final FileSize _tmpFileSize;
                // The size group is rebuilt under the same rule.
                if (!(_cursor.isNull(_cursorIndexOfFileSizeKb) && _cursor.isNull(_cursorIndexOfFileSizeByte) && _cursor.isNull(_cursorIndexOfFileSizeValue) && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                    final long _tmpFileSize_kilobytes;
                    _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                    final long _tmpFileSize_bytes;
                    _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                    final double _tmpFileSize_value;
                    _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                    final MemoryUnits _tmpFileSize_unit;
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                    }
                    _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                    _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,_tmpFileSize_bytes,_tmpFileSize_value,_tmpFileSize_unit);
                } else {
                    _tmpFileSize = null;
                }
                // Each element is a new File_Room built from one row.
                _item_1 = new File_Room(_tmpFile_id,_tmpName,_tmpOwner,_tmpParentId,_tmpTypeId,_tmpIsFolder,_tmpExt,_tmpTimesDownloaded,_tmpPreviewUrl,_tmpPreviewBase64,_tmpDownloadUrl,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDateDeleted,_tmpLastDownload,_tmpUploaded,_tmpLatestFolderContentUpdate,_tmpMd5,_tmpIsEncrypted,_tmpIv,_tmpDimensions,_tmpFileSize,_tmpEncryptionKeys);
                final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                if (_cursorIndexOfOriginalFileID != -1) _item_1.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released, even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Observes non-folder rows whose stored uploaded value is below the argument. upload must be
    // on the scale dateToLong writes, because the comparison is numeric against that stored Long.
    @Override
    public Flow<List<File_Room>> getUploadedFiles(long upload) {
        // Rows with a NULL uploaded column never match, because NULL < ? is not true. Example:
        // upload 1000 matches a stored 999 but neither 1000 nor NULL; folders are excluded by
        // isFolder = 0.
        final String _sql = "SELECT * FROM Files WHERE uploaded < ? AND isFolder = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, upload);
        // The bound threshold stays fixed for the Flow's lifetime; to move it, callers need a new
        // Flow.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Files"}, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                // Each change to Files re-runs the comparison against current rows, so a row whose
                // uploaded value is updated past the threshold drops out of the next emission.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
                    final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfDateDeleted = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dateDeleted");
                    final int _cursorIndexOfLastDownload = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "lastDownload");
                    final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
                    final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfIsEncrypted = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
                    final int _cursorIndexOfEncryptionKeys = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "encryptionKeys");
                    final int _cursorIndexOfPermissionRawString = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // The list holds every qualifying row in SQLite's order.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                        // isFolder is still decoded even though the query only returns rows where
                        // it is 0, so every element reads false here.
                        _tmpIsFolder = _tmp != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                        _tmpStatus = converters.toFileStatus(_tmp_1);
                        final Type _tmpFileType;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        _tmpFileType = converters.toType(_tmp_2);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpUploaded;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        // uploaded is decoded back to a date for each row; it is never NULL in
                        // results, since NULL rows fail the WHERE clause.
                        _tmpUploaded = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                        final Permission _tmpPermission;
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor
                                        .getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // Dimensions are rebuilt under the usual all-four-NULL rule.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId)
                                && _cursor.isNull(_cursorIndexOfDimensionsChangeDate)
                                && _cursor.isNull(_cursorIndexOfDimensionsWidth)
                                && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor
                                    .getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor
                                    .getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,
                                    _tmpDimensions_height);
                            _tmpDimensions
                                    .setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // The size group is rebuilt under the same rule.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb)
                                && _cursor.isNull(_cursorIndexOfFileSizeByte)
                                && _cursor.isNull(_cursorIndexOfFileSizeValue)
                                && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor
                                    .getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor
                                    .getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor
                                    .getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,
                                    _tmpFileSize_bytes, _tmpFileSize_value,
                                    _tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Arguments follow the constructor's positional order.
                        _item = new File_Room(_tmpFile_id, _tmpName, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt,
                                _tmpTimesDownloaded, _tmpPreviewUrl, _tmpPreviewBase64,
                                _tmpDownloadUrl, _tmpMime, _tmpStatus, _tmpFileType,
                                _tmpPermission, _tmpDateDeleted, _tmpLastDownload,
                                _tmpUploaded, _tmpLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpDimensions, _tmpFileSize,
                                _tmpEncryptionKeys);
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query holds the threshold for future runs and returns to the pool only at
            // finalization.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking single-row lookup by primary key; returns null when no row has that id.
    @Override
    public File_Room getFileById(long id) {
        final String _sql = "SELECT * FROM Files WHERE file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Guards against blocking inside a Room suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // The query runs at once on the calling thread, without a cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
            final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
            final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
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
            final int _cursorIndexOfPermissionRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
            final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
            final int _cursorIndexOfDimensionsChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
            final int _cursorIndexOfDimensionsWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
            final int _cursorIndexOfDimensionsHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
            final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
            final int _cursorIndexOfFileSizeByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
            final int _cursorIndexOfFileSizeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
            final int _cursorIndexOfFileSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
            final File_Room _result;
            // At most one row can match the key; false here means the file is absent.
            if (_cursor.moveToFirst()) {
                final long _tmpFile_id;
                _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final long _tmpOwner;
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                final long _tmpParentId;
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                final long _tmpTypeId;
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                final boolean _tmpIsFolder;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                _tmpIsFolder = _tmp != 0;
                final String _tmpExt;
                if (_cursor.isNull(_cursorIndexOfExt)) {
                    _tmpExt = null;
                } else {
                    _tmpExt = _cursor.getString(_cursorIndexOfExt);
                }
                final long _tmpTimesDownloaded;
                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                final String _tmpPreviewUrl;
                if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                    _tmpPreviewUrl = null;
                } else {
                    _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                }
                final String _tmpPreviewBase64;
                if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                    _tmpPreviewBase64 = null;
                } else {
                    _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                }
                final String _tmpDownloadUrl;
                if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                    _tmpDownloadUrl = null;
                } else {
                    _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                _tmpStatus = converters.toFileStatus(_tmp_1);
                final Type _tmpFileType;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                }
                _tmpFileType = converters.toType(_tmp_2);
                final APIDate _tmpDateDeleted;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                }
                // Each stored date becomes a boxed Long or null before longToApiDate, so NULL
                // stays distinct from any number.
                _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                final APIDate _tmpLastDownload;
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                }
                _tmpLastDownload = converters.longToApiDate(_tmp_4);
                final APIDate _tmpUploaded;
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                }
                _tmpUploaded = converters.longToApiDate(_tmp_5);
                final APIDate _tmpLatestFolderContentUpdate;
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                }
                _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final boolean _tmpIsEncrypted;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                _tmpIsEncrypted = _tmp_7 != 0;
                final byte[] _tmpIv;
                if (_cursor.isNull(_cursorIndexOfIv)) {
                    _tmpIv = null;
                } else {
                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                }
                final List<FileEncryptionKey> _tmpEncryptionKeys;
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                }
                _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                final Permission _tmpPermission;
                // NULL in the raw string column gives a null Permission.
                if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                    final String _tmpPermission_rawString;
                    if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                        _tmpPermission_rawString = null;
                    } else {
                        _tmpPermission_rawString = _cursor.getString(_cursorIndexOfPermissionRawString);
                    }
                    _tmpPermission = new Permission(_tmpPermission_rawString);
                } else {
                    _tmpPermission = null;
                }
                final MediaDimension _tmpDimensions;
                // Dimensions are rebuilt if any of their four columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfDimensionsId) && _cursor.isNull(_cursorIndexOfDimensionsChangeDate) && _cursor.isNull(_cursorIndexOfDimensionsWidth) && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                    final int _tmpDimensions_width;
                    _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                    final int _tmpDimensions_height;
                    _tmpDimensions_height = _cursor.getInt(_cursorIndexOfDimensionsHeight);
                    _tmpDimensions = new MediaDimension(_tmpDimensions_width,_tmpDimensions_height);
                    _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                    final Long _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                    }
                    _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                } else {
                    _tmpDimensions = null;
                }
                final FileSize _tmpFileSize;
                if (!(_cursor.isNull(_cursorIndexOfFileSizeKb) && _cursor.isNull(_cursorIndexOfFileSizeByte) && _cursor.isNull(_cursorIndexOfFileSizeValue) && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                    final long _tmpFileSize_kilobytes;
                    _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                    final long _tmpFileSize_bytes;
                    _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                    final double _tmpFileSize_value;
                    _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                    final MemoryUnits _tmpFileSize_unit;
                    final String _tmp_10;
                    if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                    }
                    _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                    _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,_tmpFileSize_bytes,_tmpFileSize_value,_tmpFileSize_unit);
                } else {
                    _tmpFileSize = null;
                }
                // Arguments follow the constructor's order, not the SELECT * column order.
                _result = new File_Room(_tmpFile_id,_tmpName,_tmpOwner,_tmpParentId,_tmpTypeId,_tmpIsFolder,_tmpExt,_tmpTimesDownloaded,_tmpPreviewUrl,_tmpPreviewBase64,_tmpDownloadUrl,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDateDeleted,_tmpLastDownload,_tmpUploaded,_tmpLatestFolderContentUpdate,_tmpMd5,_tmpIsEncrypted,_tmpIv,_tmpDimensions,_tmpFileSize,_tmpEncryptionKeys);
                final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                if (_cursorIndexOfOriginalFileID != -1) _result.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
            } else {
                // Null signals a missing row; callers have to check for it.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled query are released on every path, including when a converter
            // throws during mapping.
            _cursor.close();
            _statement.release();
        }
    }

    // Observes all non-folder rows of one owner whose fileType is any of the given types.
    @Override
    public Flow<List<File_Room>> getByTypeAndOwner(Type[] types, long owner_id) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The type list gets one placeholder per element, and the owner placeholder is appended
        // after the closing parenthesis.
        _stringBuilder.append("SELECT * FROM Files WHERE fileType IN (");
        final int _inputSize = types.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND isFolder = 0 AND owner = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // The argument count is the number of types plus one for the owner; this is what sizes the
        // pooled query.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each Type is converted with typeToString so it matches the stored text; a null result
        // binds NULL, which matches no row, so that type simply contributes nothing.
        for (Type _item : types) {
            final String _tmp;
            _tmp = converters.typeToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The owner sits after all type placeholders. Example: two types and owner 12 give
        // fileType IN (?,?) ... owner = ?, bound as the first type's text, the second type's text,
        // then 12; an empty array gives IN () and only empty lists.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, owner_id);
        // Files is the watched table, so any change there, including to other owners' rows,
        // re-runs this query.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Files"}, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                // The stored bindings, types and owner alike, are reused for every run of the
                // Flow.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
                    final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfDateDeleted = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dateDeleted");
                    final int _cursorIndexOfLastDownload = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "lastDownload");
                    final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
                    final int _cursorIndexOfLatestFolderContentUpdate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate");
                    final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfIsEncrypted = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "isEncrypted");
                    final int _cursorIndexOfIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv");
                    final int _cursorIndexOfEncryptionKeys = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "encryptionKeys");
                    final int _cursorIndexOfPermissionRawString = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil
                            .getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // The list holds every matching row in SQLite's order.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item_1;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFolder);
                        // Folders never reach this point because of isFolder = 0, so this flag is
                        // false for every element.
                        _tmpIsFolder = _tmp_1 != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
                        }
                        final String _tmpMime;
                        if (_cursor.isNull(_cursorIndexOfMime)) {
                            _tmpMime = null;
                        } else {
                            _tmpMime = _cursor.getString(_cursorIndexOfMime);
                        }
                        final FileStatus _tmpStatus;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _tmpStatus = converters.toFileStatus(_tmp_2);
                        final Type _tmpFileType;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        // fileType comes back through toType; it equals one of the requested types
                        // because the stored text matched one of their converted texts.
                        _tmpFileType = converters.toType(_tmp_3);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        _tmpDateDeleted = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpUploaded;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        _tmpUploaded = converters.longToApiDate(_tmp_6);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_7);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_8 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        // The key JSON of each row is parsed on every run.
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_9);
                        final Permission _tmpPermission;
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor
                                        .getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // Dimensions are rebuilt under the usual rule.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId)
                                && _cursor.isNull(_cursorIndexOfDimensionsChangeDate)
                                && _cursor.isNull(_cursorIndexOfDimensionsWidth)
                                && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor
                                    .getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor
                                    .getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,
                                    _tmpDimensions_height);
                            _tmpDimensions
                                    .setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_10));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // The size group is rebuilt under the same rule.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb)
                                && _cursor.isNull(_cursorIndexOfFileSizeByte)
                                && _cursor.isNull(_cursorIndexOfFileSizeValue)
                                && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor
                                    .getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor
                                    .getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor
                                    .getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_11;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_11 = null;
                            } else {
                                _tmp_11 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_11);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,
                                    _tmpFileSize_bytes, _tmpFileSize_value, _tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Arguments follow the constructor's positional order.
                        _item_1 = new File_Room(_tmpFile_id, _tmpName, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt,
                                _tmpTimesDownloaded, _tmpPreviewUrl, _tmpPreviewBase64,
                                _tmpDownloadUrl, _tmpMime, _tmpStatus, _tmpFileType,
                                _tmpPermission, _tmpDateDeleted, _tmpLastDownload,
                                _tmpUploaded, _tmpLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpDimensions, _tmpFileSize,
                                _tmpEncryptionKeys);
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item_1.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only at finalization, since the Flow keeps re-running the query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Observes the children of one folder for one fileType and typeID. fileType is a plain String
    // here, not a Type, so callers must pass exactly the text typeToString stores, or nothing will
    // match.
    @Override
    public Flow<List<File_Room>> getByFolderTypeAndId(long folderId, String fileType,
            long typeId) {
        final String _sql = "SELECT * FROM Files WHERE parentID = ? AND fileType = ? AND typeID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        // A null fileType binds NULL, and fileType = NULL is never true, so every emission is then
        // an empty list.
        if (fileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileType);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, typeId);
        // Files is the watched table, so moving a file into or out of the folder, for example
        // through updateFolderOf, makes the Flow emit again.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"Files"}, new Callable<List<File_Room>>() {
            @Override
            public List<File_Room> call() throws Exception {
                // Each run opens a new cursor over the same bound query.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
                    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeID");
                    final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfTimesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timesDownloaded");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewURL");
                    final int _cursorIndexOfPreviewBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "previewBase64");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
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
                    final int _cursorIndexOfPermissionRawString = CursorUtil.getColumnIndexOrThrow(_cursor, "permission_rawString");
                    final int _cursorIndexOfDimensionsId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_id");
                    final int _cursorIndexOfDimensionsChangeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_changeDate");
                    final int _cursorIndexOfDimensionsWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_width");
                    final int _cursorIndexOfDimensionsHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensions_height");
                    final int _cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_kb");
                    final int _cursorIndexOfFileSizeByte = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_byte");
                    final int _cursorIndexOfFileSizeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_value");
                    final int _cursorIndexOfFileSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize_unit");
                    // The list holds all children matching the three filters.
                    final List<File_Room> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final File_Room _item;
                        final long _tmpFile_id;
                        _tmpFile_id = _cursor.getLong(_cursorIndexOfFileId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpOwner;
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
                        final long _tmpParentId;
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        final long _tmpTypeId;
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                        final boolean _tmpIsFolder;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
                        _tmpIsFolder = _tmp != 0;
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final long _tmpTimesDownloaded;
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded);
                        final String _tmpPreviewUrl;
                        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                            _tmpPreviewUrl = null;
                        } else {
                            _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                        }
                        final String _tmpPreviewBase64;
                        if (_cursor.isNull(_cursorIndexOfPreviewBase64)) {
                            _tmpPreviewBase64 = null;
                        } else {
                            _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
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
                        _tmpStatus = converters.toFileStatus(_tmp_1);
                        final Type _tmpFileType;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFileType);
                        }
                        // fileType is decoded through toType, even though the filter compared raw
                        // text.
                        _tmpFileType = converters.toType(_tmp_2);
                        final APIDate _tmpDateDeleted;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted);
                        }
                        _tmpDateDeleted = converters.longToApiDate(_tmp_3);
                        final APIDate _tmpLastDownload;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload);
                        }
                        _tmpLastDownload = converters.longToApiDate(_tmp_4);
                        final APIDate _tmpUploaded;
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded);
                        }
                        _tmpUploaded = converters.longToApiDate(_tmp_5);
                        final APIDate _tmpLatestFolderContentUpdate;
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate);
                        }
                        _tmpLatestFolderContentUpdate = converters.longToApiDate(_tmp_6);
                        final String _tmpMd5;
                        if (_cursor.isNull(_cursorIndexOfMd5)) {
                            _tmpMd5 = null;
                        } else {
                            _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                        }
                        final boolean _tmpIsEncrypted;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted);
                        _tmpIsEncrypted = _tmp_7 != 0;
                        final byte[] _tmpIv;
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null;
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv);
                        }
                        final List<FileEncryptionKey> _tmpEncryptionKeys;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys);
                        }
                        // Keys come back from the same JSON format the writers store.
                        _tmpEncryptionKeys = converters.parseFileEncryptionKeys(_tmp_8);
                        final Permission _tmpPermission;
                        if (!(_cursor.isNull(_cursorIndexOfPermissionRawString))) {
                            final String _tmpPermission_rawString;
                            if (_cursor.isNull(_cursorIndexOfPermissionRawString)) {
                                _tmpPermission_rawString = null;
                            } else {
                                _tmpPermission_rawString = _cursor.getString(_cursorIndexOfPermissionRawString);
                            }
                            _tmpPermission = new Permission(_tmpPermission_rawString);
                        } else {
                            _tmpPermission = null;
                        }
                        final MediaDimension _tmpDimensions;
                        // Dimensions are rebuilt under the usual all-four-NULL rule.
                        if (!(_cursor.isNull(_cursorIndexOfDimensionsId) && _cursor.isNull(_cursorIndexOfDimensionsChangeDate) && _cursor.isNull(_cursorIndexOfDimensionsWidth) && _cursor.isNull(_cursorIndexOfDimensionsHeight))) {
                            final int _tmpDimensions_width;
                            _tmpDimensions_width = _cursor.getInt(_cursorIndexOfDimensionsWidth);
                            final int _tmpDimensions_height;
                            _tmpDimensions_height = _cursor.getInt(_cursorIndexOfDimensionsHeight);
                            _tmpDimensions = new MediaDimension(_tmpDimensions_width,_tmpDimensions_height);
                            _tmpDimensions.setId(_cursor.getLong(_cursorIndexOfDimensionsId));
                            final Long _tmp_9;
                            if (_cursor.isNull(_cursorIndexOfDimensionsChangeDate)) {
                                _tmp_9 = null;
                            } else {
                                _tmp_9 = _cursor.getLong(_cursorIndexOfDimensionsChangeDate);
                            }
                            _tmpDimensions.setChangeDate(converters.longToApiDate(_tmp_9));
                        } else {
                            _tmpDimensions = null;
                        }
                        final FileSize _tmpFileSize;
                        // The size group is rebuilt under the same rule.
                        if (!(_cursor.isNull(_cursorIndexOfFileSizeKb) && _cursor.isNull(_cursorIndexOfFileSizeByte) && _cursor.isNull(_cursorIndexOfFileSizeValue) && _cursor.isNull(_cursorIndexOfFileSizeUnit))) {
                            final long _tmpFileSize_kilobytes;
                            _tmpFileSize_kilobytes = _cursor.getLong(_cursorIndexOfFileSizeKb);
                            final long _tmpFileSize_bytes;
                            _tmpFileSize_bytes = _cursor.getLong(_cursorIndexOfFileSizeByte);
                            final double _tmpFileSize_value;
                            _tmpFileSize_value = _cursor.getDouble(_cursorIndexOfFileSizeValue);
                            final MemoryUnits _tmpFileSize_unit;
                            final String _tmp_10;
                            if (_cursor.isNull(_cursorIndexOfFileSizeUnit)) {
                                _tmp_10 = null;
                            } else {
                                _tmp_10 = _cursor.getString(_cursorIndexOfFileSizeUnit);
                            }
                            _tmpFileSize_unit = converters.toMemoryUnits(_tmp_10);
                            _tmpFileSize = new FileSize(_tmpFileSize_kilobytes,_tmpFileSize_bytes,_tmpFileSize_value,_tmpFileSize_unit);
                        } else {
                            _tmpFileSize = null;
                        }
                        // Arguments follow the constructor's order.
                        _item = new File_Room(_tmpFile_id,_tmpName,_tmpOwner,_tmpParentId,_tmpTypeId,_tmpIsFolder,_tmpExt,_tmpTimesDownloaded,_tmpPreviewUrl,_tmpPreviewBase64,_tmpDownloadUrl,_tmpMime,_tmpStatus,_tmpFileType,_tmpPermission,_tmpDateDeleted,_tmpLastDownload,_tmpUploaded,_tmpLatestFolderContentUpdate,_tmpMd5,_tmpIsEncrypted,_tmpIv,_tmpDimensions,_tmpFileSize,_tmpEncryptionKeys);
                        final int _cursorIndexOfOriginalFileID = CursorUtil.getColumnIndex(_cursor, "originalFileID");
                        if (_cursorIndexOfOriginalFileID != -1) _item.setOriginalFileID(_cursor.getLong(_cursorIndexOfOriginalFileID));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Suspending array form of the bulk insert, with the same INSERT OR REPLACE behavior as
    // insertFileCollection.
    @Override
    public Object insertFileArray(final File_Room[] files, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Elements are inserted in array order, so for a repeated file_id the later
                    // element is the one that remains.
                    insertionAdapter.insert(files);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    // Returns the parentID of one file, or null when there is no such row; a NULL in the column
    // would also come back as null.
    @Override
    public Long getFolderIdOf(long fileId) {
        // Only parentID is selected, so the result reads column 0 directly instead of looking it
        // up by name.
        final String _sql = "SELECT parentID FROM Files WHERE file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fileId);
        this.database.assertNotSuspendingTransaction();
        Long _result = null;
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // The NULL check keeps a missing value null instead of reading it as a number.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            }
            // The result stays null when moveToFirst finds no row, so a missing file and a NULL
            // parentID look the same to callers.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

  // Blocking insert of one or more entities, all in one transaction; existing ids are replaced,
  // not rejected.
  @Override
  public void insert(final File_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A failure on any entity skips setTransactionSuccessful, so endTransaction rolls back every
      // row of this call.
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Blocking collection form of insert, with the same replace-on-conflict rule and one transaction
  // for all elements.
  @Override
  public void insertCollection(final Collection<? extends File_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Blocking upsert: each entity is inserted or, if its id already exists, updated in place, all
  // within one transaction.
  @Override
  public void upsert(final File_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity is handled in turn, so an earlier entity's insert is already visible when a
      // later one with the same id arrives and is then updated.
      __upsertionAdapterOfFile_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Collection form of upsert, with the same insert-then-update rule per element.
  @Override
  public void upsert(final Collection<? extends File_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfFile_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Blocking update of existing rows only; entities without a matching row are skipped, and the
  // affected count is not returned.
  @Override
  public void update(final File_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All entities share one transaction, so an abort on any of them rolls back the updates of
      // the whole call.
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Collection form of update, with the same single-transaction, existing-rows-only behavior.
  @Override
  public void updateCollection(final Collection<? extends File_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Blocking delete by each entity's id; ids with no row are ignored.
  @Override
  public void delete(final File_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All deletions share one transaction and are rolled back together if any of them throws.
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Collection form of delete, keyed by file_id like the array form.
  @Override
  public void deleteCollection(final Collection<? extends File_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}

/*
 * Keeps a queue table of file ids waiting to be sent, keyed by a send timestamp plus a random
 * identifier, and turns stored ids back into File_Room entities through CloudRepository. Callers
 * pass an already open SQLCipher database. insertFiles writes one row per file, getFilesToSend
 * reads the ids stored under one key, and deleteFiles removes that key's rows. No method here
 * opens a transaction of its own.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin_api.model.cloud.File;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ToDoSendFilesDatabaseUtils extends BaseDatabaseUtils {

    public ToDoSendFilesDatabaseUtils(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return null;
    }

    @Override
    public List<String> getColumnNames() {
        return null;
    }

    /**
     * Returns an empty list when no row matches the pair. Otherwise all matched ids go to
     * CloudRepository in a single call, so the list holds whatever that lookup returns.
     */
    protected List<File_Room> getFilesToSend(SQLiteDatabase db, long send_timestamp, long random_identifier) {
        List<File_Room> files = new ArrayList<>();
        String query = "SELECT file_id" +
                       " FROM tbl_doto_send_files" +
                       " WHERE send_timestamp=? AND random_identifier=?";
        String[] whereArgs = new String[]{Long.toString(send_timestamp), Long.toString(random_identifier)};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, whereArgs);
            if (cursor.moveToFirst()) {
                long[] ids = new long[cursor.getCount()];
                // The loop runs getCount times after moveToFirst, so with 3 rows it reads
                // positions 0, 1 and 2, and the last moveToNext only steps past the end.
                for (int i = 0; i < cursor.getCount(); i++) {
                    ids[i] = cursor.getLong(0);
                    cursor.moveToNext();
                }
                files = CloudRepository.getFilesByIds(ids);
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Loads the files for the key, then looks them up again by their ids; with two files holding
     * ids 5 and 9 the second call receives {5, 9}. An empty first result leads to a lookup with an
     * empty id array.
     */
    protected List<File_Room> getFilesToSendResolved(SQLiteDatabase db, long send_timestamp, long random_identifier) {
        List<File_Room> files = getFilesToSend(db, send_timestamp, random_identifier);
        int size = files.size();
        long[] ids = new long[size];
        for (int i = 0; i < size; i++) {
            ids[i] = files.get(i).getId();
        }

        return CloudRepository.getFilesByIds(ids);
    }

    /**
     * Returns how many inserts produced a row id other than -1. Every row shares one
     * ContentValues, whose three keys are overwritten for each file, so nothing from the previous
     * file remains.
     */
    long insertFiles(SQLiteDatabase db, long send_timestamp, long random_identifier, List<File> files) {
        ContentValues values = new ContentValues();
        long count = 0;
        for (int i = 0; i < files.size(); i++) {
            if (insertFile(db, send_timestamp, random_identifier, files.get(i), values) != -1) {
                count++;
            }
        }
        return count;
    }

    private long insertFile(SQLiteDatabase db, long send_timestamp, long random_identifier, File file, ContentValues values) {
        values.put("send_timestamp", send_timestamp);
        values.put("file_id", file.getId());
        values.put("random_identifier", random_identifier);
        return db.insert("tbl_doto_send_files", null, values);
    }

    int deleteFiles(SQLiteDatabase db, long send_timestamp, long random_identifier) {
        String where = "send_timestamp=? AND random_identifier=?";
        String[] whereArgs = new String[]{Long.toString(send_timestamp), Long.toString(random_identifier)};
        // Returns the number of rows removed, which is 0 when the key has none.
        int count = db.delete("tbl_doto_send_files", where, whereArgs);
        return count;
    }
}

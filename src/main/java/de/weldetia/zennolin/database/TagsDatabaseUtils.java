/*
 * Reads and rewrites the tags attached to a message in an SQLCipher database that the caller
 * passes in and keeps open. Reading joins the message-tag link table with the tag table, so each
 * Tag gets its name from tbl_tag and its timestamp from the link row. Rewriting first deletes
 * every link for the message. It then upserts each given tag's row and adds a link row, reusing
 * one ContentValues per table across the loop.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.tags.Tag;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class TagsDatabaseUtils extends BaseDatabaseUtils {

    public TagsDatabaseUtils(Context context) {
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
     * The LEFT JOIN keeps a link row even when its tag row is missing, and the name then reads as
     * null. Results follow the cursor's order. An empty list comes back when no row matches or the
     * database cannot be opened.
     */
    ArrayList<Tag> getTagsForMessage(SQLiteDatabase db, long message_id) {
        ArrayList<Tag> tags = new ArrayList<>();
        String query = "SELECT mt.tag_id, " +
                       "t.name, " +
                "mt.timestamp FROM tbl_messages_tag mt " +
                "LEFT JOIN tbl_tag t  ON mt.tag_id=t.tag_id " +
                "WHERE message_id=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{Long.toString(message_id)});
            if (cursor.moveToFirst()) {
                tags.ensureCapacity(cursor.getCount());
                do {
                    long tag_id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    // Column 2 is the link's timestamp, so two messages can carry the same tag
                    // with different times.
                    APIDate date = readDate(cursor, 2);

                    tags.add(new Tag(tag_id, name, date));
                } while (cursor.moveToNext());
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tags;
    }

    /**
     * Deletes all tags for a message and then adds the given tags.
     * @return the number of tags added to the database.
     */
    public long replaceMessageTags(SQLiteDatabase db, long message_id, Collection<Tag> tags) {
        long count = 0;
        try {
            String where = "message_id=?";
            String[] whereArgs = new String[]{"" + message_id};
            // Deleting first means the update in upsertMessageTag finds no row for these pairs, so
            // each link takes the insert branch and is counted. A tag repeated in the collection
            // hits the update branch on its second pass and is not counted.
            db.delete("tbl_messages_tag", where, whereArgs);
            if (tags != null && tags.size() > 0) {
                ContentValues values = new ContentValues();
                ContentValues valuesContent = new ContentValues();
                // Both ContentValues are reused, but every key is put again on each pass, so no
                // value carries over from the previous tag.
                for (Tag tag : tags) {
                    upsertTag(db, tag, values);
                    if(upsertMessageTag(db, message_id, tag, valuesContent) != -1){
                        count++;
                    }

                }
            }

        } catch (Exception e) {
            // Any failure stops the loop and returns the count so far. This method opens no
            // transaction, so rows already written stay.
            LogUtils.logError(logTag, Log.getStackTraceString(e));
        }
        return count;
    }

    private long upsertMessageTag(SQLiteDatabase db, long message_id, Tag tag, ContentValues values) {
        values.put("message_id", message_id);
        values.put("tag_id", tag.getId());
        values.put("timestamp", dateToMillis(tag.getTime()));
        String where = "message_id=? AND " +
                       "tag_id=? ";
        String[] whereArgs = new String[]{Long.toString(message_id), Long.toString(tag.getId())};
        long l = db.update("tbl_messages_tag", values, where, whereArgs);
        // update returns the number of rows changed. Only when none matched is a row inserted,
        // returning its row id or -1 on failure. A successful update returns -1, which
        // replaceMessageTags counts as not added.
        return ((l == 0) ? db.insert("tbl_messages_tag", null, values) : -1);
    }

    private long upsertTag(SQLiteDatabase db, Tag tag, ContentValues values) {
        values.put("tag_id", tag.getId());
        values.put("name", tag.getName());
        long l = updateRows(db, "tbl_tag", "tag_id", Long.toString(tag.getId()), values);
        // When updateRows reports -1 the tag row is inserted, otherwise -1 is returned.
        // replaceMessageTags ignores this result either way.
        return (l == -1) ? db.insert("tbl_tag", null, values) : -1;
    }
}

/*
 * Maps broadcast lists to and from rows keyed by list_id, with the member ids kept in a single
 * column as a JSON array string. toContentValues writes every column by name. readModel reads the
 * columns back by position, in the order getColumnNames lists them. updateMembers rewrites only
 * the members data of one row (and optionally its children change time) through the content
 * resolver on the disk IO executor. While batching, it also queues that row's URI as pending.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BroadcastsListDatabaseUtils extends LiveDataDatabaseUtils<BroadcastList> {

    public BroadcastsListDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Builds the values for a members-only update. list_id is included with the same value as the
     * row being updated. For example, member ids [3, 7] are stored as the string "[3,7]".
     */
    private ContentValues buildMembersValues(final long listID,
                                             List<Long> memberIDs) {
        final ContentValues cv = new ContentValues();
        cv.put("list_id", listID);
        cv.put("members", new JSONArray(memberIDs).toString());
        return cv;
    }

    /**
     * Adds children_change_time, given in epoch milliseconds, on top of the members values.
     */
    private ContentValues buildMembersValuesWithChildrenTime(final long listID,
                                                             List<Long> memberIDs,
                                                             long membersDate) {
        final ContentValues cv = buildMembersValues(listID, memberIDs);
        cv.put("children_change_time", membersDate);
        return cv;
    }

    private void updateMembersRow(final long listID,
                                  boolean setMembersDate,
                                  List<Long> memberIDs) {
        // When setMembersDate is true, the row's children change time is stamped with the current
        // wall-clock time in milliseconds; otherwise that column is left as it was.
        ContentValues cv = setMembersDate ? buildMembersValuesWithChildrenTime(listID, memberIDs, new Date().getTime()) : buildMembersValues(listID, memberIDs);
        final Uri rowUri = getRowUri(listID);
        // Both the row URI and the selection point at the same list id; the id is a long
        // concatenated into the clause, so no selection arguments are needed.
        context.getContentResolver().update(rowUri, cv,
                                            getKeyColumnName() + "=" + listID,
                                            null);
    }

    public void updateMembers(long listID,
                              List<Long> memberIDs,
                              boolean setMembersDate) {
        // The write runs asynchronously on the disk IO executor, so this method returns before the
        // row has been updated.
        AppExecutors.getInstance().getDiskIO().execute(() -> updateMembersRow(listID, setMembersDate, memberIDs));
        // The pending URI is recorded on the calling thread right away, independent of when the
        // background write runs.
        if (isBatching()) {
            addPendingUri(getRowUri(listID));
        }
    }

    public void updateMembersFromUsers(long listID,
                                       List<User> users,
                                       boolean setMembersDate) {
        // Guava's Lists.transform gives a lazy view, so user ids are taken from the users list
        // only when JSONArray iterates it on the disk IO thread.
        updateMembers(listID, Lists.transform(users, ChangeableBaseModel::getId), setMembersDate);
    }

    @Override
    protected String getKeyColumnName() {
        return "list_id";
    }

    @Override
    public List<String> getColumnNames() {
        // The order here fixes the cursor positions readModel uses: list_id 0 through
        // children_change_time 6.
        return Lists.newArrayList("list_id", "user_id", "name", "created",
                                  "last_action", "members",
                                  "children_change_time");
    }

    @Override
    protected String getTableName() {
        return "tbl_broadcast_lists";
    }

    @Override
    protected ContentValues toContentValues(BroadcastList broadcastList) {
        ContentValues cv = new ContentValues();
        cv.put("list_id", broadcastList.getId());
        cv.put("user_id", broadcastList.getUserId());
        cv.put("name", broadcastList.getName());
        cv.put("created", dateToMillis(broadcastList.getCreatedDate()));
        cv.put("last_action", dateToMillis(broadcastList.getLastAction()));
        cv.put("members", new JSONArray(broadcastList.getMemberIds()).toString());
        cv.put("children_change_time", dateToMillis(broadcastList.getMembersDate()));
        return cv;
    }

    /**
     * Reads a row positionally; the indexes assume the cursor's columns follow getColumnNames.
     */
    @Override
    protected BroadcastList readModel(Cursor cursor) {
        final BroadcastList broadcastList = new BroadcastList();
        broadcastList.setId(cursor.getLong(0));

        broadcastList.setUserId(cursor.getLong(1));
        broadcastList.setName(cursor.getString(2));
        broadcastList.setCreatedDate(readDate(cursor, 3));
        broadcastList.setLastAction(readDate(cursor, 4));
        // If the members string cannot be parsed or an element isn't a number, the exception is
        // logged and the member ids stay unset. The remaining fields, including the members date,
        // are still filled in.
        try {
            final ServerJsonArray array = new ServerJsonArray(cursor.getString(5));
            // Members are collected into a fresh list and set only after every element has been
            // read, so a failure part-way leaves none of them on the model.
            ArrayList<Long> members = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                members.add(array.getLong(i));
            }
            broadcastList.setMemberIds(members);
        } catch (JSONException e) {
            LogUtils.logException(logTag, "exception while creating members json: ", e);
        }
        broadcastList.setMembersDate(readDate(cursor, 6));

        return broadcastList;
    }
}

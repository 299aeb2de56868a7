/*
 * Stores and reads conversations and channels in the single tbl_chats table, where a row is
 * identified by chat_id together with the ChatType ordinal in chat_type. Writes turn a chat into
 * ContentValues via toContentValues, try an update and insert when no row matched, then hand
 * member, manager and membership rows to helper classes, all inside one transaction. Reads build a
 * SELECT string, run it in a transaction through queryChatsInTransaction, and parseQueryChats
 * sorts each row into a conversation or a channel by its chat_type column, filling shared fields
 * by column position in fillChatFromCursor. Reads pair getOpenDatabase with closeDatabase, writes
 * pair getOpenDatabaseInstance with releaseDatabase, and every public entry point gives up early
 * with null, false, an empty list or a default when isEncryptionEnabled fails.
 */
package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.model.change_models.ChatChangeModel;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A class for database queries concerning conversations and channels.
 */

public class ChatsDatabaseUtils extends BaseDatabaseUtils {


    /**
     * Stored chat_type values are enum ordinals, so these constants are what every WHERE clause
     * here compares against; reordering ChatType would stop them matching rows already on disk.
     */
    private int channelTypeOrdinal = ChatType.CHANNEL.ordinal();
    private int conversationTypeOrdinal = ChatType.CONVERSATION.ordinal();

    /**
     * The inherited context is later passed to the member, manager and membership helper classes
     * created inside the upsert and parse methods.
     */
    public ChatsDatabaseUtils(Context context) {
        super(context);
    }

    /**
     * Reads the current cursor row only; the caller moves the cursor. Column 3 holds the created
     * time, which only conversations carry.
     */
    private Conversation parseConversation(SQLiteDatabase database, Cursor cursor, boolean skipMembers) {

        Conversation newConversation = new Conversation();
        fillChatFromCursor(database, newConversation, cursor, skipMembers);
        newConversation.setCreated(readDate(cursor, 3));

        return newConversation;
    }

    /**
     * Same update-then-insert flow as upsertChat, but member and manager rows are changed through
     * applyChanges with the whole change model instead of saving the chat's full lists. Returns
     * the new row id when an insert happened and -1 when an existing row was updated.
     */
    private long upsertChatChange(SQLiteDatabase database, ChatChangeModel chatChange){
        BaseChat chat = chatChange.getChat();

        ContentValues cv = ChatsDatabaseUtils.toContentValues(chat);

        long resultId = -1;
        // Try update first
        final int update = database.update(
                "tbl_chats",
                cv,
                "chat_id=? AND chat_type=?",
                new String[]{
                        Long.toString(chat.getId()),
                        Integer.toString(chat.getChatType().ordinal())
                }
        );

        // update returns how many rows matched chat_id and chat_type; zero means the chat is not
        // stored yet, so it is inserted with the same values.
        final boolean needsInsert = update <= 0;

        if (needsInsert) {
            resultId = database.insert("tbl_chats", null, cv);
        }

        // A null or empty member list leaves stored member rows untouched, so a chat sent without
        // members does not wipe the ones already saved.
        if (chat.getMemberIds() != null
                && !chat.getMemberIds().isEmpty()) {
            ChatMembersDatabaseUtils membersDatabaseUtils =
                    new ChatMembersDatabaseUtils(context);
            membersDatabaseUtils.applyChanges(database, chatChange);
        }

        // Only channels have managers and a membership record; conversations skip this block.
        if(chat instanceof Channel) {
            ChannelManagerDatabaseUtils ch_man_db_utils = new ChannelManagerDatabaseUtils(context);
            ch_man_db_utils.applyChanges(database, chatChange);

            ChannelMembershipDatabaseUtils membershipDatabaseUtils = new ChannelMembershipDatabaseUtils(context);
            membershipDatabaseUtils.saveMembership(((Channel) chat).getMembership(), chat);
        }

        return resultId;
    }

    /**
     * Writes the chat row, then replaces member data with the chat's full member list and, for
     * channels, its manager list and membership. Callers must hold an open transaction so the chat
     * row and its related rows commit together.
     */
    private long upsertChat(SQLiteDatabase database, BaseChat chat){

        ContentValues cv = ChatsDatabaseUtils.toContentValues(chat);

        long resultId = -1;
        // Try update first
        final int update = database.update(
                "tbl_chats",
                cv,
                "chat_id=? AND chat_type=?",
                new String[]{
                        Long.toString(chat.getId()),
                        Integer.toString(chat.getChatType().ordinal())
                }
        );

        final boolean needsInsert = update <= 0;

        if (needsInsert) {
            resultId = database.insert("tbl_chats", null, cv);
        }

        if (chat.getMemberIds() != null
                && !chat.getMemberIds().isEmpty()) {
            ChatMembersDatabaseUtils membersDatabaseUtils =
                    new ChatMembersDatabaseUtils(context);
            membersDatabaseUtils.saveMembers(database, chat);
        }

        if(chat instanceof Channel) {
            ChannelManagerDatabaseUtils ch_man_db_utils = new ChannelManagerDatabaseUtils(context);
            ch_man_db_utils.saveManagers(database, (Channel) chat);

            ChannelMembershipDatabaseUtils membershipDatabaseUtils = new ChannelMembershipDatabaseUtils(context);
            membershipDatabaseUtils.saveMembership(((Channel) chat).getMembership(), chat);
        }

        return resultId;
    }

    /**
     * Maps a chat to tbl_chats column names. Dates are stored as milliseconds via dateToMillis,
     * and a missing encryption key is stored as an empty string, which fillChatFromCursor reads
     * back as no key. Because ContentValues only touches the columns it contains, an update leaves
     * members_without_key or additional_data_json unchanged whenever they are not put here.
     */
    public static ContentValues toContentValues(BaseChat chat){

        ContentValues cv = new ContentValues();
        cv.put("chat_id", chat.getId());
        cv.put("chat_type", chat.getChatType().ordinal());
        cv.put("unread_messages", chat.getUnreadCount());
        cv.put("encrypted", chat.getEncryptedFlag());
        cv.put("last_action", dateToMillis(chat.getLastAction()));
        cv.put("last_activity", dateToMillis(chat.getLastAction()));
        cv.put("name", chat.getName());
        cv.put("service_timestamp", dateToMillis(chat.getLastReadDate()));
        cv.put("muted", dateToMillis(chat.getMutedUntilDate()));
        AESEncryptionKey key = chat.getEncryptionKey();
        String key_hex;
        if (key != null){
            key_hex = key.getKeyHex();
        }else{
            key_hex = "";
        }
        cv.put("key", key_hex);
        cv.put("change_time", dateToMillis(chat.getChangeDate()));
        cv.put("children_change_time", dateToMillis(chat.getMembersDate()));
        cv.put("favorite", chat.isFavorite());
        cv.put("member_count", chat.getMemberCount());
        cv.put("deleted_member_count", chat.getDeletedCount());
        cv.put("lite_object", chat.isHidden());
        // Stored as a JSON array string, for example ids 4 and 9 become [4,9]; fillChatFromCursor
        // parses it back into a list of Long.
        if (chat.getMembersWithoutKeysList() != null) {
            cv.put("members_without_key", new JSONArray(chat.getMembersWithoutKeysList()).toString());
        }

        // key_requested is always written, and key_image only for file-based chats;
        // fillChatFromCursor reads back exactly these two keys. If building the JSON throws, the
        // column is left out and the rest of the chat is still saved.
        ServerJsonObject serverJsonObject = new ServerJsonObject();
        try {
            serverJsonObject.putAPIDate("key_requested", chat.getKeyRequested());
            if (chat.isFileBased()) {
                serverJsonObject.put("key_image", chat.getImageUrl());
            }
            cv.put("additional_data_json", serverJsonObject.toString());
        } catch (JSONException e) {
            LogUtils.logError(ChatsDatabaseUtils.class.getSimpleName(), "failed to build additional data json: ", e);
        }

        // Subtype columns: conversations add their creation time, channels add company, channel
        // type string, description and the two permission texts, which parseChannel turns back
        // into enums with findByKey.
        if(chat instanceof Conversation) {
            cv.put("created", dateToMillis((((Conversation) chat).getCreated())));
        }else if(chat instanceof Channel) {
            cv.put("company_id",
                    ((Channel) chat).getCompanyId());
            cv.put("channel_Type",
                    ((Channel) chat).getChannelType().getTypeString());
            cv.put("description",
                    ((Channel) chat).getDescription());
            cv.put("is_writeable",
                    ((Channel) chat).getWritable().getText());
            cv.put("is_invitable",
                    ((Channel) chat).getInviteable().getText());
        }
        return cv;
    }

    /**
     * Full load: members and, for channels, managers are fetched for every row.
     */
    @Nullable
    private CallbackChats queryChats(String query){
        return queryChatsInTransaction(query, false);
    }

    /**
     * Returns null when encryption is not enabled or any exception escapes parsing; an exception
     * also ends the transaction without marking it successful. The finally block closes the
     * database on every path, including the early return.
     */
    @Nullable
    private CallbackChats queryChatsInTransaction(String query, boolean skipMembers) {

        CallbackChats callbackChats = null;
        try {
            SQLiteDatabase database = getOpenDatabase();
            if (!isEncryptionEnabled(database))  return null;

            database.beginTransaction();
            try {
                callbackChats = parseQueryChats(database, query, skipMembers);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            return callbackChats;
        } catch (Exception e) {
            LogUtils.logException(logTag, "Exception in parseQueryChats: ", e);
        } finally {
            closeDatabase();
        }

        return callbackChats;
    }

    /**
     * Each row's column 1 holds the ChatType ordinal, used as an index into ChatType.values();
     * CONVERSATION rows become conversations and every other type becomes a channel. Only a
     * failure to open the database is caught here, returning whatever lists were filled so far;
     * other exceptions reach queryChatsInTransaction.
     */
    private CallbackChats parseQueryChats(SQLiteDatabase database, String query, boolean skipMembers) {

        ArrayList<Channel> channels = new ArrayList<>();
        ArrayList<Conversation> conversations = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    ChatType chatType =
                            ChatType.values()[cursor.getInt(1)];

                    if (chatType == ChatType.CONVERSATION) {

                        conversations.add(parseConversation(database, cursor, skipMembers));

                    }else{
                        channels.add(parseChannel(database, cursor, skipMembers));
                    }
                } while (cursor.moveToNext());
            }
        }catch (SQLiteCantOpenDatabaseException e){
            LogUtils.logException(logTag, "Exception while parsing query for chats: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new CallbackChats(channels, conversations);
    }

    /**
     * Runs the aggregate query in a read transaction and returns null when encryption is off or an
     * exception occurs, letting getTotalUnreadMessages fall back to its default.
     */
    @Nullable
    private ChatDataManager.TotalUnreadMessages getUnreadMessages(String query, ChatType type){
        ChatDataManager.TotalUnreadMessages totalUnreadMessages = null;
        try {
            SQLiteDatabase database = getOpenDatabase();
            if (!isEncryptionEnabled(database)) return null;

            database.beginTransaction();
            try {
                totalUnreadMessages = parseUnreadMessages(database, query, type);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            return totalUnreadMessages;

        } catch (Exception e) {
            LogUtils.logException(logTag,"Exception while getting unread messages count: ", e);
        }finally {
            closeDatabase();
        }
        return totalUnreadMessages;
    }

    /**
     * Expects an aggregate row of chat count in column 0 and summed unread messages in column 1.
     * The loop keeps the last row read, and null is returned when the query yields no rows or the
     * database cannot be opened.
     */
    @Nullable
    private ChatDataManager.TotalUnreadMessages parseUnreadMessages(SQLiteDatabase database, String query, ChatType type) {

        ChatDataManager.TotalUnreadMessages totalUnreadMessages = null;

        try (Cursor cursor = database.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                int chatsCount = cursor.getInt(0);
                int count = cursor.getInt(1);
                totalUnreadMessages = new ChatDataManager.TotalUnreadMessages(type, chatsCount, count);
            }
        }catch (SQLiteCantOpenDatabaseException e){
            LogUtils.logException(logTag, "failed to open database: ", e);
        }

        return totalUnreadMessages;
    }

    /**
     * Reads columns by position, and each index used here matches the order in getColumnNames (0
     * chat_id, 2 unread_messages, 9 name, 15 key, 27 lite_object and so on), so reordering that
     * list shifts every read. Columns 5, 10 and 12 are not read. The id is set before the key so
     * the ChatEncryptionKey built below receives the stored id.
     */
    private void fillChatFromCursor(SQLiteDatabase database, BaseChat chat, Cursor cursor, boolean skipMembers) {

        String temp;
        //serverId
        chat.setId(cursor.getInt(0));
        //unreadMessages
        chat.setUnreadCount(cursor.getInt(2));
        //encrypted
        chat.setEncryptedFlag((byte) cursor.getInt(6));
        //last action
        chat.setLastAction(readDate(cursor, 7));
        //chat_name
        chat.setName(cursor.getString(9));
        //last activity, read but not used
        cursor.getLong(8);
        //service_timestamp
        chat.setLastRead(readDate(cursor, 11));
        //muted
        chat.setMutedUntil(readDate(cursor, 13));

        //chat_key
        temp = cursor.getString(15);
        // An empty string is how toContentValues stores a chat without a key, so it is treated
        // like null and no key object is created.
        if (temp != null && !temp.isEmpty()) {
            chat.setEncryptionKey(new ChatEncryptionKey(
                    temp,
                    chat.getChatType(),
                    chat.getId())
            );
        }

        //change_time
        chat.setChangeDate(readDate(cursor, 16));

        //children_change_time
        chat.setMembersDate(readDate(cursor, 17));

        //favorite
        chat.setFavorite(readBoolean(cursor, 18));

        //user_ids
        if(!skipMembers) {
            // Loads member ids with a separate query on the same open database; skipMembers avoids
            // this extra query for every row when only chat rows are needed.
            ChatMembersDatabaseUtils membersDatabaseUtils = new ChatMembersDatabaseUtils(context);
            chat.setMemberIds(membersDatabaseUtils.getMemberIds(database, chat));
        }

        //user_count
        chat.setUserCount(cursor.getLong(22));

        //members_without_key
        temp = cursor.getString(23);
        // A null column means no list was written; a parse failure is logged and the chat keeps no
        // list rather than failing the whole row.
        if (temp != null) {
            try {
                ServerJsonArray jsonArray = new ServerJsonArray(temp);
                chat.setMembersWithoutKeys(jsonArray.getObjectList(Long.class));
            } catch (JSONException e) {
                LogUtils.logError(logTag, "Exception while creating members without key list: ", e);
            }
        }

        //ADDITIONAL_DATA_JSON
        temp = cursor.getString(24);
        // Reads back the two keys written by toContentValues; key_image is only applied when
        // present, so chats that are not file-based keep their current image URL.
        if (temp != null) {
            try {
                ServerJsonObject serverJsonObject = new ServerJsonObject(temp);
                chat.setKeyRequested(serverJsonObject.optAPIDate("key_requested"));
                if (serverJsonObject.has("key_image")) {
                    chat.setImageUrl(serverJsonObject.optString("key_image"));
                }
            } catch (JSONException e) {
                LogUtils.logError(logTag, "Exception while parsing additional data json: ", e);
            }
        }

        //DELETED_MEMBER_COUNT
        chat.setDeletedCount(cursor.getLong(26));

        //LITE_OBJECT
        chat.setHidden(cursor.getInt(27) == 1);
    }

    /**
     * Fills shared fields first, then the channel-only columns 4, 14, 19, 20, 21 and 25.
     * Membership is always loaded, while manager ids follow the same skipMembers rule as member
     * ids.
     */
    private Channel parseChannel(SQLiteDatabase database, Cursor cursor, boolean skipMembers){

        Channel newChannel = new Channel();
        fillChatFromCursor(database, newChannel, cursor, skipMembers);

        // Fill channel-specific fields
        //company_id
        newChannel.setCompanyId(cursor.getLong(4));
        //channel_type
        newChannel.setChannelType(ChannelType.findByKey(cursor.getString(14)));

        //description
        newChannel.setDescription(cursor.getString(19));

        //writable
        newChannel.setWritable(ChatPermission.findByKey(cursor.getString(20)));

        //inviteable
        newChannel.setInviteable(ChatPermission.findByKey(cursor.getString(21)));

        //show_membership
        newChannel.setShowMembershipActivities((byte) cursor.getInt(25));

        //channel membership
        ChannelMembershipDatabaseUtils membershipDatabaseUtils = new ChannelMembershipDatabaseUtils(context);
        // Membership lookup uses the id and chat type already set on the channel by
        // fillChatFromCursor, so it must run after that call.
        newChannel.setMembership(membershipDatabaseUtils.getMembership(newChannel.getId(), newChannel.getChatType()));

        // Fetch channel_managers here.
        if (!skipMembers) {
            ChannelManagerDatabaseUtils ch_man_db_utils = new ChannelManagerDatabaseUtils(context);
            newChannel.setManagerIds(ch_man_db_utils.getManagerIds(database, newChannel));
        }

        return newChannel;
    }

    /**
     * Every SELECT in this class uses this list, and fillChatFromCursor and parseChannel read its
     * result by position.
     */
    private String getSelectColumns() {

        return getColumnList(null);
    }

    /**
     * returns a conversation with a specified id;
     * @param id id of the searched conversation;
     * @return conversation;
     */
    @Nullable
    public Conversation getConversationById(long id) {

        // The id is a long concatenated into the SQL, so only digits and a possible minus sign can
        // appear in the query.
        final String query = "SELECT " + getSelectColumns()
                + " FROM tbl_chats"
                + " WHERE chat_type=" + conversationTypeOrdinal
                + " AND chat_id=" + id;

        LogUtils.logVerbose(logTag, query);

        // A null result means the database was unavailable or the query failed; in that case the
        // method returns null without the not-found log.
        CallbackChats chats = queryChats(query);
        if (chats != null) {
            ArrayList<Conversation> conversations = chats.getConversations();
            if (conversations.size() > 0) {
                return conversations.get(0);
            } else {
                LogUtils.logDebug(logTag, "no conversation was found by id =" + id);
            }
        }
        return null;
    }

    /**
     * returns an array of all Conversations from database;
     *
     * @return the array of conversations
     */
    public ArrayList<Conversation> getConversations() {
        // Returns an empty list, never null, when the database cannot be read.
        final String query = "SELECT " + getSelectColumns() +
                " FROM tbl_chats WHERE chat_type=" + conversationTypeOrdinal;

        ArrayList<Conversation> conversations = new ArrayList<>();

        CallbackChats chats = queryChats(query);
        if (chats != null) {
            conversations = chats.getConversations();
        }
        return conversations;
    }


    /**
     * Never returns null: when the query cannot run, a default TotalUnreadMessages for the
     * requested type is returned instead.
     */
    @NonNull
    public ChatDataManager.TotalUnreadMessages getTotalUnreadMessages(ChatType chatType){


        final int chatTypeValue = (chatType == ChatType.CHANNEL) ? 1 : 2;
        final ChatDataManager.TotalUnreadMessages defaultUnreadMessages = new ChatDataManager.TotalUnreadMessages(chatType);

        // Counts only chats with at least one unread message and sums their counts; for example
        // three chats with 2, 0 and 5 unread give chats_count 2 and a sum of 7.
        String query = String.format(Locale.ENGLISH,
                "SELECT COUNT( %s ) AS chats_count, SUM( %s ) FROM %s WHERE %s > 0 AND %s = %d",
                "unread_messages",
                "unread_messages",
                "tbl_chats",
                "unread_messages",
                "chat_type", chatTypeValue);

        final ChatDataManager.TotalUnreadMessages unreadMessages = getUnreadMessages(query, chatType);
        return unreadMessages != null ? unreadMessages : defaultUnreadMessages;

    }

    /**
     * updates info about a Chat object in the database using chat_id and chat_type to identify the chat,
     * inserting it if it does not exist yet;
     * @param chat new info about the Chat object;
     * @return true - if it was successful or false - if it wasn't;
     */
    public boolean updateChat(BaseChat chat){
        // The chat row and its member, manager and membership rows are written in one transaction,
        // so an exception rolls all of them back and false is returned. The database is released
        // on every path, including the early false when encryption is off.
        try {
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(database)) return false;

            database.beginTransaction();
            try {
                upsertChat(database, chat);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.logException(logTag, "Exception while updating chat: ", e);
            return false;
        } finally {
            releaseDatabase();
        }
        return true;
    }

    /**
     * Updates the Database with changes in Chats
     * @param chatChanges new ChatChange objects
     * @return true if successful otherwise false
     */
    public boolean updateChats(Collection<ChatChangeModel> chatChanges){
        // All changes share one transaction: if any single upsert throws, none of the changes are
        // committed and false is returned. An empty collection commits an empty transaction and
        // returns true.
        try {
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(database)) return false;

            database.beginTransaction();
            try {
                for(ChatChangeModel chatChange : chatChanges) {
                    upsertChatChange(database, chatChange);
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            LogUtils.logException(logTag, "exception while updating ChatChanges: ", e);
            return false;
        } finally {
            releaseDatabase();
        }
        return true;
    }

    /**
     * Deletes one chat using the type and id of the chat
     *
     * @param chatType type of the chat
     * @param chatId   id of the chat
     */
    public void deleteChat(ChatType chatType, long chatId) {

        // Matches the row on both chat_id and the type ordinal, so a conversation and a channel
        // with the same id are kept apart.
        try{
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(database)) return;

            database.beginTransaction();
            String whereClause = "chat_id=? AND chat_type=?";
            String[] whereArgs = new String[]{Long.toString(chatId), Integer.toString(chatType.ordinal())};
            database.delete("tbl_chats", whereClause, whereArgs);
            database.setTransactionSuccessful();
            database.endTransaction();

        } catch (Exception e){
            LogUtils.logExceptionFormatted(logTag,"Exception while deleting chat if type %s and id %l: "
                    ,e, chatType.name(), chatId);
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Holder for one query's results split by type; parseQueryChats always fills both lists, so a
     * caller reads one and gets an empty list if no rows of that type matched.
     */
    public static class CallbackChats{
        private ArrayList<Channel> channels = new ArrayList<>();
        private ArrayList<Conversation> conversations = new ArrayList<>();

        CallbackChats(ArrayList<Channel> channels, ArrayList<Conversation> conversations){
            this.channels = channels;
            this.conversations = conversations;
        }

        public ArrayList<Channel> getChannels(){
            return channels;
        }

        ArrayList<Conversation> getConversations(){
            return conversations;
        }
    }

    /**
     * This is a list of the names of all columns of the database;
     *
     * @return The list of columns
     */
    @Override
    public List<String> getColumnNames() {
        // The order of this list defines the cursor positions read in fillChatFromCursor and
        // parseChannel, so new columns belong at the end unless those indices are updated too.
        return Lists.newArrayList(

                //chat data
                "chat_id", "chat_type",
                "unread_messages", "created",

                "company_id", "chat_id",
                "encrypted", "last_action", "last_activity",
                "name", "visible", "service_timestamp",
                "notificated", "muted", "channel_Type",
                "key", "change_time", "children_change_time",
                "favorite", "description",
                "is_writeable", "is_invitable", "member_count", "members_without_key", "additional_data_json",
                "show_membership_activities", "deleted_member_count", "lite_object"
        );
    }

    /**
     * The name of the table of the database
     */
    @Override
    protected String getTableName() {
        // The same table name is written literally in every query and write in this class.
        return "tbl_chats";
    }

    /**
     * Deletes every listed chat with one statement using an IN clause with one placeholder per
     * chat. The chat type comes from the first element and is applied to every id. For ids 7, 8
     * and 9 the clause becomes chat_id IN (?,?,?) and the arguments are the type followed by "7",
     * "8", "9".
     */
    public void deleteChats(List<BaseChat> chats) {

        // Returning here also keeps deleteCharAt(0) below from running on an empty builder, which
        // would throw.
        if(chats.size() == 0) return;

        int chat_type = chats.get(0).getChatType().ordinal();
        String[] whereArgs = new String[chats.size()+1];

        whereArgs[0] = ""+chat_type;

        StringBuilder orClause = new StringBuilder("");
        for(int i = 0; i < chats.size(); ++i){
            BaseChat chat = chats.get(i);

            whereArgs[i+1] = ""+chat.getId();
            orClause.append(",?");
        }

        // Each loop pass added ",?", so removing the first character leaves a comma-separated
        // placeholder list with one placeholder per argument after the type.
        orClause.deleteCharAt(0);
        String or = orClause.toString();

        try {
            SQLiteDatabase database = getOpenDatabaseInstance();
            if (!isEncryptionEnabled(database))  return;

            database.beginTransaction();

            database.delete("tbl_chats", "chat_type=? AND chat_id IN ("+ or +")", whereArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            LogUtils.logException(logTag, "Exception while deleting chats: ", e);
        } finally {
            releaseDatabase();
        }

    }

    /**
     * returns an array of all Channels from database;
     * @return the array of channels
     */
    public ArrayList<Channel> getChannels(boolean skipMembers){

        // skipMembers is passed straight through, so a caller can list channels without loading
        // member and manager ids for each one.
        String query = String.format(
                Locale.ENGLISH,
                "SELECT %s FROM %s WHERE %s = %d",
                getSelectColumns(),
                "tbl_chats",
                "chat_type", channelTypeOrdinal
        );

        ArrayList<Channel> items = new ArrayList<>();

        CallbackChats chats = queryChatsInTransaction(query, skipMembers);
        if (chats != null) {
            items = chats.getChannels();
        }
        return items;
    }


    /**
     * returns a Channel with a specified id;
     * @param id id of the searched channel;
     * @return channel;
     */
    @Nullable
    public Channel getChannelById(long id){

        // Same lookup as getConversationById but filtered on the channel type ordinal; members and
        // managers are always loaded.
        final String query = "SELECT " + getSelectColumns()
                + " FROM tbl_chats"
                + " WHERE chat_type=" + channelTypeOrdinal
                + " AND chat_id=" + id;

        LogUtils.logVerbose(logTag, query);

        CallbackChats chats = queryChats(query);
        if (chats != null) {
            ArrayList<Channel> channels = chats.getChannels();
            if (channels.size() > 0) {
                return channels.get(0);
            } else {
                LogUtils.logDebug(logTag, "no channel was found by id =" + id);
            }
        }
        return null;
    }

    /**
     * returns an array of all Channels from company with a specified id;
     * @param company_id id of the searched company;
     * @return the array of channels
     */
    public ArrayList<Channel> getChannelsByCompany(long company_id){

        // Filters on both channel type and company_id, a column that toContentValues only fills
        // for channels; returns an empty list when the database cannot be read.
        final String query = String.format(
                Locale.ENGLISH,
                "SELECT %s FROM %s WHERE %s = %d AND %s = %d",
                getSelectColumns(),
                "tbl_chats",
                "chat_type", channelTypeOrdinal,
                "company_id", company_id
        );

        ArrayList<Channel> items = new ArrayList<>();

        CallbackChats chats = queryChats(query);
        if (chats != null)
            items = chats.getChannels();

        return items;
    }

}

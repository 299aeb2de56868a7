/*
 * Wraps the server's message and conversation endpoints. Each public method pairs a request path
 * with its params object. Simple actions hand the success and error listeners straight to
 * sendRequestWithSuccess. Loading calls wrap a parsing lambda in a listenerModel for sendRequest.
 * The lambdas read the reply's ServerJsonObject and build model objects, and per-item callbacks
 * gather side data such as senders or members before the caller's listener is called once. When an
 * expected list or model comes back null, most handlers report it through notifyJsonError with the
 * endpoint path. MessageConn adds no fields of its own beyond what BaseConn holds for the parent
 * ConnectionManager.
 */
package de.weldetia.zennolin_api.connection;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.customs.SimpleReference;
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.MessageContentListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.SendMessageListener;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.messages.UserLocation;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData;
import de.weldetia.zennolin_api.params.messages.CountFlaggedData;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.weldetia.zennolin_api.params.messages.ChangeConversationNameData;
import de.weldetia.zennolin_api.params.messages.ChatData;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.params.messages.ConversationData;
import de.weldetia.zennolin_api.params.messages.ConversationsData;
import de.weldetia.zennolin_api.params.messages.CreateConversationData;
import de.weldetia.zennolin_api.params.messages.CreateEncryptedConversationData;
import de.weldetia.zennolin_api.params.messages.GetConversationFilesData;
import de.weldetia.zennolin_api.params.messages.HashData;
import de.weldetia.zennolin_api.params.messages.LocationData;
import de.weldetia.zennolin_api.params.messages.MarkReadData;
import de.weldetia.zennolin_api.params.messages.MessageData;
import de.weldetia.zennolin_api.params.messages.MessagesData;
import de.weldetia.zennolin_api.params.messages.SendData;
import de.weldetia.zennolin_api.params.messages.SetFavoriteData;
import de.weldetia.zennolin_api.params.messages.TranslationData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class MessageConn extends BaseConn {
    /**
     * Package-private, so only code in the connection package can create an instance.
     */
    MessageConn(ConnectionManager parent) {
        super(parent);
    }

    /**
     * likeMessage, unlikeMessage, deleteMessage and editMessage all take MessageData; only the
     * path differs.
     */
    public void likeMessage(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/like", data, successListener, errorListener);
    }

    /**
     * Both markRead overloads post to the same path; the params class alone (MarkReadData here,
     * ChatData below) decides what the server marks.
     */
    public void markRead(MarkReadData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/markRead", data, successListener, errorListener);
    }

    /**
     * Marks every message of the chat named in data as read.
     */
    public void markRead(ChatData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/markRead", data, successListener, errorListener);
    }

    public void changeConversationName(ChangeConversationNameData data, ConversationListener listener, OnErrorListener errorListener) {
        // The reply is parsed as a full conversation by handleConversationResponse, so the
        // listener gets the renamed Conversation together with its parsed member list.
        listenerModel resultListener = new listenerModel(json -> handleConversationResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/changeConversationName", data, resultListener);
    }

    public void sendMessage(SendData data, SendMessageListener listener, OnErrorListener errorListener) {
        // The server returns the stored message; handleSendResponse passes it on, or reports a
        // JSON error for /message/send when no "message" model can be read.
        listenerModel resultListener = new listenerModel(json -> handleSendResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/send", data, resultListener);
    }

    public void setFavorite(SetFavoriteData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/set_favorite", data, successListener, errorListener);
    }

    /**
     * Counts the flagged (favourite) messages, of one chat when the data names it.
     */
    public void countFlaggedMessages(CountFlaggedData data, FlaggedCountListener listener, OnErrorListener errorListener) {
        // There is no missing-key check here; whatever optInt returns for "count" goes straight to
        // the listener, and errorListener only sees what listenerModel itself reports.
        listenerModel resultListener = new listenerModel(json -> listener.onCountLoaded(json.optInt("count")), errorListener);
        sendRequest("/message/count_flagged", data, resultListener);
    }

    public interface FlaggedCountListener {
        void onCountLoaded(int count);
    }

    public void archiveConversation(ArchiveConversationData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/archiveConversation", data, successListener, errorListener);
    }

    public void unlikeMessage(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/unlike", data, successListener, errorListener);
    }

    public void loadContent(ContentData data, MessageContentListener listener, OnErrorListener errorListener) {
        // data is captured by the lambda so that handleContentResponse can stamp every parsed
        // message with the chat id, chat type and encryption key of this request.
        listenerModel resultListener = new listenerModel(json -> handleContentResponse(data, listener, errorListener, json), errorListener);
        sendRequest("/message/content", data, resultListener);
    }

    public void upgradeEncryption(EncryptionUpgradeData data, SuccessListener successListener, OnErrorListener errorListener) {
        // Only ChatType.CONVERSATION takes the message path; every other chat type falls to the
        // channels path.
        String endpoint = (data.getChatType() == ChatType.CONVERSATION) ? "/message/upgradeConversationEncryption" : "/channels/upgradeChannelEncryption";
        sendRequestWithSuccess(endpoint, data, successListener, errorListener);
    }

    public void loadConversation(ConversationData data, ConversationListener listener, OnErrorListener errorListener) {
        // The members list is filled inside the parse callback and then given to the listener. The
        // same list object is therefore both set on the conversation and passed as the second
        // argument. If the callback never runs, the listener gets an empty list. No null check is
        // made on the conversation before it is passed on.
        sendRequest("/message/conversation", data, new listenerModel(json -> {
            ArrayList<User> members = new ArrayList<>();
            Conversation conversation = json.optModelWithCallback("conversation", Conversation.class, (jsonInner, conversationInner) -> {
                members.addAll(parseMembers(jsonInner));
                conversationInner.setMembers(members);
                // An empty server name is replaced by one built from the members. For example, a
                // conversation with name "" and two members gets its name from those two users.
                if (conversationInner.getName().isEmpty()) {
                    conversationInner.setNameFromUsers(members);
                }
            });
            listener.onConversationLoaded(conversation, members);
        }, errorListener));
    }


    public void loadUserLocations(ChatData data, UserLocationsListener listener, OnErrorListener errorListener) {
        // ChatData names the chat; handleLocationsResponse reads the "locations" list from the
        // reply.
        listenerModel resultListener = new listenerModel(json -> handleLocationsResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/users_locations", data, resultListener);

    }

    public void loadMembers(ChatMembersData data, ChatMembersListener listener, OnErrorListener errorListener) {
        // The reply's "members" list goes to handleMembersResponse, which reports a JSON error
        // when that list is null.
        listenerModel resultListener = new listenerModel(json -> handleMembersResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/conversationMembers", data, resultListener);

    }


    public void loadConversations(ConversationsData data, ConversationsListener listener, OnErrorListener errorListener) {
        // users is a HashSet, so a user who appears in several conversations is collected once, as
        // far as User's equals and hashCode treat the entries as equal. A fresh empty ArrayList is
        // the fallback passed for a missing "conversations" key.
        sendRequest("/message/conversations", data, new listenerModel(json -> {
            Set<User> users = new HashSet<>();
            ArrayList<Conversation> conversations = json.optListWithCallback("conversations", new ArrayList<>(), Conversation.class, (jsonInner, conv) -> {
                // Conversations without a "members" key keep their members unset, keep the server
                // name, and add nobody to users.
                if (jsonInner.has("members")) {
                    ArrayList<User> members = parseMembers(jsonInner);
                    conv.setMembers(members);
                    if (conv.getName().isEmpty()) conv.setNameFromUsers(members);
                    users.addAll(members);
                }
                // Every parsed conversation is tagged with the request's list filter, whether it
                // had members or not.
                conv.setListFilter(data.getListFilter());
            });
            listener.onConversationsLoaded(conversations, users);
        }, errorListener));

    }

    public void createConversation(CreateConversationData data, CreateConversationListener listener, OnErrorListener errorListener) {
        // Both create methods parse the same way. The reply's "conversation" model goes to the
        // listener as read, with no null check and no member parsing.
        listenerModel resultListener = new listenerModel(json -> listener.onConversationCreated(json.optModel("conversation", Conversation.class)), errorListener);
        sendRequest("/message/createConversation", data, resultListener);
    }

    public void createEncryptedConversation(CreateEncryptedConversationData data, CreateConversationListener listener, OnErrorListener errorListener) {
        listenerModel resultListener = new listenerModel(json -> listener.onConversationCreated(json.optModel("conversation", Conversation.class)), errorListener);
        sendRequest("/message/createEncryptedConversation", data, resultListener);
    }

    public void deleteMessage(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/delete", data, successListener, errorListener);
    }

    public void editMessage(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/edit", data, successListener, errorListener);
    }

    public void checkEncryptionUpgrade(EncryptionUpgradeData data, EncryptionAvailableListener listener, OnErrorListener errorListener) {
        // Routed like upgradeEncryption. "shouldUpgrade" falls back to false, so a reply without
        // that key reads as "no upgrade".
        String endpoint = (data.getChatType() == ChatType.CONVERSATION) ? "/message/encryptionUpgradeAvailable" : "/channels/encryptionUpgradeAvailable";
        listenerModel resultListener = new listenerModel(json -> listener.onEncryptionAvailable(json.optBoolean("shouldUpgrade", false)), errorListener);
        sendRequest(endpoint, data, resultListener);
    }

    public void loadFiles(GetConversationFilesData data, ChannelConn.ChannelFilesListener listener, OnErrorListener errorListener) {
        // The files list is handed over through ChannelConn's files listener type; a null "files"
        // list becomes a JSON error.
        listenerModel resultListener = new listenerModel(json -> handleFilesResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/files", data, resultListener);
    }

    public void translate(TranslationData data, TranslationListener listener, OnErrorListener errorListener) {
        // handleTranslationResponse passes on only a non-null "translation" string.
        listenerModel resultListener = new listenerModel(json -> handleTranslationResponse(listener, errorListener, json), errorListener);
        sendRequest("/translate/auto", data, resultListener);

    }

    public void loadMessageByHash(HashData data, MessageListener listener, OnErrorListener errorListener) {
        // The reply carries a single "message" object; its nested "sender" is captured in
        // handleHashResponse.
        listenerModel resultListener = new listenerModel(json -> handleHashResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/hash", data, resultListener);

    }

    public void loadMessageInfo(MessagesData data, MessageListener listener, OnErrorListener errorListener) {
        // Shares /message/infos with loadMessageInfos, but delivers only the first message and its
        // sender.
        listenerModel resultListener = new listenerModel(json -> handleMessageInfoResponse(listener, errorListener, json), errorListener);
        sendRequest("/message/infos", data, resultListener);
    }

    public void loadMessageInfos(MessagesData data, MessagesListener listener, OnErrorListener errorListener) {
        // data is passed on so that the sender list can be presized to the number of requested
        // messages.
        listenerModel resultListener = new listenerModel(json -> handleMessagesInfoResponse(data, listener, errorListener, json), errorListener);
        sendRequest("/message/infos", data, resultListener);
    }

    /**
     * The users who read the message, taken from the message's "seen" list.
     */
    public void getSeen(MessageData data, SeenListListener listener, OnErrorListener errorListener) {
        // An absent or empty "messages" list is reported as a JSON error under /message/infos.
        // Otherwise only the first message's seen list is delivered.
        listenerModel resultListener = new listenerModel(json -> {
            ArrayList<Message> messages = json.optList("messages", Message.class);
            if (messages == null || messages.isEmpty()) notifyJsonError(errorListener, "/message/infos");
            else listener.onSeenLoaded(messages.get(0).getSeen());
        }, errorListener);
        // The single id is rewrapped as MessagesData, because the seen list is read from the
        // /message/infos reply rather than from a path of its own.
        sendRequest("/message/infos", new MessagesData(data.getMessageId()), resultListener);
    }

    /**
     * Whether the server hands out the message to the own account.
     */
    public void getMessageInfo(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        // The result is true only when at least one message comes back. A missing key or an empty
        // list gives false, and this lambda never calls errorListener.
        listenerModel resultListener = new listenerModel(json -> {
            ArrayList<Message> messages = json.optList("messages", Message.class);
            successListener.onResult(messages != null && !messages.isEmpty());
        }, errorListener);
        sendRequest("/message/infos", new MessagesData(data.getMessageId()), resultListener);
    }

    /**
     * Moves the location of a (live) location message of the own account.
     */
    public void setLocation(LocationData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/update_location", data, successListener, errorListener);
    }

    /**
     * Ends the live location shared with the message before its end time.
     */
    public void cancelLiveLocation(MessageData data, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/message/cancel_live_location", data, successListener, errorListener);
    }

    public interface SeenListListener {
        void onSeenLoaded(List<Seen> seen);
    }

    public interface ConversationListener {
        /**
         * loadConversation always passes a list as availableDMs. handleConversationResponse passes
         * whatever its reference holds after parsing.
         */
        void onConversationLoaded(Conversation conversation, @Nullable List<User> availableDMs);
    }

    public interface CreateConversationListener {
        void onConversationCreated(Conversation conversation);
    }

    public interface ConversationFilesListener {
    }

    public interface ConversationsListener {
        /**
         * From loadConversations, allUsers is the set of members gathered across all returned
         * conversations.
         */
        void onConversationsLoaded(@NonNull ArrayList<Conversation> conversations, @Nullable Collection<User> allUsers);
    }


    public interface MessagesListener {
        /**
         * From loadMessageInfos, sender holds one entry per message in the same order, and any
         * entry may be null.
         */
        void onMessagesLoaded(ArrayList<Message> messages, ArrayList<User> sender);
    }


    public interface AvailableContactsListener {
    }

    public interface MessageListener {
        void onMessageLoaded(@NonNull Message message, @Nullable User sender);
    }

    public interface EncryptionAvailableListener {
        /**
         * Called with the result of the check whether the encryption of a chat should be upgraded
         *
         * @param available          Set to {@code true} if the chat's encryption should be upgraded
         */
        void onEncryptionAvailable(boolean available);
    }

    public interface TranslationListener {
        void onTranslated(String translation);
    }

    public interface UserLocationsListener {
        void onLocationsLoaded(ArrayList<UserLocation> user_location);
    }

    private void handleMembersResponse(ChatMembersListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // A null "members" list goes to notifyJsonError. An empty list is still a success.
        ArrayList<User> result = json.optList("members", User.class);
        if (result != null) listener.onMembersLoaded(result);
        else notifyJsonError(errorListener, "/message/conversationMembers");
    }

    private void handleFilesResponse(ChannelConn.ChannelFilesListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        ArrayList<File> result = json.optList("files", File.class);
        if (result != null) listener.onResult(result);
        else notifyJsonError(errorListener, "/message/files");
    }

    private void handleTranslationResponse(TranslationListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // The null fallback makes a missing key detectable. When errorListener is null, the
        // failure produces no callback at all.
        String translation = json.optString("translation", null);
        if (translation != null) listener.onTranslated(translation);
        else if (errorListener != null) notifyJsonError(errorListener, "/translate/auto");
    }

    private void handleHashResponse(MessageListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // The sender is set from inside the parse callback, so it is held in a SimpleReference
        // rather than a local variable. It stays at the reference's initial value when the
        // callback does not run.
        SimpleReference<User> senderRef = new SimpleReference<>();
        Message message = json.optModelWithCallback("message", Message.class, (jsonData, createdModel) -> senderRef.set(jsonData.optModel("sender", User.class)));
        if (message != null) listener.onMessageLoaded(message, senderRef.get());
        else notifyJsonError(errorListener, "/message/hash");
    }

    private void handleMessageInfoResponse(MessageListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        ArrayList<User> senderRef = new ArrayList<>();
        // A sender is added for every message, null ones included, so the first entry belongs
        // to result.get(0).
        List<Message> result = json.optListWithCallback("messages", Message.class, (jsonData, createdModel) -> senderRef.add(jsonData.optModel("sender", User.class)));
        // Messages after the first are dropped. The isEmpty guard keeps get(0) from failing should
        // the callback not have run.
        if (result != null && result.size() != 0) listener.onMessageLoaded(result.get(0), senderRef.isEmpty() ? null : senderRef.get(0));
        else notifyJsonError(errorListener, "/message/infos");
    }

    private void handleMessagesInfoResponse(MessagesData data, MessagesListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // The list is presized to the requested message count. It grows by one entry per parsed
        // message, null senders included, so senderRef.get(i) belongs to result.get(i).
        ArrayList<User> senderRef = new ArrayList<>(data.getMessageCount());
        ArrayList<Message> result = json.optListWithCallback("messages", Message.class, (jsonData, createdModel) -> senderRef.add(jsonData.optModel("sender", User.class)));
        if (result != null) listener.onMessagesLoaded(result, senderRef);
        else notifyJsonError(errorListener, "/message/infos");
    }

    private void handleConversationResponse(ConversationListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        SimpleReference<List<User>> availableUsers = new SimpleReference<>();
        // parseMembers runs inside the callback, so the member list exists only when the
        // "conversation" model was parsed.
        Conversation conversation = json.optModelWithCallback("conversation", Conversation.class, (jsonData, model) -> availableUsers.set(parseMembers(jsonData)));
        if (conversation != null)
            listener.onConversationLoaded(conversation, availableUsers.get());
        else if (errorListener != null)
            notifyJsonError(errorListener, "/message/changeConversationName");
    }

    private void handleSendResponse(SendMessageListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Message message = json.optModel("message", Message.class);
        if (message != null) listener.onMessageSent(message);
        else notifyJsonError(errorListener, "/message/send");
    }

    private void handleLocationsResponse(UserLocationsListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // Only a null "locations" list is an error; it is reported only when an errorListener was
        // given.
        ArrayList<UserLocation> result = json.optList("locations", UserLocation.class);
        if (result != null) listener.onLocationsLoaded(result);
        else if (errorListener != null) notifyJsonError(errorListener, "/message/users_locations");
    }

    /**
     * Passes a fresh empty list as the default for a missing "members" key. Callers such as
     * loadConversation rely on this when they call addAll or setNameFromUsers on the result.
     */
    public static ArrayList<User> parseMembers(ServerJsonObject json) {
        return json.optListOrDefault("members", new ArrayList<>(0), User.class);
    }

    private void handleContentResponse(ContentData data, MessageContentListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // senders is filtered and so does not line up with the messages. For example, three
        // messages from user 5, user 5 and a sender with id 0 give senders [user 5, user 5]:
        // duplicates stay, and null or non-positive ids are dropped.
        ArrayList<User> senders = new ArrayList<>();
        ArrayList<Message> result = json.optListWithCallback("messages", Message.class, (jsonData, createdModel) -> {
            User s = jsonData.optModel("sender", User.class);
            if (s != null && s.getId() > 0) {
                senders.add(s);
            }
            // Each message takes its chat id, chat type and chat key from the request, not from
            // the reply.
            createdModel.setChat(data.getChatId(), data.getChatType());
            createdModel.setChatKey(data.getEncryptionKey());
        });
        if (result != null) listener.onMessagesLoaded(result, senders);
        else notifyJsonError(errorListener, "/message/content");
    }
}

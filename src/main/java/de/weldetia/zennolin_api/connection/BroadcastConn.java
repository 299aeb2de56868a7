/*
 * Wraps the broadcast-list endpoints. Each public method sends its parameter object to a fixed
 * "/broadcast/..." path and reads one field of the response into a model or list. When that field
 * cannot be read, the same error listener receives a JSON error naming the endpoint, so each
 * parsed response reaches either the result listener or the error listener. Remove and delete
 * report only a boolean through the inherited success helper. Create, rename and add return the
 * resulting BroadcastList. The nested interfaces are the callback types these methods take.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.MessageContentListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.SendMessageListener;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastCreationData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastIdData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastMemberData;
import de.weldetia.zennolin_api.params.broadcast.BroadcastRenameData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.params.messages.BaseSendData;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class BroadcastConn extends BaseConn {

    BroadcastConn(ConnectionManager conn) {
        super(conn);
    }

    public void sendBroadcastMessage(@Nonnull BaseSendData data, @Nonnull SendMessageListener sendListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/send", data,
                new listenerModel((j) -> {
                    // The sent message is read from "message". A null result goes to errorListener
                    // as a JSON error for this endpoint and never reaches sendListener.
                    Message msg = j.optModel("message", Message.class);
                    if (msg != null) {
                        // The returned message is tagged with the chat id and type from the
                        // request data, so the listener gets it already tied to the chat it was
                        // sent to.
                        msg.setTarget(data.getChatId(), data.getChatType());
                        sendListener.onMessageSent(msg);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/send"));
                    }
                }, errorListener));
    }

    public void getBroadcastLists(@Nonnull ConnectionData params, @Nonnull BroadcastsResultListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/list", params,
                new listenerModel((j) -> {
                    // The null default lets a missing "lists" field be told apart from an empty
                    // list. An absent field becomes a JSON error, while a present one is passed on
                    // as parsed.
                    ArrayList<BroadcastList> broadcastLists = j.optModelList("lists", null, BroadcastList.class);
                    if (broadcastLists != null) {
                        resultListener.onResult(broadcastLists);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/list"));
                    }
                }, errorListener));
    }

    public void getBroadcastListMembers(@Nonnull ChatMembersData params, @Nonnull ChatMembersListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/list_members", params,
                new listenerModel((j) -> {
                    // Uses the same null-default pattern, reading the users from "list_members"
                    // and reporting a missing field as a JSON error.
                    ArrayList<User> members = j.optModelList("list_members", null, User.class);
                    if (members != null) {
                        resultListener.onMembersLoaded(members);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/list_members"));
                    }
                }, errorListener));
    }

    public void removeBroadcastMember(@Nonnull BroadcastMemberData params, @Nonnull SuccessListener successListener, @Nonnull OnErrorListener errorListener) {
        // Only a boolean comes back, read from "success". Unlike addBroadcastMember, no updated
        // list is returned.
        sendRequestWithSuccess("/broadcast/remove", params, successListener, errorListener);
    }

    public void renameBroadcast(@Nonnull BroadcastRenameData params, @Nonnull BroadcastResultListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/rename", params,
                new listenerModel((j) -> {
                    // The renamed list is read from "list". A null result is reported as a JSON
                    // error for "/broadcast/rename".
                    BroadcastList list = j.optModel("list", BroadcastList.class);
                    if (list != null) {
                        resultListener.onResult(list);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/rename"));
                    }
                }, errorListener));
    }

    public void addBroadcastMember(@Nonnull BroadcastMemberData params, @Nonnull BroadcastResultListener resultListener, @Nonnull OnErrorListener errorListener) {
        requestBroadcastMember("/broadcast/add", params, resultListener, errorListener);
    }

    /**
     * Serves addBroadcastMember. The url argument is both the request path and the endpoint named
     * in the JSON error, so the two always match.
     */
    private void requestBroadcastMember(@Nonnull String url, @Nonnull BroadcastMemberData params, @Nonnull BroadcastResultListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest(url, params,
                new listenerModel((j) -> {
                    BroadcastList list = j.optModel("list", BroadcastList.class);
                    if (list != null) {
                        resultListener.onResult(list);
                    } else {
                        errorListener.onError(createJsonError(url));
                    }
                }, errorListener));
    }

    public void getBroadcastContent(@Nonnull ContentData params, @Nonnull MessageContentListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/content", params,
                new listenerModel((j) -> {
                    ArrayList<Message> messages = j.optModelList("messages", Message.class);
                    if (messages != null) {
                        // Each message is tagged with the chat id and type from the request before
                        // the list is handed on, as is done for a single sent message.
                        for (Message msg : messages) {
                            msg.setTarget(params.getChatId(), params.getChatType());
                        }
                        // Nothing beyond the message list is read from this response, so the
                        // second argument is always null here.
                        resultListener.onMessagesLoaded(messages, null);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/content"));
                    }
                }, errorListener));
    }

    public void createBroadcast(@Nonnull BroadcastCreationData params, @Nonnull BroadcastResultListener resultListener, @Nonnull OnErrorListener errorListener) {
        sendRequest("/broadcast/create", params,
                new listenerModel((j) -> {
                    // The created list comes from the "list" field, the same field rename and add
                    // read.
                    BroadcastList list = j.optModel("list", BroadcastList.class);
                    if (list != null) {
                        resultListener.onResult(list);
                    } else {
                        errorListener.onError(createJsonError("/broadcast/create"));
                    }
                }, errorListener));
    }

    public void deleteBroadcast(@Nonnull BroadcastIdData params, @Nonnull SuccessListener successListener, @Nonnull OnErrorListener errorListener) {
        // errorListener is @Nonnull here, so failures are expected to reach it rather than the
        // inherited fallback that logs and reports false.
        sendRequestWithSuccess("/broadcast/delete", params, successListener, errorListener);
    }

    /**
     * Callback for getBroadcastLists, receiving every list parsed from "lists".
     */
    public interface BroadcastsResultListener {
        void onResult(@Nonnull List<BroadcastList> broadcastLists);
    }

    public interface BroadcastContentListener {

    }

    public interface BroadcastListMembersResultListener {

    }

    /**
     * Callback for the calls that return a single BroadcastList: create, rename and add.
     */
    public interface BroadcastResultListener {
        void onResult(@Nonnull BroadcastList broadcastList);
    }

}

/*
 * Static helpers that run server calls for one message and fold the result into the local message
 * store. Like, unlike and delete calls re-fetch the message details when they succeed and ignore
 * any failure. Tag add and remove calls return a message, which is merged with the stored copy,
 * saved with updateMessage and handed to a MessageListener. Detail and hash loads also save the
 * sender user, set the kind, insert the merged message, fill in names for its seen entries, and
 * then call an OnMessageRefreshedListener. Unless an error callback is given, failures from tag
 * and load calls go to ComponentUtils::handleApiError.
 */
package de.weldetia.zennolin.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.api_manager.MessageManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.messages.HashData;
import de.weldetia.zennolin_api.params.messages.MessageData;
import de.weldetia.zennolin_api.params.messages.MessagesData;
import de.weldetia.zennolin_api.params.tags.TagData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.List;

public class MessageActions {
    /**
     * Called with the merged, stored message after a tag add or remove succeeds.
     */
    public interface MessageListener {
        void onMessageLoaded(Message message);
    }

    public interface OnMessageRefreshedListener {
        void onMessageRefreshed(@NonNull Message message, @Nullable User sender);
    }

    /**
     * Unlikes the message; the details are fetched again only after it succeeds, and errors are
     * silently ignored.
     */
    public static void refreshMessageById(final long mId, @Nullable final OnMessageRefreshedListener mListener) {
        MessageManager.unlikeMessage(new MessageData(mId), new BaseCallbacks.SimpleListener() {
            @Override
            public void onSuccess() {
                // The listener is reached only through this re-fetch. On error it is never called.
                fetchMessageDetailsById(mId, mListener);
            }

            @Override
            public void onError() {
                // Do nothing on error.
            }
        });
    }

    public static void refreshMessage(final Message message, @Nullable final OnMessageRefreshedListener mListener) {
        // Convenience overload that uses only the message id.
        refreshMessageById(message.getId(), mListener);
    }

    public static void retryMessageById(long mId, SendState state, @Nullable final OnMessageRefreshedListener mListener) {
        // A FAILED message is only removed from the local database. No server call is made and the
        // listener is not called. Any other state deletes on the server and then re-fetches the
        // same id.
        if (state == SendState.FAILED) {
            MessageDataManager.INSTANCE.deleteMessageFromDB(mId);
        } else {
            MessageManager.deleteMessage(new MessageData(mId), new BaseCallbacks.SimpleListener() {
                @Override
                public void onSuccess() {
                    fetchMessageDetailsById(mId, mListener);
                }

                @Override
                public void onError() {
                    // Do nothing
                }
            });
        }
    }

    public static void retryMessage(final Message message, @Nullable final OnMessageRefreshedListener mListener) {
        // The message's current send state decides which branch retryMessageById takes.
        retryMessageById(message.getId(), message.getSendState(), mListener);
    }

    public static void syncMessageById(final long mId, @Nullable final OnMessageRefreshedListener mListener) {
        // Likes on the server, then fetches the details again on success. Failures are ignored.
        MessageManager.likeMessage(new MessageData(mId), new BaseCallbacks.SimpleListener() {
            @Override
            public void onSuccess() {
                fetchMessageDetailsById(mId, mListener);
            }

            @Override
            public void onError() {
                // Do nothing on error.
            }
        });
    }

    public static void syncMessage(final Message message, @Nullable final OnMessageRefreshedListener mListener) {
        syncMessageById(message.getId(), mListener);
    }

    public static void loadMessageById(final long mId, @Nullable MessageListener listener) {
        // The TagData pairs the message id with the constant 2L. loadMessage, reloadMessageById
        // and reloadMessage build it the same way.
        TagData tagData = new TagData(mId, 2L);
        ConnectionUtils.getAPIClient().getTagsConn().addTag(tagData, message -> {
            MessageDataManager mdm = MessageDataManager.INSTANCE;
            Message oldMessage = mdm.getMessageFromDB(message.getId());
            if (oldMessage != null) {
                // Fields missing from the server's message are filled from the stored copy before
                // updateMessage saves it. If nothing is stored, the response is saved as returned.
                message.mergeMissingFromOld(oldMessage);
            }
            mdm.updateMessage(message);

            // The listener gets the merged message, not the raw response.
            if (listener != null) listener.onMessageLoaded(message);
        }, ComponentUtils::handleApiError);
    }

    public static void loadMessage(Message message, @Nullable MessageListener listener) {
        // Same flow as loadMessageById. The passed message is used only for its id, and the result
        // comes from the callback.
        TagData tagData = new TagData(message.getId(), 2L);
        ConnectionUtils.getAPIClient().getTagsConn().addTag(tagData, newMessage -> {
            MessageDataManager mdm = MessageDataManager.INSTANCE;
            Message oldMessage = mdm.getMessageFromDB(newMessage.getId());
            if (oldMessage != null) {
                newMessage.mergeMissingFromOld(oldMessage);
            }
            mdm.updateMessage(newMessage);

            if (listener != null) listener.onMessageLoaded(newMessage);
        }, ComponentUtils::handleApiError);
    }

    /**
     * No custom error handler is given, so failures fall back to ComponentUtils::handleApiError.
     */
    private static void fetchMessageDetailsById(long mId, @Nullable OnMessageRefreshedListener listener) {
        fetchMessageDetails(mId, listener, null);
    }

    public static void fetchMessageDetails(long mId, @Nullable OnMessageRefreshedListener listener, @Nullable OnErrorListener errorCallback) {
        // Ids below 1, such as 0 or -1, return without a request and without calling either
        // callback.
        if (mId < 1) return;
        MessagesData messagesData = new MessagesData(mId);
        ConnectionUtils.getAPIClient()
                .getMessageConn()
                .loadMessageInfo(messagesData, (message, chatMember) -> {
                    // The sender is saved first, but only when the response includes one.
                    if (chatMember != null) UserDataManager.getInstance().updateUser(chatMember);

                    // The kind is forced to the "message" key before merging, so it is stored with
                    // that kind.
                    message.setKindByKey("message");

                    MessageDataManager mdm = MessageDataManager.INSTANCE;
                    Message oldMessage = mdm.getMessageFromDB(message.getId());
                    if (oldMessage != null) {
                        message.mergeMissingFromOld(oldMessage);
                    }
                    // This path uses insertMessage, while the tag paths use updateMessage.
                    mdm.insertMessage(message);

                    List<Seen> seenData = message.getSeen();
                    // Sender names are filled into the seen entries from the user store, and the
                    // list is then set back on the message.
                    UserDataManager.getInstance().fillSeenUserNames(seenData);

                    message.setSeen(seenData);
                    // The sender may be null here, matching the listener's @Nullable parameter.
                    if (listener != null) listener.onMessageRefreshed(message, chatMember);
                }, (errorCallback == null) ? ComponentUtils::handleApiError : errorCallback);
    }

    public static void fetchMessageByHash(@Nullable String hash, @Nullable OnMessageRefreshedListener listener, @Nullable OnErrorListener errorCallback) {
        // A null hash returns silently, so neither the listener nor the error callback is called.
        if (hash == null) return;
        HashData hashData = new HashData(hash);
        ConnectionUtils.getAPIClient()
                .getMessageConn()
                .loadMessageByHash(hashData, (message, chatMember) -> {
                    if (chatMember != null) UserDataManager.getInstance().updateUser(chatMember);

                    message.setKindByKey("message");

                    MessageDataManager mdm = MessageDataManager.INSTANCE;
                    Message oldMessage = mdm.getMessageFromDB(message.getId());
                    if (oldMessage != null) {
                        message.mergeMissingFromOld(oldMessage);
                    }
                    mdm.insertMessage(message);

                    List<Seen> seenData = message.getSeen();
                    UserDataManager.getInstance().fillSeenUserNames(seenData);

                    message.setSeen(seenData);
                    if (listener != null) listener.onMessageRefreshed(message, chatMember);
                }, (errorCallback == null) ? ComponentUtils::handleApiError : errorCallback);
    }

    public static void reloadMessageById(final long mId, @Nullable MessageListener listener) {
        TagData tagData = new TagData(mId, 2L);
        // The counterpart of loadMessageById: it removes the same tag and merges and updates the
        // returned message in the same way.
        ConnectionUtils.getAPIClient().getTagsConn().removeTag(tagData, message -> {
            MessageDataManager mdm = MessageDataManager.INSTANCE;
            Message oldMessage = mdm.getMessageFromDB(message.getId());
            if (oldMessage != null) {
                message.mergeMissingFromOld(oldMessage);
            }
            mdm.updateMessage(message);

            if (listener != null) listener.onMessageLoaded(message);
        }, ComponentUtils::handleApiError);
    }

    public static void reloadMessage(Message message, @Nullable MessageListener listener) {
        TagData tagData = new TagData(message.getId(), 2L);
        // Same as reloadMessageById, with the id taken from the given message.
        ConnectionUtils.getAPIClient().getTagsConn().removeTag(tagData, newMessage -> {
            MessageDataManager mdm = MessageDataManager.INSTANCE;
            Message oldMessage = mdm.getMessageFromDB(newMessage.getId());
            if (oldMessage != null) {
                newMessage.mergeMissingFromOld(oldMessage);
            }
            mdm.updateMessage(newMessage);

            if (listener != null) listener.onMessageLoaded(newMessage);
        }, ComponentUtils::handleApiError);
    }
}

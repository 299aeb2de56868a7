/*
 * Static helpers that send message requests over the shared connection and turn the replies into
 * listener calls. archiveConversation, likeMessage, unlikeMessage and deleteMessage are skipped
 * entirely when data or callbacks are null, and map a Boolean reply to onSuccess or onError. API
 * errors pass through ComponentUtils.handleApiError before onError in every helper.
 * getUserLocations has no null guard and decrypts the locations before delivering them.
 */
package de.weldetia.zennolin.api_manager;

import de.weldetia.zennolin.interfaces.api_calls.BaseCallbacks;
import de.weldetia.zennolin.interfaces.api_calls.MessageCallbacks;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.messages.UserLocation;
import de.weldetia.zennolin_api.params.messages.ArchiveConversationData;
import de.weldetia.zennolin_api.params.messages.ChatData;
import de.weldetia.zennolin_api.params.messages.MessageData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessageManager extends ApiManagerBase
{

    /**
     * A true reply calls onSuccess; false reaches onError without the global error handling that a
     * failed request gets.
     */
    public static void archiveConversation(ArchiveConversationData archiveConversationData,
                                           BaseCallbacks.SimpleListener callbacks)
    {
        if (archiveConversationData != null && callbacks != null) {
            getConnection().getMessageConn().archiveConversation(
                    archiveConversationData,
                    aBoolean -> {
                        if (aBoolean) {
                            callbacks.onSuccess();
                        } else {
                            callbacks.onError();
                        }
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }

    }

    /**
     * Nothing is sent, and no callback runs, when either argument is null.
     */
    public static void likeMessage(MessageData messageData, BaseCallbacks.SimpleListener callbacks)
    {
        if (messageData != null && callbacks != null) {
            getConnection().getMessageConn().likeMessage(
                    messageData,
                    aBoolean -> {
                        if (aBoolean) {
                            callbacks.onSuccess();
                        } else {
                            callbacks.onError();
                        }
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }

            );
        }
    }

    /**
     * Decrypts every returned UserLocation in place with the given key, then calls onSuccess with
     * the same collection; with a null key the locations are delivered as received. Both arguments
     * are annotated non-null and are used without a check.
     */
    public static void getUserLocations(@Nonnull ChatData chatData, @Nonnull MessageCallbacks.UserLocationsListener callbacks, @Nullable AESEncryptionKey key) {
        getConnection().getMessageConn().loadUserLocations(
                chatData,
                objects -> {
                    if (key != null) {
                        for (UserLocation userLocation : objects) {
                            userLocation.decrypt(key);
                        }
                    }
                    callbacks.onSuccess(objects);
                },
                error -> {
                    ComponentUtils.handleApiError(error);
                    callbacks.onError();
                }
        );
    }

    /**
     * Same request shape and reply mapping as likeMessage, sent through unlikeMessage.
     */
    public static void unlikeMessage(MessageData messageData, BaseCallbacks.SimpleListener callbacks) {
        if (messageData != null && callbacks != null) {
            getConnection().getMessageConn().unlikeMessage(
                    messageData,
                    aBoolean -> {
                        if (aBoolean) {
                            callbacks.onSuccess();
                        } else {
                            callbacks.onError();
                        }
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }

    /**
     * Reports onError both for a false reply and for an API error; only the API error also goes
     * through handleApiError.
     */
    public static void deleteMessage(MessageData messageData, BaseCallbacks.SimpleListener callbacks) {
        if (messageData != null && callbacks != null) {
            getConnection().getMessageConn().deleteMessage(
                    messageData,
                    aBoolean -> {
                        if (aBoolean) {
                            callbacks.onSuccess();
                        } else {
                            callbacks.onError();
                        }
                    },
                    error -> {
                        ComponentUtils.handleApiError(error);
                        callbacks.onError();
                    }
            );
        }
    }
}

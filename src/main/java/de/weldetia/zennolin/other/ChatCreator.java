package de.weldetia.zennolin.other;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.params.messages.CreateConversationData;
import de.weldetia.zennolin_api.params.messages.CreateEncryptedConversationData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a conversation with the given users, encrypted when possible and plain otherwise, and
 * reports the result through a listener.
 */
public class ChatCreator {
    private static final String TAG = "ChatCreator";

    /**
     * onSuccess is posted to the UI thread, while onError is passed straight through from the
     * connection and may arrive on another thread.
     */
    public interface ChatCreationListener {
        void onError(Error err);
        void onSuccess(boolean encrypted, Conversation result);

        /**
         * Called when signing keys of members are missing or don't verify; by default the
         * conversation is created with all key pairs.
         */
        default void onKeyVerificationIssues(String chatUUID, List<UserKeyPair> missingSigningKeys,
                                             List<UserKeyPair> unverifiedKeyPairs, List<UserKeyPair> verifiedKeyPairs) {
            List<UserKeyPair> pairs = new ArrayList<>(verifiedKeyPairs);
            pairs.addAll(unverifiedKeyPairs);
            pairs.addAll(missingSigningKeys);
            createEncrypted(pairs.toArray(new UserKeyPair[0]), this);
        }
    }

    /**
     * The users array goes unchanged to either the plain or the key-pair path.
     */
    public static void create(long[] users, ChatCreationListener listener) {
        // without an own key no encrypted conversation can be created
        if (Settings.getInstance().getUserInformation().getLoadedPrivateKey() == null) {
            createPlain(users, listener);
        } else {
            new UserKeyPairGenerator(users, new UserKeyPairGenerator.IUserKeyGeneratorListener() {
                @Override
                public void onError(Error error) {
                    listener.onError(error);
                }

                // When key pairs cannot be built for the users, the chat falls back to plain
                // creation instead of failing.
                @Override
                public void onMissingKeys(long[] array) {
                    createPlain(array, listener);
                }

                @Override
                public void onKeysGenerated(UserKeyPair[] pairs) {
                    createEncrypted(pairs, listener);
                }
            });
        }
    }

    /**
     * The new chat is stored in ChatDataManager before the listener hears of it, so it can already
     * be looked up in onSuccess.
     */
    private static void createEncrypted(UserKeyPair[] keys, ChatCreationListener listener) {
        CreateEncryptedConversationData data = new CreateEncryptedConversationData(keys);
        ConnectionUtils.getConnection().getMessageConn().createEncryptedConversation(data, conv -> {
            ChatDataManager.INSTANCE.insertChat(conv);
            GUIUtils.runOnUiThread(null, () -> listener.onSuccess(true, conv));
        }, listener::onError);
    }

    private static void createPlain(long[] notEncrypted, ChatCreationListener listener) {
        CreateConversationData data = new CreateConversationData(notEncrypted);
        LogUtils.debug(TAG, "Data: %s", data.toParamsMap());
        ConnectionUtils.getConnection().getMessageConn().createConversation(data, conv -> {
            // A null conversation on the success path is turned into an error, so onSuccess never
            // receives null.
            if(conv == null) {
                listener.onError(Error.fromNullPointer(TAG, "conversation"));
            } else {
                ChatDataManager.INSTANCE.insertChat(conv);
                GUIUtils.runOnUiThread(null, () -> listener.onSuccess(false, conv));
            }
        }, listener::onError);
    }
}

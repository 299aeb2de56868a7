package de.weldetia.zennolin_api.connection.Wrapper;

import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData;
import de.weldetia.zennolin_api.params.chat.ChatMembersData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener;

import javax.annotation.Nullable;

/**
 * ChatWrapper zum kontrollierten Zugriff auf verschiedene Endpunkte je nach ChatType
 */
public class ChatWrapper {

    /**
     * Used as the source tag on errors raised here for unsupported chat types.
     */
    private static final String logTag = ChatWrapper.class.getSimpleName();

    /**
     * Fordert vom Server die Chatmitgliederliste an, wenn für den entsprechenden {@link ChatType}
     * der Endpunkt existiert.
     * @param cReaderData {@link ChatMembersData} über den entsprechenden Chat
     * @param listener    {@link ChatMembersListener} für die Antwort
     * @param onError     {@link OnErrorListener} für Fehlerrückgabe
     */
    public static void requestChatMembers(Connection conn, ChatMembersData cReaderData, ChatMembersListener listener,
                                          OnErrorListener onError) {
        // Each chat type has its own members endpoint, so the request goes to the connection that
        // owns that type.
        switch (cReaderData.getChatType()) {
            case CONVERSATION:
                conn.getMessageConn().loadMembers(cReaderData, listener, onError);
                break;
            case CHANNEL:
                conn.getChannelConn().getChannelMembers(cReaderData, listener, onError);
                break;
            case BROADCAST:
                conn.getBroadcastConn().getBroadcastListMembers(cReaderData, listener, onError);
                break;
            // Any other type has no members endpoint; the caller is told through onError, so
            // onError must not be null here.
            default:
                onError.onError(new de.weldetia.zennolin_api.model.connection.Error(
                        "Did not support chat type " + cReaderData.getChatType().getText(), logTag));
                break;
        }
    }

    /**
     * Callback for image changes, fed with the updated chat so the caller can refresh its copy.
     */
    public interface ChatResultListener {

        /**
         * Wird ausgeführt, wenn das Bild eines Chats geändert wurde.
         *
         * @param chat Der {@link BaseChat}, mit dem der Chat aktualisiert werden kann
         */
        void onResult(BaseChat chat);
    }

    /**
     * Versucht das Bild für den Chat zu entfernen, wenn das erlaubt/verfügbar ist.
     *
     * @param conn     {@link Connection} in der enthaltene {@link ChannelConn} wird verwendet.
     * @param chatType Der {@link ChatType} des Chats mit der ID
     * @param chatID   Die ID des Chats zu dem das Bild entfernt werden soll.
     * @param onResult {@link  ChatResultListener} Löste auf, wenn das Bild entfernt wurde
     * @param onError  {@link OnErrorListener} Wird aufgelöst, wenn ein Fehler auftritt
     */
    public static void removeChatImage(Connection conn, ChatType chatType, long chatID,
                                       ChatResultListener onResult, @Nullable OnErrorListener onError) {
        // Only channels have an image endpoint; for other types nothing is sent and neither
        // listener is called.
        switch (chatType) {
            case CHANNEL:
                // A null image in the upload data asks the server to remove the current channel
                // image.
                ChatImageUploadData data = new ChatImageUploadData(chatID, null);
                // No status listener is passed because removing sends no upload to report progress
                // for.
                conn.getChannelConn().setChannelImage(data, onResult::onResult, onError, null);
            default:
                break;
        }
    }

    /**
     * Versucht zu dem Chat das Bild aus {@link ChatImageUploadData} hochzuladen,
     * wenn das erlaubt/verfügbar ist.
     *
     * @param conn     {@link Connection} in der enthaltene {@link ChannelConn} wird verwendet.
     * @param data     {@link ChatImageUploadData} mit Bilddaten.
     * @param onResult {@link  ChatResultListener} Löste auf, wenn das Bild hochgeladen und gespeichert wurde
     * @param onError  {@link OnErrorListener} Wird aufgelöst, wenn ein Fehler auftritt
     * @param onStatus {@link OnStatusListener} Gibt Statusänderungen vom hochladen weiter
     */
    public static void uploadChatImage(Connection conn, ChatImageUploadData data,
                                       ChatResultListener onResult, @Nullable OnErrorListener onError,
                                       @Nullable OnStatusListener onStatus) {
        // The chat type comes from the upload data itself; for non-channel types no request is
        // made and no listener fires.
        switch (data.getChatType()) {
            case CHANNEL:
                conn.getChannelConn().setChannelImage(data, onResult::onResult, onError, onStatus);
                break;
        }
    }
}

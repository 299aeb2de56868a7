package de.weldetia.zennolin_api.connection.Wrapper;

import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.interfaces.message_wrapper.MessageContentListener;
import de.weldetia.zennolin_api.interfaces.message_wrapper.SendMessageListener;
import de.weldetia.zennolin_api.params.messages.BaseSendData;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.params.messages.SendData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import javax.annotation.Nonnull;

/**
 * MessageWrapper zum kontrollierten Zugriff auf verschiedene Endpunkte je nach ChatType
 */
public class MessageWrapper {

    /**
     * Sendet dem Server einen {@link SendData}.
     * @param sData      {@link SendData} für den Webrequest
     * @param listener   {@link SendMessageListener} für die Antwort
     * @param errorListener {@link OnErrorListener} für Error handling
     */
    public static void sendMessage(@Nonnull Connection conn, @Nonnull BaseSendData sData, @Nonnull SendMessageListener listener,
                                   OnErrorListener errorListener) {
        // Broadcasts use their own send endpoint; every other chat type goes through the message
        // connection.
        switch (sData.getChatType()) {
            case BROADCAST:
                conn.getBroadcastConn().sendBroadcastMessage(sData, listener, errorListener);
                break;
            default:
                // Non-broadcast types need a SendData here, since the cast fails for any other
                // BaseSendData subtype.
                conn.getMessageConn().sendMessage((SendData) sData, listener, errorListener);
                break;
        }
    }

    /**
     * Fordert via einen {@link ContentData} die Daten vom Server an.
     * @param mData    {@link ContentData} für den Webrequest
     * @param listener {@link MessageContentListener} für die Antwort
     * @param onError  {@link OnErrorListener} für Error handling
     */
    public static void requestMessageContent(Connection conn, ContentData mData, MessageContentListener listener, OnErrorListener onError) {
        // Broadcast content is fetched from the broadcast endpoint, all other chat types from the
        // message endpoint.
        switch (mData.getChatType()) {
            case BROADCAST:
                conn.getBroadcastConn().getBroadcastContent(mData, listener, onError);
                break;
            default:
                conn.getMessageConn().loadContent(mData, listener, onError);
                break;
        }
    }
}

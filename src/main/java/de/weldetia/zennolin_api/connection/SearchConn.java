/*
 * Runs a message search on the server and hands back the found messages already decrypted.
 * searchMessages posts the query. Its handler unwraps the "results" object, builds each message
 * from the "messages" list and decrypts it with the key carried by that same query object before
 * the listener sees it. Missing results or an unreadable list go to the error listener instead.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.params.search.SearchMessagesData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;

public class SearchConn extends BaseConn {

    SearchConn(ConnectionManager manager) {
        super(manager);
    }

    public interface MessageListener {
        void onMessagesFound(ArrayList<Message> messages);
    }

    public interface FilesListener {

    }

    public void searchMessages(SearchMessagesData data, MessageListener listener, OnErrorListener errorListener) {
        final String endpoint = "/search/messages";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleSearchMessages(errorListener, data, listener, serverJson);
        }, errorListener));
    }

    private void handleSearchMessages(OnErrorListener errorListener, SearchMessagesData data, MessageListener listener, ServerJsonObject serverJson) {
        ServerJsonObject resultObject = serverJson.optJSONObject("results");
        if (resultObject == null) {
            // A missing results object is reported as a null-pointer error naming this class and
            // the field, not as the generic JSON error used below.
            errorListener.onError(de.weldetia.zennolin_api.model.connection.Error.fromNullPointer(SearchConn.class.getSimpleName(), "resultsObject"));
            return;
        }

        // each parsed message is decrypted with the key of the search request
        ArrayList<Message> messages = resultObject.optListWithCallback("messages", Message.class, (object, message) -> {
            message.decrypt(data.getEncryptionKey());
        });

        if (messages == null) {
            errorListener.onError(createJsonError("/search/messages"));
        } else {
            listener.onMessagesFound(messages);
        }
    }
}

/*
 * Adds tags to and removes tags from a message on the server. Both operations follow the same
 * shape. The TagData is posted to its path, the reply's "message" object is parsed into a Message,
 * and that message goes to the operation's listener; if it cannot be built, notifyJsonError
 * reports the path instead. The listener receives a whole Message parsed from the reply, not just
 * the tag.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.params.tags.TagData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import javax.annotation.Nonnull;

public class TagsConn extends BaseConn {

    protected TagsConn(ConnectionManager manager) {
        super(manager);
    }

    public interface AddListener {
        /**
         * Nonnull holds because handleAddTag calls this only after a successful parse.
         */
        void onTagAdded(@Nonnull Message message);
    }

    public interface RemoveListener {
        void onTagRemoved(@Nonnull Message message);
    }

    public void addTag(final TagData data, AddListener listener, OnErrorListener errorListener) {
        String endpoint = "/tags/addToMessage";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleAddTag(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleAddTag(AddListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        Message message = serverJson.optObject("message", Message.class);
        if (message != null) {
            listener.onTagAdded(message);
        } else {
            // Unlike the UserConn handlers that null-check errorListener inline, this one goes
            // through notifyJsonError.
            notifyJsonError(errorListener, "/tags/addToMessage");
        }
    }

    public void removeTag(final TagData data, RemoveListener listener, OnErrorListener errorListener) {
        String endpoint = "/tags/removeFromMessage";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleRemoveTag(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Same null rule as handleAddTag: the listener fires only with a parsed message.
     */
    private void handleRemoveTag(RemoveListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        Message message = serverJson.optObject("message", Message.class);
        if (message != null) {
            listener.onTagRemoved(message);
        } else {
            notifyJsonError(errorListener, "/tags/removeFromMessage");
        }
    }

    public interface OnListListener {

    }

    public interface CreateListener {

    }
}

/*
 * Fetches the server's welcome status and parses its "status" object into a Status model.
 * getStatus sends no parameter object. handleStatus passes the model to the listener or, when it
 * cannot be built, reports a JSON error for the path.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.connection.Status;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

public class StatusConn extends BaseConn {

    protected StatusConn(ConnectionManager manager) {
        super(manager);
    }

    public interface StatusListener {
        void onStatus(Status status);
    }

    public void getStatus(StatusListener listener, OnErrorListener errorListener) {
        final String endpoint = "/status/welcome";
        sendRequest(endpoint, null, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleStatus(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleStatus(StatusListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        // A null result, whatever its cause, is treated as a malformed response.
        Status status = serverJson.optObject("status", Status.class);
        if (status != null) {
            listener.onStatus(status);
        } else {
            errorListener.onError(createJsonError("/status/welcome"));
        }
    }
}

/*
 * Shared base for the endpoint classes. Every request goes through the one ConnectionManager given
 * at construction, with the endpoint path appended to the configured base URL. Subclasses pick a
 * helper by the shape of the answer. sendRequest takes a ready listenerModel. The boolean helpers
 * build a listenerModel that reads one flag and hands it to a SuccessListener. createJsonError and
 * notifyJsonError let subclasses report a response that arrives but lacks the expected fields.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class BaseConn {

    private final ConnectionManager connectionManager;

    protected BaseConn(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * The endpoint is joined to the base URL by plain string concatenation, so callers pass paths
     * such as "/channels/leave" with their leading slash.
     */
    protected void sendRequest(final String endpoint, final ConnectionData params, final listenerModel listenerModel) {
        connectionManager.execute(APIConfig.getBaseUrl() + endpoint, params, listenerModel);
    }

    protected void sendRequestWithoutData(final String endpoint, final listenerModel listenerModel) {
        // Sends an empty ConnectionData, so endpoints without parameters still go through the same
        // path.
        sendRequest(endpoint, new ConnectionData(), listenerModel);
    }

    protected void sendRequestWithSuccess(final String endpoint, final ConnectionData params, final SuccessListener successListener, final OnErrorListener errorListener) {
        sendRequestWithBooleanResult(endpoint, "success", params, successListener, errorListener);
    }

    /**
     * The flag is read with false as the default: {"success": true} gives onResult(true), and {}
     * gives onResult(false). successListener is called in both branches and so cannot be null.
     * errorListener may be null.
     */
    protected void sendRequestWithBooleanResult(final String endpoint, final String bResultParamName, final ConnectionData params, final SuccessListener successListener, final OnErrorListener errorListener) {
        connectionManager.execute(APIConfig.getBaseUrl() + endpoint, params,
                new listenerModel((j) -> {
                    successListener.onResult(j.optBoolean(bResultParamName, false));
                },
                        (error) -> {
                            if (errorListener != null) {
                                errorListener.onError(error);
                            } else {
                                // Without an error listener the failure is only logged and reported as unsuccessful
                                LogUtils.logFormatted(BaseConn.class.getSimpleName(),
                                        "Endpoint: %s \n" +
                                                "Code: %d \n" +
                                                "Short: %s \n" +
                                                "Message: %s", endpoint, error.getCode(), error.getTitle(), error.getMessage());
                                successListener.onResult(false);
                            }
                        }));
    }

    protected de.weldetia.zennolin_api.model.connection.Error createJsonError(final String endpoint) {
        // The error carries code JSON_ERROR, a fixed German title and message, and the full URL,
        // so the listener can tell which call returned an unusable body.
        return new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.JSON_ERROR,
                "JSON-Fehler",
                "Beim Verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.", APIConfig.getBaseUrl() + endpoint);
    }

    public interface SuccessListener {
        void onResult(boolean success);
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    protected void notifyJsonError(OnErrorListener errorListener, String endpoint) {
        // A null listener makes this a no-op, so callers with an optional error listener need no
        // check of their own.
        if (errorListener != null) {
            errorListener.onError(createJsonError(endpoint));
        }
    }
}

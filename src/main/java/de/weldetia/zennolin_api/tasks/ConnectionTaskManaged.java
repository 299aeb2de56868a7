/*
 * Runs one API request for the ConnectionManager and passes its outcome to the registered listener
 * pairs. doInBackground checks the login precondition, then enqueues an OkHttp POST with this
 * object as the callback, so the HTTP result arrives later in onFailure or onResponse on an OkHttp
 * thread. Both callbacks turn the outcome into a parsed ServerJsonObject or an Error stored in the
 * shared error field, and hand them to dispatchResultAsync. That method notifies listeners on the
 * AsyncTask pool. onPostExecute removes the task from the manager as soon as doInBackground
 * returns, which can be before the response arrives.
 */
package de.weldetia.zennolin_api.tasks;

import android.os.AsyncTask;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.RequestUtils;
import de.weldetia.zennolin_api.connection.ConnectionManager;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.Error.CanceledError;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnCompletionListener;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public final class ConnectionTaskManaged extends AsyncTask<ConnectionData, Integer, Void> implements Callback {

    /**
     * Last error set by doInBackground, onFailure or onResponse, then handed to listeners through
     * dispatchResultAsync.
     */
    private de.weldetia.zennolin_api.model.connection.Error error = null;
    private final String tag = ConnectionTaskManaged.class.getSimpleName();
    private final String url;
    /**
     * Registered completion/error pairs, called in the order they were added; a null half of a
     * pair is skipped.
     */
    private final ArrayList<listenerModel> listeners;
    private final ConnectionManager connectionManager;

    public ConnectionTaskManaged(String url, ConnectionManager connectionManager) {
        this.url = url;
        this.listeners = new ArrayList<>();
        this.connectionManager = connectionManager;
    }

    /**
     * A non-null result takes precedence over any error; with both null, no listener is called,
     * because notifyError ignores a null error.
     */
    private void dispatchResult(ServerJsonObject result, de.weldetia.zennolin_api.model.connection.Error error) {
        if (result != null) {
            LogUtils.debug(tag, "Server beendet");
            notifySuccess(result);
        } else {
            notifyError(error);
        }

    }

    private void notifySuccess(ServerJsonObject result) {
        for (listenerModel model : listeners) {
            if (model.getCompletionListener() != null) {
                model.getCompletionListener().onComplete(result);
            }
        }
    }

    private void notifyError(de.weldetia.zennolin_api.model.connection.Error error) {
        if (error != null) {
            for (listenerModel model : listeners) {
                if (model.getErrorListener() != null) {
                    model.getErrorListener().onError(error);
                }
            }
        }
    }

    // replaces every parameter value with a placeholder so it can be logged
    private String maskParameters(String params) {
        StringBuilder buffer = new StringBuilder();
        // Example: "a=1&b=2" splits into two items, and each becomes its key, an equals sign and a
        // fixed placeholder, with "&" after every item but the last. The output has one entry per
        // key and no values. An empty input still yields one item, so the output is the equals
        // sign plus the placeholder.
        String[] items = params.split("&");
        int i = 0;
        for (String item : items) {
            i++;

            String[] pieces = item.split("=");

            String line = pieces[0] + "\u003D\uD83D\uDD95\uD83C\uDFFB";
            line += i < items.length ? "&" : "";

            buffer.append(line);
        }
        return buffer.toString();
    }

    private void dispatchResultAsync(@Nullable ServerJsonObject result, de.weldetia.zennolin_api.model.connection.Error error) {
        // Listeners therefore run on an AsyncTask pool thread, not on the main thread, and not on
        // the thread that received the response.
        THREAD_POOL_EXECUTOR.execute(() -> dispatchResult(result, error));
    }

    public void addListener(listenerModel listener) {
        listeners.add(listener);
    }

    public void cancelRequest() {
        // cancel(false) marks the task cancelled without interrupting it; the error listeners then
        // receive a CanceledError immediately on the caller's thread.
        this.cancel(false);
        notifyError(new CanceledError(getRequestUrl()));
    }

    @Override
    protected Void doInBackground(ConnectionData... params) {
        // Only the first ConnectionData is checked. When it needs a client key and no auth token
        // is configured, listeners get LOGIN_NEEDED_ERROR and no request is sent.
        if (params.length > 0 && params[0] != null && params[0].needsClientKey() && !APIConfig.hasAuthToken()) {
            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.LOGIN_NEEDED_ERROR,
                    "app_auth_not_ok",
                    "You need to be signed in for this action",
                    getRequestUrl());

            dispatchResultAsync(null, error);

            return null;
        }
        // enqueue returns at once and the request runs on OkHttp's dispatcher; the outcome comes
        // back through onFailure or onResponse on this object.
        RequestUtils.postWithParams(url, params).enqueue(this);

        return null;
    }

    public String getRequestUrl() {
        // An empty string is always passed, so the URL ends in "?" plus the equals sign and
        // placeholder, never the request's real parameters.
        String urlParams = maskParameters("");

        return url + "?" + urlParams;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs once doInBackground returns; with an enqueued call, that is usually before the HTTP
        // callback fires.
        connectionManager.removeTask(this);
    }

    @Override
    public void onFailure(@Nonnull Call call, @Nonnull IOException e) {
        Throwable possibleCausedByNetworkError;
        // The cause two levels deep is inspected. Only when its message contains "network is
        // unreachable", in any letter case, is NO_NETWORK_ERROR used, with the direct cause's
        // message as detail. Every other IOException becomes UNKNOWN_ERROR.
        if (e.getCause() != null) {
            possibleCausedByNetworkError = e.getCause().getCause();
        } else {
            possibleCausedByNetworkError = null;
        }

        if (possibleCausedByNetworkError != null && possibleCausedByNetworkError.getMessage() != null
                && possibleCausedByNetworkError.getMessage().toLowerCase().contains("network is unreachable")) {

            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.NO_NETWORK_ERROR,
                    "Network is unreachable",
                    e.getCause().getMessage(),
                    getRequestUrl());

        } else {
            error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.UNKNOWN_ERROR,
                    "unknow_error_occurred",
                    "An unknown server error occurred while processing the request",
                    getRequestUrl());
        }

        LogUtils.errorFormatted(tag, "IOException occurred: \nConn-Param: %s\n", e, getRequestUrl());

        dispatchResultAsync(null, error);
    }

    @Override
    public void onResponse(@Nonnull Call call, @Nonnull Response httpResponse) {
        int code = httpResponse.code();
        ServerJsonObject server = null;
        ResponseBody body = httpResponse.body();
        // A successful status with a body is parsed and verified. JSON problems map to JSON_ERROR,
        // a bad signature to INVALID_SIGNATURE_ERROR with the exception's message, and a server
        // status failure to an error built from that status.
        if (httpResponse.isSuccessful() && body != null) {
            try {
                server = RequestUtils.parseVerifiedResponse(body);
            } catch (JSONException e) {
                error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.JSON_ERROR,
                        "JSON-Fehler",
                        "Beim Verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.",
                        getRequestUrl());
                LogUtils.errorFormatted(tag, "Json parse error: \nConn-Param: %s\n", e, getRequestUrl());
            } catch (RequestUtils.InvalidSignatureException e) {
                error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.INVALID_SIGNATURE_ERROR,
                        "Invalid signature",
                        e.getMessage(),
                        getRequestUrl());
            } catch (RequestUtils.ConnectionStatusException e) {
                // the server's message is the title shown, the request the details
                error = new de.weldetia.zennolin_api.model.connection.Error(e.getStatus().getShortMessage(),
                        getRequestUrl(),
                        e.getStatus().getMessage());

                // Authentication failures are also reported to the ConnectionManager, in addition
                // to the normal error listeners.
                if (e.isAuthenticationFailure()) {
                    LogUtils.warn(tag, "doInBackground: Session error");
                    connectionManager.reportSessionError(error);
                }
            } finally {
                // The response is closed here on the parse path; the non-success branch closes it
                // itself.
                httpResponse.close();
            }
        } else {
            // A non-2xx code or a missing body yields an error built from the HTTP code and the
            // masked request URL.
            error = new de.weldetia.zennolin_api.model.connection.Error(code, getRequestUrl());
            httpResponse.close();
        }

        // When parsing threw, server stays null, so listeners receive the error; when parsing
        // succeeded, the result goes to completion listeners.
        dispatchResultAsync(server, error);
    }

    /**
     * Pairs a completion listener with an error listener for one caller; either may be null and is
     * then skipped.
     */
    public static class listenerModel {
        private final OnCompletionListener completionListener;
        private final OnErrorListener errorListener;

        public listenerModel(OnCompletionListener completionListener, OnErrorListener errorListener) {
            this.completionListener = completionListener;
            this.errorListener = errorListener;
        }

        public OnCompletionListener getCompletionListener() {
            return completionListener;
        }

        public OnErrorListener getErrorListener() {
            return errorListener;
        }
    }
}

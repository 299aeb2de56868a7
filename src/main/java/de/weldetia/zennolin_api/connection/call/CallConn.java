/*
 * Sends call requests (react, info, ping, create) to the server through the inherited request
 * methods and turns each JSON reply into a callback. Each public method names its endpoint path
 * and wraps its success handler, together with onError, in a ConnectionTaskManaged.listenerModel.
 * The handlers read one key from the reply and then call either the typed listener or onError,
 * never both.
 */
package de.weldetia.zennolin_api.connection.call;

import de.weldetia.zennolin_api.connection.BaseConn;
import de.weldetia.zennolin_api.connection.ConnectionManager;
import de.weldetia.zennolin_api.connection.call.params.CallData;
import de.weldetia.zennolin_api.connection.call.params.CreateData;
import de.weldetia.zennolin_api.connection.call.params.ReactData;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

public class CallConn extends BaseConn {


    public CallConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Called with the reply of /call/create. A reply without a parsable "call" object yields a
     * JSON error for that path instead of onCreate.
     */
    private void onCallCreated(CallCreateListener listener, OnErrorListener onError, ServerJsonObject json){
        Call call = json.getObject("call", Call.class);
        if (call != null)
            listener.onCreate(call);
        else
            onError.onError(createJsonError("/call/create"));
    }

    /**
     * The "ping" value must be above zero to count. A value of 0 or below goes to onError as a
     * JSON error for /call/ping.
     */
    private void onPingReceived(CallPingListener listener, OnErrorListener onError, ServerJsonObject json){
        long time = json.optLong("ping");
        if (time > 0)
            listener.onPing(time);
        else
            onError.onError(createJsonError("/call/ping"));
    }

    public interface CallGetListener{
        void onCall(Call call);
    }

    public interface CallCreateListener{
        void onCreate(Call call);
    }

    public interface CallPingListener{
        void onPing(long ping);
    }

    /**
     * Only success or failure matters here, so the base class success variant is used and no reply
     * field is read.
     */
    public void reactToCall(ReactData data, SuccessListener successListener, OnErrorListener onError){
        sendRequestWithSuccess("/call/react", data, successListener, onError);
    }

    public void getCallInfo(CallData data, CallGetListener listener, OnErrorListener onError){
        // Same check as onCallCreated, written inline: if the reply has no "call" object, onError
        // is called.
        sendRequest("/call/info", data, new ConnectionTaskManaged.listenerModel(json -> {
            Call call = json.getObject("call", Call.class);
            if (call != null)
                listener.onCall(call);
            else
                onError.onError(createJsonError("/call/info"));
        }, onError));
    }

    public void pingCall(CallData data, CallPingListener listener, OnErrorListener onError){
        sendRequest("/call/ping", data, new ConnectionTaskManaged.listenerModel(json -> onPingReceived(listener, onError, json), onError));
    }

    public void createCall(CreateData data, CallCreateListener listener, OnErrorListener onError){
        sendRequest("/call/create", data, new ConnectionTaskManaged.listenerModel(json -> onCallCreated(listener, onError, json), onError));
    }
}

/*
 * Wraps the push-notification endpoints of the server: muting and unmuting notifications,
 * registering a push target and revoking it. Each public method sends its parameter object to a
 * fixed path through the inherited request helpers. When the server answers, the JSON is unpacked
 * into plain values for a caller-supplied listener, and failures go to the separate error
 * listener. No state is kept between calls.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.params.push.AddData;
import de.weldetia.zennolin_api.params.push.MuteData;
import de.weldetia.zennolin_api.params.push.RevokeData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

public class PushConn extends BaseConn {

    protected PushConn(ConnectionManager manager) {
        super(manager);
    }

    /**
     * Receives the server's "success" value as a count, or -1 when the response carries no such
     * number, since -1 is the fallback given to optLong.
     */
    public interface MuteListener {
        void onNotificationsChanged(long users_updated);
    }

    public void disableNotifications(MuteData data, MuteListener listener, OnErrorListener errorListener) {
        final String endpoint = "/push/disable_notifications";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            listener.onNotificationsChanged(serverJson.optLong("success", -1L));
        }, errorListener));
    }

    public void enableNotifications(MuteData data, MuteListener listener, OnErrorListener errorListener) {
        final String endpoint = "/push/enable_notifications";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            listener.onNotificationsChanged(serverJson.optLong("success", -1L));
        }, errorListener));
    }

    public interface AddListener {
        void onPushAdded(boolean status, String user_device_id, String service);
    }

    public void addPush(AddData data, AddListener listener, OnErrorListener errorListener) {
        final String endpoint = "/push/add";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            // Missing fields are not treated as errors here: the listener still fires with
            // whatever fallbacks optBoolean and optString give.
            listener.onPushAdded(serverJson.optBoolean("success"), serverJson.optString("push_id"), serverJson.optString("service"));
        }, errorListener));
    }

    public void revokePush(RevokeData data, BaseConn.SuccessListener listener, OnErrorListener errorListener) {
        final String endpoint = "/push/revoke";
        sendRequestWithSuccess(endpoint, data, listener, errorListener);
    }
}

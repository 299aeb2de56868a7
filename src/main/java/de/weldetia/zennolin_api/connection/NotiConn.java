/*
 * Covers the notification endpoints: deleting a notification, fetching a notification list and
 * fetching a count. Deletion goes through sendRequestWithSuccess. The two fetches wrap a parsing
 * lambda in a listenerModel for sendRequest, and the list is parsed in
 * handleNotificationsResponse.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.notification.GetNotiData;
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;

public class NotiConn extends BaseConn {
    protected NotiConn(ConnectionManager parent) {
        super(parent);
    }


    public void deleteNotification(NotificationDeleteData params, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/notifications/delete", params, successListener, errorListener);
    }

    public void loadNotifications(GetNotiData data, NotiListener listener, OnErrorListener errorListener) {
        listenerModel resultListener = new listenerModel(json -> handleNotificationsResponse(listener, errorListener, json),errorListener);
        sendRequest("/notifications/get", data, resultListener);
    }

    public void loadNotificationCount(GetCountListener listener, OnErrorListener errorListener) {
        // Takes no params of its own: an empty ConnectionData is sent. The "count" value reaches
        // the listener without a missing-key check.
        listenerModel resultListener = new listenerModel(json -> listener.onCountLoaded(json.optInt("count")), errorListener);
        sendRequest("/notifications/count", new ConnectionData(), resultListener);
    }

    public interface NotiListener {
        void onNotificationsLoaded(ArrayList<Notification> notifications);
    }

    public interface GetCountListener {
        void onCountLoaded(int count);
    }

    private void handleNotificationsResponse(NotiListener notiListener, OnErrorListener errorListener, ServerJsonObject json) {
        ArrayList<Notification> result = json.optList("notifications", Notification.class);
        // A null "notifications" list is reported through notifyJsonError for /notifications/get.
        // An empty list still counts as a success.
        if (result != null) notiListener.onNotificationsLoaded(result);
        else notifyJsonError(errorListener, "/notifications/get");
    }
}

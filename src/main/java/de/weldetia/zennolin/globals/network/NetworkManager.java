/*
 * Keeps one lazily created watcher that tracks whether a network is up, whether the server
 * answers, and whether the socket is connected. It folds those three flags into a ConnectionStatus
 * and posts change events on a shared asynchronous event bus. System network callbacks, the socket
 * status listener and the replies to the server status request each update a flag under the
 * NetworkManager class lock, then recompute the status. When the network returns, or the socket
 * drops while a network is up, it asks for the server status at once and again 30 seconds later; a
 * socket connection or a lost network cancels that second check.
 */
package de.weldetia.zennolin.globals.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.hartie95.lifecycleeventbus.event_bus.EventBus;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.SocketPushServiceUtils;
import de.weldetia.zennolin_api.connection.socket.SocketStatus;
import de.weldetia.zennolin_api.model.connection.Status;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class NetworkManager implements SocketPushServiceUtils.OnSocketStatusChangedListener {

    /**
     * Static, so it outlives shutdown and is shared by every instance created afterwards.
     */
    private static EventBus eventBus;

    /**
     * Seeded in the constructor and then kept current only by the network callbacks through
     * onNetworkStateChanged.
     */
    private boolean networkAvailable;
    private boolean serverReachable = false;
    private boolean socketConnected = false;
    private Timer timer;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Volatile because getConnectionStatus reads it without the lock; only updateConnectionStatus
     * writes it. Starting at NO_NETWORK means the first update posts nothing unless the status
     * differs.
     */
    private volatile ConnectionStatus status = ConnectionStatus.NO_NETWORK;

    private static NetworkManager instance;


    private NetworkManager() {

        connectivityManager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkAvailable = Connectivity.isMobileDataActive(App.getAppContext());

        // From API 24 the callback follows the single default network; below that,
        // registerNetworkCallbacks counts cellular, wifi and ethernet networks itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = createNetworkCallback();
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            registerNetworkCallbacks();
        }

        // The listener is added before the current socket status is read, so a change in between
        // is not lost.
        Socket.addStatusChangedListener(this);

        // With all three flags false the update yields NO_NETWORK, equal to the initial status, so
        // no event is posted.
        if (networkAvailable) {
            if (Socket.getStatus() != null) {
                onSocketStatus(Socket.getStatus());
            } else {
                fetchServerStatus();
            }
        } else {
            updateConnectionStatus();
        }

    }

    private void fetchServerStatus() {
        // The reply reaches onServerStatus, or onServerError on failure; both take the class lock
        // themselves.
        ConnectionUtils.getConnection().getStatusConn().getStatus(this::onServerStatus, this::onServerError);
    }


    /**
     * Threads are named like "NetworkManager-event-thread-0"; events are delivered on them, not on
     * the poster's thread.
     */
    public static synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                    .setNameFormat(NetworkManager.class.getSimpleName() + "-event-thread-%d").build()));
        }
        return eventBus;
    }

    /**
     * Stops watching the network and the socket and drops the instance; the next getInstance
     * starts watching again.
     */
    public static synchronized void shutdown() {
        if (instance == null) return;
        instance.cancelReconnectTimer();
        if (instance.networkCallback != null) {
            instance.connectivityManager.unregisterNetworkCallback(instance.networkCallback);
        }
        Socket.removeStatusChangedListener(instance);
        instance = null;
    }

    /**
     * The constructor runs while this method holds the class lock, the same lock every state
     * handler takes.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) instance = new NetworkManager();
        return instance;
    }

    private ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // Callbacks arrive on a system thread, so they take the same lock as the socket
                // and server handlers.
                synchronized (NetworkManager.class) {
                    onNetworkStateChanged(true);
                }

            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                synchronized (NetworkManager.class) {
                    onNetworkStateChanged(false);
                }
            }
        };
    }

    private void onServerStatus(Status status) {
        synchronized (NetworkManager.class) {
            // Only the exact value "OK" counts as reachable; any other value marks the server
            // unreachable.
            serverReachable = status.getValue().equals("OK");
            updateConnectionStatus();
        }
    }

    private void onServerError(de.weldetia.zennolin_api.model.connection.Error error) {
        // The error is handled before the lock is taken, so the lock is not held during that work.
        ComponentUtils.handleApiError(error);
        synchronized (NetworkManager.class) {
            serverReachable = false;
            updateConnectionStatus();
        }
    }

    private void registerNetworkCallbacks() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        // Several matching networks can be up at once, so the network counts as lost only when the
        // last of them goes.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            private final Set<Network> networks = new HashSet<>();

            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                synchronized (NetworkManager.class) {
                    networks.add(network);
                    onNetworkStateChanged(true);
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                synchronized (NetworkManager.class) {
                    networks.remove(network);
                    // With wifi and cellular both up, losing wifi leaves cellular in the set; true
                    // is passed, and onNetworkStateChanged returns early because nothing changed.
                    onNetworkStateChanged(!networks.isEmpty());
                }
            }
        };
        connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
    }


    private void onSocketStatus(SocketStatus status) {
        // When a socket is required, a DISCONNECT is ignored entirely and socketConnected keeps
        // its last value.
        if (status == SocketStatus.DISCONNECT && Settings.getInstance().getLoginInformation().isSocketRequired()) return;
        if (Settings.getInstance().getSocketServiceSettings().isEnabled()) {
            // Any other status, including DISCONNECT when no socket is required, counts as not
            // connected.
            setSocketConnected(status == SocketStatus.CONNECTED || status == SocketStatus.RECONNECT);
        } else {
            //If we dont use the socketService we want to use the normal socket notifications
            switch (status) {
                // Statuses not listed here leave socketConnected unchanged.
                case CONNECT_ERROR:
                case RECONNECT_ERROR:
                case ERROR:
                case DISCONNECT:
                    setSocketConnected(false);
                    break;
                case CONNECTED:
                case RECONNECT:
                    setSocketConnected(true);
                    break;
            }
        }
    }

    private void startReconnectTimer() {
        // Only one timer exists at a time. The field stays set after the task runs, so a later
        // call does nothing until cancelReconnectTimer clears it.
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        fetchServerStatus();
                    }
                }, 30000);
    }

    private void cancelReconnectTimer() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }

    private void updateConnectionStatus() {
        // The socket takes priority over the server, and the server over the network. For example,
        // socket false and server true give NO_SOCKET_CONNECTION.
        ConnectionStatus newStatus = ConnectionStatus.NO_NETWORK;
        if (socketConnected) {
            newStatus = ConnectionStatus.CONNECTED;
        } else if (serverReachable) {
            newStatus = ConnectionStatus.NO_SOCKET_CONNECTION;
        } else if (networkAvailable) {
            newStatus = ConnectionStatus.NO_SERVER_CONNECTION;
        }

        // The online event is posted before the status event, and only when isConnected flips.
        // NO_NETWORK to NO_SERVER_CONNECTION posts only the status event; NO_SERVER_CONNECTION to
        // CONNECTED posts both.
        if (status.isConnected() != newStatus.isConnected())
            getEventBus().post(new OnlineStatusChangedEvent(newStatus.isConnected()));

        if (status != newStatus) {
            status = newStatus;
            getEventBus().post(new ConnectionStatusChangedEvent(status));
        }
    }

    private void onNetworkStateChanged(boolean available) {
        // Repeated reports of the same state are dropped.
        if (networkAvailable == available) return;
        networkAvailable = available;
        if (networkAvailable) {
            // If the socket is already connected, the status stays as it is and no server check is
            // made.
            if (!socketConnected) {
                startReconnectTimer();
                fetchServerStatus();
            }
        } else {
            // Losing the network also drops server reachability, so the status falls to CONNECTED
            // if the socket still reports connected, otherwise to NO_NETWORK.
            serverReachable = false;
            cancelReconnectTimer();
            updateConnectionStatus();
        }
    }

    private void setSocketConnected(boolean connected) {
        if (socketConnected == connected) return;
        socketConnected = connected;
        // A connection cancels the pending server check. A disconnect without a network only
        // recomputes the status, since no server check can succeed then.
        if (!networkAvailable || connected) {
            if (connected) {
                cancelReconnectTimer();
            }
            updateConnectionStatus();
        } else {
            // socket lost while the network is available: check whether the server is reachable
            startReconnectTimer();
            fetchServerStatus();
        }

    }

    @Override
    public void onSocketStatusChanged(SocketStatus socketStatus) {
        synchronized (NetworkManager.class) {
            onSocketStatus(socketStatus);
        }
    }

    /**
     * Reads the volatile field without locking, so it may lag a change being made on another
     * thread.
     */
    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    public enum ConnectionStatus {
        CONNECTED,
        NO_SOCKET_CONNECTION,
        NO_SERVER_CONNECTION,
        NO_NETWORK;

        /**
         * The answer for NO_SOCKET_CONNECTION is read from the settings on each call, so it can
         * change without any status change.
         */
        public boolean isConnected() {
            switch (this) {
                case CONNECTED:
                    return true;
                case NO_SOCKET_CONNECTION:
                    return !Settings.getInstance().getLoginInformation().isSocketRequired();
                default:
                    return false;
            }
        }
    }

    /**
     * Posted before ConnectionStatusChangedEvent when the connected or disconnected result of the
     * status flips.
     */
    public static class OnlineStatusChangedEvent {
        boolean connected;

        OnlineStatusChangedEvent(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }

    /**
     * Carries the new status; posted each time the status changes.
     */
    public static class ConnectionStatusChangedEvent {
        ConnectionStatus status;

        ConnectionStatusChangedEvent(ConnectionStatus status) {
            this.status = status;
        }
    }
}

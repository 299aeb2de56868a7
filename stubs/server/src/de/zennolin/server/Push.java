// Server stand-in (stubs/server): the push host, a socket.io (Engine.IO v4) server over TLS that relays the
// client's socket events and delivers the server's pushes to the users concerned.
package de.zennolin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

final class Push {
    private final State state;
    private final Object lock;
    private final SocketIOServer server;
    final int port;
    /** Socket session id to the client session it registered with "userid". */
    private final Map<UUID, State.Session> registered = new ConcurrentHashMap<>();
    /** Sockets of devices not signed in yet that wait for the answer to a sign-in request, by device id. */
    private final Map<String, UUID> waiting = new ConcurrentHashMap<>();
    /** Everything pushed, newest last, for runs that check what a user was sent. */
    final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Socket events from clients that the routes handle (message_read and the like). */
    private final Map<String, BiConsumer<State.Session, List<Object>>> handlers;

    Push(State state, Object lock, Tls tls, int port, Map<String, BiConsumer<State.Session, List<Object>>> handlers) {
        this.handlers = handlers;
        this.state = state;
        this.lock = lock;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setKeyStore(new ByteArrayInputStream(tls.pkcs12));
        config.setKeyStorePassword(new String(Tls.STORE_PASSWORD));
        config.setKeyStoreFormat("PKCS12");
        server = new SocketIOServer(config);

        server.addDisconnectListener(client -> {
            synchronized (lock) {
                State.Session s = registered.remove(client.getSessionId());
                if (s != null) {
                    s.socketConnected = false;
                    onlineChanged(s.userId);
                    toUserExcept(s.userId, null, "device_disconnected",
                            Json.obj("device_id", s.deviceId, "ip_address", s.ipAddress));
                }
            }
        });
        server.addEventListener("userid", Object.class, (client, data, ack) -> {
            synchronized (lock) {
                Object json = data instanceof String ? Json.read((String) data) : data;
                if (!(json instanceof Map)) return;
                Map<?, ?> m = (Map<?, ?>) json;
                State.Session s = state.sessions.get(String.valueOf(m.get("client_key")));
                if (s == null) {
                    String device = String.valueOf(m.get("device_id"));
                    boolean requesting = state.authRequests.values().stream().anyMatch(r -> device.equals(r.get("device_id")));
                    if (requesting) waiting.put(device, client.getSessionId());
                    else client.sendEvent("error", "app_auth_not_ok");
                    return;
                }
                boolean wasOnline = state.users.get(s.userId) != null && state.users.get(s.userId).online(state);
                // a signed-in device has one socket: one that registers again replaces the earlier ones
                registered.entrySet().removeIf(e -> e.getValue() == s && !e.getKey().equals(client.getSessionId()));
                registered.put(client.getSessionId(), s);
                s.socketConnected = true;
                s.socketId = m.get("hidden_id") != null && !String.valueOf(m.get("hidden_id")).isEmpty()
                        ? String.valueOf(m.get("hidden_id")) : client.getSessionId().toString();
                InetSocketAddress address = (InetSocketAddress) client.getRemoteAddress();
                if (address != null) s.ipAddress = address.getAddress().getHostAddress();
                if (!wasOnline) onlineChanged(s.userId);
                toUserExcept(s.userId, client.getSessionId(), "new_device_connected",
                        Json.obj("device_id", s.deviceId, "ip_address", s.ipAddress));
            }
        });
        multi("key_sync_request", (client, args) -> {
            State.Session s = registered.get(client.getSessionId());
            toUserExcept(s.userId, client.getSessionId(), "key_sync_request", Json.obj("device_id", s.deviceId,
                    "ip_address", s.ipAddress, "timestamp", State.now(), "location", Json.obj(),
                    "worm", State.randomHex(4)));
        });
        multi("key_sync_abort", (client, args) -> {
            State.Session s = registered.get(client.getSessionId());
            toUserExcept(s.userId, client.getSessionId(), "key_sync_abort",
                    Json.obj("device_id", s.deviceId, "timestamp", State.now()));
        });
        multi("key_sync_payload", (client, args) -> {
            State.Session s = registered.get(client.getSessionId());
            Object payload = args.size() > 2 ? args.get(2) : null;
            if (payload instanceof String) payload = Json.read((String) payload);
            toUserExcept(s.userId, client.getSessionId(), "key_sync_payload",
                    Json.obj("device_id", s.deviceId, "payload", payload));
        });
        for (String event : new String[]{"message_read", "started-typing", "sentMissingKey", "signal"}) {
            multi(event, (client, args) -> {
                BiConsumer<State.Session, List<Object>> handler = handlers.get(event);
                if (handler != null) handler.accept(registered.get(client.getSessionId()), args);
            });
        }
    }

    /** Listens for an event with any number of arguments, from registered sockets only. */
    private void multi(String event, BiConsumer<SocketIOClient, List<Object>> handler) {
        MultiTypeEventListener listener = (client, data, ack) -> {
            synchronized (lock) {
                if (registered.get(client.getSessionId()) == null) return;
                handler.accept(client, data.getArgs());
            }
        };
        server.addMultiTypeEventListener(event, listener, Object.class, Object.class, Object.class, Object.class);
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    private void onlineChanged(long userId) {
        State.User user = state.users.get(userId);
        if (user == null) return;
        Map<String, Object> data = Json.obj("userId", userId, "online", user.online(state));
        for (State.User other : state.colleagues(user, 0)) {
            if (other.id != userId) toUser(other.id, "online_status_change", data);
        }
    }

    /** Sends an event to every socket of the user. */
    void toUser(long userId, String event, Object... args) {
        toUserExcept(userId, null, event, args);
    }

    void toUserExcept(long userId, UUID except, String event, Object... args) {
        log.add(userId + " " + event + " " + Json.write(args));
        for (Map.Entry<UUID, State.Session> e : registered.entrySet()) {
            if (e.getValue().userId != userId || e.getKey().equals(except)) continue;
            SocketIOClient client = server.getClient(e.getKey());
            if (client != null) client.sendEvent(event, args);
        }
    }

    /** Sends an event to the socket that registered with the given hidden id. */
    boolean toSocket(String socketId, String event, Object... args) {
        for (Map.Entry<UUID, State.Session> e : registered.entrySet()) {
            if (!socketId.equals(e.getValue().socketId)) continue;
            SocketIOClient client = server.getClient(e.getKey());
            if (client != null) {
                log.add(e.getValue().userId + " " + event + " " + Json.write(args));
                client.sendEvent(event, args);
                return true;
            }
        }
        return false;
    }

    /** Sends an event to the socket of a device that waits for the answer to its sign-in request. */
    boolean toWaitingDevice(String deviceId, String event, Object... args) {
        log.add("device " + deviceId + " " + event + " " + Json.write(args));
        UUID id = waiting.get(deviceId);
        SocketIOClient client = id == null ? null : server.getClient(id);
        if (client == null) return false;
        client.sendEvent(event, args);
        return true;
    }

    /** Drops the sockets of a session that ended. */
    void endSession(State.Session session) {
        for (Map.Entry<UUID, State.Session> e : registered.entrySet()) {
            if (e.getValue() != session) continue;
            SocketIOClient client = server.getClient(e.getKey());
            if (client != null) client.disconnect();
        }
    }
}

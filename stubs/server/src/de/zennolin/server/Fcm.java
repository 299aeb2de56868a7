// Server stand-in (stubs/server): the push provider's side (a stand-in for Firebase Cloud Messaging's servers, which
// can't be had): issues instance tokens to the phone's Firebase stand-in (stubs/firebase), keeps the data messages
// the server sends to a token that a session registered with /push/add, and hands them to the token's phone.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Fcm {
    /** The server's config tells the app to use the provider (external_push_services). */
    volatile boolean external;
    /** Data messages by the token they wait for; a token is here once issued, until its instance is deleted. */
    private final Map<String, List<Map<String, String>>> outbox = new ConcurrentHashMap<>();
    /** The push ids of sessions that ended (logout) while registered: their registration is revoked by its id. */
    final java.util.Set<String> ended = ConcurrentHashMap.newKeySet();

    /** The in-app notification types that are also sent as a data message, with the payload key the app reads. */
    private static final Map<String, String> KEYS = Map.of("invite", "invite", "event_invite", "event",
            "poll_invited", "poll", "membership_request", "membership_request");

    static void register(StandInServer server) {
        Fcm fcm = server.fcm;
        Map<String, StandInServer.Route> r = server.routes;
        r.put("/fcm/register", req -> {
            String token = req.str("sender") + ":" + State.randomHex(16);
            fcm.outbox.put(token, new ArrayList<>());
            return Json.obj("token", token);
        });
        r.put("/fcm/receive", req -> {
            List<Map<String, String>> waiting = fcm.outbox.get(req.str("token"));
            if (waiting == null) throw new ApiException("not_registered", "Unknown token");
            List<Object> out = new ArrayList<>(waiting);
            waiting.clear();
            return Json.obj("messages", out);
        });
        r.put("/fcm/delete", req -> Json.obj("success", fcm.outbox.remove(req.str("token")) != null));
    }

    /** Sends an in-app notification of a known type as a data message to the tokens the user's sessions registered. */
    void notify(StandInServer server, long userId, String type, Map<String, Object> content) {
        String key = KEYS.get(type);
        if (key == null) return;
        // A membership request's data message holds the channel and the asking user apart.
        if (type.equals("membership_request")) {
            Map<String, Object> channel = new java.util.LinkedHashMap<>(content);
            content = Json.obj("channel", channel, "user", channel.remove("user"));
        }
        toUser(server, userId, Map.of(key, Json.write(content)));
    }

    void toUser(StandInServer server, long userId, Map<String, String> data) {
        for (State.Session s : server.state.sessions.values()) {
            List<Map<String, String>> waiting = s.userId == userId ? outbox.get(s.pushId) : null;
            if (waiting == null) continue;
            waiting.add(data);
            server.push.log.add(userId + " fcm " + Json.write(data));
        }
    }
}

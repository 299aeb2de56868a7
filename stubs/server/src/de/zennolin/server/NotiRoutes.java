// Server stand-in (stubs/server): the in-app notification list (/notifications) that invitations, events,
// polls and membership requests add to.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NotiRoutes {
    private NotiRoutes() {
    }

    /** Types whose notifications wait for the user to act. */
    private static final List<String> ACTION_TYPES = List.of("invite", "event_invite", "poll_invited", "membership_request");

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;
        r.put("/notifications/get", req -> {
            State.User u = req.user();
            boolean actionRequired = req.bool("actionRequired", false);
            long since = req.optLong("timestamp", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> all = st.notifications.getOrDefault(u.id, List.of());
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> n = all.get(i);
                if (actionRequired && !ACTION_TYPES.contains(n.get("type"))) continue;
                if (Json.toLong(n.get("time"), 0) < since) continue;
                list.add(n);
            }
            List<Object> out = new ArrayList<>(MessageRoutes.page(list, req));
            return Json.obj("notifications", out);
        });
        r.put("/notifications/count", req -> {
            State.User u = req.user();
            // unseen: not yet answered or deleted (the app makes no other call on a notice; fetching the list marks none)
            int count = 0;
            for (Map<String, Object> n : st.notifications.getOrDefault(u.id, List.of())) if (n.get("seen") == null) count++;
            return Json.obj("count", count);
        });
        r.put("/notifications/delete", req -> {
            State.User u = req.user();
            long id = req.lng("notification_id");
            boolean removed = st.notifications.getOrDefault(u.id, new ArrayList<>()).removeIf(n -> Json.toLong(n.get("id"), -1) == id);
            if (!removed) throw new ApiException("invalid_identifier", "Unknown notification");
            return Json.obj("success", true);
        });
    }

    /** Adds a notification of the type with its content for the user. */
    static void add(StandInServer server, long userId, String type, Map<String, Object> content) {
        State st = server.state;
        Map<String, Object> n = Json.obj("id", st.nextId(), "type", type, "time", State.now(), "content", content);
        st.notifications.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
        server.fcm.notify(server, userId, type, content);
    }

    /** Removes the user's notifications of the type whose content has the id (an answered invitation). */
    static void resolve(StandInServer server, long userId, String type, long contentId) {
        List<Map<String, Object>> list = server.state.notifications.get(userId);
        if (list == null) return;
        list.removeIf(n -> type.equals(n.get("type")) && n.get("content") instanceof Map
                && Json.toLong(((Map<?, ?>) n.get("content")).get("id"), -1) == contentId);
    }
}

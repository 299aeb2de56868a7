// Server stand-in (stubs/server): routes of further calls the app makes: server
// time, private key state, blocking and reporting users, flagged messages, editing and reporting messages, live
// location updates, ending a live location and chat members without keys. The paths are this stand-in's; the API client's methods
// for those calls send to them.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ExtraRoutes {
    private ExtraRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/auth/time", req -> Json.obj("time", State.now()));
        r.put("/security/private_key_state", req -> {
            boolean stored = req.user().privateKey != null;
            return Json.obj("success", stored, "stored", stored);
        });

        // region users
        r.put("/users/block", req -> {
            State.User u = req.user();
            State.User target = st.knownUser(req.lng("user_id"));
            if (target.id == u.id) throw new ApiException("not_allowed", "One cannot block oneself");
            return Json.obj("success", u.blocked.add(target.id));
        });
        r.put("/users/unblock", req -> {
            if (!req.user().blocked.remove(req.lng("user_id"))) throw new ApiException("invalid_request", "The user is not blocked");
            return Json.obj("success", true);
        });
        r.put("/users/list_blocked", req -> {
            State.User u = req.user();
            List<State.User> list = new ArrayList<>();
            for (Long id : u.blocked) if (st.users.containsKey(id)) list.add(st.users.get(id));
            return Json.obj("users", Json.list(MessageRoutes.page(list, req), b -> st.userJson(b, false)));
        });
        // the attributes a company keeps of its members that the asking user may see: those of the companies both
        // belong to (here the member's role there)
        r.put("/users/list_attributes", req -> {
            State.User u = req.user();
            State.User target = st.knownUser(req.lng("user_id"));
            List<Object> out = new ArrayList<>();
            for (State.Membership m : target.memberships.values()) {
                State.Role role = st.roles.get(m.roleId);
                if (!u.memberships.containsKey(m.companyId) || role == null) continue;
                out.add(Json.obj("company_id", m.companyId, "company_user_attribute_id", role.id, "user_id", target.id,
                        "name", "Rolle", "value", role.name, "is_visible", true));
            }
            return Json.obj("attributes", out);
        });
        r.put("/users/report", req -> {
            State.User u = req.user();
            State.User target = st.knownUser(req.lng("user_id"));
            st.reports.add(Json.obj("by", u.id, "user_id", target.id, "reason", req.optStr("reason", req.optStr("text", "")), "time", State.now()));
            return Json.obj("success", true);
        });
        // endregion

        // region messages
        r.put("/message/report", req -> {
            State.User u = req.user();
            State.Message m = MessageRoutes.memberMessage(st, req.lng("message_id"), u);
            st.reports.add(Json.obj("by", u.id, "message_id", m.id, "reason", req.optStr("reason", req.optStr("text", "")), "time", State.now()));
            return Json.obj("success", true);
        });
        r.put("/message/edit", req -> {
            State.User u = req.user();
            State.Message m = MessageRoutes.memberMessage(st, req.lng("message_id"), u);
            if (m.senderId != u.id || m.deleted != null) throw new ApiException("permission_denied", "Not your message");
            m.text = req.optStr("text", m.text);
            m.edited = true;
            MessageRoutes.changed(server, m);
            return Json.obj("success", true);
        });
        r.put("/message/flag", req -> {
            State.User u = req.user();
            return Json.obj("success", MessageRoutes.memberMessage(st, req.lng("message_id"), u).flaggedBy.add(u.id));
        });
        r.put("/message/unflag", req -> {
            State.User u = req.user();
            return Json.obj("success", MessageRoutes.memberMessage(st, req.lng("message_id"), u).flaggedBy.remove(u.id));
        });
        r.put("/message/count_flagged", req -> {
            State.User u = req.user();
            return Json.obj("count", flagged(st, req, u).size());
        });
        r.put("/message/list_flagged", req -> {
            State.User u = req.user();
            List<State.Message> list = flagged(st, req, u);
            list.sort((a, b) -> Double.compare(b.microTime, a.microTime));
            return Json.obj("messages", Json.list(MessageRoutes.page(list, req), m -> MessageRoutes.messageJson(st, m, u)),
                    "missing_ids", List.of());
        });
        r.put("/message/update_location", req -> {
            State.User u = req.user();
            State.Message m = MessageRoutes.memberMessage(st, req.lng("message_id"), u);
            if (m.senderId != u.id || m.location == null) throw new ApiException("wrong_values", "Not your location message");
            m.location.put("latitude", req.str("latitude"));
            m.location.put("longitude", req.str("longitude"));
            MessageRoutes.changed(server, m);
            return Json.obj("success", true);
        });
        r.put("/message/cancel_live_location", req -> {
            State.User u = req.user();
            State.Message m = MessageRoutes.memberMessage(st, req.lng("message_id"), u);
            if (m.senderId != u.id || m.location == null) throw new ApiException("wrong_values", "Not your location message");
            m.location.put("live_until", State.now());
            MessageRoutes.changed(server, m);
            return Json.obj("success", true);
        });
        r.put("/message/members_without_keys", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, req.str("type"), req.lng("type_id"), u);
            List<State.User> list = new ArrayList<>();
            for (Long id : chat.members) if (!chat.keys.containsKey(id) && st.users.containsKey(id)) list.add(st.users.get(id));
            return Json.obj("members", Json.list(MessageRoutes.page(list, req), m -> st.userJson(m, true)));
        });
        // endregion
    }

    private static List<State.Message> flagged(State st, Req req, State.User u) {
        List<State.Message> out = new ArrayList<>();
        String type = req.optStr("type", "");
        long typeId = req.optLong("type_id", -1);
        for (State.Chat c : st.chats.values()) {
            if (!c.members.contains(u.id)) continue;
            if (!type.isEmpty() && (!State.chatType(type).equals(c.type) || (typeId > 0 && c.id != typeId))) continue;
            for (State.Message m : c.messages) if (m.deleted == null && m.flaggedBy.contains(u.id)) out.add(m);
        }
        return out;
    }
}

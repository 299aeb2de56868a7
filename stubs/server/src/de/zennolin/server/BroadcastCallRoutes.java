// Server stand-in (stubs/server): broadcast lists (/broadcast: one sender to many, each copy delivered into the
// sender's conversation with the recipient) and calls (/call), with the WebRTC "signal" relay over the socket.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BroadcastCallRoutes {
    private BroadcastCallRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        // region broadcast
        r.put("/broadcast/create", req -> {
            State.User u = req.user();
            State.Chat list = new State.Chat();
            list.type = "broadcast";
            list.id = st.nextId();
            list.creatorId = u.id;
            list.name = req.str("name");
            list.members.add(u.id);
            addRecipients(st, list, u, req.longs("members"));
            st.chats.put(State.chatKey(list.type, list.id), list);
            return Json.obj("list", listJson(st, list, u));
        });
        r.put("/broadcast/list", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (State.Chat c : st.chats.values()) if (c.type.equals("broadcast") && c.creatorId == u.id) out.add(listJson(st, c, u));
            return Json.obj("lists", out);
        });
        r.put("/broadcast/list_members", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            List<Object> out = new ArrayList<>();
            for (Long id : recipients(list)) out.add(st.userJson(st.users.get(id), false));
            return Json.obj("list_members", out);
        });
        r.put("/broadcast/rename", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            list.name = req.str("name");
            return Json.obj("list", listJson(st, list, u));
        });
        r.put("/broadcast/add", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            addRecipients(st, list, u, req.longs("members"));
            return Json.obj("list", listJson(st, list, u));
        });
        r.put("/broadcast/remove", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            boolean removed = false;
            for (Long id : req.longs("members")) if (id != u.id) removed |= list.members.remove(id);
            return Json.obj("success", removed);
        });
        r.put("/broadcast/delete", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            st.chats.remove(State.chatKey("broadcast", list.id));
            return Json.obj("success", true);
        });
        r.put("/broadcast/content", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            List<State.Message> messages = new ArrayList<>(list.messages);
            java.util.Collections.reverse(messages);
            return Json.obj("messages", Json.list(MessageRoutes.page(messages, req), m -> MessageRoutes.messageJson(st, m, u)));
        });
        r.put("/broadcast/send", req -> {
            State.User u = req.user();
            State.Chat list = own(st, req, u);
            if (recipients(list).isEmpty()) throw new ApiException("invalid_or_missing_users_array", "The list has no members");
            State.Message original = null;
            for (State.Chat target : withConversations(st, list, u)) {
                Map<String, String> params = new java.util.HashMap<>(req.params);
                params.remove("list_id");
                params.put("conversation_id", String.valueOf(target.id));
                params.put("target", "conversation");
                Req copy = new Req("/message/send", null, new byte[0], null, req.remoteAddress, st);
                copy.params.putAll(params);
                server.routes.get("/message/send").handle(copy);
            }
            original = new State.Message();
            original.id = st.nextId();
            original.chat = list;
            original.senderId = u.id;
            original.text = req.optStr("text", "");
            original.type = req.optStr("type", "text");
            original.encrypted = req.bool("encrypted", false);
            original.microTime = System.currentTimeMillis() / 1000.0;
            original.hash = State.randomHex(16);
            original.files.addAll(req.longs("files"));
            list.messages.add(original);
            list.lastAction = State.now();
            return Json.obj("message", MessageRoutes.messageJson(st, original, u));
        });
        // endregion

        // region calls
        r.put("/call/create", req -> {
            State.User u = req.user();
            long target = req.lng("target_id");
            String targetType = req.optStr("target", "conversation");
            State.Chat chat = st.chats.get(State.chatKey(targetType, target));
            if (chat == null || !chat.members.contains(u.id)) throw new ApiException("not_a_member", "Not a member of this chat");
            State.User callee = st.knownUser(req.lng("callee_id"));
            if (!chat.members.contains(callee.id)) throw new ApiException("not_a_member", "The callee is not in this chat");
            if (!callee.allowsVoipCalls) throw new ApiException("not_allowed", "The user takes no calls");
            Map<String, Object> call = Json.obj("id", st.nextId(), "type", req.optStr("type", "audio"), "target", targetType,
                    "target_id", target, "caller", u.id, "callee", callee.id, "status", "ringing",
                    "created_at", State.now(), "ended_at", null, "verification", req.optStr("verification", ""));
            st.calls.put((Long) call.get("id"), call);
            Map<String, Object> json = callJson(st, call);
            server.push.toUser(callee.id, "object_change", Json.obj("type", "call", "event", "created", "object", json, "time", State.now()));
            return Json.obj("call", json);
        });
        r.put("/call/react", req -> {
            State.User u = req.user();
            Map<String, Object> call = call(st, req, u);
            String reaction = req.has("reaction") ? req.str("reaction") : req.str("status");
            call.put("status", reaction);
            if (!reaction.equals("accepted") && !reaction.equals("accept")) call.put("ended_at", State.now());
            Map<String, Object> json = callJson(st, call);
            for (Object id : List.of(call.get("caller"), call.get("callee"))) {
                server.push.toUser((Long) id, "object_change", Json.obj("type", "call", "event", reaction, "object", json, "time", State.now()));
            }
            // a declined or hung-up call ends on the other side too: its app learns it by signal
            String signalType = reaction.equals("decline") ? "decline" : reaction.equals("hangup") ? "quit" : null;
            if (signalType != null) {
                long other = call.get("caller").equals(u.id) ? (Long) call.get("callee") : (Long) call.get("caller");
                server.push.toUser(other, "signal", Json.obj("call_id", call.get("id"), "fromUserId", u.id, "toUserId", other,
                        "signalType", signalType, "deviceId", req.session().deviceId));
            }
            return Json.obj("success", true);
        });
        r.put("/call/info", req -> {
            State.User u = req.user();
            return Json.obj("call", callJson(st, call(st, req, u)));
        });
        r.put("/call/ping", req -> {
            State.User u = req.user();
            Map<String, Object> call = call(st, req, u);
            if (call.get("ended_at") != null) throw new ApiException("not_allowed", "The call has ended");
            return Json.obj("ping", State.now());
        });
        server.socketHandlers.put("signal", (session, args) -> {
            if (session == null || args.isEmpty()) return;
            Object data = args.get(0) instanceof String ? Json.read((String) args.get(0)) : args.get(0);
            if (!(data instanceof Map)) return;
            Map<String, Object> signal = new java.util.LinkedHashMap<>((Map<String, Object>) data);
            signal.put("fromUserId", session.userId);
            signal.put("deviceId", session.deviceId);
            long to = Json.toLong(signal.get("toUserId"), -1);
            Map<String, Object> call = st.calls.get(Json.toLong(signal.get("call_id"), -1));
            if (call == null || !(call.get("caller").equals(session.userId) || call.get("callee").equals(session.userId))) return;
            if (!(call.get("caller").equals(to) || call.get("callee").equals(to))) return;
            server.push.toUser(to, "signal", signal);
        });
        // endregion
    }

    private static Set<Long> recipients(State.Chat list) {
        Set<Long> out = new LinkedHashSet<>(list.members);
        out.remove(list.creatorId);
        return out;
    }

    private static void addRecipients(State st, State.Chat list, State.User owner, List<Long> ids) {
        for (Long id : ids) {
            State.User m = st.knownUser(id);
            if (!st.colleagues(owner, 0).contains(m)) throw new ApiException("invalid_values_in_user_ids", "Not a colleague: " + id);
            list.members.add(id);
        }
    }

    private static State.Chat own(State st, Req req, State.User u) {
        State.Chat list = st.chats.get(State.chatKey("broadcast", req.lng("list_id")));
        if (list == null || list.creatorId != u.id) throw new ApiException("invalid_identifier", "Unknown broadcast list");
        return list;
    }

    /** The sender's one-to-one conversation with each recipient, made where missing. */
    private static List<State.Chat> withConversations(State st, State.Chat list, State.User u) {
        List<State.Chat> out = new ArrayList<>();
        for (Long id : recipients(list)) {
            State.Chat found = null;
            for (State.Chat c : st.chats.values()) {
                if (c.type.equals("conversation") && !c.encrypted && c.members.size() == 2 && c.members.contains(u.id) && c.members.contains(id)) found = c;
            }
            if (found == null) {
                found = new State.Chat();
                found.type = "conversation";
                found.id = st.nextId();
                found.creatorId = u.id;
                found.companyId = list.companyId;
                found.members.add(u.id);
                found.members.add(id);
                st.chats.put(State.chatKey(found.type, found.id), found);
            }
            out.add(found);
        }
        return out;
    }

    private static Map<String, Object> listJson(State st, State.Chat list, State.User viewer) {
        Map<String, Object> m = MessageRoutes.baseChatJson(st, list, viewer);
        m.put("members", new ArrayList<>(recipients(list)));
        m.put("user_count", recipients(list).size());
        m.put("user_id", list.creatorId);
        m.put("created", list.time);
        return m;
    }

    private static Map<String, Object> call(State st, Req req, State.User u) {
        Map<String, Object> call = st.calls.get(req.lng("call_id"));
        if (call == null || !(call.get("caller").equals(u.id) || call.get("callee").equals(u.id))) {
            throw new ApiException("invalid_identifier", "Unknown call");
        }
        return call;
    }

    private static Map<String, Object> callJson(State st, Map<String, Object> call) {
        Map<String, Object> json = new java.util.LinkedHashMap<>(call);
        State.User caller = st.users.get((Long) call.get("caller"));
        State.User callee = st.users.get((Long) call.get("callee"));
        json.put("caller", caller == null ? null : st.userJson(caller, false));
        json.put("callee", callee == null ? null : st.userJson(callee, false));
        json.put("created_at_microtime", call.get("created_at"));
        return json;
    }
}

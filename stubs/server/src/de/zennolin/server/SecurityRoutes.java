// Server stand-in (stubs/server): /security routes: the users' key pairs and public keys, personal, missing and
// file access keys, verified keys, and the Olm device keys, one-time keys and device-to-device messages.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SecurityRoutes {
    private SecurityRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/security/store_key_pair", req -> {
            State.User u = req.user();
            u.publicKey = req.str("public_key");
            u.privateKey = req.str("private_key");
            u.keyVersion++;
            u.keyTime = State.now();
            return Json.obj("keys", keyInfo(u));
        });
        r.put("/security/get_private_key", req -> {
            State.User u = req.user();
            return Json.obj("keys", u.privateKey == null ? (Object) false : keyInfo(u));
        });
        r.put("/security/get_public_keys", req -> {
            req.session();
            List<Object> out = new ArrayList<>();
            for (Long id : req.longs("user_ids")) {
                State.User u = st.users.get(id);
                if (u != null && u.publicKey != null) out.add(Json.obj("user_id", u.id, "public_key", u.publicKey));
            }
            return Json.obj("public_keys", out);
        });
        r.put("/security/get_password", req -> Json.obj("password", req.user().passwordHash));
        r.put("/security/reset_encryption", req -> {
            State.User u = req.user();
            u.publicKey = null;
            u.privateKey = null;
            u.keyTime = null;
            for (State.Chat chat : st.chats.values()) chat.keys.remove(u.id);
            return Json.obj("success", true);
        });
        r.put("/security/get_personal_access_keys", req -> {
            State.User u = req.user();
            List<Object> channels = new ArrayList<>();
            List<Object> conversations = new ArrayList<>();
            for (State.Chat chat : st.chats.values()) {
                String key = chat.keys.get(u.id);
                if (key == null || !chat.members.contains(u.id)) continue;
                (chat.type.equals("channel") ? channels : conversations).add(Json.obj("id", chat.id, "key", key));
            }
            return Json.obj("keys", Json.obj("channels", channels, "conversations", conversations));
        });
        r.put("/security/set_personal_access_keys", req -> {
            State.User u = req.user();
            Object keys = req.json("keys");
            if (!(keys instanceof Map)) throw new ApiException("missing_values", "No keys");
            for (String type : new String[]{"channels", "conversations"}) {
                Object byId = ((Map<?, ?>) keys).get(type);
                if (!(byId instanceof Map)) continue;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) byId).entrySet()) {
                    State.Chat chat = st.chats.get(State.chatKey(type, Json.toLong(e.getKey(), -1)));
                    if (chat != null && chat.members.contains(u.id)) chat.keys.put(u.id, String.valueOf(e.getValue()));
                }
            }
            return Json.obj("success", true);
        });
        r.put("/security/get_missing_keys", req -> {
            State.User u = req.user();
            long only = req.optLong("user_id", -1);
            List<Object> channels = new ArrayList<>();
            List<Object> conversations = new ArrayList<>();
            for (State.Chat chat : st.chats.values()) {
                if (!chat.encrypted || !chat.keys.containsKey(u.id)) continue;
                for (Long member : chat.members) {
                    State.User m = st.users.get(member);
                    if (m == null || chat.keys.containsKey(member) || m.publicKey == null || (only > 0 && only != member)) continue;
                    (chat.type.equals("channel") ? channels : conversations).add(Json.obj("id", chat.id,
                            "foreign_user_id", member, "foreign_public_key", m.publicKey,
                            "foreign_socket_id", st.socketIdOf(m)));
                }
            }
            return Json.obj("content", Json.obj("channels", channels, "conversations", conversations));
        });
        r.put("/security/set_missing_key", req -> {
            State.User u = req.user();
            State.Chat chat = chatOf(st, req.str("type"), req.lng("type_id"), u);
            long target = req.lng("user_id");
            if (!chat.members.contains(target)) throw new ApiException("not_a_member", "The user is not a member");
            chat.keys.put(target, req.str("key"));
            server.push.toUser(target, "receiving_key", Json.obj(chat.type + "_id", chat.id));
            return Json.obj("success", true);
        });
        r.put("/security/reset_content_key", req -> {
            State.User u = req.user();
            String type = req.has("channel_id") ? "channel" : "conversation";
            long id = req.has("channel_id") ? req.lng("channel_id") : req.has("conversation_id") ? req.lng("conversation_id") : req.lng("chat_id");
            State.Chat chat = chatOf(st, req.optStr("type", type), id, u);
            applyUserKeys(chat, req.json("users"));
            chat.encrypted = true;
            return Json.obj("success", true);
        });
        r.put("/security/set_file_access_key", req -> {
            req.session();
            String fileId = req.optStr("file_id", req.optStr("id", ""));
            st.fileKeys.put(fileId + ":" + req.str("target") + ":" + req.lng("target_id"),
                    Json.obj("key", req.str("key"), "iv", req.optStr("iv", "")));
            return Json.obj("success", true);
        });
        r.put("/security/delete_file_access_key", req -> {
            req.session();
            String fileId = req.optStr("file_id", req.optStr("id", ""));
            boolean removed = st.fileKeys.keySet().removeIf(k -> k.startsWith(fileId + ":"));
            return Json.obj("success", removed);
        });

        // region verified keys
        r.put("/security/store_verified_key", req -> {
            State.User u = req.user();
            long target = st.knownUser(req.lng("user_id")).id;
            st.verifiedKeys.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(target, Json.obj(
                    "user_id", target, "key_fingerprint", req.str("key_fingerprint"),
                    "key_signature", req.str("signature"), "time", State.now()));
            return Json.obj("success", true);
        });
        r.put("/security/get_verified_keys", req -> {
            State.User u = req.user();
            return Json.obj("keys", new ArrayList<>(st.verifiedKeys.getOrDefault(u.id, Map.of()).values()));
        });
        // endregion

        // region Olm
        r.put("/security/upload_keys", req -> {
            State.Session s = req.session();
            String mxDevice = req.str("mx_device_id");
            State.OlmDevice d = st.olmDevices.computeIfAbsent(s.userId + "/" + mxDevice, k -> {
                State.OlmDevice n = new State.OlmDevice();
                n.userId = s.userId;
                n.mxDeviceId = mxDevice;
                return n;
            });
            d.sessionDeviceId = s.deviceId;
            Object keys = req.json("keys");
            if (!(keys instanceof Map)) throw new ApiException("missing_values", "No keys");
            if (req.str("type").equals("device")) {
                d.deviceKeys = keys;
            } else {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) keys).entrySet()) d.oneTimeKeys.put(String.valueOf(e.getKey()), e.getValue());
            }
            return Json.obj("success", true);
        });
        r.put("/security/get_unclaimed_onetime_key_count", req -> {
            State.Session s = req.session();
            int count = 0;
            for (State.OlmDevice d : st.olmDevices.values()) {
                if (d.userId == s.userId && s.deviceId.equals(d.sessionDeviceId)) count += d.oneTimeKeys.size();
            }
            return Json.obj("unclaimed_onetime_key_count", count);
        });
        r.put("/security/query_devices", req -> {
            req.session();
            List<Object> devices = new ArrayList<>();
            List<Object> invalid = new ArrayList<>();
            for (Long id : req.longs("user_ids")) {
                State.User u = st.users.get(id);
                if (u == null || u.deleted != 0) {
                    invalid.add(id);
                    continue;
                }
                List<Object> ids = new ArrayList<>();
                for (State.OlmDevice d : st.olmDevices.values()) if (d.userId == id && d.deviceKeys != null) ids.add(d.mxDeviceId);
                devices.add(Json.obj("user_id", id, "mx_user_id", u.mxUserId(), "mx_device_ids", ids));
            }
            return Json.obj("devices", devices, "invalid", invalid);
        });
        r.put("/security/query_device_keys", req -> {
            req.session();
            List<Object> out = new ArrayList<>();
            for (Object q : queries(req)) {
                State.User u = queriedUser(st, (Map<?, ?>) q);
                if (u == null) continue;
                List<Object> devices = new ArrayList<>();
                for (State.OlmDevice d : devicesOf(st, u, (Map<?, ?>) q)) if (d.deviceKeys != null) devices.add(d.deviceKeys);
                out.add(Json.obj("user_id", u.id, "mx_user_id", u.mxUserId(), "devices", devices));
            }
            return Json.obj("device_keys", out);
        });
        r.put("/security/claim_onetime_keys", req -> {
            req.session();
            List<Object> out = new ArrayList<>();
            for (Object q : queries(req)) {
                State.User u = queriedUser(st, (Map<?, ?>) q);
                if (u == null) continue;
                List<Object> keys = new ArrayList<>();
                for (State.OlmDevice d : devicesOf(st, u, (Map<?, ?>) q)) {
                    Iterator<Map.Entry<String, Object>> it = d.oneTimeKeys.entrySet().iterator();
                    if (!it.hasNext()) continue;
                    Map.Entry<String, Object> key = it.next();
                    it.remove();
                    keys.add(Json.obj("mx_device_id", d.mxDeviceId, "signed_olm_key_object", Json.obj(key.getKey(), key.getValue())));
                }
                out.add(Json.obj("user_id", u.id, "mx_user_id", u.mxUserId(), "onetime_keys", keys));
            }
            return Json.obj("onetime_keys", out);
        });
        r.put("/security/send_device_to_device_messages", req -> {
            State.User sender = req.user();
            Object messages = req.json("messages");
            List<Object> invalid = new ArrayList<>();
            if (messages instanceof List) {
                for (Object o : (List<?>) messages) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    long userId = Json.toLong(m.get("user_id"), -1);
                    String device = String.valueOf(m.get("mx_device_id"));
                    State.OlmDevice d = st.olmDevices.get(userId + "/" + device);
                    Object payload = m.get("payload");
                    if (d == null) {
                        invalid.add(Json.obj("user_id", userId, "mx_device_id", device, "payload", payload));
                        continue;
                    }
                    Map<?, ?> event = payload instanceof Map ? (Map<?, ?>) payload : Map.of();
                    d.inbox.add(Json.obj("content", event.containsKey("content") ? event.get("content") : payload,
                            "id", d.nextMessageId++, "sender", sender.mxUserId(), "type", event.get("type")));
                }
            }
            return Json.obj("success", invalid.isEmpty(), "invalid", invalid);
        });
        r.put("/security/list_device_to_device_messages", req -> {
            State.Session s = req.session();
            long after = 0;
            if (req.has("last_request_token")) {
                try {
                    after = Long.parseLong(req.str("last_request_token").replaceAll("\\D", ""));
                } catch (NumberFormatException e) {
                    throw new ApiException("invalid_parameter", "Unknown request token");
                }
            }
            List<Object> out = new ArrayList<>();
            long last = after;
            for (State.OlmDevice d : st.olmDevices.values()) {
                if (d.userId != s.userId || !s.deviceId.equals(d.sessionDeviceId)) continue;
                // Messages up to the token the client shows it has are done with.
                final long done = after;
                d.inbox.removeIf(m -> Json.toLong(m.get("id"), 0) <= done);
                for (Map<String, Object> m : d.inbox) {
                    out.add(m);
                    last = Math.max(last, Json.toLong(m.get("id"), 0));
                }
            }
            return Json.obj("request_token", "t" + last, "device_to_device_messages", out);
        });
        // endregion
    }

    private static Map<String, Object> keyInfo(State.User u) {
        return Json.obj("user_id", u.id, "type", "encryption", "format", "pem", "public_key", u.publicKey,
                "private_key", u.privateKey, "version", u.keyVersion, "created", u.keyTime, "time", u.keyTime,
                "expiry", null, "public_key_signature", "", "public_key_ca_signature", "");
    }

    static State.Chat chatOf(State st, String type, long id, State.User member) {
        State.Chat chat = st.chats.get(State.chatKey(type, id));
        if (chat == null) throw new ApiException(State.chatType(type).equals("channel") ? "channel_not_found" : "invalid_identifier", "Unknown chat");
        if (!chat.members.contains(member.id)) throw new ApiException("not_a_member", "Not a member of this chat");
        return chat;
    }

    /** A JSON list of {user_id, key} (or a map user id to key), as the key-resetting calls send it. */
    static void applyUserKeys(State.Chat chat, Object users) {
        if (users instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) users).entrySet()) {
                long id = Json.toLong(e.getKey(), -1);
                if (chat.members.contains(id)) chat.keys.put(id, String.valueOf(e.getValue()));
            }
        } else if (users instanceof List) {
            for (Object o : (List<?>) users) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> m = (Map<?, ?>) o;
                long id = Json.toLong(m.containsKey("user_id") ? m.get("user_id") : m.get("id"), -1);
                Object key = m.containsKey("key") ? m.get("key") : m.get("encrypted_key");
                if (chat.members.contains(id) && key != null) chat.keys.put(id, String.valueOf(key));
            }
        }
    }

    private static List<?> queries(Req req) {
        Object q = req.json("query");
        return q instanceof List ? (List<?>) q : List.of();
    }

    private static State.User queriedUser(State st, Map<?, ?> q) {
        long id = Json.toLong(q.get("user_id"), -1);
        if (id < 0 && q.get("mx_user_id") != null) {
            String mx = String.valueOf(q.get("mx_user_id")).replace("@", "");
            id = Json.toLong(mx.split(":")[0], -1);
        }
        State.User u = st.users.get(id);
        return u == null || u.deleted != 0 ? null : u;
    }

    private static List<State.OlmDevice> devicesOf(State st, State.User u, Map<?, ?> q) {
        Object wanted = q.get("mx_device_ids");
        List<State.OlmDevice> out = new ArrayList<>();
        for (State.OlmDevice d : st.olmDevices.values()) {
            if (d.userId != u.id) continue;
            if (wanted instanceof List && !((List<?>) wanted).isEmpty() && !((List<?>) wanted).contains(d.mxDeviceId)) continue;
            out.add(d);
        }
        return out;
    }
}

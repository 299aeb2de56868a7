// Server stand-in (stubs/server): conversations, channels, messages, search, tags and translation, with the
// pushes each change sends to the members concerned (message_sync, message_changed, new_invite, object_change,
// user-started-typing, receiving_key).
package de.zennolin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        // region conversations
        r.put("/message/createConversation", req -> {
            State.User u = req.user();
            State.Chat chat = newConversation(st, u, req.longs("members"));
            pushChange(server, chat, "created");
            return Json.obj("conversation", conversationJson(st, chat, u));
        });
        r.put("/message/createEncryptedConversation", req -> {
            State.User u = req.user();
            Object members = req.json("members");
            List<Long> ids = new ArrayList<>();
            if (members instanceof List) {
                for (Object o : (List<?>) members) {
                    if (o instanceof Map) ids.add(Json.toLong(((Map<?, ?>) o).get("id"), -1));
                }
            }
            State.Chat chat = newConversation(st, u, ids);
            chat.encrypted = true;
            SecurityRoutes.applyUserKeys(chat, members);
            pushChange(server, chat, "created");
            return Json.obj("conversation", conversationJson(st, chat, u));
        });
        r.put("/message/conversations", req -> {
            State.User u = req.user();
            boolean archive = req.bool("archive", false);
            List<Long> ids = req.longs("ids");
            List<Long> exclude = req.longs("exclude_conversation_ids");
            long since = req.optLong("timestamp", 0);
            String search = req.optStr("search", "").toLowerCase();
            List<State.Chat> list = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (!c.type.equals("conversation") || !c.members.contains(u.id)) continue;
                if (c.archivedBy.contains(u.id) != archive && ids.isEmpty()) continue;
                if (!ids.isEmpty() && !ids.contains(c.id)) continue;
                if (exclude.contains(c.id) || c.lastAction < since) continue;
                if (!search.isEmpty() && !conversationName(st, c, u).toLowerCase().contains(search)) continue;
                list.add(c);
            }
            list.sort(Comparator.comparingLong((State.Chat c) -> c.lastAction).reversed());
            return Json.obj("conversations", Json.list(page(list, req), c -> conversationJson(st, c, u)));
        });
        r.put("/message/conversation", req -> {
            State.User u = req.user();
            return Json.obj("conversation", conversationJson(st, SecurityRoutes.chatOf(st, "conversation", req.lng("conversation_id"), u), u));
        });
        r.put("/message/conversationMembers", req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            return Json.obj("members", membersJson(st, chat, req));
        });
        r.put("/message/changeConversationName", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "conversation", req.lng("conversation_id"), u);
            chat.name = req.optStr("name", "");
            pushChange(server, chat, "name_changed");
            Map<String, Object> json = conversationJson(st, chat, u);
            return Json.obj("conversation", json);
        });
        r.put("/message/archiveConversation", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "conversation", req.lng("conversation_id"), u);
            if (!chat.archivedBy.remove(u.id)) chat.archivedBy.add(u.id);
            return Json.obj("success", true);
        });
        r.put("/message/encryptionUpgradeAvailable", req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            return Json.obj("shouldUpgrade", !chat.encrypted && allHaveKeys(st, chat));
        });
        r.put("/channels/encryptionUpgradeAvailable", r.get("/message/encryptionUpgradeAvailable"));
        StandInServer.Route upgrade = req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            if (chat.encrypted) throw new ApiException("not_allowed", "The chat is encrypted already");
            SecurityRoutes.applyUserKeys(chat, req.json("users"));
            chat.encrypted = true;
            pushChange(server, chat, "encrypted");
            return Json.obj("success", true);
        };
        r.put("/message/upgradeConversationEncryption", upgrade);
        r.put("/channels/upgradeChannelEncryption", upgrade);
        // endregion

        // region messages
        r.put("/message/send", req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            if (chat.type.equals("channel") && !mayWrite(chat, u)) throw new ApiException("no_channel_permission", "Only moderators may write here");
            State.Message m = new State.Message();
            m.id = st.nextId();
            m.chat = chat;
            m.senderId = u.id;
            m.text = req.optStr("text", "");
            m.type = req.optStr("type", "text");
            m.encrypted = req.bool("encrypted", false);
            m.iv = req.optStr("iv", "");
            m.alarm = (int) req.optLong("alarm", 0);
            m.confirmationRequired = (int) req.optLong("confirmation_required", 0);
            m.device = req.session().deviceId;
            m.microTime = System.currentTimeMillis() / 1000.0;
            m.hash = State.randomHex(16);
            m.verification = req.optStr("verification", "");
            if (req.has("reply_to")) m.replyTo = req.lng("reply_to");
            m.files.addAll(req.longs("files"));
            Object urls = req.json("url");
            if (urls instanceof List) for (Object o : (List<?>) urls) m.urls.add(String.valueOf(o));
            if (req.has("latitude") && req.has("longitude")) {
                m.location = Json.obj("latitude", req.str("latitude"), "longitude", req.str("longitude"), "encrypted", m.encrypted, "iv", m.iv);
            }
            m.readBy.put(u.id, State.now());
            chat.messages.add(m);
            chat.lastAction = State.now();
            chat.archivedBy.clear();
            // message_sync: the sender's own devices take the message in as written there (the chat read)
            server.push.toUser(u.id, "message_sync", messageJson(st, m, u));
            for (Long member : chat.members) {
                State.User to = st.users.get(member);
                if (member == u.id || to == null || st.mutes.containsKey(member + ":" + chat.type + ":" + chat.id)) continue;
                server.push.toUser(member, "notification", Json.obj("type", chat.type, "message", messageJson(st, m, to),
                        chat.type, chat.type.equals("channel") ? ChannelRoutes.channelJson(st, chat, to) : conversationJson(st, chat, to)));
                server.fcm.toUser(server, member, Map.of("message", m.hash, chat.type + "_id", "" + chat.id));
            }
            return Json.obj("message", messageJson(st, m, u));
        });
        r.put("/message/content", req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            long since = req.optLong("timestamp", 0);
            long before = req.optLong("before_timestamp", Long.MAX_VALUE);
            boolean unreadOnly = req.bool("unread", false);
            List<State.Message> list = new ArrayList<>();
            for (State.Message m : chat.messages) {
                if (m.microTime >= since && m.microTime < before && !(unreadOnly && m.readBy.containsKey(u.id))) list.add(m);
            }
            // Newest first, as a chat pages backwards.
            list.sort(Comparator.comparingDouble((State.Message m) -> m.microTime).reversed());
            int offset = (int) Math.min(list.size(), req.optLong("offset", 0));
            int end = (int) Math.min(list.size(), offset + req.optLong("limit", 30));
            List<Object> out = new ArrayList<>();
            for (State.Message m : list.subList(offset, end)) out.add(messageJson(st, m, u));
            return Json.obj("messages", out);
        });
        r.put("/message/hash", req -> {
            State.User u = req.user();
            String hash = req.str("hash");
            for (State.Chat c : st.chats.values()) {
                if (!c.members.contains(u.id)) continue;
                for (State.Message m : c.messages) if (hash.equals(m.hash)) return Json.obj("message", messageJson(st, m, u));
            }
            throw new ApiException("invalid_identifier", "Unknown message");
        });
        r.put("/message/infos", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (Long id : req.longs("message_ids")) {
                State.Message m = findMessage(st, id);
                if (m != null && m.chat.members.contains(u.id)) out.add(messageJson(st, m, u));
            }
            return Json.obj("messages", out);
        });
        r.put("/message/markRead", req -> {
            State.User u = req.user();
            boolean any = false;
            if (req.has("message_ids")) {
                for (Long id : req.longs("message_ids")) any |= markRead(server, u, id);
            } else {
                // a whole chat: every message in it
                for (State.Message m : new ArrayList<>(chatFrom(st, req, u).messages)) any |= markRead(server, u, m.id);
            }
            return Json.obj("success", any);
        });
        server.socketHandlers.put("message_read", (session, args) -> {
            if (session != null && !args.isEmpty()) markRead(server, st.users.get(session.userId), Json.toLong(args.get(0), -1));
        });
        server.socketHandlers.put("started-typing", (session, args) -> {
            if (session == null || args.size() < 4) return;
            State.Chat chat = st.chats.get(State.chatKey(String.valueOf(args.get(2)), Json.toLong(args.get(3), -1)));
            if (chat == null || !chat.members.contains(session.userId)) return;
            for (Long member : chat.members) {
                if (member != session.userId) {
                    server.push.toUser(member, "user-started-typing", String.valueOf(args.get(2)), String.valueOf(chat.id), String.valueOf(session.userId));
                }
            }
        });
        server.socketHandlers.put("sentMissingKey", (session, args) -> {
            if (session == null || args.isEmpty()) return;
            Object data = args.get(0) instanceof String ? Json.read((String) args.get(0)) : args.get(0);
            if (!(data instanceof Map)) return;
            Map<?, ?> m = (Map<?, ?>) data;
            String type = m.containsKey("channel_id") ? "channel" : "conversation";
            State.Chat chat = st.chats.get(State.chatKey(type, Json.toLong(m.get(type + "_id"), -1)));
            String socketId = String.valueOf(m.get("reciever"));
            State.Session target = null;
            for (State.Session s : st.sessions.values()) if (socketId.equals(s.socketId)) target = s;
            if (chat == null || target == null || !chat.members.contains(session.userId) || !chat.members.contains(target.userId)) return;
            chat.keys.put(target.userId, String.valueOf(m.get("key")));
            server.push.toSocket(socketId, "receiving_key", Json.obj(type + "_id", chat.id));
        });
        r.put("/message/like", req -> likeOrUnlike(server, req, true));
        r.put("/message/unlike", req -> likeOrUnlike(server, req, false));
        r.put("/message/set_favorite", req -> {
            State.User u = req.user();
            if (req.has("message_id")) {
                State.Message m = memberMessage(st, req.lng("message_id"), u);
                if (req.bool("favorite", true)) m.flaggedBy.add(u.id); else m.flaggedBy.remove(u.id);
            } else {
                State.Chat chat = chatFrom(st, req, u);
                if (req.bool("favorite", true)) chat.favoriteOf.add(u.id); else chat.favoriteOf.remove(u.id);
            }
            return Json.obj("success", true);
        });
        r.put("/message/delete", req -> {
            State.User u = req.user();
            State.Message m = memberMessage(st, req.lng("message_id"), u);
            if (m.senderId != u.id && !m.chat.moderators.contains(u.id)) throw new ApiException("permission_denied", "Not your message");
            m.deleted = State.now();
            m.text = "";
            m.files.clear();
            m.location = null;
            changed(server, m);
            return Json.obj("success", true);
        });
        r.put("/message/files", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "conversation", req.lng("conversation_id"), u);
            return Json.obj("files", chatFiles(server, chat, u, req));
        });
        r.put("/message/users_locations", req -> {
            State.User u = req.user();
            State.Chat chat = chatFrom(st, req, u);
            Map<Long, State.Message> latest = new java.util.LinkedHashMap<>();
            for (State.Message m : chat.messages) if (m.location != null && m.deleted == null) latest.put(m.senderId, m);
            List<Object> out = new ArrayList<>();
            for (State.Message m : latest.values()) {
                Map<String, Object> loc = new java.util.LinkedHashMap<>(m.location);
                loc.put("user_id", m.senderId);
                loc.put("message_id", m.id);
                loc.put("time", (long) m.microTime);
                out.add(loc);
            }
            return Json.obj("locations", out);
        });
        r.put("/search/messages", req -> {
            State.User u = req.user();
            String text = req.optStr("searchtag", "").toLowerCase();
            // The client pages back in time: its start_time is the newer edge of the window, end_time the older.
            long first = req.optLong("start_time", 0), last = req.optLong("end_time", Long.MAX_VALUE);
            long start = Math.min(first, last), end = Math.max(first, last);
            List<State.Message> found = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (!c.members.contains(u.id) || c.type.equals("broadcast")) continue;
                if (req.has("channel_id") && !(c.type.equals("channel") && c.id == req.lng("channel_id"))) continue;
                if (req.has("conversation_id") && !(c.type.equals("conversation") && c.id == req.lng("conversation_id"))) continue;
                for (State.Message m : c.messages) {
                    if (m.deleted != null || m.microTime < start || m.microTime > end) continue;
                    // Encrypted texts cannot be searched here; the client filters what it decrypts.
                    if (m.encrypted || m.text.toLowerCase().contains(text)) found.add(m);
                }
            }
            found.sort((a, b) -> Double.compare(b.microTime, a.microTime));
            return Json.obj("results", Json.obj("messages", Json.list(page(found, req), m -> messageJson(st, m, u))));
        });
        r.put("/tags/addToMessage", req -> {
            State.User u = req.user();
            State.Message m = memberMessage(st, req.lng("message_id"), u);
            long tagId = req.lng("tag_id");
            if (m.tags.stream().noneMatch(t -> Json.toLong(t.get("id"), -1) == tagId)) {
                m.tags.add(Json.obj("id", tagId, "name", "", "time", State.now(), "user_id", u.id));
            }
            changed(server, m);
            return Json.obj("message", messageJson(st, m, u));
        });
        r.put("/tags/removeFromMessage", req -> {
            State.User u = req.user();
            State.Message m = memberMessage(st, req.lng("message_id"), u);
            long tagId = req.lng("tag_id");
            if (!m.tags.removeIf(t -> Json.toLong(t.get("id"), -1) == tagId)) throw new ApiException("invalid_identifier", "Unknown tag");
            changed(server, m);
            return Json.obj("message", messageJson(st, m, u));
        });
        r.put("/translate/auto", req -> {
            req.session();
            // No translation service here: the text comes back marked with the language asked for.
            return Json.obj("translation", "[" + req.optStr("language", "en") + "] " + req.str("text"));
        });
        // endregion

        ChannelRoutes.register(server);
    }

    // region helpers

    static <T> List<T> page(List<T> list, Req req) {
        int offset = (int) Math.min(list.size(), Math.max(0, req.optLong("offset", 0)));
        long limit = req.optLong("limit", -1);
        int end = limit < 0 ? list.size() : (int) Math.min(list.size(), offset + limit);
        return list.subList(offset, end);
    }

    private static State.Chat newConversation(State st, State.User u, List<Long> memberIds) {
        State.Chat chat = new State.Chat();
        chat.type = "conversation";
        chat.id = st.nextId();
        chat.creatorId = u.id;
        chat.members.add(u.id);
        for (Long id : memberIds) {
            State.User m = st.knownUser(id);
            if (m.blocked.contains(u.id) || u.blocked.contains(id)) throw new ApiException("not_allowed", "Blocked user: " + id);
            if (st.colleagues(u, 0).contains(m)) chat.members.add(id);
            else throw new ApiException("invalid_values_in_user_ids", "Not a colleague: " + id);
        }
        if (chat.members.size() < 2) throw new ApiException("invalid_or_missing_users_array", "No members");
        State.Company c = AccountRoutes.firstCompany(st, u);
        chat.companyId = c == null ? 0 : c.id;
        st.chats.put(State.chatKey(chat.type, chat.id), chat);
        return chat;
    }

    /** The chat a request names by conversation_id, channel_id or list_id. */
    static State.Chat chatFrom(State st, Req req, State.User u) {
        if (req.has("conversation_id")) return SecurityRoutes.chatOf(st, "conversation", req.lng("conversation_id"), u);
        if (req.has("channel_id")) return SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
        if (req.has("list_id")) return SecurityRoutes.chatOf(st, "broadcast", req.lng("list_id"), u);
        if (req.has("type") && req.has("type_id")) return SecurityRoutes.chatOf(st, req.str("type"), req.lng("type_id"), u);
        throw new ApiException("no_id_submitted", "No chat given");
    }

    static boolean mayWrite(State.Chat chat, State.User u) {
        return !"moderators".equals(chat.writable) || chat.moderators.contains(u.id);
    }

    private static boolean allHaveKeys(State st, State.Chat chat) {
        for (Long id : chat.members) {
            State.User m = st.users.get(id);
            if (m == null || m.publicKey == null) return false;
        }
        return true;
    }

    static String conversationName(State st, State.Chat c, State.User viewer) {
        if (!c.name.isEmpty()) return c.name;
        List<String> names = new ArrayList<>();
        for (Long id : c.members) {
            State.User m = st.users.get(id);
            if (m != null && m.id != viewer.id) names.add(m.firstName + " " + m.lastName);
        }
        return String.join(", ", names);
    }

    static int unread(State.Chat c, State.User u) {
        int n = 0;
        for (State.Message m : c.messages) if (m.deleted == null && !m.readBy.containsKey(u.id)) n++;
        return n;
    }

    static Map<String, Object> baseChatJson(State st, State.Chat c, State.User viewer) {
        Map<String, Object> m = Json.obj("id", c.id, "name", c.name, "encrypted", c.encrypted ? 1 : 0,
                "last_action", c.lastAction, "muted", st.mutes.get(viewer.id + ":" + c.type + ":" + c.id),
                "favorite", c.favoriteOf.contains(viewer.id) ? 1 : 0, "user_count", c.members.size(),
                "key_requested", null, "image", c.image);
        if (c.encrypted) {
            m.put("key", c.keys.get(viewer.id));
            List<Object> without = new ArrayList<>();
            for (Long id : c.members) if (!c.keys.containsKey(id)) without.add(id);
            m.put("members_without_keys", without);
        }
        return m;
    }

    static Map<String, Object> conversationJson(State st, State.Chat c, State.User viewer) {
        Map<String, Object> m = baseChatJson(st, c, viewer);
        m.put("created", c.time);
        m.put("unread_messages", unread(c, viewer));
        boolean online = false;
        List<Object> members = new ArrayList<>();
        for (Long id : c.members) {
            State.User u = st.users.get(id);
            if (u == null) continue;
            members.add(st.userJson(u, c.encrypted));
            if (u.id != viewer.id && u.online(st)) online = true;
        }
        m.put("online", online);
        m.put("members", members);
        return m;
    }

    static List<Object> membersJson(State st, State.Chat chat, Req req) {
        List<State.User> list = new ArrayList<>();
        String search = req.optStr("search", "").toLowerCase();
        // A channel's list is asked for per filter: the join requests, the open invitations, or the members.
        String filter = req.optStr("filter", "members");
        java.util.Collection<Long> ids = filter.equals("membership_requested") ? chat.requests
                : filter.equals("membership_pending") ? chat.invited : chat.members;
        for (Long id : ids) {
            State.User u = st.users.get(id);
            if (u != null && (u.firstName + " " + u.lastName).toLowerCase().contains(search)) list.add(u);
        }
        List<Object> out = new ArrayList<>();
        for (State.User u : page(list, req)) {
            Map<String, Object> json = st.userJson(u, chat.encrypted);
            if (chat.type.equals("channel")) json.put("manager", chat.moderators.contains(u.id));
            out.add(json);
        }
        return out;
    }

    static Map<String, Object> messageJson(State st, State.Message m, State.User viewer) {
        State.User sender = st.users.get(m.senderId);
        Map<String, Object> json = Json.obj("id", m.id, "sender", sender == null ? null : st.userJson(sender, false),
                "broadcast", m.chat.type.equals("broadcast"), "text", m.text, "hash", m.hash,
                "time", (long) m.microTime, "micro_time", m.microTime, "device", m.device, "deleted", m.deleted,
                "kind", m.kind, "type", m.type, "location", m.location, "likes", m.likedBy.size(),
                "tags", m.tags, "links", Json.list(m.urls, url -> Json.obj("id", Math.abs((long) url.hashCode()), "url", url,
                        "title", "", "description", "", "time", (long) m.microTime)),
                "encrypted", m.encrypted, "edited", m.edited, "iv", m.iv, "alarm", m.alarm, "confirmation_required", m.confirmationRequired,
                "liked", viewer != null && m.likedBy.contains(viewer.id) ? 1 : 0,
                "flagged", viewer != null && m.flaggedBy.contains(viewer.id),
                "unread", viewer != null && !m.readBy.containsKey(viewer.id) ? 1 : 0);
        if (!m.chat.type.equals("broadcast")) json.put(m.chat.type + "_id", m.chat.id);
        json.put("verification", m.verification);
        if (m.replyTo != null) {
            State.Message to = findMessage(st, m.replyTo);
            json.put("reply_to", Json.obj("message_id", m.replyTo, "message_hash", to == null ? "" : to.hash));
        }
        List<Object> seen = new ArrayList<>();
        for (Map.Entry<Long, Long> e : m.readBy.entrySet()) {
            State.User u = st.users.get(e.getKey());
            if (u != null && e.getKey() != m.senderId && u.readStatus) {
                seen.add(Json.obj("user_id", u.id, "first_name", u.firstName, "last_name", u.lastName, "time", e.getValue()));
            }
        }
        json.put("seen", seen);
        List<Object> files = new ArrayList<>();
        if (st.fileJson != null) {
            for (Long id : m.files) {
                Map<String, Object> f = st.fileJson.apply(id);
                if (f != null) files.add(f);
            }
        }
        json.put("files", files);
        return json;
    }

    static State.Message findMessage(State st, long id) {
        for (State.Chat c : st.chats.values()) for (State.Message m : c.messages) if (m.id == id) return m;
        return null;
    }

    static State.Message memberMessage(State st, long id, State.User u) {
        State.Message m = findMessage(st, id);
        if (m == null || !m.chat.members.contains(u.id)) throw new ApiException("invalid_identifier", "Unknown message");
        return m;
    }

    /** Pushes a changed message to the chat's members as message_changed. */
    static void changed(StandInServer server, State.Message m) {
        for (Long member : m.chat.members) {
            server.push.toUser(member, "message_changed", List.of(messageJson(server.state, m, server.state.users.get(member))));
        }
    }

    /** Pushes an object_change of the chat (type conversation or channel, the event, the chat) to its members. */
    static void pushChange(StandInServer server, State.Chat chat, String event) {
        pushChange(server, chat, event, chat.members);
    }

    static void pushChange(StandInServer server, State.Chat chat, String event, java.util.Collection<Long> to) {
        State st = server.state;
        for (Long member : new ArrayList<>(to)) {
            State.User u = st.users.get(member);
            if (u == null) continue;
            Object object = chat.type.equals("channel") ? ChannelRoutes.channelJson(st, chat, u) : conversationJson(st, chat, u);
            server.push.toUser(member, "object_change", Json.obj("type", chat.type, "event", event, "object", object,
                    "time", State.now()));
        }
    }

    private static boolean markRead(StandInServer server, State.User u, long messageId) {
        State.Message m = findMessage(server.state, messageId);
        if (m == null || !m.chat.members.contains(u.id) || m.readBy.containsKey(u.id)) return false;
        m.readBy.put(u.id, State.now());
        if (u.readStatus) changed(server, m);
        return true;
    }

    private static Object likeOrUnlike(StandInServer server, Req req, boolean like) {
        State.User u = req.user();
        State.Message m = memberMessage(server.state, req.lng("message_id"), u);
        boolean changedNow = like ? m.likedBy.add(u.id) : m.likedBy.remove(u.id);
        if (changedNow) changed(server, m);
        return Json.obj("success", changedNow);
    }

    static List<Object> chatFiles(StandInServer server, State.Chat chat, State.User u, Req req) {
        List<Long> ids = new ArrayList<>();
        for (State.Message m : chat.messages) if (m.deleted == null) ids.addAll(m.files);
        List<Object> out = new ArrayList<>();
        String term = req.optStr("searchTerm", "").toLowerCase();
        if (server.state.fileJson == null) return out;
        for (Long id : page(ids, req)) {
            Map<String, Object> f = server.state.fileJson.apply(id);
            if (f != null && String.valueOf(f.get("name")).toLowerCase().contains(term)) out.add(f);
        }
        return out;
    }

    // endregion
}

// Server stand-in (stubs/server): /channels routes: creating, editing and deleting channels, joining and leaving,
// moderators, invitations and membership requests, with their pushes (object_change, new_invite).
package de.zennolin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ChannelRoutes {
    private ChannelRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/channels/create", req -> {
            State.User u = req.user();
            long company = req.lng("company");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            String name = req.str("channel_name").trim();
            for (State.Chat c : st.chats.values()) {
                if (c.type.equals("channel") && c.companyId == company && c.name.equalsIgnoreCase(name)) {
                    throw new ApiException("channel_exists", "A channel of this name exists");
                }
            }
            State.Chat chat = new State.Chat();
            chat.type = "channel";
            chat.id = st.nextId();
            chat.companyId = company;
            chat.creatorId = u.id;
            chat.name = name;
            chat.description = req.optStr("description", "");
            chat.channelType = req.optStr("type", "open");
            chat.password = req.has("password") ? State.sha256(req.str("password")) : null;
            chat.visible = req.bool("visible", true);
            chat.requestRequired = req.bool("request_required", false);
            chat.showMembershipActivities = req.bool("show_membership_activities", true);
            chat.writable = req.optStr("writable", "all");
            chat.inviteable = req.optStr("inviteable", "all");
            chat.members.add(u.id);
            chat.moderators.add(u.id);
            chat.joined.put(u.id, State.now());
            if (req.has("encryption_key")) {
                chat.encrypted = true;
                chat.keys.put(u.id, req.str("encryption_key"));
            }
            st.chats.put(State.chatKey(chat.type, chat.id), chat);
            MessageRoutes.pushChange(server, chat, "created");
            return Json.obj("channel", channelJson(st, chat, u));
        });
        r.put("/channels/edit", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            if (req.has("channel_name")) chat.name = req.str("channel_name");
            if (req.has("description")) chat.description = req.str("description");
            if (req.has("password")) chat.password = State.sha256(req.str("password"));
            chat.visible = req.bool("visible", chat.visible);
            chat.showMembershipActivities = req.bool("show_membership_activities", chat.showMembershipActivities);
            chat.writable = req.optStr("writable", chat.writable);
            chat.inviteable = req.optStr("inviteable", chat.inviteable);
            MessageRoutes.pushChange(server, chat, "name_changed");
            return Json.obj("channel", channelJson(st, chat, u));
        });
        r.put("/channels/delete", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            MessageRoutes.pushChange(server, chat, "deleted");
            st.chats.remove(State.chatKey("channel", chat.id));
            return Json.obj("success", true);
        });
        r.put("/channels/setImage", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            byte[] image = req.files.isEmpty() ? null : req.files.values().iterator().next();
            if (image == null && req.has("imgBase64")) image = java.util.Base64.getMimeDecoder().decode(req.str("imgBase64"));
            // the app's upload sends the picture as a base64 JPEG in the form field "image"
            if (image == null && req.has("image")) image = java.util.Base64.getMimeDecoder().decode(req.str("image"));
            if (image != null && image.length == 0) throw new ApiException("no_picture_recieved", "No picture received");
            if (image == null) {
                chat.image = ""; // a request without a picture is the app's remove
            } else {
                String name = "channel_" + chat.id + "_" + State.randomHex(4);
                st.profileImages.put(name, image);
                chat.image = server.getUrl() + "/images/" + name;
            }
            MessageRoutes.pushChange(server, chat, "name_changed");
            return Json.obj("channel", channelJson(st, chat, u));
        });
        r.put("/channels/info", req -> {
            State.User u = req.user();
            State.Chat chat = channel(st, req.lng("channel_id"));
            if (!chat.members.contains(u.id) && !(chat.visible && u.memberships.containsKey(chat.companyId))) {
                throw new ApiException("no_channel_permission", "Not visible");
            }
            Map<String, Object> json = channelJson(st, chat, u);
            if (req.optLong("without_members", 0) != 1) json.put("members", memberObjects(st, chat));
            return Json.obj("channels", json);
        });
        r.put("/channels/infos", req -> {
            // several channels at once, those the caller may see; without members
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (Long id : req.longs("channel_ids")) {
                State.Chat chat = st.chats.get(State.chatKey("channel", id));
                if (chat == null) continue;
                if (chat.members.contains(u.id) || (chat.visible && u.memberships.containsKey(chat.companyId))) out.add(channelJson(st, chat, u));
            }
            return Json.obj("channels", out);
        });
        r.put("/channels/subscripted", req -> {
            State.User u = req.user();
            long company = req.optLong("company", -1);
            long since = req.optLong("timestamp", 0);
            String search = req.optStr("search", "").toLowerCase();
            List<Long> exclude = req.longs("exclude_channel_ids");
            List<State.Chat> list = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (!c.type.equals("channel") || !c.members.contains(u.id) || exclude.contains(c.id)) continue;
                if ((company > 0 && c.companyId != company) || c.lastAction < since) continue;
                if (req.optLong("manager_only", 0) == 1 && !c.moderators.contains(u.id)) continue;
                if (req.optLong("writable_only", 0) == 1 && !MessageRoutes.mayWrite(c, u)) continue;
                if (!c.name.toLowerCase().contains(search)) continue;
                list.add(c);
            }
            list.sort(Comparator.comparingLong((State.Chat c) -> c.lastAction).reversed());
            return Json.obj("channels", Json.list(MessageRoutes.page(list, req), c -> channelJson(st, c, u)));
        });
        r.put("/channels/visible", req -> {
            State.User u = req.user();
            long company = req.lng("company");
            List<State.Chat> list = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (c.type.equals("channel") && c.companyId == company && c.visible && u.memberships.containsKey(company)) list.add(c);
            }
            list.sort(Comparator.comparing(c -> c.name.toLowerCase()));
            return Json.obj("channels", Json.list(list, c -> channelJson(st, c, u)));
        });
        r.put("/channels/recommendations", req -> {
            State.User u = req.user();
            List<State.Chat> list = new ArrayList<>();
            for (State.Chat c : st.chats.values()) {
                if (c.type.equals("channel") && c.visible && !c.members.contains(u.id) && u.memberships.containsKey(c.companyId)) list.add(c);
            }
            // The busiest channels first.
            list.sort(Comparator.comparingInt((State.Chat c) -> c.members.size()).reversed());
            return Json.obj("channels", Json.list(list, c -> channelJson(st, c, u)));
        });
        r.put("/channels/join", req -> {
            State.User u = req.user();
            State.Chat chat = channel(st, req.lng("channel_id"));
            if (!u.memberships.containsKey(chat.companyId)) throw new ApiException("not_a_member", "Not a member of the company");
            if (chat.members.contains(u.id)) throw new ApiException("error_joining_channel", "Already a member");
            boolean invited = chat.invited.remove(u.id);
            if (!invited && chat.password != null && !State.sha256(req.optStr("password", "")).equals(chat.password)) {
                throw new ApiException("auth_failed", "Wrong channel password");
            }
            if (!invited && (chat.requestRequired || !chat.visible)) {
                chat.requests.add(u.id);
                for (Long mod : chat.moderators) {
                    Map<String, Object> content = channelJson(st, chat, st.users.get(mod));
                    content.put("user", st.userJson(u, false));
                    NotiRoutes.add(server, mod, "membership_request", content);
                    server.push.toUser(mod, "new_invite", Json.obj("channel_id", chat.id, "user_id", u.id));
                }
                return Json.obj("channel", channelJson(st, chat, u));
            }
            addMember(server, chat, u.id);
            return Json.obj("channel", channelJson(st, chat, u));
        });
        r.put("/channels/leave", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
            removeMember(server, chat, u.id);
            return Json.obj("success", true);
        });
        r.put("/channels/removeUser", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            long target = req.lng("user_id");
            if (!chat.members.contains(target)) throw new ApiException("not_a_member", "Not a member");
            removeMember(server, chat, target);
            return Json.obj("channel", channelJson(st, chat, u));
        });
        r.put("/channels/members", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
            return Json.obj("members", MessageRoutes.membersJson(st, chat, req));
        });
        r.put("/channels/addModeratorStatus", req -> moderator(server, req, true));
        r.put("/channels/removeModeratorStatus", req -> moderator(server, req, false));
        r.put("/channels/files", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
            return Json.obj("files", MessageRoutes.chatFiles(server, chat, u, req));
        });
        r.put("/channels/createInvite", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
            if ("moderators".equals(chat.inviteable) && !chat.moderators.contains(u.id)) {
                throw new ApiException("no_invite_permission", "Only moderators may invite");
            }
            // Plain user ids, or {id, key} pairs carrying each invitee's key of an encrypted channel.
            Object users = req.json("users");
            List<Long> ids = new ArrayList<>();
            Map<Long, String> keys = new java.util.HashMap<>();
            if (users instanceof List) {
                for (Object o : (List<?>) users) {
                    if (o instanceof Map) {
                        long id = Json.toLong(((Map<?, ?>) o).get("id"), -1);
                        ids.add(id);
                        Object key = ((Map<?, ?>) o).get("key");
                        if (key != null) keys.put(id, String.valueOf(key));
                    } else {
                        ids.add(Json.toLong(o, -1));
                    }
                }
            }
            if (ids.isEmpty()) throw new ApiException("no_user_ids_submitted", "No users");
            for (Long id : ids) {
                State.User target = st.knownUser(id);
                if (chat.members.contains(id) || !target.memberships.containsKey(chat.companyId)) continue;
                chat.invited.add(id);
                if (keys.containsKey(id)) chat.keys.put(id, keys.get(id));
                long inviteId = st.nextId();
                st.invites.put(inviteId, Json.obj("channel_id", chat.id, "user_id", id, "sender_id", u.id));
                NotiRoutes.add(server, id, "invite", Json.obj("id", inviteId, "channel", channelJson(st, chat, target),
                        "sender", st.userJson(u, false), "user", st.userJson(u, false), "reciepient", st.userJson(target, false), "time", State.now(),
                        "text", req.optStr("text", ""), "status", "open"));
                server.push.toUser(id, "new_invite", Json.obj("channel_id", chat.id, "invite_id", inviteId));
            }
            return Json.obj("success", true);
        });
        r.put("/channels/availableInvites", req -> {
            State.User u = req.user();
            State.Chat chat = SecurityRoutes.chatOf(st, "channel", req.lng("channel_id"), u);
            List<Long> groups = req.longs("group_ids");
            List<Object> out = new ArrayList<>();
            for (State.User c : st.colleagues(u, chat.companyId)) {
                if (chat.members.contains(c.id) || chat.invited.contains(c.id)) continue;
                if (!groups.isEmpty() && groups.stream().noneMatch(g -> st.groups.containsKey(g) && st.groups.get(g).members.contains(c.id))) continue;
                out.add(st.userJson(c, false));
            }
            return Json.obj("success", out);
        });
        r.put("/channels/acceptInvite", req -> {
            State.User u = req.user();
            Map<String, Object> invite = invite(st, req, u);
            State.Chat chat = channel(st, Json.toLong(invite.get("channel_id"), -1));
            chat.invited.remove(u.id);
            st.invites.remove(req.lng("invite_id"));
            NotiRoutes.resolve(server, u.id, "invite", req.lng("invite_id"));
            if (!chat.members.contains(u.id)) addMember(server, chat, u.id);
            return Json.obj("success", true);
        });
        r.put("/channels/declineInvite", req -> {
            State.User u = req.user();
            Map<String, Object> invite = invite(st, req, u);
            channel(st, Json.toLong(invite.get("channel_id"), -1)).invited.remove(u.id);
            st.invites.remove(req.lng("invite_id"));
            NotiRoutes.resolve(server, u.id, "invite", req.lng("invite_id"));
            return Json.obj("success", true);
        });
        r.put("/channels/confirmMembershipRequest", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            long target = req.lng("user_id");
            if (!chat.requests.remove(target)) throw new ApiException("request_denied", "No such request");
            if (req.has("key")) chat.keys.put(target, req.str("key"));
            addMember(server, chat, target);
            NotiRoutes.add(server, target, "membership_granted", channelJson(st, chat, st.users.get(target)));
            return Json.obj("success", true);
        });
        r.put("/channels/declineMembershipRequest", req -> {
            State.User u = req.user();
            State.Chat chat = moderated(st, req, u);
            boolean removed = chat.requests.remove(req.lng("user_id"));
            return Json.obj("success", removed);
        });
    }

    static State.Chat channel(State st, long id) {
        State.Chat chat = st.chats.get(State.chatKey("channel", id));
        if (chat == null) throw new ApiException("channel_not_found", "Unknown channel");
        return chat;
    }

    private static State.Chat moderated(State st, Req req, State.User u) {
        State.Chat chat = channel(st, req.lng("channel_id"));
        if (!chat.moderators.contains(u.id)) throw new ApiException("no_channel_permission", "Only moderators may do this");
        return chat;
    }

    private static Map<String, Object> invite(State st, Req req, State.User u) {
        Map<String, Object> invite = st.invites.get(req.lng("invite_id"));
        // An answered or withdrawn invitation is gone, as the notification list's answer expects.
        if (invite == null || Json.toLong(invite.get("user_id"), -1) != u.id) throw new ApiException("not_found", "Unknown invitation");
        return invite;
    }

    private static Object moderator(StandInServer server, Req req, boolean add) {
        State.User u = req.user();
        State.Chat chat = moderated(server.state, req, u);
        long target = req.lng("user_id");
        if (!chat.members.contains(target)) throw new ApiException("not_a_member", "Not a member");
        if (add) chat.moderators.add(target);
        else if (chat.moderators.size() > 1) chat.moderators.remove(target);
        else throw new ApiException("not_allowed", "A channel keeps one moderator");
        MessageRoutes.pushChange(server, chat, "members_changed");
        // with its members, whose manager flags tell the app the new moderators
        Map<String, Object> json = channelJson(server.state, chat, u);
        json.put("members", memberObjects(server.state, chat));
        return Json.obj("channel", json);
    }

    static void addMember(StandInServer server, State.Chat chat, long userId) {
        chat.members.add(userId);
        chat.joined.put(userId, State.now());
        chat.requests.remove(userId);
        MessageRoutes.pushChange(server, chat, "members_changed");
        if (chat.encrypted && !chat.keys.containsKey(userId)) {
            // The newcomer needs the channel key: members who hold it are asked to hand it on.
            for (Long holder : chat.keys.keySet()) {
                if (holder != userId) server.push.toUser(holder, "key_request", Json.obj("user_id", userId, "asking_user", userId, "channel_id", chat.id));
            }
        }
    }

    static void removeMember(StandInServer server, State.Chat chat, long userId) {
        List<Long> before = new ArrayList<>(chat.members);
        chat.members.remove(userId);
        chat.moderators.remove(userId);
        chat.keys.remove(userId);
        if (chat.moderators.isEmpty() && !chat.members.isEmpty()) chat.moderators.add(chat.members.iterator().next());
        MessageRoutes.pushChange(server, chat, "members_changed", before);
    }

    private static List<Object> memberObjects(State st, State.Chat chat) {
        List<Object> out = new ArrayList<>();
        for (Long id : chat.members) {
            State.User m = st.users.get(id);
            if (m == null) continue;
            Map<String, Object> json = st.userJson(m, chat.encrypted);
            json.put("manager", chat.moderators.contains(id));
            out.add(json);
        }
        return out;
    }

    static Map<String, Object> channelJson(State st, State.Chat c, State.User viewer) {
        Map<String, Object> m = MessageRoutes.baseChatJson(st, c, viewer);
        boolean member = c.members.contains(viewer.id);
        m.put("unread", member ? MessageRoutes.unread(c, viewer) : 0);
        m.put("company", c.companyId);
        m.put("type", c.channelType);
        m.put("request_required", c.requestRequired);
        m.put("protected", c.password != null);
        m.put("group_id", -1);
        m.put("description", c.description);
        m.put("visible", c.visible ? 1 : 0);
        m.put("show_membership_activities", c.showMembershipActivities ? 1 : 0);
        m.put("writable", c.writable);
        m.put("inviteable", c.inviteable);
        boolean moderator = c.moderators.contains(viewer.id);
        m.put("pending", moderator ? new ArrayList<>(c.invited) : List.of());
        m.put("requests", moderator ? new ArrayList<>(c.requests) : List.of());
        m.put("pending_count", c.invited.size());
        m.put("request_count", c.requests.size());
        m.put("membership", Json.obj("is_member", member ? 1 : 0, "may_manage", moderator ? 1 : 0,
                "write", member && MessageRoutes.mayWrite(c, viewer) ? 1 : 0, "joined", c.joined.get(viewer.id),
                "confirmation", c.joined.get(viewer.id), "muted", st.mutes.get(viewer.id + ":channel:" + c.id)));
        return m;
    }
}

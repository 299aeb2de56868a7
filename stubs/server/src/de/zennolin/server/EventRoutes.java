// Server stand-in (stubs/server): calendar events (/events): create, edit, delete, invite, respond, list and the
// days having events, with notifications and object_change pushes to the invited users.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class EventRoutes {
    private EventRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/events/create", req -> {
            State.User u = req.user();
            State.Event e = new State.Event();
            e.id = st.nextId();
            e.creatorId = u.id;
            e.modifierId = u.id;
            e.companyId = req.lng("company_id");
            if (!u.memberships.containsKey(e.companyId)) throw new ApiException("not_a_member", "Not a member of this company");
            e.type = req.optStr("type", "personal");
            fill(e, req);
            st.events.put(e.id, e);
            invite(server, e, u, req.longs("invite_user_ids"), req.longs("invite_channel_ids"));
            pushChanged(server, e, "created");
            return Json.obj("event", eventJson(st, e));
        });
        r.put("/events/edit", req -> {
            State.User u = req.user();
            State.Event e = own(st, req.lng("event_id"), u);
            fill(e, req);
            e.modifierId = u.id;
            e.modified = State.now();
            if (req.has("invite_user_ids") || req.has("invite_channel_ids")) {
                List<Long> users = req.longs("invite_user_ids");
                List<Long> channels = req.longs("invite_channel_ids");
                e.invites.keySet().removeIf(id -> !users.contains(id));
                e.channelInvites.keySet().removeIf(id -> !channels.contains(id));
                invite(server, e, u, users, channels);
            }
            pushChanged(server, e, "changed");
            return Json.obj("event", eventJson(st, e));
        });
        r.put("/events/delete", req -> {
            State.User u = req.user();
            for (Long id : req.longs("event_ids")) {
                State.Event e = own(st, id, u);
                e.deleted = State.now();
                pushChanged(server, e, "deleted");
            }
            return Json.obj("success", true);
        });
        r.put("/events/invite", req -> {
            State.User u = req.user();
            State.Event e = own(st, req.lng("event_id"), u);
            invite(server, e, u, req.longs("user_ids"), List.of());
            return Json.obj("event", eventJson(st, e));
        });
        r.put("/events/respond", req -> {
            State.User u = req.user();
            State.Event e = visible(st, req.lng("event_id"), u);
            long userId = req.optLong("user_id", u.id);
            if (userId != u.id) throw new ApiException("permission_denied", "Only for oneself");
            Map<String, Object> invite = e.invites.get(u.id);
            if (invite == null) {
                // Invited through a channel: the answer makes the invitation personal.
                invite = Json.obj("id", st.nextId(), "user", u.id, "created", State.now(), "inviter", e.creatorId);
                e.invites.put(u.id, invite);
            }
            String status = req.str("status");
            if (status.equals(invite.get("status"))) throw new ApiException("already_answered", "Already answered so");
            invite.put("status", status);
            invite.put("responded", State.now());
            NotiRoutes.resolve(server, u.id, "event_invite", e.id);
            if (e.creatorId != u.id) {
                Map<String, Object> content = eventJson(st, e);
                NotiRoutes.add(server, e.creatorId, "event_invite_response", content);
            }
            pushChanged(server, e, "changed");
            return Json.obj("event", eventJson(st, e));
        });
        r.put("/events/details", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (Long id : req.longs("event_ids")) {
                State.Event e = st.events.get(id);
                if (e != null && e.deleted == null && sees(st, e, u)) out.add(eventJson(st, e));
            }
            return Json.obj("events", out);
        });
        r.put("/events/list", req -> {
            State.User u = req.user();
            long from = req.optLong("start", Long.MIN_VALUE);
            long to = req.optLong("end", Long.MAX_VALUE);
            List<Object> out = new ArrayList<>();
            for (State.Event e : sortedVisible(st, u)) if (!occurrences(e, from, to).isEmpty()) out.add(eventJson(st, e));
            return Json.obj("events", out);
        });
        r.put("/events/list_days_having_events", req -> {
            State.User u = req.user();
            long from = req.lng("start");
            long to = req.lng("end");
            long offset = req.optLong("client_offset", 0);
            List<Long> ignoreChannels = req.longs("ignore_channel_ids");
            List<Long> ignoreCompanies = req.longs("ignore_company_ids");
            boolean ignorePersonal = req.bool("ignore_personal_events", false);
            Set<Long> days = new TreeSet<>();
            for (State.Event e : sortedVisible(st, u)) {
                if ((e.type.equals("company") && ignoreCompanies.contains(e.companyId)) || (ignorePersonal && e.type.equals("personal"))) continue;
                if (!e.channelInvites.isEmpty() && ignoreChannels.containsAll(e.channelInvites.keySet()) && !e.invites.containsKey(u.id) && e.creatorId != u.id) continue;
                for (long[] span : occurrences(e, from, to)) {
                    for (long day = Math.floorDiv(span[0] + offset, 86400) * 86400; day < span[1] + offset && day <= to + offset; day += 86400) {
                        if (day + 86400 > from + offset) days.add((day - offset) * 1000); // the client keeps days in milliseconds
                    }
                }
            }
            return Json.obj("days_with_events", new ArrayList<>(days));
        });
        r.put("/events/get_filter_overview", req -> {
            State.User u = req.user();
            List<Object> companies = new ArrayList<>();
            List<Object> companiesChannels = new ArrayList<>();
            for (State.Membership m : u.memberships.values()) {
                State.Company c = st.company(m.companyId);
                companies.add(st.companyJson(c, u));
                List<Object> channels = new ArrayList<>();
                for (State.Chat chat : st.chats.values()) {
                    if (chat.type.equals("channel") && chat.companyId == c.id && chat.members.contains(u.id)) channels.add(ChannelRoutes.channelJson(st, chat, u));
                }
                companiesChannels.add(Json.obj("id", c.id, "name", c.name, "channels", channels));
            }
            return Json.obj("filter_overview", Json.obj("companies", companies, "companies_channels", companiesChannels));
        });
    }

    private static void fill(State.Event e, Req req) {
        e.name = req.str("name");
        e.start = req.lng("start");
        e.end = req.lng("end");
        if (e.end < e.start) throw new ApiException("invalid_values", "The event ends before it starts");
        if (req.has("description")) e.description = req.str("description");
        if (req.has("location")) e.location = req.str("location");
        if (req.has("repeat")) e.repeat = req.str("repeat");
        if (req.has("repeat_end")) e.repeatEnd = req.lng("repeat_end");
        e.allday = req.bool("allday", e.allday);
        e.createdDst = req.bool("created_dst", e.createdDst);
    }

    private static void invite(StandInServer server, State.Event e, State.User by, List<Long> users, List<Long> channels) {
        State st = server.state;
        for (Long id : users) {
            State.User target = st.knownUser(id);
            if (e.invites.containsKey(id) || id == e.creatorId) continue;
            e.invites.put(id, Json.obj("id", st.nextId(), "user", id, "status", "open", "responded", null, "created", State.now(), "inviter", by.id));
            if (target.memberships.containsKey(e.companyId)) NotiRoutes.add(server, id, "event_invite", invitation(st, e, by, e.companyId));
        }
        for (Long id : channels) {
            State.Chat chat = ChannelRoutes.channel(st, id);
            if (!chat.members.contains(by.id)) throw new ApiException("not_a_member", "Not a member of the channel");
            e.channelInvites.put(id, Json.obj("id", st.nextId(), "channel", id, "created", State.now(), "inviter", by.id));
            for (Long member : chat.members) if (member != by.id) NotiRoutes.add(server, member, "event_invite", invitation(st, e, by, id));
        }
    }

    /** The event as its invitation carries it: with the inviting user and the chat or company of its type (the app's push reads both). */
    private static Map<String, Object> invitation(State st, State.Event e, State.User by, long typeId) {
        Map<String, Object> json = eventJson(st, e);
        json.put("user_id", by.id);
        json.put("type_id", typeId);
        return json;
    }

    private static boolean sees(State st, State.Event e, State.User u) {
        if (e.creatorId == u.id || e.invites.containsKey(u.id)) return true;
        if (e.type.equals("company") && u.memberships.containsKey(e.companyId)) return true;
        for (Long channel : e.channelInvites.keySet()) {
            State.Chat chat = st.chats.get(State.chatKey("channel", channel));
            if (chat != null && chat.members.contains(u.id)) return true;
        }
        return false;
    }

    private static State.Event visible(State st, long id, State.User u) {
        State.Event e = st.events.get(id);
        if (e == null || e.deleted != null || !sees(st, e, u)) throw new ApiException("event_not_found", "Unknown event");
        return e;
    }

    private static State.Event own(State st, long id, State.User u) {
        State.Event e = visible(st, id, u);
        if (e.creatorId != u.id) throw new ApiException("permission_denied", "Not your event");
        return e;
    }

    private static List<State.Event> sortedVisible(State st, State.User u) {
        List<State.Event> list = new ArrayList<>();
        for (State.Event e : st.events.values()) if (e.deleted == null && sees(st, e, u)) list.add(e);
        list.sort((a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    /** The spans [start, end) of the event's occurrences that overlap [from, to]. */
    static List<long[]> occurrences(State.Event e, long from, long to) {
        List<long[]> out = new ArrayList<>();
        long length = e.end - e.start;
        java.time.ZonedDateTime start = java.time.Instant.ofEpochSecond(e.start).atZone(java.time.ZoneOffset.UTC);
        long until = e.repeatEnd == null ? to : Math.min(to, e.repeatEnd);
        for (int i = 0; i < 5000; i++) {
            java.time.ZonedDateTime s;
            switch (e.repeat.toLowerCase()) {
                case "daily": s = start.plusDays(i); break;
                case "weekly": s = start.plusWeeks(i); break;
                case "monthly": s = start.plusMonths(i); break;
                case "yearly": s = start.plusYears(i); break;
                default: s = i == 0 ? start : null;
            }
            if (s == null) break;
            long begin = s.toEpochSecond();
            if (begin > (i == 0 ? to : until)) break;
            if (begin + Math.max(length, 1) > from) out.add(new long[]{begin, begin + Math.max(length, 1)});
        }
        return out;
    }

    static Map<String, Object> eventJson(State st, State.Event e) {
        State.User creator = st.users.get(e.creatorId);
        State.User modifier = st.users.get(e.modifierId);
        List<Object> invites = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> i : e.invites.entrySet()) {
            State.User u = st.users.get(i.getKey());
            State.User inviter = st.users.get(Json.toLong(i.getValue().get("inviter"), -1));
            if (u == null) continue;
            invites.add(Json.obj("id", i.getValue().get("id"), "user", st.userJson(u, false), "status", i.getValue().get("status"),
                    "responded", i.getValue().get("responded"), "created", i.getValue().get("created"),
                    "inviter", inviter == null ? null : st.userJson(inviter, false)));
        }
        List<Object> channelInvites = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> i : e.channelInvites.entrySet()) {
            State.Chat chat = st.chats.get(State.chatKey("channel", i.getKey()));
            State.User inviter = st.users.get(Json.toLong(i.getValue().get("inviter"), -1));
            if (chat == null || creator == null) continue;
            channelInvites.add(Json.obj("id", i.getValue().get("id"), "channel", ChannelRoutes.channelJson(st, chat, creator), "created", i.getValue().get("created"),
                    "inviter", inviter == null ? null : st.userJson(inviter, false)));
        }
        return Json.obj("id", e.id, "name", e.name, "description", e.description, "location", e.location,
                "type", e.type, "company_id", e.companyId, "start", e.start, "end", e.end, "allday", e.allday ? 1 : 0,
                "created_dst", e.createdDst ? 1 : 0, "deleted", e.deleted == null ? 0 : 1, "created", e.created,
                "last_modified", e.modified, "repeat", e.repeat, "repeat_end", e.repeatEnd,
                "creator", creator == null ? null : st.userJson(creator, false),
                "modifier", modifier == null ? null : st.userJson(modifier, false),
                "invites", invites, "channel_invites", channelInvites);
    }

    private static void pushChanged(StandInServer server, State.Event e, String event) {
        State st = server.state;
        Set<Long> to = new LinkedHashSet<>();
        to.add(e.creatorId);
        to.addAll(e.invites.keySet());
        for (Long channel : e.channelInvites.keySet()) {
            State.Chat chat = st.chats.get(State.chatKey("channel", channel));
            if (chat != null) to.addAll(chat.members);
        }
        Map<String, Object> json = eventJson(st, e);
        for (Long id : to) server.push.toUser(id, "object_change", Json.obj("type", "event", "event", event, "object", json, "time", State.now()));
    }
}

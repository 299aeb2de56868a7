// Server stand-in (stubs/server): polls (/poll): create and edit polls, questions and answers, invite, publish,
// answer, watch, archive, list, and read the results, with notifications to the users concerned.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers poll requests by putting one handler per path into the server's route map, each working
 * on the shared State. Handlers take the requesting user, then find the poll through lookups that
 * throw ApiException. Unpublished polls are seen only by their creator, and editing needs
 * ownership. Questions and answers are added to a poll before publish, which needs at least one
 * question and notifies the invited users. Answers are then stored only for invited users or the
 * creator while the time window is open. Results go out through pollJson, questionJson and
 * answerJson, which hide other users' choices from everyone but the creator when the poll hides
 * its results.
 */
final class PollRoutes {
    private PollRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/poll/create", req -> {
            State.User u = req.user();
            State.Poll p = new State.Poll();
            p.id = st.nextId();
            p.creatorId = u.id;
            p.companyId = req.lng("company_id");
            if (!u.memberships.containsKey(p.companyId)) throw new ApiException("not_a_member", "Not a member of this company");
            fill(p, req);
            st.polls.put(p.id, p);
            return Json.obj("poll", pollJson(st, p, u));
        });
        r.put("/poll/edit", req -> {
            State.User u = req.user();
            State.Poll p = own(st, req, u);
            fill(p, req);
            p.modified = State.now();
            notifyParticipants(server, p, "poll_edited");
            return Json.obj("poll", pollJson(st, p, u));
        });
        r.put("/poll/delete", req -> {
            State.User u = req.user();
            State.Poll p = own(st, req, u);
            st.polls.remove(p.id);
            return Json.obj("success", true);
        });
        r.put("/poll/create_question", req -> {
            State.User u = req.user();
            State.Poll p = own(st, req, u);
            State.Question q = new State.Question();
            q.id = st.nextId();
            q.name = req.str("name");
            q.type = req.optStr("type", "text");
            q.answerLimit = (int) req.optLong("answer_limit", 1);
            p.questions.add(q);
            return Json.obj("question", questionJson(q, p, u));
        });
        r.put("/poll/edit_question", req -> {
            State.User u = req.user();
            Object[] found = question(st, req.lng("question_id"), u, true);
            State.Question q = (State.Question) found[1];
            q.name = req.str("name");
            q.answerLimit = (int) req.optLong("answer_limit", q.answerLimit);
            q.modified = State.now();
            return Json.obj("question", questionJson(q, (State.Poll) found[0], u));
        });
        r.put("/poll/delete_question", req -> {
            State.User u = req.user();
            Object[] found = question(st, req.lng("question_id"), u, true);
            ((State.Poll) found[0]).questions.remove(found[1]);
            return Json.obj("success", true);
        });
        StandInServer.Route createAnswer = req -> {
            State.User u = req.user();
            Object[] found = question(st, req.lng("question_id"), u, true);
            State.Answer a = new State.Answer();
            a.id = st.nextId();
            fillAnswer(a, req);
            ((State.Question) found[1]).answers.add(a);
            return Json.obj("answer", answerJson(a, (State.Poll) found[0], u, ((State.Question) found[1]).answers.indexOf(a)));
        };
        r.put("/poll/create_answer", createAnswer);
        r.put("/poll/edit_answer", req -> {
            State.User u = req.user();
            Object[] found = answer(st, req.lng("answer_id"), u, true);
            State.Answer a = (State.Answer) found[2];
            fillAnswer(a, req);
            a.modified = State.now();
            return Json.obj("answer", answerJson(a, (State.Poll) found[0], u, ((State.Question) found[1]).answers.indexOf(a)));
        });
        r.put("/poll/delete_answer", req -> {
            State.User u = req.user();
            Object[] found = answer(st, req.lng("answer_id"), u, true);
            ((State.Question) found[1]).answers.remove(found[2]);
            return Json.obj("success", true);
        });
        r.put("/poll/invite", req -> {
            State.User u = req.user();
            State.Poll p = own(st, req, u);
            p.inviteType = req.optStr("invite_to", "users");
            List<Long> ids = req.longs("invite_ids");
            List<Long> users = new ArrayList<>();
            switch (p.inviteType) {
                case "company":
                    for (State.User c : st.colleagues(u, p.companyId)) users.add(c.id);
                    break;
                case "channels":
                case "channel":
                    for (Long id : ids) users.addAll(ChannelRoutes.channel(st, id).members);
                    break;
                case "groups":
                case "group":
                    for (Long id : ids) if (st.groups.containsKey(id)) users.addAll(st.groups.get(id).members);
                    break;
                default:
                    users.addAll(ids);
            }
            for (Long id : users) {
                State.User target = st.knownUser(id);
                if (!target.memberships.containsKey(p.companyId) || !p.invited.add(id)) continue;
                if (p.publishedAt != null && id != u.id) NotiRoutes.add(server, id, "poll_invited", pollJson(st, p, target));
            }
            return Json.obj("success", true);
        });
        r.put("/poll/publish", req -> {
            State.User u = req.user();
            State.Poll p = own(st, req, u);
            if (p.questions.isEmpty()) throw new ApiException("question_does_not_exist", "A poll needs a question");
            if (p.publishedAt != null) throw new ApiException("not_allowed", "Published already");
            p.publishedAt = State.now();
            for (Long id : p.invited) if (id != u.id) NotiRoutes.add(server, id, "poll_invited", pollJson(st, p, st.users.get(id)));
            return Json.obj("success", true);
        });
        r.put("/poll/store_user_answers", req -> {
            State.User u = req.user();
            Object[] found = question(st, req.lng("question_id"), u, false);
            State.Poll p = (State.Poll) found[0];
            State.Question q = (State.Question) found[1];
            if (p.publishedAt == null || !(p.invited.contains(u.id) || p.creatorId == u.id)) throw new ApiException("not_allowed", "Not invited");
            long now = State.now();
            if ((p.startTime != null && now < p.startTime) || (p.endTime != null && now > p.endTime)) throw new ApiException("not_allowed", "The poll is closed");
            List<Long> ids = req.longs("answer_ids");
            if (q.answerLimit > 0 && ids.size() > q.answerLimit) throw new ApiException("invalid_values", "Too many answers");
            for (Long id : ids) {
                State.Answer a = q.answers.stream().filter(x -> x.id == id).findFirst()
                        .orElseThrow(() -> new ApiException("answer_does_not_exist", "Unknown answer"));
                if (a.answerLimit > 0 && !a.users.contains(u.id) && a.users.size() >= a.answerLimit) throw new ApiException("not_allowed", "The answer is full");
            }
            for (State.Answer a : q.answers) {
                if (ids.contains(a.id)) a.users.add(u.id); else a.users.remove(u.id);
            }
            p.participatedAt.put(u.id, now);
            for (Long w : p.watchers) if (w != u.id) NotiRoutes.add(server, w, "poll_answered", pollJson(st, p, st.users.get(w)));
            if (p.creatorId != u.id && !p.watchers.contains(p.creatorId)) NotiRoutes.add(server, p.creatorId, "poll_answered", pollJson(st, p, st.users.get(p.creatorId)));
            return Json.obj("success", true);
        });
        r.put("/poll/watch", req -> {
            State.User u = req.user();
            State.Poll p = visible(st, req.lng("poll_id"), u);
            if (req.bool("watch", true)) p.watchers.add(u.id); else p.watchers.remove(u.id);
            return Json.obj("success", true);
        });
        r.put("/poll/archive", req -> {
            State.User u = req.user();
            State.Poll p = visible(st, req.lng("poll_id"), u);
            if (req.bool("archive", true)) p.archivedBy.add(u.id); else p.archivedBy.remove(u.id);
            return Json.obj("success", true);
        });
        r.put("/poll/details", req -> {
            State.User u = req.user();
            return Json.obj("poll", pollJson(st, visible(st, req.lng("poll_id"), u), u));
        });
        r.put("/poll/list", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            String constraint = req.optStr("constraint", "invited").toLowerCase();
            List<State.Poll> list = new ArrayList<>();
            for (State.Poll p : st.polls.values()) {
                if (p.companyId != company || !sees(p, u)) continue;
                boolean archived = p.archivedBy.contains(u.id);
                if (constraint.contains("archiv")) {
                    if (archived) list.add(p);
                } else if (constraint.contains("creat")) {
                    if (p.creatorId == u.id && !archived) list.add(p);
                } else if (!archived && p.publishedAt != null && p.invited.contains(u.id)) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingLong((State.Poll p) -> p.created).reversed());
            return Json.obj("polls", Json.list(list, p -> pollJson(st, p, u)));
        });
        r.put("/poll/list_answers", req -> {
            State.User u = req.user();
            Object[] found = question(st, req.lng("question_id"), u, false);
            State.Poll p = (State.Poll) found[0];
            State.Question q = (State.Question) found[1];
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < q.answers.size(); i++) out.add(answerJson(q.answers.get(i), p, u, i));
            return Json.obj("answers", out);
        });
        r.put("/poll/list_invites", req -> {
            State.User u = req.user();
            State.Poll p = visible(st, req.lng("poll_id"), u);
            String type = req.optStr("type", "invited").toLowerCase();
            List<Long> out = new ArrayList<>();
            for (Long id : p.invited) {
                boolean took = p.participatedAt.containsKey(id);
                if (type.contains("not") ? !took : type.contains("particip") ? took : true) out.add(id);
            }
            return Json.obj("invites", out);
        });
    }

    private static void fill(State.Poll p, Req req) {
        p.name = req.str("name");
        if (req.has("description")) p.description = req.str("description");
        if (req.has("location")) p.location = req.str("location");
        p.hiddenResults = req.bool("hidden_results", p.hiddenResults);
        if (req.has("start_time")) p.startTime = req.lng("start_time");
        if (req.has("end_time")) p.endTime = req.lng("end_time");
        if (p.startTime != null && p.endTime != null && p.endTime < p.startTime) throw new ApiException("invalid_values", "The poll ends before it starts");
    }

    private static void fillAnswer(State.Answer a, Req req) {
        a.type = req.optStr("type", a.type);
        if (req.has("answer_text")) a.text = req.str("answer_text");
        if (req.has("start_time")) {
            a.type = "date";
            a.startTime = req.lng("start_time");
            a.endTime = req.has("end_time") ? req.lng("end_time") : null;
            a.allday = req.bool("allday", false);
        }
        String limit = req.optStr("answer_limit", "");
        a.answerLimit = limit.matches("-?\\d+") ? Integer.parseInt(limit) : -1;
    }

    private static boolean sees(State.Poll p, State.User u) {
        return p.creatorId == u.id || (p.publishedAt != null && p.invited.contains(u.id));
    }

    private static State.Poll visible(State st, long id, State.User u) {
        State.Poll p = st.polls.get(id);
        if (p == null || !sees(p, u)) throw new ApiException("poll_does_not_exist", "Unknown poll");
        return p;
    }

    private static State.Poll own(State st, Req req, State.User u) {
        State.Poll p = visible(st, req.lng("poll_id"), u);
        if (p.creatorId != u.id) throw new ApiException("permission_denied", "Not your poll");
        return p;
    }

    private static Object[] question(State st, long id, State.User u, boolean mustOwn) {
        for (State.Poll p : st.polls.values()) {
            for (State.Question q : p.questions) {
                if (q.id != id) continue;
                if (!sees(p, u) || (mustOwn && p.creatorId != u.id)) throw new ApiException("permission_denied", "Not your poll");
                return new Object[]{p, q};
            }
        }
        throw new ApiException("question_does_not_exist", "Unknown question");
    }

    private static Object[] answer(State st, long id, State.User u, boolean mustOwn) {
        for (State.Poll p : st.polls.values()) {
            for (State.Question q : p.questions) {
                for (State.Answer a : q.answers) {
                    if (a.id != id) continue;
                    if (!sees(p, u) || (mustOwn && p.creatorId != u.id)) throw new ApiException("permission_denied", "Not your poll");
                    return new Object[]{p, q, a};
                }
            }
        }
        throw new ApiException("answer_does_not_exist", "Unknown answer");
    }

    /** Who answered stays hidden from others while the poll hides its results. */
    private static boolean showResults(State.Poll p, State.User viewer) {
        return !p.hiddenResults || p.creatorId == viewer.id;
    }

    static Map<String, Object> answerJson(State.Answer a, State.Poll p, State.User viewer, int position) {
        List<Long> users = new ArrayList<>();
        if (showResults(p, viewer)) users.addAll(a.users);
        else if (a.users.contains(viewer.id)) users.add(viewer.id);
        return Json.obj("id", a.id, "type", a.type, "answer_text", a.text, "start_time", a.startTime, "end_time", a.endTime,
                "allday", a.allday ? 1 : 0, "answer_limit", a.answerLimit, "position", position, "created", a.created,
                "modified", a.modified, "users", users);
    }

    static Map<String, Object> questionJson(State.Question q, State.Poll p, State.User viewer) {
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < q.answers.size(); i++) answers.add(answerJson(q.answers.get(i), p, viewer, i));
        return Json.obj("id", q.id, "name", q.name, "type", q.type, "answer_limit", q.answerLimit, "created", q.created,
                "modified", q.modified, "answers", answers);
    }

    static Map<String, Object> pollJson(State st, State.Poll p, State.User viewer) {
        State.User creator = st.users.get(p.creatorId);
        return Json.obj("id", p.id, "name", p.name, "description", p.description, "location", p.location,
                "company_id", p.companyId, "creator_id", p.creatorId, "creator", creator == null ? null : st.userJson(creator, false),
                "hidden_results", p.hiddenResults ? 1 : 0, "is_watched", p.watchers.contains(viewer.id) ? 1 : 0,
                "created", p.created, "modified", p.modified, "start_time", p.startTime, "end_time", p.endTime,
                "published_at", p.publishedAt, "participated_at", p.participatedAt.get(viewer.id),
                "invited_users_count", p.invited.size(), "participants_count", p.participatedAt.size(),
                "invited_users", new ArrayList<>(p.invited),
                "participants", showResults(p, viewer) ? new ArrayList<>(p.participatedAt.keySet()) : List.of(),
                "type", p.inviteType, "questions", Json.list(p.questions, q -> questionJson(q, p, viewer)));
    }

    private static void notifyParticipants(StandInServer server, State.Poll p, String type) {
        if (p.publishedAt == null) return;
        for (Long id : p.invited) if (id != p.creatorId) NotiRoutes.add(server, id, type, pollJson(server.state, p, server.state.users.get(id)));
    }
}

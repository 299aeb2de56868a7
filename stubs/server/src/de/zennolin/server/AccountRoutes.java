// Server stand-in (stubs/server): sign-in (with a plain stand-in of an OAuth provider's sign-in page), registration, account, users, companies, groups, push registration,
// status and link routes.
package de.zennolin.server;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers the account handlers in the server's route tables: each lambda takes a parsed request
 * and returns a JSON-shaped object, or throws ApiException with an error key. All handlers read
 * and change the one shared State, mainly its users, its sessions keyed by client key, its mail
 * keys and its register links. A password sign-in goes straight to newSession. An OAuth sign-in
 * takes three calls: /auth/login stores the request under a random state, /oauth/authorize swaps
 * that state for a one-time code, and /auth/oauth swaps the code for a session. activate uses
 * register links to join a company and mailed keys to validate the address.
 */
final class AccountRoutes {
    /** Where the OAuth provider sends the browser at the end of a sign-in: the web app, whose address the app trusts. */
    private static final String OAUTH_REDIRECT = "https://app.messenger.example/web/app/oauth";
    /** The sign-in methods this server offers (its config's login_methods). */
    private static final List<String> LOGIN_METHODS = List.of("regular", "device", "qr_code");

    private AccountRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        // region /auth
        r.put("/auth/method", req -> {
            // An account signs in by password unless the operator set it to OAuth; an unknown address learns that at
            // the login, not here.
            // A server's name instead of an address (the QR scan screen asks so): the methods this server offers.
            if (!req.str("email").contains("@") && req.str("email").contains(".")) {
                return Json.obj("methods", LOGIN_METHODS);
            }
            if (!req.str("email").contains("@")) throw new ApiException("email_not_valid", "Not an e-mail address");
            State.User u = st.userByEmail(req.str("email"));
            return Json.obj("methods", List.of(u != null && st.oauthUsers.contains(u.id) ? "oauth" : "regular"));
        });
        r.put("/auth/login", req -> {
            State.User u = st.userByEmail(req.str("email"));
            if (!req.has("password")) {
                // An OAuth login asks for the provider's sign-in page, which ends at the web app with a code.
                if (u == null || !st.oauthUsers.contains(u.id)) {
                    throw new ApiException("auth_invalid", "This account does not sign in through OAuth");
                }
                String state = State.randomHex(8);
                st.oauthStates.put(state, req);
                return Json.obj("oauth", server.getUrl() + "/oauth/authorize?state=" + state);
            }
            if (u == null || !State.checkPassword(req.str("password"), u.passwordHash)) {
                throw new ApiException("auth_failed", "wrong credentials");
            }
            Object session = newSession(st, u, req);
            // The user's other devices are told of the sign-in (the push provider's new_login data message).
            server.fcm.toUser(server, u.id, Map.of("new_login", Json.write(Json.obj("notification_id", st.nextId(), "device_id", req.str("device_id"),
                    "app_name", req.optStr("app_name", ""), "ip_address", req.remoteAddress, "last_login", State.now()))));
            return session;
        });
        // The OAuth provider (a plain stand-in for a sign-in service): its sign-in page signs the account in at once
        // and sends the browser on to the web app with a code for the sign-in's state.
        server.rawRoutes.put("/oauth/authorize", (req, exchange) -> {
            Req login = st.oauthStates.remove(req.optStr("state", ""));
            if (login == null) return null;
            String code = State.randomHex(12);
            st.oauthCodes.put(code, login);
            String next = OAUTH_REDIRECT + "?code=" + code + "&state=" + req.str("state");
            return ("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        r.put("/auth/oauth", req -> {
            // The code's login request names the device (the exchange itself sends no device id).
            Req login = st.oauthCodes.remove(req.str("code"));
            if (login == null) throw new ApiException("auth_failed", "Unknown OAuth code");
            return newSession(st, st.userByEmail(login.str("email")), login);
        });
        r.put("/auth/logout", req -> {
            String deviceId = req.str("device_id");
            List<State.Session> ended = new ArrayList<>();
            for (State.Session s : st.sessions.values()) if (s.deviceId.equals(deviceId)) ended.add(s);
            for (State.Session s : ended) {
                if (!s.pushId.isEmpty()) server.fcm.ended.add(s.pushId);
                st.sessions.remove(s.clientKey);
                server.push.endSession(s);
            }
            return Json.obj("success", !ended.isEmpty());
        });
        r.put("/auth/check", req -> {
            State.Session s = req.session();
            s.appName = req.optStr("app_name", s.appName);
            s.encrypted = req.bool("encrypted", s.encrypted);
            s.keyTransferSupport = req.bool("key_transfer_support", s.keyTransferSupport);
            s.callable = req.bool("callable", s.callable);
            validMemberships(req.user());
            return Json.obj("success", true);
        });
        r.put("/auth/updateAvailable", req -> {
            String app = req.optStr("app_name", "");
            String latest = st.latestVersions.getOrDefault(app, "");
            String version = req.optStr("version", req.optStr("app_version", ""));
            boolean available = !latest.isEmpty() && !latest.equals(version);
            return Json.obj("update", Json.obj("available", available,
                    "required", available && st.requiredUpdates.getOrDefault(app, false),
                    "latest", latest, "last_update", null));
        });
        r.put("/auth/notices", req -> {
            String app = req.optStr("app_name", "");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : st.notices) {
                Object product = n.get("product");
                if (product == null || app.contains((String) product)) out.add(n); // the app's rule: its name holds the product
            }
            return Json.obj("notices", out);
        });
        r.put("/auth/get_server_config", req -> Json.obj("config", Json.obj(
                "base_url", server.getUrl(), "push_url", server.getPushUrl(), "webapp_path", "/web/app",
                "external_push_services", server.fcm.external, "device_login", true, "login_methods", LOGIN_METHODS)));
        r.put("/auth/trusted_domains", req -> Json.obj("domains", List.of()));
        r.put("/auth/get_password_restrictions", req -> {
            State.Company c = null;
            if (req.has("token")) {
                State.RegisterLink link = linkByKey(st, req.str("token"));
                if (link != null) c = st.companies.get(link.companyId);
                State.MailKey key = st.mailKeys.get(req.str("token"));
                if (c == null && key != null) c = firstCompany(st, st.users.get(key.userId));
            }
            if (c == null && req.has("email")) c = firstCompany(st, st.userByEmail(req.str("email")));
            if (c == null) throw new ApiException("token_invalid", "Unknown token or e-mail address");
            return Json.obj("password_restrictions", st.passwordPolicy(c));
        });
        r.put("/auth/reset_password", req -> {
            State.User u = st.userByEmail(req.str("email"));
            if (u == null) throw new ApiException("email_invalid", "No account for this e-mail address");
            mailKey(st, u, "password_reset", 0);
            return Json.obj("success", true);
        });
        r.put("/auth/change_password", req -> {
            State.MailKey key = st.mailKeys.get(req.str("token"));
            if (key == null || !key.purpose.equals("password_reset")) throw new ApiException("token_invalid", "Unknown reset token");
            State.User u = st.knownUser(key.userId);
            String password = req.str("password");
            if (!password.equals(req.str("password_repeat"))) throw new ApiException("value_mismatch", "The passwords differ");
            checkPasswordPolicy(st, u, password);
            u.passwordHash = State.hashPassword(password);
            st.mailKeys.remove(key.key);
            return Json.obj("success", true);
        });
        // endregion

        // region /register
        r.put("/register/check_register_token", req -> {
            State.RegisterLink link = usableLink(st, req.str("token"));
            State.Company c = st.company(link.companyId);
            State.User placeholder = new State.User();
            placeholder.id = -1;
            placeholder.firstName = "";
            placeholder.lastName = "";
            return Json.obj("token", Json.obj("company", st.companyJson(c, null),
                    "user", st.userJson(placeholder, false), "role", st.roleJson(st.roles.get(link.roleId))));
        });
        r.put("/register/check_email", req -> Json.obj("status", st.userByEmail(req.str("email")) == null));
        r.put("/register/auth", req -> {
            State.User u = st.userByEmail(req.str("email"));
            if (u == null || !State.checkPassword(req.str("password"), u.passwordHash)) {
                throw new ApiException("auth_failed", "E-mail address or password is wrong");
            }
            List<Object> companies = new ArrayList<>();
            for (State.Membership m : u.memberships.values()) companies.add(st.companyJson(st.company(m.companyId), u));
            return Json.obj("user", Json.obj("userinfo", st.userInfoJson(u), "company_memberships", companies));
        });
        r.put("/register/check", req -> {
            State.MailKey key = st.mailKeys.get(req.str("key"));
            if (key == null || !key.purpose.equals("activation")) throw new ApiException("token_invalid", "Unknown key");
            State.User u = st.knownUser(key.userId);
            List<Object> companies = new ArrayList<>();
            for (State.Membership m : u.memberships.values()) companies.add(st.companyJson(st.company(m.companyId), u));
            return Json.obj("account", Json.obj("user", st.userJson(u, false), "company", companies));
        });
        r.put("/register/activate", req -> activate(server, req));
        r.put("/register/resend_validation_email", req -> {
            State.User u = st.userByEmail(req.str("email"));
            if (u == null) throw new ApiException("email_invalid", "No account for this e-mail address");
            if (u.emailValidated != null) return Json.obj("success", false);
            mailKey(st, u, "activation", 0);
            return Json.obj("success", true);
        });
        // endregion

        // region /account
        r.put("/account/list_active_devices", req -> {
            State.User u = req.user();
            List<Object> devices = new ArrayList<>();
            for (State.Session s : st.sessions.values()) if (s.userId == u.id) devices.add(st.sessionJson(s));
            return Json.obj("devices", devices);
        });
        r.put("/account/settings", req -> {
            State.User u = req.user();
            return Json.obj("settings", Json.obj("email", u.email, "newsletter", u.newsletter,
                    "notifications", u.notifications, "device_notifications", u.deviceNotifications,
                    "read_status", u.readStatus, "online_status", u.onlineStatus,
                    "user_sorting", u.userSorting, "user_display", u.userDisplay, "search_filter", searchFilterJson(u)));
        });
        r.put("/account/delete", req -> {
            State.User u = req.user();
            State.Company c = firstCompany(st, u);
            if (c != null && Boolean.FALSE.equals(c.settings.get("self_deletion"))) {
                throw new ApiException("self_deletion_prohibited", "The company does not allow deleting accounts");
            }
            u.deleted = State.now();
            for (State.Session s : new ArrayList<>(st.sessions.values())) {
                if (s.userId == u.id) {
                    st.sessions.remove(s.clientKey);
                    server.push.endSession(s);
                }
            }
            return Json.obj("success", true);
        });
        r.put("/account/toggle_online_status", req -> {
            req.user().onlineStatus = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/account/toggle_read_status", req -> {
            req.user().readStatus = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/account/toggle_notifications", req -> {
            req.user().notifications = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/account/toggle_device_notifications", req -> {
            req.user().deviceNotifications = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/account/toggle_allows_voip_calls", req -> {
            req.user().allowsVoipCalls = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/account/set_user_display", req -> {
            req.user().userDisplay = req.str("user_display");
            return Json.obj("success", true);
        });
        r.put("/account/set_user_sorting", req -> {
            req.user().userSorting = req.str("user_sorting");
            return Json.obj("success", true);
        });
        r.put("/account/set_search_filter", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            u.searchFilters.put(company, Json.obj("name", req.str("name"), "filter", req.json("filter")));
            return Json.obj("success", true);
        });
        r.put("/account/deactivate_device", req -> {
            State.User u = req.user();
            String device = req.str("device_to_remove");
            boolean removed = false;
            for (State.Session s : new ArrayList<>(st.sessions.values())) {
                if (s.userId == u.id && s.deviceId.equals(device)) {
                    st.sessions.remove(s.clientKey);
                    server.push.endSession(s);
                    removed = true;
                }
            }
            if (!removed) throw new ApiException("no_device_id_specified", "No such device");
            return Json.obj("success", true);
        });
        r.put("/account/change_email", req -> {
            State.User u = req.user();
            String email = req.str("email").trim();
            // the e-mail editor reads the key email_invalid; the app's error table knows these messages
            if (!email.contains("@")) throw new ApiException("email_invalid", "the submitted email address is invalid.");
            State.User other = st.userByEmail(email);
            if (other != null && other != u) {
                throw new ApiException("email_already_in_use", "the submitted email address is already in use.");
            }
            u.email = email;
            mailKey(st, u, "email_change", 0);
            return Json.obj("success", email);
        });
        r.put("/account/change_password", req -> {
            State.User u = req.user();
            if (!State.checkPassword(req.str("old_password"), u.passwordHash)) {
                throw new ApiException("old_password_incorrect", "The old password is wrong");
            }
            String password = req.str("new_password");
            checkPasswordPolicy(st, u, password);
            u.passwordHash = State.hashPassword(password);
            return Json.obj("success", true);
        });
        r.put("/account/change_status", req -> {
            State.User u = req.user();
            u.status = req.optStr("status", "");
            return Json.obj("success", true);
        });
        r.put("/account/reset_profile_image", req -> {
            req.user().image = "";
            return Json.obj("success", true);
        });
        r.put("/account/store_profile_image", req -> {
            State.User u = req.user();
            byte[] image = req.files.isEmpty() ? null : req.files.values().iterator().next();
            if (image == null && req.has("imgBase64")) image = java.util.Base64.getMimeDecoder().decode(req.str("imgBase64"));
            // the app's upload sends the picture as a base64 JPEG in the form field "image"
            if (image == null && req.has("image")) image = java.util.Base64.getMimeDecoder().decode(req.str("image"));
            if (image == null || image.length == 0) throw new ApiException("no_picture_recieved", "No picture received");
            String name = "profile_" + u.id + "_" + State.randomHex(4);
            st.profileImages.put(name, image);
            u.image = server.getUrl() + "/images/" + name;
            return Json.obj("success", true, "user", st.userInfoJson(u));
        });
        server.rawRoutes.put("/images/", (req, exchange) -> st.profileImages.get(req.path.substring("/images/".length())));
        // endregion

        // region /users
        r.put("/users/me", req -> Json.obj("user", st.userInfoJson(req.user())));
        r.put("/users/info", req -> {
            req.session();
            State.User u = st.knownUser(req.lng("user_id"));
            return Json.obj("user", withEmail(st, u, req.bool("withkey", false)));
        });
        r.put("/users/infos", req -> {
            req.session();
            List<Object> out = new ArrayList<>();
            for (Long id : req.longs("user_ids")) {
                State.User u = st.users.get(id);
                if (u != null) out.add(withEmail(st, u, req.bool("withkey", false)));
            }
            return Json.obj("users", out);
        });
        r.put("/users/listing", req -> {
            State.User me = req.user();
            List<State.User> list = st.colleagues(me, req.optLong("company", -1));
            List<Long> exclude = req.longs("exclude_user_ids");
            List<Long> groupIds = req.longs("group_ids");
            String search = req.optStr("search", "").toLowerCase();
            List<State.User> picked = new ArrayList<>();
            for (State.User u : list) {
                if (exclude.contains(u.id)) continue;
                if (req.bool("online_only", false) && !u.online(st)) continue;
                if (!req.bool("include_inactive", true) && u.lastRequest == 0) continue;
                if (!search.isEmpty() && !(u.firstName + " " + u.lastName + " " + u.email).toLowerCase().contains(search)) continue;
                if (!groupIds.isEmpty() && groupIds.stream().noneMatch(g -> st.groups.containsKey(g) && st.groups.get(g).members.contains(u.id))) continue;
                picked.add(u);
            }
            picked.sort(userOrder(req, me));
            List<String> fields = new ArrayList<>();
            Object f = req.json("fields");
            if (f instanceof List) for (Object o : (List<?>) f) fields.add(String.valueOf(o));
            boolean hashes = req.bool("key_hashes", false);
            List<Object> out = new ArrayList<>();
            for (State.User u : page(picked, req)) {
                Map<String, Object> json = st.userJson(u, true);
                if (hashes && u.publicKey != null) json.put("public_key", State.sha256(u.publicKey));
                if (!fields.isEmpty()) json.keySet().removeIf(k -> !k.equals("id") && !fields.contains(k));
                out.add(json);
            }
            return Json.obj("users", out);
        });
        r.put("/users/available_roles", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            List<Object> out = new ArrayList<>();
            for (State.Role role : st.roles.values()) if (role.companyId == company) out.add(st.roleJson(role));
            return Json.obj("roles", out);
        });
        r.put("/users/create_register_link", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            mayInvite(st, u, company);
            State.Role role = st.roles.get(req.lng("role_id"));
            if (role == null || role.companyId != company) throw new ApiException("role_not_found", "Unknown role");
            State.RegisterLink link = createLink(st, u, company, role.id);
            link.expiry = req.has("expiry") ? req.lng("expiry") : null;
            link.count = (int) req.optLong("count", -1);
            link.membershipExpiry = req.has("company_membership_expiry") ? req.lng("company_membership_expiry") : null;
            return Json.obj("link", st.registerLinkJson(link));
        });
        r.put("/users/list_register_link", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            mayInvite(st, u, company);
            List<Object> out = new ArrayList<>();
            for (State.RegisterLink l : st.registerLinks.values()) {
                if (l.companyId == company && !l.deleted) out.add(st.registerLinkJson(l));
            }
            return Json.obj("links", out);
        });
        r.put("/users/delete_register_link", req -> {
            State.User u = req.user();
            State.RegisterLink l = st.registerLinks.get(req.lng("link_id"));
            if (l == null || l.deleted) throw new ApiException("no_invite_link_found", "Unknown link");
            mayInvite(st, u, l.companyId);
            l.deleted = true;
            return Json.obj("link", Json.obj("deleted", l.id));
        });
        r.put("/users/list_register_link_users", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            mayInvite(st, u, company);
            State.RegisterLink l = req.has("invite_link_id") ? st.registerLinks.get(req.lng("invite_link_id"))
                    : req.has("invite_link_token") ? linkByKey(st, req.str("invite_link_token")) : null;
            if (l == null || l.companyId != company) throw new ApiException("invite_link_infos_needed", "Unknown link");
            List<Object> out = new ArrayList<>();
            for (Long id : l.users) if (st.users.containsKey(id)) out.add(st.userJson(st.users.get(id), false));
            return Json.obj("users", out);
        });
        // endregion

        // region /company and /groups
        r.put("/company/details", req -> {
            State.User u = req.user();
            return Json.obj("company", st.companyJson(st.company(req.lng("company_id")), u));
        });
        r.put("/company/member", req -> {
            State.User u = req.user();
            List<Object> out = new ArrayList<>();
            for (State.Membership m : u.memberships.values()) out.add(st.companyJson(st.company(m.companyId), u));
            return Json.obj("companies", out);
        });
        r.put("/company/quit", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            // an account belongs to at least one company: the last one is not left
            if (u.memberships.size() == 1) throw new ApiException("last_company", "The last company cannot be left");
            u.memberships.remove(company);
            for (State.Group g : st.groups.values()) if (g.companyId == company) g.members.remove(u.id);
            return Json.obj("success", true);
        });
        r.put("/company/settings", req -> {
            State.User u = req.user();
            long company = req.lng("company_id");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            return Json.obj("settings", st.companySettingsJson(st.company(company)));
        });
        r.put("/groups/get_company_groups", req -> {
            State.User u = req.user();
            long company = req.lng("company");
            if (!u.memberships.containsKey(company)) throw new ApiException("not_a_member", "Not a member of this company");
            String search = req.optStr("search", "").toLowerCase();
            List<State.Group> list = new ArrayList<>();
            for (State.Group g : st.groups.values()) {
                if (g.companyId == company && g.name.toLowerCase().contains(search)) list.add(g);
            }
            list.sort(Comparator.comparing(g -> g.name.toLowerCase()));
            return Json.obj("groups", Json.list(list, g -> st.groupJson(g, u)));
        });
        // endregion

        // region /push, /status, /link
        r.put("/push/add", req -> {
            State.Session s = req.session();
            s.pushId = req.str("push_id");
            s.pushService = req.optStr("type", "android");
            return Json.obj("success", true, "push_id", s.pushId, "service", s.pushService);
        });
        r.put("/push/revoke", req -> {
            // The push id names its registration: a logout revokes it after its session has ended.
            String id = req.optStr("push_id", "");
            boolean known = server.fcm.ended.remove(id);
            for (State.Session s : st.sessions.values()) {
                if (!id.isEmpty() && id.equals(s.pushId)) {
                    known = true;
                    s.pushId = "";
                    s.pushService = "";
                }
            }
            return Json.obj("success", known);
        });
        r.put("/push/disable_notifications", req -> {
            State.User u = req.user();
            long duration = req.optLong("duration", -1);
            long until = duration > 0 ? State.now() + duration : 0;
            st.mutes.put(u.id + ":" + req.str("type") + ":" + req.lng("content_id"), until);
            return Json.obj("success", until);
        });
        r.put("/push/enable_notifications", req -> {
            State.User u = req.user();
            Long was = st.mutes.remove(u.id + ":" + req.str("type") + ":" + req.lng("content_id"));
            return Json.obj("success", was == null ? 0L : 1L);
        });
        // the client asks without parameters and reads a status of the connection's own shape: the server is up
        // the server's root answers (the server settings screen checks an API address by asking it)
        r.put("/", req -> Json.obj("base_url", server.getUrl()));
        r.put("/status/welcome", req -> Json.obj("status", Json.obj("value", "OK", "short_message", "welcome", "message", "")));
        r.put("/link/details", req -> {
            req.session();
            String link = req.str("link");
            URI uri;
            try {
                uri = URI.create(link.trim());
            } catch (IllegalArgumentException e) {
                throw new ApiException("invalid_parameter", "Not a link");
            }
            if (uri.getHost() == null) throw new ApiException("invalid_parameter", "Not a link");
            String path = uri.getPath() == null ? "" : uri.getPath();
            return Json.obj("details", Json.obj("id", Math.abs((long) link.hashCode()), "title", uri.getHost(),
                    "description", path, "url", link, "time", State.now()));
        });
        // endregion
    }

    // region helpers

    /**
     * The client's sorting list (e.g. ["last_name_asc","first_name_asc"]), else the user's stored sorting setting
     * (firstlast or lastfirst).
     */
    static Comparator<State.User> userOrder(Req req, State.User me) {
        List<String> keys = new ArrayList<>();
        if (req.json("sorting") instanceof List) for (Object o : (List<?>) req.json("sorting")) keys.add(String.valueOf(o));
        if (keys.isEmpty()) {
            keys = "lastfirst".equals(me.userSorting) ? List.of("last_name_asc", "first_name_asc") : List.of("first_name_asc", "last_name_asc");
        }
        Comparator<State.User> order = null;
        for (String key : keys) {
            Comparator<State.User> c = key.startsWith("last_name") ? Comparator.comparing((State.User u) -> u.lastName.toLowerCase())
                    : key.startsWith("first_name") ? Comparator.comparing((State.User u) -> u.firstName.toLowerCase())
                    : Comparator.comparingLong((State.User u) -> u.id);
            if (key.endsWith("_desc")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        return order;
    }

    /** The stored search filters: company id to (filter name to ids). */
    private static Map<String, Object> searchFilterJson(State.User u) {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        u.searchFilters.forEach((company, f) -> out.put(String.valueOf(company), Json.obj(String.valueOf(f.get("name")), f.get("filter"))));
        return out;
    }

    static List<State.User> page(List<State.User> list, Req req) {
        int offset = (int) Math.min(list.size(), Math.max(0, req.optLong("offset", 0)));
        long limit = req.optLong("limit", -1);
        int end = limit < 0 ? list.size() : (int) Math.min(list.size(), offset + limit);
        return list.subList(offset, end);
    }

    private static Map<String, Object> withEmail(State st, State.User u, boolean withKey) {
        Map<String, Object> json = st.userJson(u, withKey);
        json.put("email", u.email);
        return json;
    }

    static void validMemberships(State.User u) {
        long now = State.now();
        u.memberships.values().removeIf(m -> m.expiry != null && m.expiry < now);
        if (u.memberships.isEmpty()) {
            throw new ApiException("no_valid_company_memberships", "The account has no valid company membership.");
        }
    }

    static State.Company firstCompany(State st, State.User u) {
        if (u == null) return null;
        for (State.Membership m : u.memberships.values()) {
            State.Company c = st.companies.get(m.companyId);
            if (c != null) return c;
        }
        return null;
    }

    static void checkPasswordPolicy(State st, State.User u, String password) {
        State.Company c = firstCompany(st, u);
        Map<String, Object> policy = c == null ? Map.of() : st.passwordPolicy(c);
        int min = policy.get("pw_min_length") instanceof Number ? ((Number) policy.get("pw_min_length")).intValue() : 8;
        if (password.length() < min) throw new ApiException("new_password_to_short", "The password is too short");
        if (Boolean.TRUE.equals(policy.get("pw_restrictions"))) {
            boolean upperLower = !password.equals(password.toLowerCase()) && !password.equals(password.toUpperCase());
            boolean digit = password.chars().anyMatch(Character::isDigit);
            boolean special = password.chars().anyMatch(ch -> !Character.isLetterOrDigit(ch));
            if ((Boolean.TRUE.equals(policy.get("pw_uppercase_lowercase")) && !upperLower)
                    || (Boolean.TRUE.equals(policy.get("pw_numbers")) && !digit)
                    || (Boolean.TRUE.equals(policy.get("pw_specialchars")) && !special)) {
                throw new ApiException("invalid_values", "The password does not meet the password rules");
            }
        }
    }

    /** A new session of the account on the requesting device (the device's earlier one ends): its client key and user. */
    private static Object newSession(State st, State.User u, Req req) {
        if (u.emailValidated == null) throw new ApiException("email_not_validated", "The e-mail address is not validated yet");
        validMemberships(u);
        String deviceId = req.str("device_id");
        st.sessions.values().removeIf(s -> s.userId == u.id && s.deviceId.equals(deviceId));
        State.Session s = new State.Session();
        s.id = st.nextId();
        s.clientKey = State.randomHex(24);
        s.userId = u.id;
        s.deviceId = deviceId;
        s.appName = req.optStr("app_name", "");
        s.ipAddress = req.remoteAddress;
        s.encrypted = req.bool("encrypted", false);
        s.keyTransferSupport = req.bool("key_transfer_support", false);
        s.callable = req.bool("callable", false);
        st.sessions.put(s.clientKey, s);
        u.lastLogin = State.now();
        return Json.obj("client_key", s.clientKey, "userinfo", st.userInfoJson(u));
    }

    static String mailKey(State st, State.User u, String purpose, long companyId) {
        State.MailKey key = new State.MailKey();
        // Mailed keys are 29 characters long: that is how the client tells them from register-link tokens (10).
        key.key = State.randomHex(15).substring(1);
        key.purpose = purpose;
        key.userId = u.id;
        key.companyId = companyId;
        st.mailKeys.put(key.key, key);
        return st.mail(u.email, key.key);
    }

    static State.RegisterLink linkByKey(State st, String key) {
        for (State.RegisterLink l : st.registerLinks.values()) if (l.key.equals(key)) return l;
        return null;
    }

    private static State.RegisterLink usableLink(State st, String key) {
        State.RegisterLink link = linkByKey(st, key);
        if (link == null || link.deleted || (link.expiry != null && link.expiry < State.now())
                || (link.count >= 0 && link.usage >= link.count)) {
            throw new ApiException("token_invalid", "The registration link is not valid");
        }
        return link;
    }

    private static void mayInvite(State st, State.User u, long company) {
        State.Membership m = u.memberships.get(company);
        State.Role role = m == null ? null : st.roles.get(m.roleId);
        if (m == null || !(m.admin || (role != null && role.permissions.contains("user_invite")))) {
            throw new ApiException("no_invite_permission", "No permission to invite users");
        }
    }

    static State.RegisterLink createLink(State st, State.User creator, long company, long roleId) {
        State.RegisterLink link = new State.RegisterLink();
        link.id = st.nextId();
        link.companyId = company;
        link.roleId = roleId;
        link.creatorId = creator.id;
        // Register-link tokens are ten characters long: that is how the client tells them from e-mail keys.
        link.key = State.randomHex(5);
        st.registerLinks.put(link.id, link);
        return link;
    }

    /**
     * /register/activate: with a register-link token, creates the account (or adds an existing one, given its
     * password) to the link's company and mails an activation key; with an e-mail key, validates the address.
     */
    private static Object activate(StandInServer server, Req req) {
        State st = server.state;
        if (req.has("token")) {
            State.RegisterLink link = usableLink(st, req.str("token"));
            State.Company company = st.company(link.companyId);
            String email = req.has("user_id") ? null : req.str("email").trim();
            State.User u = req.has("user_id") ? st.knownUser(req.lng("user_id")) : st.userByEmail(email);
            if (u != null) {
                if (!req.has("password")) {
                    // A signed-in user joins with the link alone.
                    if (req.session().userId != u.id) throw new ApiException("user_token_mismatch", "Not this user's session");
                } else if (!State.checkPassword(req.str("password"), u.passwordHash)) {
                    throw new ApiException("auth_failed", "E-mail address or password is wrong");
                }
                if (u.memberships.containsKey(company.id)) throw new ApiException("already_member_of_company", "Already a member");
            } else {
                if (!email.contains("@")) throw new ApiException("email_not_valid", "Not an e-mail address");
                String password = req.str("password");
                if (!password.equals(req.str("password_repeat"))) throw new ApiException("value_mismatch", "The passwords differ");
                u = new State.User();
                u.id = st.nextId();
                u.email = email;
                u.firstName = req.str("first_name");
                u.lastName = req.str("last_name");
                State.Membership probe = new State.Membership();
                probe.companyId = company.id;
                u.memberships.put(company.id, probe);
                checkPasswordPolicy(st, u, password);
                u.memberships.clear();
                u.passwordHash = State.hashPassword(password);
                st.users.put(u.id, u);
            }
            State.Membership m = new State.Membership();
            m.companyId = company.id;
            m.roleId = link.roleId;
            m.expiry = link.membershipExpiry;
            u.memberships.put(company.id, m);
            link.usage++;
            link.lastUsage = State.now();
            link.users.add(u.id);
            String key = u.emailValidated == null ? mailKey(st, u, "activation", company.id) : State.randomHex(8);
            return Json.obj("success", Json.obj("key", key, "membership_expiry", m.expiry));
        }
        State.MailKey key = st.mailKeys.get(req.str("key"));
        if (key == null || !(key.purpose.equals("activation") || key.purpose.equals("email_change"))) {
            throw new ApiException("token_invalid", "Unknown key");
        }
        State.User u = st.knownUser(key.userId);
        if (u.passwordHash == null) {
            // An account made for the user: the key's holder sets its password.
            String password = req.str("password");
            if (!password.equals(req.str("password_repeat"))) throw new ApiException("value_mismatch", "The passwords differ");
            checkPasswordPolicy(st, u, password);
            u.passwordHash = State.hashPassword(password);
        } else if (req.has("password") && !State.checkPassword(req.str("password"), u.passwordHash)) {
            throw new ApiException("auth_failed", "Wrong password");
        }
        u.emailValidated = State.now();
        st.mailKeys.remove(key.key);
        State.Membership m = key.companyId != 0 ? u.memberships.get(key.companyId) : null;
        return Json.obj("success", Json.obj("key", key.key, "membership_expiry", m == null ? null : m.expiry));
    }

    // endregion
}

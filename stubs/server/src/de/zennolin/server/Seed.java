// Server stand-in (stubs/server): the seeded state: a company with roles and a group, an administrator, and
// users who joined through a register link, all built through the server's own operations and routes.
package de.zennolin.server;

import java.util.List;
import java.util.Map;

public final class Seed {
    public static final String COMPANY = "Beispiel GmbH";
    public static final String ADMIN_EMAIL = "anna.admin@example.org";
    public static final String USER_EMAIL = "ben.berger@example.org";
    public static final String OTHER_EMAIL = "carla.conrad@example.org";
    public static final String PASSWORD = "Passwort1!";

    private Seed() {
    }

    /** Seeds the server; returns the company's id. */
    public static long seed(StandInServer server) throws Exception {
        State st = server.state;
        long companyId;
        synchronized (server.lock) {
            State.Company c = new State.Company();
            c.id = st.nextId();
            c.name = COMPANY;
            c.domain = "example.org";
            c.settings.putAll(Json.obj("client_count", 5, "device_encryption", "off", "device_gps", "default_off",
                    "device_pin", "default_off", "device_pin_delay", 0, "encryption", true, "file_export", true,
                    "file_import", true, "lockscreen_content", "default_on", "share_links", true,
                    "may_change_password", true, "may_change_email", true, "ttl_content", -1, "ttl_marked_content", -1,
                    "open_channels", true, "self_deletion", true, "device_login_management", true,
                    "force_device_notifications", false, "can_delete_messages", true,
                    "share_unencrypted_files_into_encrypted_chats", true, "giphy", false, "voip", true,
                    "autostart", false, "must_validate_email", true, "manual_account_creation", true,
                    "can_block_users", true, "can_report_users", true, "can_report_messages", true));
            c.passwordPolicy.putAll(Json.obj("pw_restrictions", true, "pw_min_length", 8,
                    "pw_uppercase_lowercase", true, "pw_specialchars", false, "pw_numbers", true));
            c.features.add("calendar");
            st.companies.put(c.id, c);
            companyId = c.id;

            State.Role admin = role(st, c, "Administrator", List.of("user_invite", "channel_create", "company_manage"));
            State.Role member = role(st, c, "Mitglied", List.of("channel_create"));
            c.features.add("survey");
            c.features.add("file_e2e"); // files in encrypted chats are encrypted end to end
            c.features.add("broadcasts");
            c.features.add("translate_messages"); // the message menu's translate (MessageRoutes /translate/auto)
            c.features.add("voip"); // calls from chats and contacts (ClientCallRoutes)
            c.maps.add(Json.obj("id", 1, "server", server.getHost() + "/karten", "protocol", "https://", "type", "tile",
                    "added", State.now(), "styles", List.of(Json.obj("name", "Topographie", "path", "topo"),
                            Json.obj("name", "Luftbild", "path", "luftbild"))));
            for (State.Role r : List.of(admin, member)) r.permissions.addAll(List.of("create_polls", "invite_contacts_to_polls"));
            // channel and broadcast creation under the names the app checks
            for (State.Role r : List.of(admin, member)) r.permissions.addAll(List.of("create_channels", "create_public_channels", "create_broadcast_messages"));
            for (State.Role r : List.of(admin, member)) r.permissions.addAll(List.of("create_conversations", "create_voip_calls"));

            State.User a = new State.User();
            a.id = st.nextId();
            a.email = ADMIN_EMAIL;
            a.firstName = "Anna";
            a.lastName = "Admin";
            a.passwordHash = State.hashPassword(PASSWORD);
            a.emailValidated = State.now();
            a.manager = true;
            State.Membership m = new State.Membership();
            m.companyId = c.id;
            m.roleId = admin.id;
            m.admin = true;
            a.memberships.put(c.id, m);
            st.users.put(a.id, a);

            State.RegisterLink link = AccountRoutes.createLink(st, a, c.id, member.id);
            link.count = 10;
            server.state.registerLinks.put(link.id, link);
            join(server, link.key, USER_EMAIL, "Ben", "Berger");
            join(server, link.key, OTHER_EMAIL, "Carla", "Conrad");

            State.Group g = new State.Group();
            g.id = st.nextId();
            g.companyId = c.id;
            g.name = "Team";
            g.description = "Alle im Team";
            g.members.add(a.id);
            g.members.add(st.userByEmail(USER_EMAIL).id);
            st.groups.put(g.id, g);
        }
        return companyId;
    }

    /** Registers through the register link and validates the e-mail with the mailed key, as a new user does. */
    private static void join(StandInServer server, String token, String email, String first, String last) throws Exception {
        server.call("/register/activate", Map.of("token", token, "email", email, "password", PASSWORD,
                "password_repeat", PASSWORD, "first_name", first, "last_name", last));
        List<String> mailed = server.state.outbox.get(email.toLowerCase());
        server.call("/register/activate", Map.of("key", mailed.get(mailed.size() - 1), "password", PASSWORD));
    }

    private static State.Role role(State st, State.Company c, String name, List<String> permissions) {
        State.Role r = new State.Role();
        r.id = st.nextId();
        r.companyId = c.id;
        r.name = name;
        r.permissions.addAll(permissions);
        st.roles.put(r.id, r);
        return r;
    }

    static List<String> describe() {
        return List.of("company: " + COMPANY,
                "users (password " + PASSWORD + "): " + ADMIN_EMAIL + " (administrator), " + USER_EMAIL + ", " + OTHER_EMAIL);
    }
}

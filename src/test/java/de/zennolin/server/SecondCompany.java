package de.zennolin.server;

import java.util.List;

/** For the company jobs: a second company on the stand-in, Ben its administrator, Carla a member. */
public final class SecondCompany {
    public static final String NAME = "Zweite AG";

    private SecondCompany() {
    }

    /** Adds the company (as Seed adds the first) unless it is there; returns its id. */
    public static long add(StandInServer server) {
        State st = server.state;
        synchronized (server.lock) {
            for (State.Company c : st.companies.values()) if (c.name.equals(NAME)) return c.id;
            State.Company first = st.companies.values().iterator().next();
            State.Company c = new State.Company();
            c.id = st.nextId();
            c.name = NAME;
            c.settings.putAll(first.settings);
            c.passwordPolicy.putAll(first.passwordPolicy);
            st.companies.put(c.id, c);
            State.Role admin = new State.Role();
            admin.id = st.nextId();
            admin.companyId = c.id;
            admin.name = "Leitung";
            admin.permissions.addAll(List.of("user_invite", "channel_create", "company_manage", "create_users_by_link"));
            st.roles.put(admin.id, admin);
            member(st, c, admin, Seed.USER_EMAIL, true);
            member(st, c, admin, Seed.OTHER_EMAIL, false);
            return c.id;
        }
    }

    private static void member(State st, State.Company c, State.Role role, String email, boolean admin) {
        State.Membership m = new State.Membership();
        m.companyId = c.id;
        m.roleId = role.id;
        m.admin = admin;
        st.userByEmail(email).memberships.put(c.id, m);
    }
}

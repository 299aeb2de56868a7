package de.zennolin.server;

/** Changes to the stand-in's state that no route makes, as a company's administration would. */
public final class StandInChanges {

    private StandInChanges() {
    }

    /** Gives the user the company's role of that name in every company that has one. */
    public static void changeRole(StandInServer server, String email, String roleName) {
        synchronized (server.lock) {
            for (State.Membership m : server.state.userByEmail(email).memberships.values()) {
                for (State.Role r : server.state.roles.values()) {
                    if (r.companyId == m.companyId && r.name.equals(roleName)) m.roleId = r.id;
                }
            }
        }
    }

    /** The route answers as a busy server does (an internal error) until the returned task puts it back. */
    public static Runnable failing(StandInServer server, String path) {
        StandInServer.Route route = server.routes.get(path);
        server.routes.put(path, req -> {
            throw new ApiException("internal_error", "The server is busy");
        });
        return () -> server.routes.put(path, route);
    }
}

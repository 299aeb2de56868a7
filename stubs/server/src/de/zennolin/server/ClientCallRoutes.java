// Server stand-in (stubs/server): routes of two further API client calls: the
// last-seen visibility switch and the certificates of the stand-in's own TLS connection.
package de.zennolin.server;

import java.util.List;
import java.util.Map;

final class ClientCallRoutes {
    private ClientCallRoutes() {
    }

    static void register(StandInServer server) {
        Map<String, StandInServer.Route> r = server.routes;

        r.put("/account/toggle_last_seen", req -> {
            req.user().lastSeenVisible = req.bool("status", true);
            return Json.obj("success", true);
        });
        r.put("/security/get_certificates", req -> {
            req.session();
            return Json.obj("certificates", List.of(server.getCertificatePem()));
        });
    }
}

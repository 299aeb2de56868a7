// Server stand-in (stubs/server): sign-in approved by another device, by e-mail or by QR code. The paths of
// these calls (AuthConn.requestAuth, sendAuthRequest, requestAuthSecret, getDeviceByAuthSecret, verify,
// cancelAuthRequest(s)) are the stand-in's. A request gets an auth secret;
// a signed-in device of the account (told by the socket event auth_requested, or by the mailed secret, or by
// scanning the QR code) reads the requesting device and answers; the requesting device, whose socket registered
// with its device id, is told by auth_request_verified, with a new session's client key when accepted.
package de.zennolin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AuthRequestRoutes {
    private AuthRequestRoutes() {
    }

    static void register(StandInServer server) {
        State st = server.state;
        Map<String, StandInServer.Route> r = server.routes;

        StandInServer.Route request = req -> {
            String type = req.optStr("auth_type", "device").toLowerCase();
            String deviceId = req.str("device_id");
            State.User u = null;
            if (!type.contains("qr")) {
                u = st.userByEmail(req.str("email"));
                if (u == null) throw new ApiException("user_not_found", "No account for this e-mail address");
            }
            st.authRequests.values().removeIf(x -> deviceId.equals(x.get("device_id")));
            String secret = State.randomHex(16);
            Map<String, Object> entry = Json.obj("request_id", st.nextId(), "auth_secret", secret, "type", type,
                    "user_id", u == null ? null : u.id, "email", u == null ? null : u.email, "device_id", deviceId,
                    "app_name", req.optStr("app_name", ""), "ip_address", req.remoteAddress,
                    "device_public_key", req.optStr("devicePublicKey", ""), "created", State.now());
            st.authRequests.put(secret, entry);
            if (u != null && type.contains("mail")) {
                st.mail(u.email, secret);
            } else if (u != null) {
                server.push.toUser(u.id, "auth_requested", Json.obj("request_id", entry.get("request_id"),
                        "auth_secret", secret, "login_method", "device", "username", u.email));
            }
            return Json.obj("success", true, "auth_secret", type.contains("qr") ? secret : null,
                    "request_id", entry.get("request_id"));
        };
        r.put("/auth/request_auth", request);
        r.put("/auth/send_auth_request", request);
        r.put("/auth/request_auth_secret", request);
        r.put("/auth/get_device_by_auth_secret", req -> {
            Map<String, Object> entry = entry(st, req);
            State.Session mine = req.session();
            if (entry.get("user_id") != null && !entry.get("user_id").equals(mine.userId)) {
                throw new ApiException("permission_denied", "Not a request of this account");
            }
            return Json.obj("device", Json.obj("device_public_key", entry.get("device_public_key"),
                    "device_wanting_auth", Json.obj("device_id", entry.get("device_id"), "app_name", entry.get("app_name"),
                            "ip_address", entry.get("ip_address"), "last_request", entry.get("created"), "user_id", mine.userId),
                    "ip_geolocation", Json.obj()));
        });
        r.put("/auth/verify", req -> {
            Map<String, Object> entry = entry(st, req);
            // the client signs only a QR code's answer with its session; a request made by address is answered by
            // its secret, which only the account's devices were told
            State.Session mine = entry.get("user_id") != null && !req.has("client_key") ? null : req.session();
            long userId = mine == null ? (Long) entry.get("user_id") : mine.userId;
            if (entry.get("user_id") != null && !entry.get("user_id").equals(userId)) {
                throw new ApiException("permission_denied", "Not a request of this account");
            }
            st.authRequests.remove(String.valueOf(entry.get("auth_secret")));
            String deviceId = String.valueOf(entry.get("device_id"));
            if (!"accept".equals(req.str("action"))) {
                server.push.toWaitingDevice(deviceId, "auth_request_verified", Json.obj("action", "denied"));
                return Json.obj("success", true);
            }
            State.Session s = new State.Session();
            s.id = st.nextId();
            s.clientKey = State.randomHex(24);
            s.userId = userId;
            s.deviceId = deviceId;
            s.appName = String.valueOf(entry.get("app_name"));
            s.ipAddress = String.valueOf(entry.get("ip_address"));
            st.sessions.values().removeIf(x -> x.userId == s.userId && x.deviceId.equals(deviceId));
            st.sessions.put(s.clientKey, s);
            server.push.toWaitingDevice(deviceId, "auth_request_verified", Json.obj("action", "accepted",
                    "secret", s.clientKey, "key", req.optStr("encCommunicationKey", null),
                    "public_key", req.optStr("publicKey", null)));
            return Json.obj("success", true);
        });
        r.put("/auth/cancel_auth_request", req -> Json.obj("success", cancel(server, List.of(req.str("device_id")))));
        r.put("/auth/cancel_auth_requests", req -> {
            List<String> devices = new ArrayList<>();
            String own = req.optStr("device_id", "");
            for (Map<String, Object> e : st.authRequests.values()) if (own.isEmpty() || own.equals(e.get("device_id"))) devices.add(String.valueOf(e.get("device_id")));
            return Json.obj("success", cancel(server, devices));
        });
    }

    private static Map<String, Object> entry(State st, Req req) {
        Map<String, Object> entry = st.authRequests.get(req.str("auth_secret"));
        if (entry == null) throw new ApiException("token_invalid", "Unknown or answered sign-in request");
        if (State.now() - Json.toLong(entry.get("created"), 0) > 600) {
            st.authRequests.remove(req.str("auth_secret"));
            throw new ApiException("token_invalid", "The sign-in request expired");
        }
        return entry;
    }

    private static boolean cancel(StandInServer server, List<String> devices) {
        boolean any = false;
        for (String device : devices) {
            for (Map<String, Object> e : new ArrayList<>(server.state.authRequests.values())) {
                if (!device.equals(e.get("device_id"))) continue;
                server.state.authRequests.remove(String.valueOf(e.get("auth_secret")));
                if (e.get("user_id") != null) {
                    server.push.toUser((Long) e.get("user_id"), "auth_request_verified", Json.obj("action", "cancelled",
                            "auth_secret", e.get("auth_secret")));
                }
                any = true;
            }
        }
        return any;
    }
}

package de.weldetia.zennolin.start;

import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/** Another member's own app on the stand-in: its session (client_key, device_id) and its calls over HTTPS. */
public final class StandInMember {

    private final StandInServer server;
    private final String deviceId = UUID.randomUUID().toString();
    private String clientKey;
    /** The member's user info as the login answered it. */
    public JSONObject userInfo;

    private StandInMember(StandInServer server) {
        this.server = server;
    }

    /** Signs in with the seeded password, as the member's app does on its own device. */
    public static StandInMember login(StandInServer server, String email) throws Exception {
        StandInMember member = new StandInMember(server);
        JSONObject payload = member.call("/auth/login", Map.of("email", email, "password", Seed.PASSWORD,
                "app_name", "android", "key_transfer_support", "1"));
        member.clientKey = payload.getString("client_key");
        member.userInfo = payload.optJSONObject("userinfo");
        return member;
    }

    /** A new phone of no account yet: its calls carry its device_id only, as the app asks to be signed in there. */
    public static StandInMember newDevice(StandInServer server) {
        return new StandInMember(server);
    }

    /** The session's client_key, as the member's app registers its socket with it. */
    public String clientKey() {
        return clientKey;
    }

    public String deviceId() {
        return deviceId;
    }

    /** POSTs the form fields with the session's client_key and device_id; the payload, or a throw on a non-OK status. */
    public JSONObject call(String path, Map<String, String> params) throws Exception {
        Map<String, String> form = new LinkedHashMap<>(params);
        if (clientKey != null) form.put("client_key", clientKey);
        form.put("device_id", deviceId);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setSSLSocketFactory(server.getClientSslContext().getSocketFactory());
        connection.setHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text;
        try (InputStream in = connection.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject answer = new JSONObject(text);
        JSONObject status = answer.getJSONObject("status");
        if (!"OK".equals(status.getString("value"))) {
            throw new IllegalStateException(status.optString("short_message"));
        }
        return answer.optJSONObject("payload") == null ? new JSONObject() : answer.getJSONObject("payload");
    }
}

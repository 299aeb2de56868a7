// Server stand-in (stubs/server): one request's form fields (url-encoded or multipart) and its session.
package de.zennolin.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String path;
    final Map<String, String> params = new HashMap<>();
    /** Multipart parts that carried a file name: field name to bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    final String remoteAddress;
    private final State state;
    private State.Session session;

    Req(String path, String contentType, byte[] body, String query, String remoteAddress, State state) {
        this.path = path;
        this.remoteAddress = remoteAddress;
        this.state = state;
        if (query != null) parseUrlEncoded(query);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String needle = key + "=\"";
        int i = headers.indexOf("; " + needle);
        if (i < 0) return null;
        int s = i + 2 + needle.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // region fields

    boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty() && !v.equals("null");
    }

    String str(String key) {
        String v = params.get(key);
        if (v == null || v.isEmpty()) throw new ApiException("missing_values", "Missing value: " + key);
        return v;
    }

    String optStr(String key, String fallback) {
        String v = params.get(key);
        return v == null || v.equals("null") ? fallback : v;
    }

    long lng(String key) {
        try {
            return Long.parseLong(str(key).trim());
        } catch (NumberFormatException e) {
            throw new ApiException("invalid_parameter", "Not a number: " + key);
        }
    }

    long optLong(String key, long fallback) {
        return has(key) ? lng(key) : fallback;
    }

    boolean bool(String key, boolean fallback) {
        if (!has(key)) return fallback;
        String v = params.get(key);
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    Object json(String key) {
        return has(key) ? Json.read(params.get(key)) : null;
    }

    List<Long> longs(String key) {
        return Json.toLongList(json(key));
    }

    // endregion

    /** The session named by client_key; refused with app_auth_not_ok as the client's session check expects. */
    State.Session session() {
        if (session == null) {
            String key = params.get("client_key");
            State.Session s = key == null ? null : state.sessions.get(key);
            if (s == null || (has("device_id") && !s.deviceId.equals(params.get("device_id")))) {
                throw new ApiException("app_auth_not_ok", "The session is not valid, please sign in again.");
            }
            State.User user = state.users.get(s.userId);
            if (user == null || user.deleted != 0) {
                state.sessions.remove(key);
                throw new ApiException("app_auth_not_ok", "The account no longer exists.");
            }
            // Expired memberships end here; with none left every call answers no_valid_company_memberships.
            AccountRoutes.validMemberships(user);
            s.lastRequest = State.now();
            user.lastRequest = s.lastRequest;
            session = s;
        }
        return session;
    }

    State.User user() {
        return state.users.get(session().userId);
    }
}

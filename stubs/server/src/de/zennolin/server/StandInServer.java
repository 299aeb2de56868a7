// Server stand-in (stubs/server): a small working replacement of the messenger's server for tests and the start
// command. HTTPS on 127.0.0.1 with its own self-signed certificate, POST form bodies, answers in the client's
// envelope {"status":{...},"payload":{...},"signature":"<hex SHA256withRSA over the body without it>"}, push over
// socket.io on a second port. State lives in memory; every answer is computed from the requests.
package de.zennolin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public final class StandInServer {
    /** A route: reads the request, changes the state, returns the payload. */
    interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A route answering raw bytes (file downloads). */
    interface RawRoute {
        byte[] handle(Req req, HttpExchange exchange) throws Exception;
    }

    final State state = new State();
    /** One lock for the state: requests and socket events are handled one at a time. */
    final Object lock = new Object();
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<>();
    final Map<String, java.util.function.BiConsumer<State.Session, List<Object>>> socketHandlers = new ConcurrentHashMap<>();
    private final Tls tls;
    private final KeyPair signingKeys;
    private final int requestedPort;
    private final int requestedPushPort;
    private HttpsServer http;
    private ExecutorService executor;
    Push push;
    final Fcm fcm = new Fcm();

    public StandInServer() throws Exception {
        this(0, 0);
    }

    /** Ports of 0 take free ones. */
    public StandInServer(int port, int pushPort) throws Exception {
        this.requestedPort = port;
        this.requestedPushPort = pushPort;
        tls = new Tls();
        signingKeys = Tls.rsaKeyPair();
        AccountRoutes.register(this);
        SecurityRoutes.register(this);
        MessageRoutes.register(this);
        NotiRoutes.register(this);
        CloudRoutes.register(this);
        EventRoutes.register(this);
        PollRoutes.register(this);
        BroadcastCallRoutes.register(this);
        ExtraRoutes.register(this);
        AuthRequestRoutes.register(this);
        ClientCallRoutes.register(this);
        Fcm.register(this);
    }

    public synchronized StandInServer start() throws Exception {
        if (http != null) return this;
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 64);
        http.setHttpsConfigurator(new HttpsConfigurator(tls.serverContext));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        push = new Push(state, lock, tls, requestedPushPort != 0 ? requestedPushPort : freePort(), socketHandlers);
        push.start();
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        push.stop();
        http = null;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    // region what a client needs

    /** host:port, as the app's server setting and APIConfig.setHost take it. */
    public String getHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String getUrl() {
        return "https://" + getHost();
    }

    public String getPushHost() {
        return "127.0.0.1:" + push.port;
    }

    public String getPushUrl() {
        return "https://" + getPushHost();
    }

    public X509Certificate getCertificate() {
        return tls.certificate;
    }

    public String getCertificatePem() throws Exception {
        return Tls.pem("CERTIFICATE", tls.certificate.getEncoded());
    }

    /** The key the answers are signed with; give it to the client's signature check. */
    public PublicKey getPublicKey() {
        return signingKeys.getPublic();
    }

    public String getPublicKeyPem() {
        return Tls.pem("PUBLIC KEY", signingKeys.getPublic().getEncoded());
    }

    /** Trusts this server's certificate alone (for OkHttpClient.Builder.sslSocketFactory). */
    public X509TrustManager getTrustManager() throws Exception {
        return tls.trustManager();
    }

    public SSLContext getClientSslContext() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new javax.net.ssl.TrustManager[]{getTrustManager()}, null);
        return context;
    }

    /**
     * Makes this JVM trust the stand-in's certificate besides the usual ones: writes a trust store holding the JDK's
     * default authorities and this certificate, names it in javax.net.ssl.trustStore (which the platform's default
     * trust manager, and so OkHttp's default client, reads) and sets it as the default SSL context. Call it before
     * the first TLS connection. Also sets the default host name verifier a phone has.
     */
    public void trustInJvm() throws Exception {
        javax.net.ssl.TrustManagerFactory defaults = javax.net.ssl.TrustManagerFactory.getInstance(
                javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        defaults.init((java.security.KeyStore) null);
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        int i = 0;
        for (javax.net.ssl.TrustManager tm : defaults.getTrustManagers()) {
            if (!(tm instanceof X509TrustManager)) continue;
            for (X509Certificate ca : ((X509TrustManager) tm).getAcceptedIssuers()) store.setCertificateEntry("ca" + i++, ca);
        }
        store.setCertificateEntry("stand-in", tls.certificate);
        java.io.File file = java.io.File.createTempFile("stand-in-trust", ".p12");
        file.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, Tls.STORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(Tls.STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(
                javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        // the JDK's default host name verifier refuses every host; a phone's checks the names in the certificate
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
    }

    /** What the server would have e-mailed to the address (activation and reset keys), oldest first. */
    public List<String> mailTo(String email) {
        synchronized (lock) {
            return List.copyOf(state.outbox.getOrDefault(email.toLowerCase(), List.of()));
        }
    }

    /** Every push sent so far, as "userId event [args]". */
    public List<String> pushLog() {
        synchronized (push.log) {
            return List.copyOf(push.log);
        }
    }

    /** As the server's operator: publishes the latest version of an app (by its app name), maybe as a required update. */
    public void publishVersion(String appName, String version, boolean required) {
        synchronized (lock) {
            state.latestVersions.put(appName, version);
            state.requiredUpdates.put(appName, required);
        }
    }

    /** As the server's operator: the account signs in through the OAuth provider from now on. */
    public void signInThroughOAuth(String email) {
        synchronized (lock) {
            state.oauthUsers.add(state.userByEmail(email).id);
        }
    }

    /** As the server's operator: the server's config tells apps to take pushes through the push provider (or not). */
    public void useExternalPushServices(boolean on) {
        fcm.external = on;
    }

    /** What the server's config says: pushes go through the push provider. */
    public boolean externalPushServices() {
        return fcm.external;
    }

    /** As the server's operator: posts a notice for all apps (product null) or one; returns its id. */
    public long postNotice(String message, String product) {
        synchronized (lock) {
            long id = state.nextId();
            state.notices.add(Json.obj("id", id, "product", product, "message", message, "valid", null,
                    "added", State.now()));
            return id;
        }
    }

    // endregion
    // region serving

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = Req.readAll(exchange.getRequestBody());
            Req req = new Req(path, exchange.getRequestHeaders().getFirst("Content-Type"), body,
                    exchange.getRequestURI().getRawQuery(),
                    exchange.getRemoteAddress().getAddress().getHostAddress(), state);
            RawRoute raw = findRaw(path);
            if (raw != null) {
                byte[] bytes;
                synchronized (lock) {
                    bytes = raw.handle(req, exchange);
                }
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", bytes);
                }
                return;
            }
            Route route = routes.get(path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer;
            try {
                Object payload;
                synchronized (lock) {
                    payload = route.handle(req);
                }
                answer = envelope("OK", "", "", payload);
            } catch (ApiException e) {
                answer = envelope(e.value, e.shortMessage, e.getMessage(), Json.obj());
            } catch (Exception e) {
                e.printStackTrace();
                answer = envelope("ERROR", "unknow_error_occurred", String.valueOf(e), Json.obj());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private RawRoute findRaw(String path) {
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body without its signature is signed; the signature then goes in as the last field. */
    String envelope(String value, String shortMessage, String message, Object payload) throws Exception {
        String signed = Json.write(Json.obj(
                "status", Json.obj("value", value, "short_message", shortMessage, "message", message),
                "payload", payload == null ? Json.obj() : payload));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signingKeys.getPrivate());
        signature.update(signed.getBytes(StandardCharsets.UTF_8));
        String hex = HexFormat.of().formatHex(signature.sign());
        return signed.substring(0, signed.length() - 1) + ",\"signature\":\"" + hex + "\"}";
    }

    /** Runs a route in-process as a client call would (used to build the seeded state). */
    Object call(String path, Map<String, String> params) throws Exception {
        Req req = new Req(path, null, new byte[0], null, "127.0.0.1", state);
        req.params.putAll(params);
        synchronized (lock) {
            return routes.get(path).handle(req);
        }
    }

    // endregion

    /** Starts a seeded server and prints what a client needs: hosts, certificate and public key. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandInServer server = new StandInServer(port, pushPort).start();
        Seed.seed(server);
        System.out.println("host: " + server.getHost());
        System.out.println("push host: " + server.getPushHost());
        System.out.println(server.getCertificatePem());
        System.out.println(server.getPublicKeyPem());
        for (String line : Seed.describe()) System.out.println(line);
        Thread.currentThread().join();
    }
}

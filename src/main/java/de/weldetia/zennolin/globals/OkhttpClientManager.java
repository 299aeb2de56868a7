/*
 * Builds and installs the two OkHttp clients the app uses, one for regular API traffic and one for
 * file transfers. A base builder sets hostname verification, a Brotli network interceptor and a
 * custom TLS socket factory; the progress and short-timeout builders extend it with their own
 * timeouts. initClients starts from the flavor's builders and initApiClients from the clients
 * currently held in APIConfig. Both apply the optional proxy, with or without Basic credentials,
 * then the trusted-domain certificates, and only then build both clients and pass them to
 * FlavorOkhttpManager. Certificate data is taken from CertificateUtils, a cached trustedCerts file
 * or a bundled raw resource, in that order of preference.
 */
package de.weldetia.zennolin.globals;

import android.content.ContentResolver;
import android.os.Build;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.flavor_classes.FlavorOkhttpManager;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.other.BrotliInterceptor;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CertificateUtils;
import de.weldetia.zennolin_api.TLSSocketFactory;
import de.weldetia.zennolin_api.customs.ProgressResponseBody;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.model.auth.TrustedDomain;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Authenticator;
import okhttp3.Challenge;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONException;

/**
 * All members are static, and nothing here keeps a reference to the clients it builds.
 */
public class OkhttpClientManager {
    private static final String logTag = OkhttpClientManager.class.getSimpleName();


    /**
     * Überträgt die bekannten Zertifikate auf die beiden übergebenen Instanzen
     *
     * @param builder          OkHttpClient.Builder für den normalen Netzwerkverkehr
     * @param builderTransfers zweiter OkHttpClient.Builder für Downloads
     */
    private static void applyTrustedCertificates(OkHttpClient.Builder builder, OkHttpClient.Builder builderTransfers) {
        // The in-memory list from CertificateUtils is used directly only when it is non-null,
        // non-empty and the stored certstore version is current; otherwise the file or resource
        // path below is taken.
        ArrayList<TrustedDomain> trustedDomains = CertificateUtils.getTrustedDomains();
        String urlStr = Settings.getInstance().getLoginInformation().getAdvancedApiUrl();
        LoginInformation loginInformation = Settings.getInstance().getLoginInformation();
        // A stored version below 4 forces a reset. For example, with version 3 the cached file is
        // deleted and the version is raised to 4, but only if the delete succeeded, so a failed
        // delete is retried on the next call. Either way applied stays false, so this call uses
        // the bundled certificates.
        boolean keystoreUpdateNeeded = loginInformation.getCertstoreVersion() < 4;
        if (keystoreUpdateNeeded || trustedDomains == null || trustedDomains.size() == 0) {
            File file = new File(App.getAppContext().getFilesDir(), "trustedCerts");
            boolean applied = false;
            if (keystoreUpdateNeeded) {
                boolean success = FileUtils.deleteFile(file);
                LogUtils.d(logTag, "tried to reset/update keystore: %b", success);
                if (success) {
                    loginInformation.setCertstoreVersion(4L);
                }
            } else if (file.exists()) {
                // The file is read as UTF-8 JSON. An IO or JSON error is only logged and leaves
                // applied false, which sends control to the fallback.
                try {
                    byte[] data = FileUtils.readFileBytes(file);
                    if (data != null) {
                        String json = new String(data, StandardCharsets.UTF_8);
                        ServerJsonArray jsonArray = new ServerJsonArray(json);
                        // applied takes the return value, so a load that reports failure also
                        // falls through to the bundled resource.
                        applied = CertificateUtils.loadAndApplyTrustedDomains(jsonArray, urlStr, builder, builderTransfers);
                    }
                } catch (IOException e) {
                    LogUtils.i(logTag, "cert reading:", e);
                } catch (JSONException e) {
                    LogUtils.i(logTag, "json creation:", e);
                }
            }
            // The fallback's result is not checked. A JSONException here is logged, and the
            // builders then get no trusted-domain certificates from this method.
            if (!applied) {
                try {
                    LogUtils.warn(logTag, "using fallback certs");
                    String content = ResourceUtils.readRawResource(App.getAppContext(), R.raw.trusted_domains);
                    ServerJsonArray jsonArray = new ServerJsonArray(content);
                    CertificateUtils.loadAndApplyTrustedDomains(jsonArray, urlStr, builder, builderTransfers);
                } catch (JSONException e) {
                    LogUtils.i(logTag, "jsoncreation:", e);
                }
            }
        } else {
            CertificateUtils.applyTrustedDomains(trustedDomains, urlStr, builder, builderTransfers);
        }
    }


    private static OkHttpClient.Builder createBaseBuilder() {
        // OkHttp-Instanz erzeugen
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .hostnameVerifier(new HostnameVerifier() {

                    // Hostname checking is handed to the platform's default HttpsURLConnection
                    // verifier.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .addNetworkInterceptor(new BrotliInterceptor());

        try {
            // The flag is true on Android 10 (Q) and later. If construction throws, the error is
            // logged and the builder keeps OkHttp's default SSL setup.
            TLSSocketFactory sslSocketFactory = new TLSSocketFactory(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
            builder.sslSocketFactory(sslSocketFactory, sslSocketFactory.getTrustManager());
        } catch (Exception e) {
            LogUtils.error(logTag, "getBaseBuilder - tls: ", e);
        }

        return builder;
    }

    /**
     * Used for downloads whose progress is shown. The progress interceptor and 30 s timeouts are
     * added on top of the base builder.
     */
    public static OkHttpClient.Builder createProgressClientBuilder() {
        OkHttpClient.Builder builder = createBaseBuilder();

        // Interceptor einbauen
        builder.addNetworkInterceptor(chain -> {
            // Originale Antwort durchführen
            Response originalResponse = chain.proceed(chain.request());

            // Tag
            Object tag = originalResponse.request().tag();
            // A TransferTag is unwrapped only to find a display name. startTransfer and
            // updateProgress receive the original tag, so progress is keyed on the wrapper object
            // rather than on its inner value.
            Object tagObject = tag;
            if (tagObject instanceof FileTransferManager.TransferTag) {
                tagObject = ((FileTransferManager.TransferTag) tag).getTag();
            }

            String name = null;
            if (tagObject instanceof String) {
                name = (String) tagObject;
            } else if (tagObject instanceof de.weldetia.zennolin_api.model.cloud.File) {
                name = ((de.weldetia.zennolin_api.model.cloud.File) tagObject).getName();
            } else if (tagObject instanceof FileSource) {
                name = ((FileSource) tagObject).getProperties().getName();
            }

            // A null tag, or a tag that is not a String, a cloud File or a FileSource, yields no
            // name. Such responses pass through unwrapped and are not tracked.
            if (name == null) {
                return originalResponse;
            }

            // Each named response is registered as a DOWNLOAD before its body is wrapped. The
            // ProgressResponseBody then reports downloaded and total bytes to ProgressManager as
            // the body is read.
            ProgressManager.getInstance().startTransfer(tag, TransferType.DOWNLOAD);

            // Neue Antwort erstellen und ProgressResponseBody hinzufügen
            return originalResponse.newBuilder().body(new ProgressResponseBody(
                    originalResponse.body(),
                    (downloadedBytes, totalBytes, done) -> ProgressManager.getInstance().updateProgress(tag, downloadedBytes, totalBytes, done)
            )).build();
        });

        // Connect, read and write timeouts are each 30 s for the progress client.
        builder.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);

        return builder;
    }

    public static OkHttpClient.Builder createShortTimeoutBuilder() {
        OkHttpClient.Builder builder = createBaseBuilder();
        // Same base setup with 15 s timeouts. The network interceptor added here only forwards the
        // request unchanged.
        builder.connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> chain.proceed(chain.request()));
        return builder;
    }

    /**
     * Returns null when no usable host and port are found. Callers pass that null straight to
     * OkHttp's proxy setting.
     */
    @Nullable
    private static Proxy getProxy(LoginInformation loginInformation) {
        String host;
        int port;

        // Autodetect reads the device's global proxy from Settings.Global. If the port key is
        // missing, the exception is logged and port stays 0.
        if (loginInformation.isProxyAutodetect()) {
            ContentResolver contentResolver = App.getAppContext().getContentResolver();
            host = android.provider.Settings.Global.getString(contentResolver, "global_http_proxy_host_secure");
            port = 0;
            try {
                port = android.provider.Settings.Global.getInt(contentResolver, "global_http_proxy_port_secure");
            } catch (android.provider.Settings.SettingNotFoundException e) {
                LogUtils.i(logTag, "proxy autodetect exception", e);
            }
        } else {
            host = loginInformation.getProxyHost();
            port = loginInformation.getProxyPort();
        }
        Proxy proxy;
        // A proxy is built only when the host is non-null and the port is positive. For example,
        // host "proxy" with port 0 gives null. createUnresolved skips the local DNS lookup of the
        // proxy host.
        if (host != null && port > 0) {
            proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        } else {
            proxy = null;
        }
        // Host and port are logged even when no proxy was built.
        LogUtils.d(logTag, "Returning proxy %s:%d", host, port);
        return proxy;
    }

    /**
     * Ermöglicht das setzten der OkHttp-Clients von außen, über die Schnittstelle des SDKs
     *
     * @param client       Instanz für den normalen Netzwerkverkehr
     * @param transfClient Instanz, die für die Dateiübertragungen verwendet werden soll
     */
    public static void setClients(OkHttpClient client, OkHttpClient transfClient) {
        // Hands both instances to the API layer as its primary and secondary client.
        APIConfig.setHttpClient(client);
        APIConfig.setSecondaryHttpClient(transfClient);
    }

    /**
     * Erzeugt die Instanzen von OkHttpClient neu, so dass Änderungen an Zertifikaten und Proxy (falls eine Authentifizierung angegeben wurde,
     * berücksichtigt werden.
     */
    public static void initClients() {
        // Builders come fresh from the flavor, so nothing from a previously installed client
        // carries over.
        LoginInformation loginInformation = Settings.getInstance().getLoginInformation();
        OkHttpClient.Builder builder;
        OkHttpClient.Builder builderTransfers;
        // Proxy verwendet?
        if (loginInformation.isProxyUsed()) {
            // change proxy immediately
            Proxy proxy = getProxy(loginInformation);

            if (loginInformation.isProxyAuthRequired()) {
                String proxyUser = loginInformation.getProxyUser();
                String proxyPassword = loginInformation.getProxyPassword();

                Authenticator proxyAuthenticator = (route, response) -> {
                    Request request = response.request();
                    // 407 means the proxy requires authentication, so the credentials go into
                    // Proxy-Authorization; any other code uses Authorization.
                    boolean proxyAuthentication = response.code() == 407;
                    // If the failed request already carried that header, the credentials were
                    // rejected. Returning null stops OkHttp from retrying the same credentials
                    // without end.
                    if (request.header(proxyAuthentication ? "Proxy-Authorization" : "Authorization") != null) {
                        return null;
                    }

                    LogUtils.d("Proxy-Authenticator",
                            "-------------- Proxy Authenticator ------------\n" +
                                    "Response code: %d\n" +
                                    "Response message: %s\n" +
                                    "Response headers: %s",
                            response.code(), response.message(), response.headers().toString()
                    );

                    List<Challenge> challenges = response.challenges();
                    for (Challenge challenge : challenges) {
                        LogUtils.d("Proxy-Authenticator", "Challenge [ %d ] : %s", challenges.indexOf(challenge), challenge.toString());
                    }

                    String uname = proxyUser;
                    String pword = proxyPassword;
                    // Credentials.basic encodes user and password as an HTTP Basic header value.
                    String creds = Credentials.basic(uname, pword);
                    // This authenticator returns a request with credentials unless the failed
                    // request already carried them, in which case it gives up with null.
                    return request.newBuilder()
                            .header(proxyAuthentication ? "Proxy-Authorization" : "Authorization", creds)
                            .build();
                };

                // The password is masked by getPasswordHidden before logging.
                LogUtils.d(logTag, "Init proxy with authenticator %s:%s", proxyUser, StringUtils.getPasswordHidden(proxyPassword));

                // The same proxy and the same authenticator instance are set on both builders, so
                // API and transfer traffic authenticate alike.
                builder = FlavorOkhttpManager.getClientBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(proxyAuthenticator);
                builderTransfers = FlavorOkhttpManager.getTransferClientBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(proxyAuthenticator);
            } else {
                LogUtils.info(logTag, "Init proxy with no authenticator.");
                builder = FlavorOkhttpManager.getClientBuilder()
                        .proxy(proxy);

                builderTransfers = FlavorOkhttpManager.getTransferClientBuilder()
                        .proxy(proxy);
            }
        } else {
            LogUtils.info(logTag, "init okhttp clients");
            builder = FlavorOkhttpManager.getClientBuilder();
            builderTransfers = FlavorOkhttpManager.getTransferClientBuilder();
        }

        // Certificates must be applied before build(), because a built client takes a snapshot of
        // its builder and later builder changes would not reach it.
        applyTrustedCertificates(builder, builderTransfers);
        FlavorOkhttpManager.setClients(builder.build(), builderTransfers.build());
    }

    /**
     * Erzeugt die Instanzen von OkHttpClient neu, so dass Änderungen an Zertifikaten und Proxy (falls eine Authentifizierung angegeben wurde,
     * berücksichtigt werden.
     */
    public static void initApiClients() {
        // Starts from the clients currently held in APIConfig, so interceptors, timeouts and other
        // settings already on them are kept. Only the proxy, the authenticator and the
        // certificates are replaced.
        LoginInformation loginInformation = Settings.getInstance().getLoginInformation();
        OkHttpClient.Builder builder;
        OkHttpClient.Builder builderTransfers;
        // Proxy verwendet?
        if (loginInformation.isProxyUsed()) {
            // change proxy immediately
            Proxy proxy = getProxy(loginInformation);

            if (loginInformation.isProxyAuthRequired()) {
                String proxyUser = loginInformation.getProxyUser();
                String proxyPassword = loginInformation.getProxyPassword();

                Authenticator proxyAuthenticator = new Authenticator() {

                    @javax.annotation.Nullable
                    @Override
                    public Request authenticate(@javax.annotation.Nullable Route route, Response response) {
                        Request request = response.request();
                        // Unlike initClients, this gives up if either header is present, whatever
                        // the response code was.
                        boolean proxyDigest = request.header("Proxy-Authorization") != null;
                        boolean serverDigest = response.request().header("Authorization") != null;
                        if (!proxyDigest && !serverDigest) {

                            request = response.request();
                            // The response code picks the header in the same way as in
                            // initClients: 407 uses Proxy-Authorization, anything else uses
                            // Authorization.
                            boolean proxyAuthentication = response.code() == 407;

                            LogUtils.d("Proxy-Authenticator",
                                    "-------------- Proxy Authenticator ------------\n" +
                                            "Response code: %d\n" +
                                            "Response message: %s\n" +
                                            "Response headers: %s",
                                    response.code(), response.message(), response.headers().toString()
                            );

                            List<Challenge> challenges = response.challenges();
                            for (Challenge challenge : challenges) {
                                LogUtils.d("Proxy-Authenticator", "Challenge [ %d ] : %s", challenges.indexOf(challenge), challenge.toString());
                            }

                            String uname = proxyUser;
                            String pword = proxyPassword;
                            String creds = Credentials.basic(uname, pword);
                            return request.newBuilder()
                                    .header(proxyAuthentication ? "Proxy-Authorization" : "Authorization", creds)
                                    .build();
                        }
                        return null;
                    }
                };

                LogUtils.d(logTag, "Init proxy with authenticator %s:%s", proxyUser, StringUtils.getPasswordHidden(proxyPassword));

                builder = APIConfig.getHttpClient().newBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(proxyAuthenticator);
                builderTransfers = APIConfig.getSecondaryHttpClient().newBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(proxyAuthenticator);
            } else {
                LogUtils.info(logTag, "Init proxy with no authenticator.");

                // Authenticator.NONE replaces any proxy authenticator copied from the previous
                // client, so stale credentials are not sent.
                builder = APIConfig.getHttpClient().newBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(Authenticator.NONE);
                builderTransfers = APIConfig.getSecondaryHttpClient().newBuilder()
                        .proxy(proxy)
                        .proxyAuthenticator(Authenticator.NONE);
            }
        } else {
            // proxy(null) clears a proxy copied over by newBuilder(), so OkHttp falls back to its
            // proxy selector.
            builder = APIConfig.getHttpClient().newBuilder()
                    .proxy(null);
            builderTransfers = APIConfig.getSecondaryHttpClient().newBuilder()
                    .proxy(null);
        }

        // As in initClients, certificates are applied last, just before both clients are built and
        // handed on.
        applyTrustedCertificates(builder, builderTransfers);
        FlavorOkhttpManager.setClients(builder.build(), builderTransfers.build());
    }

}

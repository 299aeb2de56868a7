/*
 * Holds the client's process-wide connection settings in static fields: API and push hosts with
 * their https URLs, session, auth, refresh and push credentials, API version, app name,
 * verification salt and two shared OkHttp clients. configure sets them in one call and, like
 * setPushHost, finishes by reinitializing the socket Connection for the push host. setHttpClient
 * also installs the client as the socket.io default and refreshes any existing socket.
 */
package de.weldetia.zennolin_api;

import de.weldetia.zennolin_api.connection.Connection;

import io.socket.client.IO;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;

public class APIConfig {

    private static String host = "api.messenger.example";
    private static String baseUrl = "https://" + host;

    private static String pushHost = "push.messenger.example";
    private static String pushUrl = "https://" + pushHost;
    private static String sessionKey = "";
    private static String authToken = "";
    private static String refreshToken = "";
    private static String pushKey = "";

    private static int apiVersion = 2;
    private static String appName = "";
    private static String verificationSalt = "";

    private static OkHttpClient httpClient;
    private static OkHttpClient secondaryHttpClient;

    /**
     * The Matrix home server that serves the media of megolm chats; the API server unless one is set.
     */
    public static final MatrixServer MATRIX = new MatrixServer();

    /**
     * The explicit URL wins; while it is null, each call reads APIConfig.getBaseUrl anew, so a
     * later setHost also moves the Matrix URL. setBaseUrl(null) restores that fallback.
     */
    public static final class MatrixServer {
        private String baseUrl;

        public String baseUrl() {
            return baseUrl != null ? baseUrl : getBaseUrl();
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    /**
     * The server's public key, against which the signatures the server makes are checked.
     */
    public static java.security.PublicKey getServerPublicKey() {
        return de.weldetia.zennolin_api.APIUtils.SignatureUtils.getPublicKey();
    }

    public static String getHost() {
        return host;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getPushKey() {
        return pushKey;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Created on first use with default settings unless setHttpClient supplied one, and kept once
     * created.
     */
    @Nonnull
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    @Nonnull
    public static OkHttpClient getSecondaryHttpClient() {
        if (secondaryHttpClient == null) {
            secondaryHttpClient = new OkHttpClient();
        }
        return secondaryHttpClient;
    }

    /**
     * Name of the app using the client; server notices name the products they are meant for.
     */
    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String newAppName) {
        appName = newAppName;
    }

    /**
     * Salt mixed into a message's verification hash (see Message.computeSignature).
     */
    public static String getVerificationSalt() {
        return verificationSalt;
    }

    public static void setVerificationSalt(String salt) {
        verificationSalt = salt;
    }

    public static int getApiVersion() {
        return apiVersion;
    }

    public static String getPushUrl() {
        return pushUrl;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * The host change goes through setHost so that baseUrl follows it, and the Connection is
     * reinitialized last so it starts only after every field holds its new value.
     */
    public static void configure(String newHost, String newPushHost, String newSessionKey, String newAuthToken, String newRefreshToken, String newPushKey) {
        setHost(newHost);

        pushHost = newPushHost;
        pushUrl = "https://" + pushHost;
        sessionKey = newSessionKey;
        authToken = newAuthToken;
        refreshToken = newRefreshToken;
        pushKey = newPushKey;
        setAppName(newPushKey); // the app's name as its login sends it (app_name), which server notices name
        Connection.reinitialize(newPushHost);
    }

    /**
     * True once the token is non-empty; a null token stored through setAuthToken makes this throw
     * NullPointerException.
     */
    public static boolean hasAuthToken() {
        return !authToken.isEmpty();
    }

    public static void setHost(String newHost) {
        host = newHost;
        baseUrl = "https://" + host;
    }

    public static void setAuthToken(String newAuthToken) {
        authToken = newAuthToken;
    }

    public static void setRefreshToken(String newRefreshToken) {
        refreshToken = newRefreshToken;
    }

    /**
     * Unlike setHttpClient, this neither changes the socket.io defaults nor refreshes the socket.
     */
    public static void setSecondaryHttpClient(@Nonnull OkHttpClient client) {
        secondaryHttpClient = client;
    }

    /**
     * The socket.io defaults are set before the field. Any existing Connection is refreshed
     * afterwards so that its socket is rebuilt with the new client; when no instance exists yet,
     * nothing is refreshed.
     */
    public static void setHttpClient(@Nonnull OkHttpClient client) {
        IO.setDefaultOkHttpWebSocketFactory(client);
        IO.setDefaultOkHttpCallFactory(client);

        httpClient = client;
        Connection connection = Connection.getInstance();
        if (connection != null) {
            connection.refreshSocket();
        }
    }

    public static void setApiVersion(int apiVersion) {
        APIConfig.apiVersion = apiVersion;
    }

    public static void setPushHost(String newPushHost) {
        pushHost = newPushHost;
        pushUrl = "https://" + newPushHost;
        Connection.reinitialize(newPushHost);
    }

    public static void setSessionKey(String s) {
        sessionKey = s;
    }
}

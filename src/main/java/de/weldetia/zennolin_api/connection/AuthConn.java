/*
 * Sends the /auth requests to the server and turns their JSON answers into listener calls. Each
 * public method hands a path and its data to sendRequest or sendRequestWithSuccess from BaseConn,
 * wrapping a success lambda and the error listener in a ConnectionTaskManaged.listenerModel;
 * trusted domains go straight to the connection manager with a full URL. The private handle and
 * parse methods read the answer and then either call the matching listener or report a JSON error
 * for the path. Login listeners are cast to the sub-interface the answer needs, so the caller must
 * pass the matching one.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.CertificateUtils;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.auth.LoginMethod;
import de.weldetia.zennolin_api.model.auth.Notice;
import de.weldetia.zennolin_api.model.auth.ServerConfig;
import de.weldetia.zennolin_api.model.auth.TrustedDomain;
import de.weldetia.zennolin_api.model.auth.Update;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.user.PasswordPolicy;
import de.weldetia.zennolin_api.params.auth.AppData;
import de.weldetia.zennolin_api.params.auth.AuthBaseData;
import de.weldetia.zennolin_api.params.auth.ChangePasswordData;
import de.weldetia.zennolin_api.params.auth.CheckData;
import de.weldetia.zennolin_api.params.auth.CheckUpdateData;
import de.weldetia.zennolin_api.params.auth.LogOutData;
import de.weldetia.zennolin_api.params.auth.LoginData;
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth;
import de.weldetia.zennolin_api.params.auth.MethodData;
import de.weldetia.zennolin_api.params.auth.OAuthData;
import de.weldetia.zennolin_api.params.auth.PasswordResetData;
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthConn extends BaseConn {
    protected AuthConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * An answer without a methods array is reported as a JSON error for /auth/method, and the
     * listener is not called. Otherwise each string in the array is mapped through
     * LoginMethod.findByKey, keeping the server's order.
     */
    private void parseLoginMethods(OnErrorListener onError, LoginMethodsListener listener, ServerJsonObject jsonObject) {
        ServerJsonArray methods = jsonObject.optJSONArray("methods");
        if (methods == null) {
            onError.onError(createJsonError("/auth/method"));
            return;
        }
        // Sized to the array length, since exactly one entry is added per element.
        Collection<LoginMethod> loginMethods = new ArrayList<>(methods.length());
        for (int i = 0; i < methods.length(); ++i) {
            loginMethods.add(LoginMethod.findByKey(methods.optString(i)));
        }
        listener.onLoginMethods(loginMethods);
    }

    /**
     * Login to the server
     *
     * @param data     Either {@link LoginData} or {@link LoginDataOAuth}
     * @param listener the login listener
     * @param onError  the error listener
     */
    public void login(AuthBaseData data, LoginListener listener, OnErrorListener onError) {
        // The request data is captured so the answer handler can tell which kind of login was
        // sent.
        sendRequest("/auth/login", data, new ConnectionTaskManaged.listenerModel((jsonObject -> handleLogin(data, listener, onError, jsonObject)), onError));
    }

    /**
     * The data type picks both the field that is read and the listener cast. LoginData needs a
     * DefaultLoginListener and a userinfo object, while LoginDataOAuth needs an OAuthLoginListener
     * and reads the oauth string. A listener of the wrong kind fails the cast with a
     * ClassCastException, and any other data type gets no callback at all.
     */
    private void handleLogin(AuthBaseData data, LoginListener listener, OnErrorListener onError, ServerJsonObject jsonObject) {
        if (data instanceof LoginData) {
            UserInfo user = jsonObject.optObject("userinfo", UserInfo.class);
            // A missing user object counts as a malformed answer, so onError is called instead of
            // the listener.
            if (user != null) {
                ((DefaultLoginListener) listener).onLoggedIn(user, jsonObject.optString("client_key"));
            } else {
                notifyJsonError(onError, "/auth/login");
            }
        } else if (data instanceof LoginDataOAuth) {
            // No user is read here; the listener only gets the oauth value.
            String oauthUrl = jsonObject.optString("oauth");
            ((OAuthLoginListener) listener).onOAuthResult(oauthUrl);
        }
    }

    /**
     * Logout from API
     *
     * @param data     the logout data
     * @param listener The success listener
     * @param onError  the error listener
     */
    public void logout(LogOutData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/auth/logout", data, listener, onError);
    }

    public void checkUpdateAvailable(CheckUpdateData data, UpdateAvailableListener listener, OnErrorListener onError) {
        sendRequest("/auth/updateAvailable", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> {
            Update update = jsonObject.optObject("update", Update.class);
            // An answer without an update object still reaches the listener with a default Update,
            // so the listener never receives null.
            listener.onUpdateAvailable(update != null ? update : new Update());
        }, onError));
    }

    public void getNotices(AppData data, NoticesListener listener, OnErrorListener onError) {
        sendRequest("/auth/notices", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> handleNotices(onError, listener, jsonObject), onError));
    }

    private void handleNotices(OnErrorListener onError, NoticesListener listener, ServerJsonObject jsonObject) {
        // A null default, rather than an empty list, lets a missing notices field be told apart
        // from an empty one and reported as an error.
        ArrayList<Notice> notices = jsonObject.optList("notices", null, Notice.class);
        if (notices != null) {
            listener.onNotices(notices);
            return;
        }
        onError.onError(createJsonError("/auth/notices"));
    }

    /**
     * Retrieve the available login methods
     *
     * @param data     the method data
     * @param listener the login methods listener
     * @param onError  the error listener
     */
    public void getLoginMethods(MethodData data, LoginMethodsListener listener, OnErrorListener onError) {
        sendRequest("/auth/method", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> parseLoginMethods(onError, listener, jsonObject), onError));
    }

    /**
     * Exchanges an oauth code for a login
     *
     * @param data     the oauth data
     * @param listener the login listener
     * @param onError  the error listener
     */
    public void oauthLogin(OAuthData data, LoginListener listener, OnErrorListener onError) {
        sendRequest("/auth/oauth", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> handleOAuthLogin(listener, onError, jsonObject), onError));
    }

    /**
     * Unlike handleLogin, this always casts to DefaultLoginListener, so oauthLogin callers must
     * pass one. A missing userinfo object goes to onError for /auth/oauth.
     */
    private void handleOAuthLogin(LoginListener listener, OnErrorListener onError, ServerJsonObject jsonObject) {
        UserInfo user = jsonObject.optObject("userinfo", UserInfo.class);
        if (user != null) {
            ((DefaultLoginListener) listener).onLoggedIn(user, jsonObject.optString("client_key"));
        } else {
            notifyJsonError(onError, "/auth/oauth");
        }
    }

    /**
     * Reset the password
     *
     * @param data     see {@link PasswordResetData}
     * @param listener the success listener
     * @param onError  the error listener
     */
    public void resetPassword(PasswordResetData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/auth/reset_password", data, listener, onError);
    }

    public void getTrustedDomains(TrustedDomainsListener listener, OnErrorListener onError) {
        // Sent with null data to the server the app is set to, like the base-relative sendRequest calls.
        getConnectionManager().execute(APIConfig.getBaseUrl() + "/auth/trusted_domains", null, new ConnectionTaskManaged.listenerModel((jsonObject) -> handleTrustedDomains(listener, onError, jsonObject), onError));
    }

    /**
     * Change password
     *
     * @param data     the password data
     * @param listener the success listener
     * @param onError  the error listener
     */
    public void changePassword(ChangePasswordData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/auth/change_password", data, listener, onError);
    }

    public void checkAccount(CheckData data, SuccessListener listener, OnErrorListener onError) {
        sendRequestWithSuccess("/auth/check", data, listener, onError);
    }

    /**
     * Retrieve the password restrictions
     *
     * @param data     the request data
     * @param listener the password restrictions listener
     * @param onError  the error listener
     */
    public void getPasswordRestrictions(PasswordRestrictionsData data, PasswordRestrictionsListener listener, OnErrorListener onError) {
        // The listener gets whatever PasswordPolicy.fromJsonOrNull returns, null included, so
        // implementations must handle a missing policy.
        sendRequest("/auth/get_password_restrictions", data, new ConnectionTaskManaged.listenerModel((jsonObject) -> listener.onPasswordRestrictions(PasswordPolicy.fromJsonOrNull((jsonObject.optJSONObject("password_restrictions")))), onError));
    }

    public void getServerConfig(@Nonnull ServerConfigListener listener, @Nonnull OnErrorListener onError) {
        // Sent with null data. The config is passed on without a null check, so the listener must
        // accept null.
        sendRequest("/auth/get_server_config", null, new ConnectionTaskManaged.listenerModel((jsonObject) -> listener.onServerConfig(jsonObject.optObject("config", ServerConfig.class)), onError));
    }

    /**
     * Parsing the domains is left to CertificateUtils; only a missing domains array is treated as
     * an error here.
     */
    private void handleTrustedDomains(TrustedDomainsListener listener, OnErrorListener onError, ServerJsonObject jsonObject) {
        ServerJsonArray domainsArray = jsonObject.optJSONArray("domains");
        if (domainsArray != null) {
            listener.onTrustedDomains(CertificateUtils.parseTrustedDomains(domainsArray));
            return;
        }
        onError.onError(createJsonError("/auth/trusted_domains"));
    }

    public interface PasswordRestrictionsListener {
        void onPasswordRestrictions(@Nullable PasswordPolicy policy);
    }

    /**
     * The config may be null, since getServerConfig passes it on unchecked.
     */
    public interface ServerConfigListener {
        void onServerConfig(@Nullable ServerConfig config);
    }

    /**
     * Called with the list that CertificateUtils builds from the domains array.
     */
    public interface TrustedDomainsListener {
        void onTrustedDomains(ArrayList<TrustedDomain> trustedDomains);
    }

    public interface NoticesListener {
        void onNotices(ArrayList<Notice> notices);
    }

    public interface LoginMethodsListener {
        void onLoginMethods(Collection<LoginMethod> loginMethods);
    }

    public interface UpdateAvailableListener {
        void onUpdateAvailable(Update update);
    }

    /**
     * An empty marker type: the login methods accept it, and the handlers cast it to one of the
     * two sub-interfaces below.
     */
    public interface LoginListener {
    }

    /**
     * Receives the user info and the client_key string of a completed password or OAuth-code
     * login.
     */
    public interface DefaultLoginListener extends LoginListener {
        void onLoggedIn(UserInfo user, String clientKey);
    }

    /**
     * Receives the oauth string from a login started with LoginDataOAuth.
     */
    public interface OAuthLoginListener extends LoginListener {
        void onOAuthResult(String oauth);
    }

}

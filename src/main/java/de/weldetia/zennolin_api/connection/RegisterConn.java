/*
 * Talks to the registration endpoints: resending the validation mail, checking register tokens,
 * e-mail addresses, credentials and registration keys, and activating an account. Each public
 * method posts its parameter object to a fixed path, and the reply is unpacked either inline or by
 * a private handler that walks the nested objects. A handler treats a missing required nested
 * object as a malformed response and reports it through createJsonError with the path, so its
 * listener fires only with fully built models. The e-mail checks go through the inherited boolean
 * helper instead. The class holds no state of its own.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.register.ActivateData;
import de.weldetia.zennolin_api.params.register.CheckAuthData;
import de.weldetia.zennolin_api.params.register.BaseEmailData;
import de.weldetia.zennolin_api.params.register.CheckEmailData;
import de.weldetia.zennolin_api.params.register.CheckRegisterTokenData;
import de.weldetia.zennolin_api.params.register.CheckRegistrationKeyData;
import de.weldetia.zennolin_api.params.register.ResendEmailValidationData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RegisterConn extends BaseConn {

    /**
     * Package-private, so only code in this package can create one.
     */
    RegisterConn(ConnectionManager manager) {
        super(manager);
    }

    public interface RequestListener {
        public void onRequestResult(boolean status);
    }

    public void resendValidationEmail(ResendEmailValidationData data, RequestListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/resend_validation_email";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            // A response without "success" counts as false rather than as an error.
            listener.onRequestResult(serverJson.optBoolean("success", false));
        }, errorListener));
    }

    /**
     * The listener and error listener are captured by the callback and must be non-null by the
     * time the response arrives.
     */
    public void checkRegisterToken(CheckRegisterTokenData data, CheckRegisterTokenListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/check_register_token";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleRegisterTokenCheck(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Requires token, and inside it company, user and role; each missing one throws an NPE purely
     * to jump to the shared catch. For example, a token holding company and user but no role ends
     * in the error listener, and onTokenChecked is never called. Because the catch covers every
     * Exception, one thrown by a model constructor or by onTokenChecked itself is also turned into
     * the same JSON error.
     */
    private void handleRegisterTokenCheck(CheckRegisterTokenListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        try {
            ServerJsonObject tokenObject = serverJson.optJSONObject("token");

            if (tokenObject == null) {
                throw new NullPointerException("Token JSON was null");
            }
            ServerJsonObject companyObject = tokenObject.optJSONObject("company");
            if (companyObject == null) {
                throw new NullPointerException("Company JSON was null");
            }
            ServerJsonObject userObject = tokenObject.optJSONObject("user");
            if (userObject == null) {
                throw new NullPointerException("User JSON was null");
            }
            ServerJsonObject roleObject = tokenObject.optJSONObject("role");
            if (roleObject == null) {
                throw new NullPointerException("Role JSON was null");
            }
            listener.onTokenChecked(new User(userObject), new Company(companyObject), new Role(roleObject));
        } catch (Exception ignore) {
            errorListener.onError(createJsonError("/register/check_register_token"));
        }
    }

    public interface CheckRegisterTokenListener {
        void onTokenChecked(User user, Company company, Role role);
    }

    public void checkEmail(CheckEmailData data, BaseConn.SuccessListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/check_email";

        // The answer is read from the "status" field, not from "success".
        sendRequestWithBooleanResult(endpoint, "status", data, listener, errorListener);
    }

    /**
     * Whether the e-mail address is still free for a new account (the same answer as checkEmail).
     */
    public void requestEmail(BaseEmailData data, BaseConn.SuccessListener listener, OnErrorListener errorListener) {
        // Same request and field as checkEmail, but accepts the plain BaseEmailData.
        sendRequestWithBooleanResult("/register/check_email", "status", data, listener, errorListener);
    }

    /**
     * Whether the e-mail address belongs to an account, as a password reset needs: the inverse of the free check.
     */
    public void requestEmailReset(BaseEmailData data, RequestListener listener, OnErrorListener errorListener) {
        // Example: a reply with status true reaches onRequestResult as false, and status false as
        // true.
        sendRequestWithBooleanResult("/register/check_email", "status", data, free -> listener.onRequestResult(!free), errorListener);
    }

    public interface CheckAuthListener {
        void onAuthResult(boolean success, @Nullable UserInfo userInfo, @Nullable List<Company> companies);
    }

    public void checkAuth(CheckAuthData data, CheckAuthListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/auth";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleAuthResponse(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Only user and user.userinfo are mandatory; without either, the error listener fires. When
     * this handler succeeds it always passes true and non-null values, despite the Nullable
     * annotations on the listener. A user with no "company_memberships" array yields an empty
     * list, not an error. As in the other handlers, exceptions from the listener call are caught
     * and reported as the JSON error.
     */
    private void handleAuthResponse(CheckAuthListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        try {
            ServerJsonObject userObject = serverJson.optJSONObject("user");
            if (userObject == null) {
                throw new NullPointerException("User JSON was null.");
            }
            ServerJsonObject userinfoObject = userObject.optJSONObject("userinfo");
            if (userinfoObject == null) {
                throw new NullPointerException("UserInfo JSON was NULL");
            }
            UserInfo userInfo = new UserInfo(userinfoObject);
            ServerJsonArray companyMemberships = userObject.optJSONArray("company_memberships");
            List<Company> companies = companyMemberships == null ? new ArrayList<>() : companyMemberships.getObjectList(Company.class);

            listener.onAuthResult(true, userInfo, companies);
        } catch (Exception ignore) {
            errorListener.onError(createJsonError("/register/auth"));
        }
    }

    public interface CheckRegistrationKeyListener {
        void onRegistrationKeyChecked(@Nonnull User user, @Nonnull List<Company> companies);
    }

    public void checkRegistrationKey(CheckRegistrationKeyData data, CheckRegistrationKeyListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/check";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleRegistrationKeyCheck(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Needs account, account.user and the account.company array. Here a missing company array is
     * an error, unlike the memberships in handleAuthResponse. The fresh ArrayList is handed to
     * getObjectListOrNull as its fallback list.
     */
    private void handleRegistrationKeyCheck(CheckRegistrationKeyListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        try {
            ServerJsonObject accountObject = serverJson.optJSONObject("account");
            if (accountObject == null) {
                throw new NullPointerException("Account JSON was null");
            }
            ServerJsonObject userObject = accountObject.optJSONObject("user");
            if (userObject == null) {
                throw new NullPointerException("User JSON was null");
            }
            ServerJsonArray companyArray = accountObject.optJSONArray("company");
            if (companyArray == null) {
                throw new NullPointerException("Company JSON was null");
            }
            listener.onRegistrationKeyChecked(new User(userObject), companyArray.getObjectListOrNull(new ArrayList<>(), Company.class));
        } catch (Exception ignore) {
            errorListener.onError(createJsonError("/register/check"));
        }
    }

    public interface ActivateListener {
        void onActivated(boolean success, @Nullable APIDate expires_at);
    }

    public void activateAccount(ActivateData data, ActivateListener listener, OnErrorListener errorListener) {
        final String endpoint = "/register/activate";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            // Both start as null, so a response without a "success" object reports failure with no
            // expiry. The key is read only to decide success and is not passed on.
            String membershipKey = null;
            APIDate membership_expiry = null;

            ServerJsonObject successObject = serverJson.optJSONObject("success");
            if (successObject != null) {
                membershipKey = successObject.optString("key");
                membership_expiry = successObject.optAPIDate("membership_expiry");
            }
            // activation counts as successful only if a non-empty key came back
            listener.onActivated(membershipKey != null && !membershipKey.isEmpty(), membership_expiry);
        }, errorListener));
    }
}

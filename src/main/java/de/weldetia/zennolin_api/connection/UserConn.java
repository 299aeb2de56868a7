/*
 * Wraps the /users endpoints: registration links and their users, the current user, other users'
 * details, listings and assignable roles. Every public method posts its parameter object (getMe
 * sends none) and hands the reply to a private handler for that path. Each handler pulls one field
 * from the reply, either a model list, a single model or a raw link object. It calls the success
 * listener when that field is present and otherwise reports a JSON error for the path. The two
 * user-info handlers also collect public keys from the raw user JSON while the models are built.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.customs.SimpleReference;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.user.RegistrationToken;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.user.AvailableRolesData;
import de.weldetia.zennolin_api.params.user.CreateRegisterLinkData;
import de.weldetia.zennolin_api.params.user.DeleteRegisterLinkData;
import de.weldetia.zennolin_api.params.user.ListRegisterLinkData;
import de.weldetia.zennolin_api.params.user.ListingData;
import de.weldetia.zennolin_api.params.user.UserData;
import de.weldetia.zennolin_api.params.user.UsersData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class UserConn extends BaseConn {

    /**
     * Package-private constructor: only code in this package creates instances.
     */
    UserConn(ConnectionManager manager) {
        super(manager);
    }

    public interface ListRegisterLinkListener {
        void onLinks(List<RegistrationToken> links);
    }

    public void listRegisterLinks(ListRegisterLinkData data, ListRegisterLinkListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/list_register_link";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleRegisterLinks(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * A missing or unparsable "links" list is an error. errorListener may be null, in which case
     * the failure is dropped silently; the success listener, by contrast, is called without a null
     * check.
     */
    private void handleRegisterLinks(ListRegisterLinkListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        ArrayList<RegistrationToken> links = serverJson.optList("links", RegistrationToken.class);
        if (links != null) {
            listener.onLinks(links);
        } else {
            if (errorListener != null) {
                errorListener.onError(createJsonError("/users/list_register_link"));
            }
        }
    }

    public interface ListRegisterLinkUsersListener {
        void onLinkUsers(List<User> users);
    }

    /**
     * Takes the same ListRegisterLinkData as listRegisterLinks, so one parameter object can drive
     * both calls.
     */
    public void listRegisterLinkUsers(ListRegisterLinkData data, ListRegisterLinkUsersListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/list_register_link_users";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleRegisterLinkUsers(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Same pattern as handleRegisterLinks, reading "users".
     */
    private void handleRegisterLinkUsers(ListRegisterLinkUsersListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        ArrayList<User> users = serverJson.optList("users", User.class);
        if (users != null) {
            listener.onLinkUsers(users);
        } else {
            if (errorListener != null) {
                errorListener.onError(createJsonError("/users/list_register_link_users"));
            }
        }
    }

    public interface MeListener {
        void onMe(UserInfo user);
    }

    public void getMe(MeListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/me";
        // Uses sendRequestWithoutData since this call has no parameter object, unlike StatusConn,
        // which passes null to sendRequest.
        sendRequestWithoutData(endpoint, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleMe(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Parses the "user" field as UserInfo, the same model getUserInfo delivers.
     */
    private void handleMe(MeListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        UserInfo user = serverJson.optObject("user", UserInfo.class);
        if (user != null) {
            listener.onMe(user);
        } else {
            notifyJsonError(errorListener, "/users/me");
        }
    }

    public interface GroupedListener {

    }

    public interface ListingWithGroupsListener {

    }

    public interface ListingListener {
        void onListing(List<User> users);
    }

    public void listUsers(ListingData data, ListingListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/listing";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleListing(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Failures go through notifyJsonError rather than the inline null check used by the
     * register-link handlers.
     */
    private void handleListing(ListingListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        ArrayList<User> users = serverJson.optList("users", User.class);
        if (users != null) {
            listener.onListing(users);
        } else {
            notifyJsonError(errorListener, "/users/listing");
        }
    }

    public interface AvailableRolesListener {
        void onAvailableRoles(List<Role> roles);
    }

    public void getAvailableRoles(AvailableRolesData data, AvailableRolesListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/available_roles";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleAvailableRoles(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleAvailableRoles(AvailableRolesListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        // null is given as the default value, and any null result is treated as an error below.
        ArrayList<Role> roles = serverJson.optListOrDefault("roles", null, Role.class);
        if (roles != null) {
            listener.onAvailableRoles(roles);
        } else {
            if (errorListener != null) {
                errorListener.onError(createJsonError("/users/available_roles"));
            }
        }
    }

    public interface CreateRegisterLinkListener {
        void onLinkCreated(String key);
    }

    public void createRegisterLink(CreateRegisterLinkData data, CreateRegisterLinkListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/create_register_link";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleCreateRegisterLink(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleCreateRegisterLink(CreateRegisterLinkListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        // Only the key of the raw link object is used. A link without "key" makes the listener
        // receive the four-letter text "null", the fallback given to optString, not a Java null.
        JSONObject link = serverJson.optJSONObject("link");
        if (link != null) {
            listener.onLinkCreated(link.optString("key", "null"));
        } else {
            // Like the neighbouring handlers, errorListener is null-checked here.
            if (errorListener != null) {
                errorListener.onError(createJsonError("/users/create_register_link"));
            }
        }
    }

    public interface DeleteRegisterLinkListener {
        void onLinkDeleted(long deleted);
    }

    public void deleteRegisterLink(DeleteRegisterLinkData data, DeleteRegisterLinkListener listener, OnErrorListener errorListener) {
        final String endpoint = "/users/delete_register_link";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleDeleteRegisterLink(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleDeleteRegisterLink(DeleteRegisterLinkListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        JSONObject link = serverJson.optJSONObject("link");
        if (link != null) {
            // -1 is what the listener gets when the link object has no usable "deleted" number, so
            // callers can tell it apart from a real count of zero.
            listener.onLinkDeleted(link.optLong("deleted", -1));
        } else {
            if (errorListener != null) {
                errorListener.onError(createJsonError("/users/delete_register_link"));
            }
        }
    }

    public interface InfoListener {
        void onUserInfo(@Nonnull UserInfo user, String publicKey);
    }

    public void getUserInfo(UserData data, InfoListener listener, OnErrorListener errorListener) {
        String endpoint = "/users/info";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleUserInfo(listener, errorListener, serverJson);
        }, errorListener));
    }

    private void handleUserInfo(InfoListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        // A captured local cannot be assigned inside the lambda, because captured locals must be
        // effectively final. The key is therefore carried out through this mutable holder, which
        // is filled while the user model is built and read only after the call returns.
        SimpleReference<String> publicKeyRef = new SimpleReference<>();
        // The callback receives the raw JSON object next to the built model, and the public key is
        // read from that raw object.
        UserInfo user = serverJson.optModelWithCallback("user", UserInfo.class, (object, userInfo) -> publicKeyRef.set(User.getPublicKey(object)));

        if (user != null) {
            listener.onUserInfo(user, publicKeyRef.get());
        } else {
            notifyJsonError(errorListener, "/users/info");
        }
    }


    public interface InformationListener {
        /**
         * publicKeyMap can hold fewer entries than users, so look keys up by id rather than by
         * position.
         */
        void onUserInfos(@Nonnull ArrayList<User> users, @Nonnull Map<Long, String> publicKeyMap);
    }

    public void getUserInfos(UsersData data, InformationListener listener, OnErrorListener errorListener) {
        String endpoint = "/users/infos";
        sendRequest(endpoint, data, new ConnectionTaskManaged.listenerModel(serverJson -> {
            handleUserInfos(listener, errorListener, serverJson);
        }, errorListener));
    }

    /**
     * Keys are stored under user.getId(), so two users with the same id leave only the later key.
     * Example: users [{id 5, key "A"}, {id 6, key ""}] give the map {5: "A"}. The map is filled
     * while the list is parsed, so a partly filled map is discarded when the list comes back null.
     */
    private void handleUserInfos(InformationListener listener, OnErrorListener errorListener, ServerJsonObject serverJson) {
        // only users with a non-empty public key end up in the map
        Map<Long, String> publicKeys = new HashMap<>();
        ArrayList<User> users = serverJson.optListWithCallback("users", User.class, (object, user) -> {
            String publicKey = User.getPublicKey(object);
            if (!publicKey.isEmpty()) {
                publicKeys.put(user.getId(), publicKey);
            }
        });

        if (users != null) {
            listener.onUserInfos(users, publicKeys);
        } else {
            notifyJsonError(errorListener, "/users/infos");
        }
    }
}

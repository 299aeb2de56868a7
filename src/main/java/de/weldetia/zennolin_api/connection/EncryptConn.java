package de.weldetia.zennolin_api.connection;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.encrypt.MissingChannelKey;
import de.weldetia.zennolin_api.model.encrypt.MissingConversationKey;
import de.weldetia.zennolin_api.model.encrypt.MissingKey;
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData;
import de.weldetia.zennolin_api.params.encrypt.GetMissingKeysData;
import de.weldetia.zennolin_api.params.encrypt.SetAllChatKeysData;
import de.weldetia.zennolin_api.params.encrypt.SetMissingKeyData;
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData;
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData;
import de.weldetia.zennolin_api.params.user.UsersData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Die "EncryptConn" Klasse wird dazu verwendet um verschlüsselungs-bezogene
 * Verbindungsanfragen zu senden.
 */
public class EncryptConn extends BaseConn {

    protected EncryptConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Interface um die {@link #getPasswordHash(GetUserPasswordHashListener, OnErrorListener)}
     * Methode auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface GetUserPasswordHashListener {
        void onPasswordHashReceived(@NonNull String passwordHash);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface GetAllChatKeysListener {
        void onChatKeysReceived(@Nonnull Map<Long, String> channels, @Nonnull Map<Long, String> conversations);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface UserKeyInfoListener {
        void onUserKeyInfoReceived(@Nullable UserKeyInfo userKeyInfo);
    }

    /**
     * Interface um die {@link #getMissingKeys(GetMissingKeysData, GetMissingKeysListener, OnErrorListener)}
     * Methode auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface GetMissingKeysListener {
        void onMissingKeysReceived(@NonNull ArrayList<MissingKey> missingKeys);
    }

    /**
     * Interface um die {@link #getPublicKeys(UsersData, GetPublicKeysListener, OnErrorListener)}
     * Methode auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface GetPublicKeysListener {
        void onPublicKeysReceived(@NonNull Map<Long, String> keys);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um einen Dateizugriffsschlüssel
     * auf dem Server zu speichern.
     *
     * @param setTargetFileKeyData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link SetTargetFileKeyData})
     * @param successListener      OnSuccessListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link SuccessListener})
     * @param errorListener        OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void setTargetFileKey(SetTargetFileKeyData setTargetFileKeyData, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/security/set_file_access_key", setTargetFileKeyData, successListener, errorListener);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um einen fehlenden Schlüssel
     * auf dem Server zu speichern.
     *
     * @param setMissingKeyData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link SetMissingKeyData})
     * @param successListener   OnSuccessListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link SuccessListener})
     * @param errorListener     OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void setMissingKey(SetMissingKeyData setMissingKeyData, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/security/set_missing_key", setMissingKeyData, successListener, errorListener);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um ein Schlüsselpaar des Benutzers an den Server zu
     * senden und das Ergebnis an den Listener zu übergeben.
     *
     * @param storeKeyPairData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link StoreKeyPairData})
     * @param userKeyInfo      UserKeyInfoListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link UserKeyInfoListener})
     * @param errorListener    OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void storeKeyPair(StoreKeyPairData storeKeyPairData, UserKeyInfoListener userKeyInfo, OnErrorListener errorListener) {
        sendRequest("/security/store_key_pair", storeKeyPairData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleStoredKeyPair(errorListener, userKeyInfo, jso),
                errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um alle persönlichen Chat-Schlüssel
     * beim Server anzufragen und das Ergebnis an den Listener zu übergeben.
     *
     * @param connectionData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link ConnectionData})
     * @param keysListener   getAllChatKeysListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link GetAllChatKeysListener})
     * @param errorListener  OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getAllChatKeys(ConnectionData connectionData, GetAllChatKeysListener keysListener, OnErrorListener errorListener) {
        sendRequest("/security/get_personal_access_keys", connectionData, new ConnectionTaskManaged.listenerModel(
                (jso) -> {

                    // A missing or non-object "keys" field is not an error: the listener is still
                    // called, with two empty maps.
                    JSONObject keysObj = jso.optJSONObject("keys");

                    Map<Long, String> channels = new HashMap<>();
                    Map<Long, String> conversations = new HashMap<>();

                    if (keysObj != null) {
                        JSONArray channelArray = keysObj.optJSONArray("channels");
                        JSONArray conversationArray = keysObj.optJSONArray("conversations");
                        if (channelArray != null && channelArray.length() > 0) {
                            for (int i = 0; i < channelArray.length(); i++) {
                                JSONObject channelObj = channelArray.optJSONObject(i);
                                if (channelObj == null) {
                                    LogUtils.log(EncryptConn.class.getSimpleName(), "getAllChatKeys -> channel element null");
                                    continue;
                                }
                                // An entry without a numeric "id" is stored under -1, so several
                                // such entries overwrite each other and only the last one
                                // survives.
                                long channelId = channelObj.optLong("id", -1);
                                // optString yields an empty string, not null, when "key" is
                                // absent, so the maps never hold null values.
                                String key = channelObj.optString("key");
                                // Duplicate ids keep the key of the later array element.
                                channels.put(channelId, key);
                            }
                        }
                        if (conversationArray != null && conversationArray.length() > 0) {
                            for (int i = 0; i < conversationArray.length(); i++) {
                                JSONObject conversationObj = conversationArray.optJSONObject(i);
                                if (conversationObj == null) {
                                    LogUtils.log(EncryptConn.class.getSimpleName(), "getAllChatKeys -> conversation element null");
                                    continue;
                                }
                                long conversationId = conversationObj.optLong("id", -1);
                                String key = conversationObj.optString("key");
                                conversations.put(conversationId, key);
                            }
                        }
                    }
                    // This runs on every successful response, including one with no keys, so
                    // callers must handle empty maps.
                    keysListener.onChatKeysReceived(channels, conversations);
                }, errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um die fehlenden Schlüssel
     * beim Server anzufragen und das Ergebnis an den Listener zu übergeben.
     *
     * @param connectionData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link ConnectionData})
     * @param keysListener   GetMissingKeysListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link GetMissingKeysListener})
     * @param errorListener  OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getMissingKeys(GetMissingKeysData connectionData, GetMissingKeysListener keysListener, OnErrorListener errorListener) {
        sendRequest("/security/get_missing_keys", connectionData, new ConnectionTaskManaged.listenerModel(
                (jsoData) -> {
                    ArrayList<MissingKey> missingKeys = new ArrayList<>();
                    // Without a "content" object the listener still receives an empty list rather
                    // than an error.
                    ServerJsonObject jsoComplete = jsoData.optJSONObject("content");
                    if (jsoComplete != null) {
                        List<MissingChannelKey> channelKeys = jsoComplete.optList("channels", new ArrayList<>(0), MissingChannelKey.class);
                        List<MissingConversationKey> conversationKeys = jsoComplete.optList("conversations", new ArrayList<>(0), MissingConversationKey.class);
                        // Reserves room for both lists at once, so the two addAll calls below do
                        // not grow the list twice.
                        missingKeys.ensureCapacity(channelKeys.size() + conversationKeys.size());
                        // Channel keys always come before conversation keys in the combined list.
                        missingKeys.addAll(channelKeys);
                        missingKeys.addAll(conversationKeys);
                    }
                    keysListener.onMissingKeysReceived(missingKeys);
                }, errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um den Passwort-Hash für private Schlüssel
     * beim Server anzufragen.
     *
     * @param listener      GetUserPasswordHashListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link GetUserPasswordHashListener})
     * @param errorListener OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getPasswordHash(GetUserPasswordHashListener listener, OnErrorListener errorListener) {
        // This request carries no parameters of its own, only what a bare ConnectionData supplies.
        sendRequest("/security/get_password", new ConnectionData(), new ConnectionTaskManaged.listenerModel(
                (jso) -> handlePasswordHash(listener, errorListener, jso),
                errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um den privaten Schlüssel des Benutzers
     * beim Server anzufragen.
     *
     * @param listener      UserKeyInfoListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link UserKeyInfoListener})
     * @param errorListener OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getPrivateKey(UserKeyInfoListener listener, OnErrorListener errorListener) {
        sendRequest("/security/get_private_key", new ConnectionData(), new ConnectionTaskManaged.listenerModel(
                (jso) -> handleUserKeyInfo(listener, errorListener, jso), errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um die öffentlichen Schlüssel für bestimmte Benutzer
     * beim Server anzufragen.
     *
     * @param usersData     Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link UsersData})
     * @param listener      GetPublicKeysListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link GetPublicKeysListener})
     * @param errorListener OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getPublicKeys(UsersData usersData, GetPublicKeysListener listener, OnErrorListener errorListener) {
        sendRequest("/security/get_public_keys", usersData, new ConnectionTaskManaged.listenerModel(
                (jso) -> {
                    Map<Long, String> publicKeys = new HashMap<>();

                    // Entries that are not JSON objects are skipped silently, unlike in
                    // getAllChatKeys, which logs them.
                    JSONArray arrPublicKeys = jso.optJSONArray("public_keys");

                    if (arrPublicKeys != null && arrPublicKeys.length() > 0) {
                        for (int i = 0; i < arrPublicKeys.length(); i++) {
                            JSONObject publicKeyObj = arrPublicKeys.optJSONObject(i);
                            if (publicKeyObj != null) {
                                // A missing "user_id" maps to -1; several such entries collapse
                                // into one map entry.
                                long userId = publicKeyObj.optLong("user_id", -1);
                                String publicKey = publicKeyObj.optString("public_key");
                                publicKeys.put(userId, publicKey);
                            }
                        }
                    }

                    // An absent or empty "public_keys" array gives an empty map, not an error.
                    listener.onPublicKeysReceived(publicKeys);
                }, errorListener));
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um den Inhaltsschlüssel (content key) zurückzusetzen.
     *
     * @param encryptionUpgradeData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link EncryptionUpgradeData})
     * @param successListener       OnSuccessListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link SuccessListener})
     * @param errorListener         OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void resetContentKey(EncryptionUpgradeData encryptionUpgradeData, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/security/reset_content_key", encryptionUpgradeData, successListener, errorListener);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um die Verschlüsselungs-informationen/-einstellungen
     * des Clients auf dem Server zurückzusetzen.
     *
     * @param successListener OnSuccessListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link SuccessListener})
     * @param errorListener   OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void resetEncryption(SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/security/reset_encryption", new ConnectionData(), successListener, errorListener);
    }

    /**
     * Führt eine Anfrage im Hintergrund aus um alle Channel und Conversation Schlüssel
     * des Benutzers im Client an den Server zu übermitteln.
     *
     * @param setAllChatKeysData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link SetAllChatKeysData})
     * @param successListener    OnSuccessListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link SuccessListener})
     * @param errorListener      OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void setPersonalAccessKeys(SetAllChatKeysData setAllChatKeysData, SuccessListener successListener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/security/set_personal_access_keys", setAllChatKeysData, successListener, errorListener);
    }

    /**
     * Receives the {@link JSONObject} to handle the password hash-response from the server and call the {@link GetUserPasswordHashListener}.
     *
     * @param listener      listener to handle the returned password hash.
     * @param errorListener listener to handle errors on failure.
     * @param jsoData       JSONObject of the received data from the server.
     */
    private void handlePasswordHash(GetUserPasswordHashListener listener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        try {
            // getString throws when "password" is missing, which is what routes that case to the
            // error listener.
            listener.onPasswordHashReceived(jsoData.getString("password"));
        } catch (JSONException e) {
            notifyJsonError(errorListener, "/security/get_password");
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the private key-response from the server and call the {@link UserKeyInfoListener}.
     *
     * @param listener      listener to handle the returned private key and its information.
     * @param errorListener listener to handle errors on failure.
     * @param jsoData       JSONObject of the received data from the server.
     */
    private void handleUserKeyInfo(UserKeyInfoListener listener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // The server sends "keys" either as an object or as the boolean false when no key pair
        // exists.
        UserKeyInfo keyInfo = jsoData.optObject("keys", UserKeyInfo.class);
        if (keyInfo != null) {
            listener.onUserKeyInfoReceived(keyInfo);
        } else {
            try {
                //check if keyInfo is not given
                if (!jsoData.getBoolean("keys")) {
                    // Null is how callers learn that the user has no stored key pair yet.
                    listener.onUserKeyInfoReceived(null);
                }
            } catch (JSONException e) {
                // Reached when "keys" is absent or neither an object nor a boolean.
                notifyJsonError(errorListener, "/security/get_private_key");
            }
        }
    }

    /**
     * Receives the {@link JSONObject} to handle the store key pair-response from the server and call the {@link UserKeyInfoListener}.
     *
     * @param errorListener  listener to handle errors on failure.
     * @param connectionData listener to handle the returned key information.
     * @param json           JSONObject of the received data from the server.
     */
    private void handleStoredKeyPair(OnErrorListener errorListener, UserKeyInfoListener connectionData, ServerJsonObject json) {
        // Unlike handleUserKeyInfo, a missing key object here is always treated as an error, since
        // a successful store must echo the stored keys.
        UserKeyInfo keyInfo = json.optObject("keys", UserKeyInfo.class);
        if (keyInfo == null) {
            notifyJsonError(errorListener, "/security/store_key_pair");
            return;
        }
        connectionData.onUserKeyInfoReceived(keyInfo);
    }


}

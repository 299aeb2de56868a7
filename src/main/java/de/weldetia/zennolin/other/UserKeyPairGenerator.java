package de.weldetia.zennolin.other;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dataholder.SecurityManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.base.PublicKeyEncryptedKey;
import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.params.user.UsersData;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Map;

/**
 * Help class, to get required userkeys, together with a security key to encrypt things
 */
public class UserKeyPairGenerator {

    private String logTag = getClass().getSimpleName();
    private final Connection connection;
    private long[] userIds;


    public interface IUserKeyGetListener {
        void onKeysLoaded(UserKeyPair[] keyPairs);

        void onError(Error error);
    }

    public interface IUserKeyGeneratorListener {
        void onKeysGenerated(UserKeyPair[] keyPairs);

        void onMissingKeys(long[] missingUsers);

        void onError(Error error);
    }

    public UserKeyPairGenerator(@NonNull long[] userIds, @NonNull AESEncryptionKey aesEncryptionKey, @NonNull IUserKeyGetListener listener) {
        connection = Connection.getInstance();
        this.userIds = userIds;
        fetchUserKeys(aesEncryptionKey, listener);
    }

    public UserKeyPairGenerator(long[] userIds, @NonNull IUserKeyGeneratorListener listener) {
        connection = Connection.getInstance();
        this.userIds = userIds;
        requestUserKeys(listener);
    }

    /**
     * fetches the required userkeys. it will ask in encryption service first, and if that fails with 404 then in user endpoint
     */
    private void fetchUserKeys(@NonNull AESEncryptionKey aesEncryptionKey, @NonNull IUserKeyGetListener listener) {
        if (connection == null) {
            listener.onError(new Error("No Connection", "No Connection is available", logTag));
            return;
        }
        // setWithKey(true) asks for the public keys to be returned with the users, which the
        // fallback user endpoint also needs.
        UsersData data = new UsersData(userIds).setWithKey(true);
        connection.getEncryptConn().getPublicKeys(
                data,
                userKeys -> onUserKeysFetched(aesEncryptionKey, listener, userKeys),
                error -> onFetchUserKeysError(data, aesEncryptionKey, listener, error)
        );
    }

    /**
     * onSuccess Callback for the key request at the encryption service
     */
    private void onUserKeysFetched(AESEncryptionKey aesEncryptionKey, IUserKeyGetListener listener, Map<Long, String> userKeys) {
        decryptAndReturnKeys(aesEncryptionKey, listener, userKeys);
    }

    /**
     * onSuccess Callback for the key request at the user endpoint
     */
    private void onFallbackUserKeysFetched(AESEncryptionKey aesEncryptionKey, IUserKeyGetListener listener,
                                           ArrayList users, Map<Long, String> userKeys) {
        decryptAndReturnKeys(aesEncryptionKey, listener, userKeys);
    }

    /**
     * onError Callback for the key request at the encryption service.
     *
     * On a 404 error it starts a request at the user endpoint
     */
    private void onFetchUserKeysError(UsersData data, AESEncryptionKey aesEncryptionKey, IUserKeyGetListener listener, Error error) {
        // Only a 404 from the encryption service falls back to the user endpoint with the same
        // data; every other error goes straight to the listener.
        if (error.getCode() == 404) {
            connection.getUserConn().getUserInfos(
                    data,
                    (users, userKeys) -> onFallbackUserKeysFetched(aesEncryptionKey, listener, users, userKeys),
                    listener::onError
            );
        } else {
            listener.onError(error);
        }
    }

    /**
     * Imports the received public keys (ids and key as string), encrypts the inputted aesEncryptionKey with each of them and returns the pairs
     */
    private void decryptAndReturnKeys(@NonNull AESEncryptionKey aesEncryptionKey, @NonNull IUserKeyGetListener listener, @NonNull Map<Long, String> userKeys) {
        // A key still wrapped with our public key is unwrapped with the loaded private key first;
        // any other undecrypted key fails the check below.
        if (!aesEncryptionKey.isDecrypted() && aesEncryptionKey instanceof PublicKeyEncryptedKey) {
            PublicKeyEncryptedKey encryptedAesEncryptionKey = (PublicKeyEncryptedKey) aesEncryptionKey;
            // Decrypt the aesEncryptionKey using the user's private key
            encryptedAesEncryptionKey.decryptWithPrivateKey(Settings.getInstance().getUserInformation().getLoadedPrivateKey());
        }
        if (!aesEncryptionKey.isDecrypted()) {
            throw new IllegalArgumentException("AESEncryption key is not Decrypted and can not be decrypted using the private key");
        }
        final byte[] secretKey = aesEncryptionKey.getKey();
        int i = 0;
        // The array is sized by the requested ids, not by the returned map; if the server returns
        // fewer keys, the trailing slots stay null and are passed to the listener as such.
        final UserKeyPair[] groupKeyUser = new UserKeyPair[userIds.length];
        for (Map.Entry<Long, String> entry : userKeys.entrySet()) {
            PublicKey publicKey = (PublicKey) CryptoUtils.importKey(entry.getValue(), CryptoUtils.keyTypes.publicKey);
            if (publicKey != null) {
                String encryptedKey = SecurityManager.encryptKey(publicKey, secretKey);
                groupKeyUser[i] = new UserKeyPair(entry.getKey(), encryptedKey);
            } else {
                // A public key that cannot be imported still yields a pair, with an empty
                // encrypted key, so the user stays in the result instead of aborting the whole
                // call.
                groupKeyUser[i] = new UserKeyPair(entry.getKey(), "");
            }
            i++;
        }
        listener.onKeysLoaded(groupKeyUser);
    }

    /**
     * Requests the user keys of the batched user ids returned by the userIds field array.
     *
     * First it will send a request to the encryption service, on a 404 error to the user endpoint
     */
    private void requestUserKeys(@NonNull IUserKeyGeneratorListener listener) {
        // Connection.getInstance() may give null here; the listener gets an error instead of the
        // request throwing.
        if (connection == null) {
            listener.onError(new Error("No Connection", "No Connection is available", logTag));
            return;
        }
        UsersData data = new UsersData(userIds).setWithKey(true);
        connection.getEncryptConn().getPublicKeys(
                data,
                userKeys -> onGeneratorKeysFetched(listener, userKeys),
                error -> onGeneratorFetchError(data, listener, error)
        );
    }

    /**
     * onSuccess Callback for the key request at the encryption service
     */
    private void onGeneratorKeysFetched(IUserKeyGeneratorListener listener, Map<Long, String> userKeys) {
        generateKeyPairs(userKeys, listener);
    }

    /**
     * onSuccess Callback for the key request at the user endpoint
     */
    private void onFallbackGeneratorKeysFetched(IUserKeyGeneratorListener listener, ArrayList users, Map<Long, String> userKeys) {
        generateKeyPairs(userKeys, listener);
    }

    private void onGeneratorFetchError(UsersData data, IUserKeyGeneratorListener listener, Error error) {
        if (error.getCode() == 404) {
            connection.getUserConn().getUserInfos(
                    data,
                    (users, userKeys) -> onFallbackGeneratorKeysFetched(listener, users, userKeys),
                    listener::onError
            );
        } else {
            listener.onError(error);
        }
    }

    /**
     * Generates an array of UserKeyPair based on the map of receivedUserKeys
     */
    public void generateKeyPairs(Map<Long, String> receivedUserKeys, @NonNull IUserKeyGeneratorListener listener) {
        // Any count mismatch reports all requested ids as missing, not just the absent ones, and
        // no key is generated.
        if (userIds.length != receivedUserKeys.size()) {
            listener.onMissingKeys(this.userIds);
            return;
        }
        // Generates an AES key
        final byte[] secretKey = CryptoUtils.generateAesKey(256).getEncoded();

        // One extra slot holds the current user's own pair, so the creator can also decrypt the
        // new key; for 3 members the array has 4 entries.
        final UserKeyPair[] keyPairs = new UserKeyPair[receivedUserKeys.size() + 1];
        int currentIndex = 0;
        for (Map.Entry<Long, String> entry : receivedUserKeys.entrySet()) {
            PublicKey publicKey = (PublicKey) CryptoUtils.importKey(entry.getValue(), CryptoUtils.keyTypes.publicKey);
            if (publicKey != null) {
                String encryptedKey = SecurityManager.encryptKey(publicKey, secretKey);
                keyPairs[currentIndex] = new UserKeyPair(entry.getKey(), encryptedKey);
            } else {
                // A single unreadable public key aborts generation, unlike fetchUserKeys, which
                // keeps the user with an empty key.
                listener.onMissingKeys(userIds);
                return;
            }
            currentIndex++;
        }

        UserInformation userInfo = Settings.getInstance().getUserInformation();
        final String groupKeyUser = SecurityManager.encryptKey(userInfo.getPublicKey(), secretKey);
        keyPairs[keyPairs.length - 1] = new UserKeyPair(userInfo.getUserId(), groupKeyUser);

        listener.onKeysGenerated(keyPairs);
    }


}

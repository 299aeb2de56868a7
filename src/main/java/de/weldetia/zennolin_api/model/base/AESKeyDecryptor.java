package de.weldetia.zennolin_api.model.base;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.InvalidParameterException;

import org.bouncycastle.util.encoders.DecoderException;

/**
 * Provides methods to decrypt encrypted AES keys with AES keys
 */
public final class AESKeyDecryptor
{
    /**
     * Takes a key and decrypts the AES key with the given {@link EncryptionKeyBase}
     * @param key The to decrypted {@link AESEncryptedKey}
     * @param encryptionKey another already decrypted {@link EncryptionKeyBase}
     * @throws InvalidParameterException if encryptionKey is null
     * @throws IllegalStateException if encryptionKey is an encrypted key (is locked)
     */
    public static void decryptKey(AESEncryptedKey key, EncryptionKeyBase encryptionKey){
        // Keys that are already unlocked are left untouched, so calling this a second time does
        // not decrypt again.
        if(key.isLocked()) {
            try {
                // This check sits inside the try, but InvalidParameterException is not a
                // DecoderException, so it still reaches the caller.
                if(encryptionKey == null)
                    throw new InvalidParameterException("encryptionKey null");
                if(!encryptionKey.isLocked()) {
                    // The key's secret and its encrypted bytes are decrypted with the unlocking
                    // key's IV field as key material, at size 256.
                    byte[] decryptedKey = CryptoUtils.decryptBytes(key.getSecret(), encryptionKey.getIv(),
                        key.getEncryptedKey(), 256);
                    if(decryptedKey != null) {
                        // The decrypted bytes are stored in the key's IV field. On a null result
                        // the key is left as it was.
                        key.setIv(decryptedKey);
                    }
                } else {
                    throw new IllegalStateException("undecrypted key can't be used to decrypt a key");
                }
            } catch (DecoderException e) {
                // Decoding failures are only logged. The key stays unchanged and no exception
                // reaches the caller.
                LogUtils.i(BaseChat.class.getSimpleName(), "getDecryptedKey", e);
            }
        }
    }

    /**
     * Takes 2 already decrypted keys which should be connected and encrypts encryptableKey with encryptionKey
     * @param encryptableKey the to encrypted key
     * @param encryptionKey the key from which you get the encrypted secret
     * @throws InvalidParameterException if encryptionKey is null
     * @throws IllegalStateException if encryptionKey is an encrypted key (is locked)
     */
    public static void decryptKeyPair(AESEncryptedKey encryptableKey, EncryptionKeyBase encryptionKey) {
        // Unlike decryptKey, this runs whether or not encryptableKey is already unlocked.
        try {
            if(encryptionKey == null)
                throw new InvalidParameterException("encryptionKey null");
            if(!encryptionKey.isLocked()) {
                // This key's IV-field bytes are encrypted with the other key's IV-field bytes. The
                // result holds the secret at index 0 and the encrypted key at index 1.
                byte[][] encryptedData = CryptoUtils.encryptBytesWithIv(encryptableKey.getIv(),
                    encryptionKey.getIv(), 256);
                // On a null result, both the secret and the encrypted key keep their previous
                // values.
                if(encryptedData != null) {
                    encryptableKey.setSecret(encryptedData[0]);
                    encryptableKey.setEncryptedKey(encryptedData[1]);
                }
            } else {
                throw new IllegalStateException("undecrypted key can't be used to decrypt a key");
            }
        } catch (DecoderException e) {
            LogUtils.i(BaseChat.class.getSimpleName(), "getDecryptedKey", e);
        }
    }
}

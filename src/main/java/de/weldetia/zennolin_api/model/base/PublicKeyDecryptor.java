package de.weldetia.zennolin_api.model.base;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.InvalidParameterException;
import java.security.PrivateKey;

import org.bouncycastle.util.encoders.DecoderException;

/**
 * Provides methods to decrypt AES-Keys encrypted with the public key of a user
 */
public final class PublicKeyDecryptor
{
    /**
     * Takes a key and decrypts the key with the provided {@link PrivateKey}
     * @param key The to decrypted {@link PublicKeyEncryptedKey}
     * @throws InvalidParameterException if privateKey is null
     */
    public static void decryptKey(PublicKeyEncryptedKey key, PrivateKey privateKey){
        // Keys that are already unlocked are skipped, so repeated calls do no extra RSA work.
        if(key.isLocked()) {
            try {
                if(privateKey == null)
                    throw new InvalidParameterException();
                // The key's secret is decrypted with RSA. A null result leaves the key unchanged.
                byte[] decryptedKey = CryptoUtils.decryptBytesRSA(key.getSecret(), privateKey);
                if(decryptedKey != null) {
                    key.setIv(decryptedKey);
                }
            } catch (DecoderException e) {
                // Decoding failures are only logged. Other exceptions, including the null-key one,
                // still reach the caller.
                LogUtils.i(BaseChat.class.getSimpleName(), "getDecryptedKey", e);
            }
        }
    }
}

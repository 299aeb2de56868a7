package de.weldetia.zennolin_api.model.base;

import java.security.PrivateKey;

import javax.annotation.Nonnull;

/**
 * This interface provides keys which can be en- or decrypted with elementary cryptography
 */
public interface PublicKeyEncryptedKey extends EncryptionKeyBase {

    /**
     * decrypts the keyData with the given key
     *
     * @param privateKey is to decrypt the keyData contained in this object
     */
    void decryptWithPrivateKey(@Nonnull PrivateKey privateKey);
}

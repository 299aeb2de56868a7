package de.weldetia.zennolin_api.model.base;

/**
 * This interface provides AES key encrypted keyData and provides methods to en- or decrypt the
 * keyData
 */
public interface AESEncryptedKey extends EncryptionKeyBase {

  /**
   * Method to store the current encrypted secret to the object
   */
  void setEncryptedKey(byte[] secret);

  /**
   * getter for encrypted secret
   *
   * @return the encrypted secret
   */
  byte[] getEncryptedKey();

  /**
   * encrypts the secret with the given key
   *
   * @param key to be used to encrypt the secret
   */
  void encryptWith(EncryptionKeyBase key);

  /**
   * decrypts the secret with the given key
   *
   * @param key ot be used to decrypt the secret
   */
  void decryptWith(EncryptionKeyBase key);
}

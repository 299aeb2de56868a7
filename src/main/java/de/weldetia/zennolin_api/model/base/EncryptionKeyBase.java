package de.weldetia.zennolin_api.model.base;

/**
 * This interface provides all the methods to access the encryption keyData data without knowing the
 * keyData itself
 */
public interface EncryptionKeyBase {

  /**
   * Method to store a secret to a key instance
   *
   * @param secret the encrypted secret
   */
  void setSecret(byte[] secret);

  /**
   * getter for secret
   *
   * @return the secret
   */
  byte[] getSecret();

  /**
   * getter for the iv
   *
   * @return the iv
   */
  byte[] getIv();

  /**
   * @return true if secret is not available
   */
  boolean isLocked();

  /**
   * setter for iv
   *
   * @param iv byte array to initialize the iv
   */
  void setIv(byte[] iv);
}

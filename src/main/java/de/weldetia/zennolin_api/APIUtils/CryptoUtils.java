package de.weldetia.zennolin_api.APIUtils;

import java.math.BigInteger;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;
import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.util.io.pem.PemObject;

public class CryptoUtils {
    /** Kind of an asymmetric key, as the newer key import and export calls take it. */
    public enum KeyType {
        PUBLIC_KEY,
        PRIVATE_KEY
    }

    /** Symmetric algorithm a key or file was encrypted with. */
    public enum SymmetricKeyEncryptionAlgorithm {
        AES_CBC,
        AES_GCM,
        UNKNOWN
    }

    /** Decrypts hex ciphertext with the AES key and the hex IV; null without a key or when it fails. */
    @Nullable
    public static String decrypt(String cipherTextHex, @Nullable byte[] key, String ivHex) {
        return key == null ? null : decryptHexStringWithKey(cipherTextHex, key, ivHex);
    }

    /** Encrypts with the AES key and a new IV: {ciphertext hex, IV hex}; null when it fails. */
    @Nullable
    public static String[] encrypt(String plain, byte[] key) {
        return encryptStringToHexAndIv(plain, key);
    }

    /** Lower-case hex of the bytes. */
    public static String bytesToHex(byte[] bytes) {
        return Hex.toHexString(bytes);
    }

    /** The unsigned big-endian number in base64url (as JWK writes it). */
    public static BigInteger base64ToBigInteger(String base64) {
        return new BigInteger(1, java.util.Base64.getUrlDecoder().decode(base64));
    }

    public static String bigIntegerToBase64(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // toByteArray adds a leading zero byte for the sign when the top bit is set
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = java.util.Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Reads a key from its PEM or JWK text; null if it can't be read.
     */
    @Nullable
    public static Key stringToKey(String key, KeyType type, de.weldetia.zennolin_api.model.enums.KeyFormat format) {
        try {
            if (format == de.weldetia.zennolin_api.model.enums.KeyFormat.JWK) {
                com.nimbusds.jose.jwk.RSAKey jwk = com.nimbusds.jose.jwk.RSAKey.parse(key);
                return type == KeyType.PUBLIC_KEY ? jwk.toRSAPublicKey() : jwk.toRSAPrivateKey();
            }
            return importKey(key, type == KeyType.PUBLIC_KEY ? keyTypes.publicKey : keyTypes.privateKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SHA-256 over the public exponent followed by the modulus (unsigned big-endian bytes); null if
     * the digest is not available.
     */
    @Nullable
    public static byte[] createFingerprintHash(java.security.interfaces.RSAPublicKey key) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            digest.update(org.bouncycastle.util.BigIntegers.asUnsignedByteArray(key.getPublicExponent()));
            digest.update(org.bouncycastle.util.BigIntegers.asUnsignedByteArray(key.getModulus()));
            return digest.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }

    public enum keyTypes {
        privateKey,
        publicKey,
        aesKey
    }

    static {
        Security.removeProvider("BC");
        Security.addProvider(new BouncyCastleProvider());
    }

    public static String sha512Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.update(s.getBytes());
            return Hex.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("CryptoUtils", "decryptKey: NoSuchAlgorithmException exception");
        }
        return "";
    }

    /**
     * Imports a certificate from pem
     *
     * @param certPem a certificate in pem form
     * @return the certificate imported from it or null if the pem did not represent a valid certificate
     */
    public static Certificate importCertificateFromPEM(String certPem) {
        if (certPem == null) {
            return null;
        }

        InputStream is = null;
        try {
            is = new ByteArrayInputStream(certPem.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return cf.generateCertificate(is);
        } catch (CertificateException e) {
            LogUtils.error("CryptoUtils", "importKeyFromPEM: ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    LogUtils.error("CryptoUtils", "importCertificateFromPEM: failed To close the Stream", ex);
                }
            }
        }

        return null;
    }

    /**
     * Imports a key from a pem string
     *
     * @param key_pem The key in PEM format
     * @param type    the type of the key this can be a private or public key
     * @return the imported key or null if there was an error
     */
    public static Key importKey(String key_pem, keyTypes type) {
        return importKeyWithPassword(key_pem, type, "");
    }

    public static Key importKeyWithPassword(String key_pem, keyTypes type, String password) {

        if (key_pem == null || key_pem.isEmpty()) {
            return null;
        }
        StringReader str_reader = new StringReader(key_pem);
        PEMParser pem_parser = new PEMParser(str_reader);

        try {
            Object pem_object = pem_parser.readObject();
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter()
                    .setProvider("BC");
            switch (type) {
                case privateKey:
                    if (pem_object instanceof PKCS8EncryptedPrivateKeyInfo) {
                        InputDecryptorProvider dec = new JcePKCSPBEInputDecryptorProviderBuilder()
                                .setProvider("BC")
                                .build(password.toCharArray());
                        pem_object = ((PKCS8EncryptedPrivateKeyInfo) pem_object)
                                .decryptPrivateKeyInfo(dec);
                    } else if (pem_object instanceof PEMKeyPair) {
                        pem_object = ((PEMKeyPair) pem_object).getPrivateKeyInfo();
                    }
                    return converter.getPrivateKey((PrivateKeyInfo) pem_object);
                case publicKey:
                    return converter.getPublicKey((SubjectPublicKeyInfo) pem_object);
                case aesKey:
                default:
                    return null;
            }
        } catch (IOException e) {
            LogUtils.error("CryptoUtils", "importKeyFromPEM: ", e);
        } catch (PKCSException e) {
            LogUtils.warn("CryptoUtils", "importKeyFromPEM: PKCSException, maybe the wrong key?");
        }
        return null;
    }

    /**
     * Wraps the given stream into a cipher stream using the given key
     *
     * @param encrypt     true to create a decrypting stream (an iv is then required), false to create an encrypting stream
     * @param inputStream the inputStream to wrap with the cryptostream
     * @param key         the key to use
     * @param iv          the initialization vector, if null while encrypting the cipher generates one
     * @return an inputStream which will be crypted while reading, its cipher and the used key
     * @throws IllegalStateException if the key can't be used, has an invalid size, no iv is given for decrypting
     *                               or the cipher could not be initialized
     */
    public static CryptoStreamResult createDecryptingStream(boolean encrypt, @Nonnull InputStream inputStream, AESEncryptionKey key, @Nullable byte[] iv) {
        if (!key.isLocked()) {
            byte[] cipherKey = key.getIv();
            int keySize = cipherKey.length;
            if (keySize % 8 > 0) {
                throw new IllegalStateException("initCryptoInputStream: invalid key size");
            }

            if (encrypt && iv == null) {
                throw new IllegalStateException("initCryptoInputStream: Can't decrypt without IV");
            }
            try {
                SecretKeySpec secretKey = new SecretKeySpec(cipherKey, 0, cipherKey.length, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                if (iv != null) {
                    cipher.init(encrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
                } else {
                    cipher.init(encrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, secretKey);
                }
                return new CryptoStreamResult(new CipherInputStream(inputStream, cipher), cipher, key);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
                throw new IllegalStateException("initCryptoInputStream: exeption occured initializing the CryptoStream", e);
            }
        }
        throw new IllegalStateException("initCryptoInputStream: trying to decrypt using an encrypted Key");
    }

    public static boolean isPemKey(String string) {
        return (string.contains("PRIVATE KEY") || string.contains("PUBLIC KEY"));
    }

    /**
     * Verify a Signature via a public key
     *
     * @param msg        The signed message
     * @param signat_hex the signature of the message
     */
    public static boolean verifySignature(String msg, String signat_hex, PublicKey pub_key) {
        try {
            byte[] msg_bytes = msg.getBytes();
            byte[] signatureBytes = Hex.decode(signat_hex);
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(pub_key);
            sig.update(msg_bytes);
            return sig.verify(signatureBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | DecoderException | SignatureException e) {
            LogUtils.error("CryptoUtils", "verifySignature", e);
        }
        return false;
    }

    /**
     * The text a signature of a user's public key covers: the key's fingerprint (SHA-256 over exponent and
     * modulus) in hex, '$', then the user id; null for a key that is not RSA.
     */
    @Nullable
    public static String signatureData(@Nullable PublicKey key, long userId) {
        if (!(key instanceof java.security.interfaces.RSAPublicKey)) return null;
        byte[] hash = createFingerprintHash((java.security.interfaces.RSAPublicKey) key);
        return hash == null ? null : Hex.toHexString(hash) + "$" + userId;
    }

    /**
     * The bytes of {@link #signatureData(PublicKey, long)}, or null where it is null.
     */
    @Nullable
    public static byte[] getPublicKeySignatureData(@Nullable PublicKey key, long userId) {
        String data = signatureData(key, userId);
        return data == null ? null : data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The text a signature of an Olm device's fingerprint (ed25519) key covers: the key, the user id, the
     * Matrix user identifier and the device id, joined by '$'; null if the account has no fingerprint key.
     */
    @Nullable
    public static byte[] getSignatureData(@Nonnull org.matrix.olm.OlmAccount account, String userId,
                                          de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier identifier, String deviceId) {
        String fingerprintKey;
        try {
            fingerprintKey = account.identityKeys().get("ed25519");
        } catch (Exception e) {
            LogUtils.error("CryptoUtils", "getSignatureData", e);
            return null;
        }
        if (fingerprintKey == null) return null;
        String data = fingerprintKey + "$" + userId + "$" + identifier + "$" + deviceId;
        return data.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Signs the data (SHA256withRSA) and returns the signature in hex; null if signing fails.
     */
    @Nullable
    public static String sign(@Nonnull PrivateKey key, @Nonnull byte[] data) {
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(key);
            sig.update(data);
            return Hex.toHexString(sig.sign());
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            LogUtils.error("CryptoUtils", "sign", e);
        }
        return null;
    }

    /**
     * Checks a hex signature (SHA256withRSA) of the data against the public key; false if it does not verify
     * or can't be read.
     */
    public static boolean verify(@Nonnull byte[] data, @Nullable String signatureHex, @Nullable PublicKey key) {
        if (signatureHex == null || key == null) return false;
        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(key);
            sig.update(data);
            return sig.verify(Hex.decode(signatureHex));
        } catch (NoSuchAlgorithmException | InvalidKeyException | DecoderException | SignatureException e) {
            LogUtils.error("CryptoUtils", "verify", e);
        }
        return false;
    }

    public static byte[] hexToBytes(String hex) {
        try {
            byte[] key = Hex.decode(hex);
            return key;
        } catch (DecoderException e) {
            LogUtils.error("CryptoUtils", "Could not decode hex data.", e);
        }
        return null;
    }

    /**
     * Decrypts the given Byte array with the given key and INITIALIZATION vector
     *
     * @param encrypted_bytes the bytes to decrypt
     * @param aes_key         the aes key to decrypt with
     * @param aes_iv          the initialization vector
     * @param keySize         in bits
     * @return decoded bytes or null if either decoding/key/iv/encoded bytes are invalid
     */
    @Nullable
    public static byte[] decryptBytes(byte[] encrypted_bytes, @Nonnull byte[] aes_key, byte[] aes_iv, int keySize) {
        //Check if the key size is multiples of 8
        if (keySize % 8 > 0) {
            LogUtils.error("CryptoUtils", "decryptBytes: invalid key size");
        }
        //Check if the key length matches the key size
        if (keySize / 8 != aes_key.length) {
            LogUtils.error("CryptoUtils", "invalidKeySize");
            return null;
        }

        try {
            SecretKeySpec secretKey = new SecretKeySpec(aes_key, 0, (keySize / 8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(aes_iv));
            return cipher.doFinal(encrypted_bytes);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            LogUtils.error("CryptoUtils", "decryptBytes: ", e);
        } catch (BadPaddingException e) {
            LogUtils.error("CryptoUtils", "decryptBytes: BadPaddingException");
        }

        return null;
    }

    /**
     * Decrypts a byte array using a Private RSA key
     *
     * @param encrypted_bytes the data to decrypt
     * @param priv_key        the private key to use to decrypt
     * @return the decrypted data or null if either the data or key is invalid
     */
    public static byte[] decryptBytesRSA(byte[] encrypted_bytes, PrivateKey priv_key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, priv_key);

            return cipher.doFinal(encrypted_bytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | DataLengthException | ArrayIndexOutOfBoundsException e) {
            LogUtils.error("CryptoUtils", "decryptBytesRSA: ", e);
        } catch (BadPaddingException e) {
            LogUtils.error("CryptoUtils", "decryptBytesRSA: BadPaddingException");
        } catch (Exception e) {
            LogUtils.error("CryptoUtils", "decryptBytesRSA: ", e);
        }

        return null;
    }

    public static String decryptWithPassphrase(String enc_data_hex, String passphrase, String iv_hex) {
        return decryptKeyWithSha(enc_data_hex, sha512Hex(passphrase), iv_hex);
    }

    public static String decryptWithDefaultKey(String enc_data_hex, String iv_hex) {
        return decryptWithPassphrase(enc_data_hex, "12345678", iv_hex);
    }

    public static String decryptKeyWithSha(final String enc_data_hex, final String aes_key_sha_hex, final String iv_hex) {
        if (aes_key_sha_hex != null && !aes_key_sha_hex.equals("")) {
            try {
                byte[] encrypted_bytes = Hex.decode(enc_data_hex);
                byte[] aes_key = java.util.Arrays.copyOf(aes_key_sha_hex.getBytes(), 32);
                byte[] iv = Hex.decode(iv_hex);

                byte[] decrypted_bytes = decryptBytes(encrypted_bytes, aes_key, iv, 256);

                if (decrypted_bytes != null) {

                    return new String(decrypted_bytes);
                }
            } catch (DecoderException e) {
                LogUtils.error("CryptoUtils", "decryptKeyWithSha: ", e);
            }
        }
        return "";
    }

    /**
     * Decrypts the given hex string using the given key (hex) and the given initialization vector (hex)
     *
     * @param enc_data the encoded hex data to decode
     * @param aes_key  a hex encoded aes key used to decrypt the encoded data
     * @param aes_iv   the hex encoded aes iv used to decrypt the encoded data
     * @return the decoded data or null if either any of the given data or the key/iv is invalid
     */
    @Nullable
    public static String decryptHexStringWithHexKey(final String enc_data, String aes_key, String aes_iv) {
        if (aes_key != null && !aes_key.isEmpty()) {
            byte[] aes_key_bytes = hexToBytes(aes_key);
            return decryptHexStringWithKey(enc_data, aes_key_bytes, aes_iv);
        }
        return null;
    }

    /**
     * Decrypts the given hex string using the given key and the given initialization vector (hex)
     *
     * @param enc_data   the encoded hex data to decode
     * @param aes_key    the aes key used to decrypt the encoded data
     * @param aes_iv_hex a hex encoded aes iv used to decrypt the encoded data
     * @return the decoded data or null if either any of the given data or the key/iv is invalid
     */
    @Nullable
    public static String decryptHexStringWithKey(final String enc_data, byte[] aes_key, String aes_iv_hex) {
        if (aes_iv_hex.trim().isEmpty() || aes_iv_hex.equals("null")) {
            return null;
        } else {
            return decryptHexString(enc_data, aes_key, hexToBytes(aes_iv_hex));
        }
    }

    /**
     * Decrypts the given hex string using the given key and the given initialization vector
     *
     * @param enc_data the encoded hex data to decode
     * @param aes_key  the aes key used to decrypt the encoded data
     * @param aes_iv   the aes iv used to decrypt the encoded data
     * @return the decoded data or null if either any of the given data or the key/iv is invalid
     */
    @Nullable
    public static String decryptHexString(final String enc_data, byte[] aes_key, byte[] aes_iv) {
        if (aes_iv == null || aes_key == null) {
            return null;
        }

        try {
            String enc_data_mod = enc_data;
            //Pad an odd length hex string
            if (enc_data_mod.length() % 2 > 0) {
                enc_data_mod = enc_data_mod + "0";
            }

            byte[] encrypted_bytes_total;
            {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                final int blockSize = 60000;
                int offset = 0;
                int len = enc_data_mod.length();

                while (offset < len) {
                    int count = blockSize;
                    if ((len - offset) < blockSize) {
                        count = len - offset;
                    }
                    //Create a substring of a valid length
                    String subs = enc_data_mod.substring(offset, offset + count);

                    //Decode substring to bytes
                    byteArrayOutputStream.write(Hex.decode(subs));

                    //Increase parser offset
                    offset += count;
                }
                //Get bytes
                encrypted_bytes_total = byteArrayOutputStream.toByteArray();
            }

            byte[] decrypted_bytes = decryptBytes(encrypted_bytes_total, aes_key, aes_iv, 256);

            if (decrypted_bytes != null) {
                return new String(decrypted_bytes);
            }
        } catch (DecoderException e) {
            LogUtils.warn("CryptoUtils", "decryptString - decoder Exception, is the string maybe not encrypted: ", e);
            //An exception is thrown, if we reach here then enc_data is not encoded text
            //Ignore and return what we got
            return enc_data;
        } catch (IOException e) {
            LogUtils.error("CryptoUtils", "decryptString: ", e);
        }

        return null;
    }

    /**
     * Encrypts the byte array using the given key and the given iv
     *
     * @param msg_bytes the to encode bytes
     * @param aes_key   the aes key used to encode
     * @param aes_iv    the aes iv used to encode
     * @param keySize   keysize should be either 128,192,256
     * @return the encoded data or null
     */
    private static byte[] encryptBytes(byte[] msg_bytes, byte[] aes_key, byte[] aes_iv, int keySize) {
        //Check if the key size is multiples of 8
        if (keySize % 8 > 0) {
            LogUtils.error("CryptoUtils", "encryptBytes: invalid key size");
        }
        //Check if the key length matches the key size
        if (keySize / 8 != aes_key.length) {
            LogUtils.error("CryptoUtils", "invalidKeySize");
            return null;
        }
        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKey secretKey = new SecretKeySpec(aes_key, 0, (keySize / 8), "AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(aes_iv));
            return cipher.doFinal(msg_bytes);

        } catch (NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            LogUtils.error("CryptoUtils", "encryptBytes: ", e);
        } catch (BadPaddingException e) {
            LogUtils.error("CryptoUtils", "encryptBytes: BadPaddingException");
        }

        return null;
    }

    /**
     * Encrypts the byte array with the given key, the iv is generated and returned in the byte array
     *
     * @param msg_bytes            - the message bytes to encrypt
     * @param aes_key              - the aes key to encrypt the message with
     * @param preferredKeyBitCount - the key size in bits, only this many bits of the key are used
     * @return the encrypted data and the generated iv, or null on error
     */
    public static byte[][] encryptBytesWithIv(byte[] msg_bytes, byte[] aes_key, int preferredKeyBitCount) {
        //Check if the key size is multiples of 8
        if ((preferredKeyBitCount % 8) > 0) {
            LogUtils.error("CryptoUtils", "encryptBytes: invalid key size");
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKey secretKey = new SecretKeySpec(aes_key, 0, (preferredKeyBitCount / 8), "AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedData = cipher.doFinal(msg_bytes);
            byte[] iv = cipher.getIV();
            return new byte[][]{encryptedData, iv};
        } catch (NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | NoSuchAlgorithmException e) {
            LogUtils.error("CryptoUtils", "encryptBytes: ", e);
        } catch (BadPaddingException e) {
            LogUtils.error("CryptoUtils", "encryptBytes: BadPaddingException");
        }

        return null;
    }

    /**
     * encrypts a byte array using a public RSA key
     *
     * @param msg_bytes the message bytes to encrypt
     * @param pub_key   the public key to use to encrypt
     * @return the encrypted bytes or null on error
     */
    @Nullable
    public static byte[] encryptBytesRSA(byte[] msg_bytes, PublicKey pub_key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, pub_key);
            return cipher.doFinal(msg_bytes);
        } catch (NoSuchPaddingException | InvalidKeyException | NoSuchAlgorithmException
                | IllegalBlockSizeException e) {
            LogUtils.error("CryptoUtils", "encryptBytesRSA: ", e);
        } catch (BadPaddingException e) {
            LogUtils.error("CryptoUtils", "encryptBytesRSA: BadPaddingException");
        } catch (Exception e) {
            LogUtils.error("CryptoUtils", "encryptBytesRSA: ", e);
        }

        return null;
    }

    /**
     * Encrypt the String with the hashed given passphrase as key
     *
     * @param str the text to encrypt
     */
    private static String[] encryptToHexAndIvWithPassword(String str, String passphrase) {
        return encryptToHexAndIv(str, sha512Hex(passphrase));
    }

    /**
     * Encrypts by using the default aes_key
     *
     * @param str the text to encrypt
     */
    public static String[] encryptToHexAndIvWithDefaultKey(String str) {
        return encryptToHexAndIvWithPassword(str, "12345678");
    }

    public static String[] encryptToHexAndIv(String str, String aes_key) {
        if (!aes_key.equals("")) {
            byte[][] res = encryptBytesWithIv(str.getBytes(), aes_key.getBytes(), 256);
            if (res != null) {
                byte[] encrypted_bytes = res[0];
                byte[] iv = res[1];
                return new String[]{Hex.toHexString(encrypted_bytes), Hex.toHexString(iv)};
            }
        }
        return null;
    }

    /**
     * Encrypt a message using an aes key and an iv
     *
     * @param msg     - the message to encrypt in plain text
     * @param aes_key - the hex encoded key
     * @param aes_iv  - the hex encoded iv
     */
    public static String encryptStringHex(String msg, String aes_key, String aes_iv) {
        byte[] encrypted_bytes = encryptBytes(msg.getBytes(), Hex.decode(aes_key), Hex.decode(aes_iv), 256);
        if (encrypted_bytes != null) {
            return Hex.toHexString(encrypted_bytes);
        }
        return "";
    }

    @Nullable
    public static String encryptStringWithHexIv(final String msg, byte[] aes_key, String aes_iv) {
        return encryptStringWithKeyAndIv(msg, aes_key, Hex.decode(aes_iv));
    }


    @Nullable
    public static String encryptStringWithKeyAndIv(final String msg, byte[] aes_key, byte[] aes_iv) {
        byte[] encrypted_bytes = encryptBytes(msg.getBytes(), aes_key, aes_iv, 256);
        if (encrypted_bytes != null) {
            return Hex.toHexString(encrypted_bytes);
        }
        return null;
    }

    /**
     * Encrypt a message using an aes key
     *
     * @param msg     - the message to encrypt in plain text
     * @param aes_key - the key to encrypt the message with
     */
    public static String[] encryptStringToHexAndIv(final String msg, byte[] aes_key) {
        byte[][] bytes = encryptBytesWithIv(msg.getBytes(), aes_key, 256);
        if (bytes != null) {
            return new String[]{Hex.toHexString(bytes[0]), Hex.toHexString(bytes[1])};
        }
        return null;
    }

    /**
     * Converts a private or public key to a String in PEM format
     *
     * @param key the key to convert to pem
     * @param key_type the type of the key and what to do to it
     * @return the string in PEM format
     */
    public static String exportKeyToPem(Key key, keyTypes key_type) {
        return exportKeyToPemWithPassword(key, key_type, "");
    }

    public static String exportKeyToPemWithPassword(Key key, keyTypes key_type, String password) {
        if (key == null) {
            return "";
        }

        StringWriter pem_file = new StringWriter();
        JcaPEMWriter pem_writer = new JcaPEMWriter(pem_file);
        String pem_key_header;
        PemObject priv_key_gen = null;

        try {
            switch (key_type) {
                case privateKey:
                    if (password.isEmpty()) {
                        pem_key_header = "PRIVATE KEY";
                    } else {

                        OutputEncryptor enc = new JcePKCSPBEOutputEncryptorBuilder(PKCS8Generator.AES_256_CBC)
                                .setProvider("BC").build(password.toCharArray());
                        priv_key_gen = new JcaPKCS8Generator((PrivateKey) key, enc).generate();
                        pem_key_header = "";
                    }
                    break;
                case publicKey:

                    pem_key_header = "PUBLIC KEY";
                    break;
                case aesKey:
                default:
                    return "";
            }
            pem_writer.writeObject(priv_key_gen == null ? new PemObject(pem_key_header, key.getEncoded()) : priv_key_gen);
            pem_writer.close();

            return pem_file.toString();

        } catch (IOException | OperatorCreationException e) {
            LogUtils.error("CryptoUtils", "exportKeyToPem: ", e);
        }
        return "";
    }

    @Nullable
    public static SecretKey generateDefaultAesKey() {
        return generateAesKey(256);
    }


    @Nullable
    public static SecretKey generateAesKey(int keySizeInBit) {
        try {
            KeyGenerator key_gen = KeyGenerator.getInstance("AES", "BC");
            key_gen.init(keySizeInBit);
            return key_gen.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LogUtils.error("CryptoUtils", "generateAESKey: ", e);
        }
        return null;
    }

    /**
     * A new, usable AES key of the given size; null if none could be generated.
     */
    @Nullable
    public static AESEncryptionKey createAESKey(int keySizeInBit) {
        SecretKey key = generateAesKey(keySizeInBit);
        return key == null ? null : AESEncryptionKey.fromPlainKey(key.getEncoded());
    }

    /**
     * Generate a keypair using an RsaKeyGenerator
     *
     * @param key_size the key size in bits
     * @return the generated key pair or null on error
     */
    public static KeyPair generateRsaKeyPair(int key_size) {
        try {
            KeyPairGenerator key_gen = KeyPairGenerator.getInstance("RSA", "BC");
            key_gen.initialize(key_size);
            return key_gen.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LogUtils.error("CryptoUtils", "generateKeyPair: ", e);
        }
        return null;
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            return Hex.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error("CryptoUtils", "decryptKey: NoSuchAlgorithmException exception");
        }
        return "";
    }

    /**
     * Get public key from private key
     */
    public static PublicKey getPublicKeyFromPrivateKey(PrivateKey private_key) {
        RSAPublicKeySpec publicKeySpec;
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) private_key;
        publicKeySpec = new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent());

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
            return keyFactory.generatePublic(publicKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchProviderException e) {
            LogUtils.warn("CryptoUtils", "getPublicKeyFromPrivateKey: ", e);
        }
        return null;
    }


    public static class CryptoStreamResult {
        private final InputStream inputStream;
        private final Cipher cipher;
        private final AESEncryptionKey key;

        CryptoStreamResult(InputStream inputStream, Cipher cipher, AESEncryptionKey key) {
            this.inputStream = inputStream;
            this.cipher = cipher;
            this.key = key;
        }

        public AESEncryptionKey getKey() {
            return key;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public byte[] getIv() {
            return cipher.getIV();
        }
    }

    /**
     * The RSA public key belonging to the given private key (its modulus and public exponent);
     * null if the key is null or carries no public exponent.
     */
    @Nullable
    public static PublicKey derivePublicKey(@Nullable PrivateKey privateKey) {
        if (!(privateKey instanceof java.security.interfaces.RSAPrivateCrtKey)) return null;
        java.security.interfaces.RSAPrivateCrtKey crt = (java.security.interfaces.RSAPrivateCrtKey) privateKey;
        try {
            return KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a key stored by serializeKey: PEM protected by the passphrase, or JWK; null if it can't be read.
     */
    @Nullable
    public static Key deserializeKey(@Nullable String serialized, KeyType type, de.weldetia.zennolin_api.model.enums.KeyFormat format, String passphrase) {
        if (serialized == null || serialized.isEmpty()) return null;
        if (format == de.weldetia.zennolin_api.model.enums.KeyFormat.PEM) {
            return importKeyWithPassword(serialized, type == KeyType.PUBLIC_KEY ? keyTypes.publicKey : keyTypes.privateKey, passphrase);
        }
        return stringToKey(serialized, type, format);
    }

    /**
     * Writes a key as PEM protected by the passphrase (iterations is the key derivation count the caller asks for;
     * the PEM writer uses its own), or as JWK; null for a null key.
     */
    @Nullable
    public static String serializeKey(@Nullable Key key, KeyType type, de.weldetia.zennolin_api.model.enums.KeyFormat format, String passphrase, int iterations) {
        if (key == null) return null;
        if (format == de.weldetia.zennolin_api.model.enums.KeyFormat.PEM) {
            return exportKeyToPemWithPassword(key, type == KeyType.PUBLIC_KEY ? keyTypes.publicKey : keyTypes.privateKey, passphrase);
        }
        if (key instanceof java.security.interfaces.RSAPrivateCrtKey) {
            java.security.interfaces.RSAPrivateCrtKey k = (java.security.interfaces.RSAPrivateCrtKey) key;
            return new com.nimbusds.jose.jwk.RSAKey.Builder((java.security.interfaces.RSAPublicKey) derivePublicKey(k)).privateKey(k).build().toJSONString();
        }
        return new com.nimbusds.jose.jwk.RSAKey.Builder((java.security.interfaces.RSAPublicKey) key).build().toJSONString();
    }
}

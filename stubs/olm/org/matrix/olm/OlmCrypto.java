/*
 * Messages and pickles built here (AES-GCM with the nonce in front, pickles as encrypted
 * "name=value" lines) are not olm's wire or pickle formats, so they cannot be exchanged with the
 * olm library or with clients that use it.
 */
package org.matrix.olm;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the olm library (org.matrix.olm; its crypto is native code): the Java crypto it runs on,
 * Curve25519 key agreement, Ed25519 signatures and AES-GCM, with keys written as unpadded base64 of their raw 32 bytes.
 */
final class OlmCrypto {

    static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] X25519_PUBLIC_PREFIX = hex("302a300506032b656e032100");
    private static final byte[] ED25519_PUBLIC_PREFIX = hex("302a300506032b6570032100");

    private OlmCrypto() {
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().withoutPadding().encodeToString(bytes);
    }

    static byte[] unb64(String text) {
        return Base64.getDecoder().decode(text.trim().replace("=", ""));
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static KeyPair newKeyPair(String algorithm) {
        try {
            return KeyPairGenerator.getInstance(algorithm).generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The raw 32 bytes of a Curve25519 or Ed25519 public key, base64. */
    static String publicKey(KeyPair pair) {
        byte[] encoded = pair.getPublic().getEncoded();
        return b64(Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length));
    }

    static PublicKey x25519Public(String key) throws GeneralSecurityException {
        return decodePublic("X25519", X25519_PUBLIC_PREFIX, key);
    }

    static PublicKey ed25519Public(String key) throws GeneralSecurityException {
        return decodePublic("Ed25519", ED25519_PUBLIC_PREFIX, key);
    }

    private static PublicKey decodePublic(String algorithm, byte[] prefix, String key) throws GeneralSecurityException {
        byte[] raw = unb64(key);
        if (raw.length != 32) {
            throw new GeneralSecurityException("BAD_KEY");
        }
        byte[] encoded = Arrays.copyOf(prefix, prefix.length + 32);
        System.arraycopy(raw, 0, encoded, prefix.length, 32);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
    }

    static byte[] agree(PrivateKey own, PublicKey their) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("X25519");
        agreement.init(own);
        agreement.doPhase(their, true);
        return agreement.generateSecret();
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** AES-GCM with a random nonce put before the cipher text. */
    static byte[] encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
        byte[] nonce = random(12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(12 + sealed.length).put(nonce).put(sealed).array();
    }

    static byte[] decrypt(byte[] key, byte[] message) throws GeneralSecurityException {
        if (message.length < 28) {
            throw new GeneralSecurityException("BAD_MESSAGE_FORMAT");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, message, 0, 12));
        return cipher.doFinal(message, 12, message.length - 12);
    }

    static PrivateKey privateKey(String algorithm, String encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(unb64(encoded)));
    }

    static PublicKey publicKeyOf(String algorithm, String encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(unb64(encoded)));
    }

    static String pair(KeyPair pair) {
        return b64(pair.getPublic().getEncoded()) + "," + b64(pair.getPrivate().getEncoded());
    }

    static KeyPair pair(String algorithm, String text) throws GeneralSecurityException {
        String[] parts = text.split(",");
        return new KeyPair(publicKeyOf(algorithm, parts[0]), privateKey(algorithm, parts[1]));
    }

    /** Fields written as lines "name=value", encrypted with the pickle key, base64. */
    static byte[] pickle(Map<String, String> fields, byte[] key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('\n');
        }
        try {
            return utf8(b64(encrypt(sha256(key), utf8(text.toString()))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> unpickle(byte[] pickled, byte[] key) throws OlmException {
        try {
            String text = new String(decrypt(sha256(key), unb64(new String(pickled, StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            Map<String, String> fields = new LinkedHashMap<>();
            for (String line : text.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    fields.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
            return fields;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_UNPICKLE_ERROR, "BAD_ACCOUNT_KEY");
        }
    }
}

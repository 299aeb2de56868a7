package de.weldetia.zennolin_api.APIUtils;

import java.security.PublicKey;

import org.json.JSONObject;

public class SignatureUtils {
    private static PublicKey publicKey;

    /**
     * Verify the signature with the default public key
     *
     * @param plainText  the plainText with line breaks
     * @param jsonObject the json object that received the plaintext
     * @return true if the signature is valid
     */
    public static boolean verify(String plainText, JSONObject jsonObject) throws MissingSignatureException {
        return verifyWithKey(plainText, jsonObject, getPublicKey());
    }

    /**
     * The server's public key that answers and server-made signatures are checked against.
     */
    public static PublicKey getPublicKey() {
        // The key is imported lazily on first use and cached in a static field. There is no
        // synchronization, so concurrent first calls may each import it.
        if (publicKey == null) {
            String publicKeyString = "-----BEGIN PUBLIC KEY-----\n" +
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAswXvXvuoUR7EgoVTFjqf\n" +
                    "uFKXGqSEVuyQhQueWC8DQubhFzKOlWr+dcVcb6ik8Tpcu33sJVHztvkRY7glck/z\n" +
                    "Ve0udEAEfoX7Hbspu7UW1LAYcrvBwx4iLiqY9FK1bFrOsVqHNspHBF9uzVD8XKmj\n" +
                    "lk8dJQPgWJUjKsvaTuZJ7GVa09Az8/RBl44rp8BV6n5uFclO4FTTm/Gfqc/zeoO/\n" +
                    "JTBcQfwtEWGkj5DQ2C4qK6+Nfa5eaAsJ3W/czmr66jvEfd9r2axxd/amLGIUdJ4L\n" +
                    "U/0ZjB0DydyEOlNuiupj/eLsbw/5nn8iR/AI+p7LnJce0BpV62nLCSoaXcbWs69k\n" +
                    "GwIDAQAB\n" +
                    "-----END PUBLIC KEY-----";
            publicKey = (PublicKey) CryptoUtils.importKey(publicKeyString, CryptoUtils.keyTypes.publicKey);
        }

        return publicKey;
    }

    /**
     * Provisioning for a server other than the production one (a test server): its public key replaces the built-in
     * one for all later checks.
     */
    public static void setPublicKey(PublicKey serverKey) {
        publicKey = serverKey;
    }

    public static boolean verifyWithKey(String plainText, JSONObject jsonObject, PublicKey rsaKey) throws MissingSignatureException {
        // optString returns "" when the field is absent, so absence and an empty value both throw.
        String signature = jsonObject.optString("signature");
        if (signature.isEmpty()) {
            throw new MissingSignatureException();
        }
        // remove the signature from the signed text
        plainText = plainText.replace(signature, "").replace(",\"signature\":\"\"", "");
        return CryptoUtils.verifySignature(plainText, signature, rsaKey);
    }

    public static class MissingSignatureException extends Exception {
    }
}

package org.matrix.olm;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.Signature;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for olm's OlmAccount (olm is native code): a device's Curve25519 identity key, Ed25519 fingerprint key and
 * one-time keys, on Java's crypto.
 */
public class OlmAccount implements java.io.Serializable {

    private static final int MAX_ONE_TIME_KEYS = 100;

    private KeyPair identity;
    private KeyPair fingerprint;
    /** One-time keys by id; the unpublished ones are listed by {@link #oneTimeKeys()}. */
    private final Map<String, KeyPair> oneTimeKeys = new LinkedHashMap<>();
    private final Map<String, Boolean> published = new HashMap<>();
    private long nextKeyId = 1;

    public OlmAccount() {
        identity = OlmCrypto.newKeyPair("X25519");
        fingerprint = OlmCrypto.newKeyPair("Ed25519");
    }

    /**
     * Only the one-time keys are forgotten here, and the identity and fingerprint keys stay
     * usable, whereas olm's releaseAccount frees the whole native account.
     */
    public void releaseAccount() {
        oneTimeKeys.clear();
        published.clear();
    }

    /** The public identity ("curve25519") and fingerprint ("ed25519") keys. */
    public Map<String, String> identityKeys() {
        Map<String, String> keys = new HashMap<>();
        keys.put("curve25519", OlmCrypto.publicKey(identity));
        keys.put("ed25519", OlmCrypto.publicKey(fingerprint));
        return keys;
    }

    public long maxOneTimeKeys() {
        return MAX_ONE_TIME_KEYS;
    }

    public void generateOneTimeKeys(int count) {
        for (int i = 0; i < count; i++) {
            String id = OlmCrypto.b64(java.nio.ByteBuffer.allocate(4).putInt((int) nextKeyId++).array());
            oneTimeKeys.put(id, OlmCrypto.newKeyPair("X25519"));
            published.put(id, false);
            while (oneTimeKeys.size() > MAX_ONE_TIME_KEYS) {
                String oldest = oneTimeKeys.keySet().iterator().next();
                oneTimeKeys.remove(oldest);
                published.remove(oldest);
            }
        }
    }

    /** The unpublished one-time keys: {"curve25519": {id: key}}. */
    public Map<String, Map<String, String>> oneTimeKeys() {
        Map<String, String> keys = new LinkedHashMap<>();
        for (Map.Entry<String, KeyPair> key : oneTimeKeys.entrySet()) {
            if (!published.get(key.getKey())) {
                keys.put(key.getKey(), OlmCrypto.publicKey(key.getValue()));
            }
        }
        Map<String, Map<String, String>> result = new HashMap<>();
        result.put("curve25519", keys);
        return result;
    }

    public void markOneTimeKeysAsPublished() {
        published.replaceAll((id, was) -> true);
    }

    /** Drops the one-time key the inbound session was started with. */
    public void removeOneTimeKeys(OlmSession session) throws OlmException {
        String key = session.usedOneTimeKey();
        boolean removed = oneTimeKeys.entrySet().removeIf(entry -> OlmCrypto.publicKey(entry.getValue()).equals(key));
        if (!removed) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_SESSION, "BAD_MESSAGE_KEY_ID");
        }
    }

    /** The fingerprint key's Ed25519 signature of the message, base64. */
    public String signMessage(String message) throws OlmException {
        try {
            Signature signer = Signature.getInstance("Ed25519");
            signer.initSign(fingerprint.getPrivate());
            signer.update(OlmCrypto.utf8(message));
            return OlmCrypto.b64(signer.sign());
        } catch (GeneralSecurityException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_SIGN_MESSAGE, e.getMessage());
        }
    }

    KeyPair identity() {
        return identity;
    }

    KeyPair oneTimeKey(String publicKey) {
        for (KeyPair pair : oneTimeKeys.values()) {
            if (OlmCrypto.publicKey(pair).equals(publicKey)) {
                return pair;
            }
        }
        return null;
    }

    /**
     * errorMsg is ignored, and a failure throws IllegalStateException instead, whereas olm's
     * pickle reports the failure in errorMsg.
     */
    public byte[] pickle(byte[] key, StringBuffer errorMsg) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("identity", OlmCrypto.pair(identity));
        fields.put("fingerprint", OlmCrypto.pair(fingerprint));
        fields.put("next", Long.toString(nextKeyId));
        for (Map.Entry<String, KeyPair> entry : oneTimeKeys.entrySet()) {
            fields.put("otk." + entry.getKey(), published.get(entry.getKey()) + ";" + OlmCrypto.pair(entry.getValue()));
        }
        return OlmCrypto.pickle(fields, key);
    }

    public void unpickle(byte[] pickled, byte[] key) throws Exception {
        Map<String, String> fields = OlmCrypto.unpickle(pickled, key);
        identity = OlmCrypto.pair("X25519", fields.get("identity"));
        fingerprint = OlmCrypto.pair("Ed25519", fields.get("fingerprint"));
        nextKeyId = Long.parseLong(fields.get("next"));
        oneTimeKeys.clear();
        published.clear();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().startsWith("otk.")) {
                String id = field.getKey().substring(4);
                String[] parts = field.getValue().split(";", 2);
                published.put(id, Boolean.parseBoolean(parts[0]));
                oneTimeKeys.put(id, OlmCrypto.pair("X25519", parts[1]));
            }
        }
    }
}

package org.matrix.olm;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for olm's OlmOutboundGroupSession (megolm; olm is native code): encrypts a room's messages with AES-GCM under
 * one session key, numbering them. Its exported session key (index, key, id) lets inbound sessions decrypt from that
 * index on. There is no ratchet: the key stays for the session's life.
 */
public class OlmOutboundGroupSession implements java.io.Serializable {

    private byte[] key = OlmCrypto.random(32);
    private byte[] id = OlmCrypto.random(32);
    private int index;

    public OlmOutboundGroupSession() throws OlmException {
    }

    public void releaseSession() {
        key = null;
    }

    public String sessionIdentifier() throws OlmException {
        return OlmCrypto.b64(id);
    }

    /** The key to share: starts decryption at the current message index. */
    public String sessionKey() throws OlmException {
        return OlmCrypto.b64(ByteBuffer.allocate(68).putInt(index).put(key).put(id).array());
    }

    /** Encrypts the message as "index, nonce, cipher text" in base64, and moves to the next index. */
    public String encryptMessage(String clearMsg) throws OlmException {
        try {
            byte[] sealed = OlmCrypto.encrypt(key, clearMsg.getBytes(StandardCharsets.UTF_8));
            return OlmCrypto.b64(ByteBuffer.allocate(4 + sealed.length).putInt(index++).put(sealed).array());
        } catch (GeneralSecurityException | NullPointerException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_GROUP_SESSION_ENCRYPT_MESSAGE, String.valueOf(e.getMessage()));
        }
    }

    public byte[] pickle(byte[] pickleKey, StringBuffer errorMsg) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("key", OlmCrypto.b64(key));
        fields.put("id", OlmCrypto.b64(id));
        fields.put("index", Integer.toString(index));
        return OlmCrypto.pickle(fields, pickleKey);
    }

    public void unpickle(byte[] pickled, byte[] pickleKey) throws Exception {
        Map<String, String> fields = OlmCrypto.unpickle(pickled, pickleKey);
        key = OlmCrypto.unb64(fields.get("key"));
        id = OlmCrypto.unb64(fields.get("id"));
        index = Integer.parseInt(fields.get("index"));
    }
}

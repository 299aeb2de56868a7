package org.matrix.olm;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for olm's OlmInboundGroupSession (megolm; olm is native code): decrypts the messages of an
 * {@link OlmOutboundGroupSession} from the index its shared session key starts at.
 */
public class OlmInboundGroupSession implements java.io.Serializable {

    /** A decrypted message and its index. */
    public static class DecryptMessageResult {
        public String mDecryptedMessage;
        public long mIndex;
    }

    private byte[] key;
    private byte[] id;
    private int firstKnownIndex;

    public OlmInboundGroupSession(String sessionKey) throws OlmException {
        try {
            byte[] raw = OlmCrypto.unb64(sessionKey);
            // Only the 68-byte keys of this stub's outbound session pass this check; olm's megolm
            // session keys are longer and are rejected here.
            if (raw.length != 68) {
                throw new IllegalArgumentException("BAD_SESSION_KEY");
            }
            ByteBuffer buffer = ByteBuffer.wrap(raw);
            firstKnownIndex = buffer.getInt();
            key = Arrays.copyOfRange(raw, 4, 36);
            id = Arrays.copyOfRange(raw, 36, 68);
        } catch (IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_GROUP_SESSION, "BAD_SESSION_KEY");
        }
    }

    public void releaseSession() {
        key = null;
    }

    public String sessionIdentifier() throws OlmException {
        return OlmCrypto.b64(id);
    }

    /** The session came from a session key (not an export), so its origin is known. */
    public boolean isVerified() {
        return key != null;
    }

    public DecryptMessageResult decryptMessage(String encryptedMsg) throws OlmException {
        try {
            byte[] raw = OlmCrypto.unb64(encryptedMsg);
            int index = ByteBuffer.wrap(raw).getInt();
            if (index < firstKnownIndex) {
                throw new OlmException(OlmException.EXCEPTION_CODE_GROUP_SESSION_DECRYPT_MESSAGE, "OLM_UNKNOWN_MESSAGE_INDEX");
            }
            DecryptMessageResult result = new DecryptMessageResult();
            result.mDecryptedMessage = new String(OlmCrypto.decrypt(key, Arrays.copyOfRange(raw, 4, raw.length)),
                    StandardCharsets.UTF_8);
            result.mIndex = index;
            return result;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_GROUP_SESSION_DECRYPT_MESSAGE, "BAD_MESSAGE_MAC");
        }
    }

    public byte[] pickle(byte[] pickleKey, StringBuffer errorMsg) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("key", OlmCrypto.b64(key));
        fields.put("id", OlmCrypto.b64(id));
        fields.put("first", Integer.toString(firstKnownIndex));
        return OlmCrypto.pickle(fields, pickleKey);
    }

    public void unpickle(byte[] pickled, byte[] pickleKey) throws Exception {
        Map<String, String> fields = OlmCrypto.unpickle(pickled, pickleKey);
        key = OlmCrypto.unb64(fields.get("key"));
        id = OlmCrypto.unb64(fields.get("id"));
        firstKnownIndex = Integer.parseInt(fields.get("first"));
    }
}

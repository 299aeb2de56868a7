package org.matrix.olm;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for olm's OlmSession (olm is native code): an encrypted channel between two devices. The initiator agrees a
 * secret from its identity key, a fresh ephemeral key and the peer's identity and one-time keys (three Curve25519
 * agreements, as olm's handshake); messages are AES-GCM under a key per direction. Pre-key messages carry the
 * initiator's public keys until the peer has answered. There is no ratchet: the keys stay for the session's life.
 */
public class OlmSession implements java.io.Serializable {

    private String sessionId;
    private byte[] sendKey;
    private byte[] receiveKey;
    /** The pre-key header ("identity|ephemeral|one-time key") while no answer arrived; null after. */
    private String preKeyHeader;
    private String usedOneTimeKey;

    /**
     * Only the two message keys are dropped and the session ID stays readable, whereas olm's
     * releaseSession frees the whole native session.
     */
    public void releaseSession() {
        sendKey = null;
        receiveKey = null;
    }

    public void initOutboundSession(OlmAccount account, String theirIdentityKey, String theirOneTimeKey)
            throws OlmException {
        try {
            KeyPair ephemeral = OlmCrypto.newKeyPair("X25519");
            byte[] secret = OlmCrypto.sha256(
                    OlmCrypto.agree(account.identity().getPrivate(), OlmCrypto.x25519Public(theirOneTimeKey)),
                    OlmCrypto.agree(ephemeral.getPrivate(), OlmCrypto.x25519Public(theirIdentityKey)),
                    OlmCrypto.agree(ephemeral.getPrivate(), OlmCrypto.x25519Public(theirOneTimeKey)));
            String ourIdentity = OlmCrypto.publicKey(account.identity());
            String ephemeralKey = OlmCrypto.publicKey(ephemeral);
            start(secret, true, ourIdentity, ephemeralKey, theirOneTimeKey);
            preKeyHeader = ourIdentity + "|" + ephemeralKey + "|" + theirOneTimeKey;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_OUTBOUND_SESSION, e.getMessage());
        }
    }

    /** Starts the answering side from the peer's first (pre-key) message. */
    public void initInboundSession(OlmAccount account, String oneTimeKeyMsg) throws OlmException {
        try {
            String[] header = preKeyParts(oneTimeKeyMsg);
            KeyPair oneTimeKey = account.oneTimeKey(header[2]);
            if (oneTimeKey == null) {
                throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_SESSION, "BAD_MESSAGE_KEY_ID");
            }
            byte[] secret = OlmCrypto.sha256(
                    OlmCrypto.agree(oneTimeKey.getPrivate(), OlmCrypto.x25519Public(header[0])),
                    OlmCrypto.agree(account.identity().getPrivate(), OlmCrypto.x25519Public(header[1])),
                    OlmCrypto.agree(oneTimeKey.getPrivate(), OlmCrypto.x25519Public(header[1])));
            start(secret, false, header[0], header[1], header[2]);
            usedOneTimeKey = header[2];
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_SESSION, "BAD_MESSAGE_FORMAT");
        }
    }

    /** As initInboundSession, for a pre-key message that must come from the given identity key. */
    public void initInboundSessionFrom(OlmAccount account, String theirIdentityKey, String oneTimeKeyMsg)
            throws OlmException {
        String identity;
        try {
            identity = preKeyParts(oneTimeKeyMsg)[0];
        } catch (IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_SESSION, "BAD_MESSAGE_FORMAT");
        }
        if (!identity.equals(theirIdentityKey)) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_INBOUND_SESSION, "BAD_MESSAGE_KEY_ID");
        }
        initInboundSession(account, oneTimeKeyMsg);
    }

    private void start(byte[] secret, boolean initiator, String identity, String ephemeral, String oneTimeKey) {
        byte[] initiatorKey = OlmCrypto.sha256(secret, OlmCrypto.utf8("initiator"));
        byte[] responderKey = OlmCrypto.sha256(secret, OlmCrypto.utf8("responder"));
        sendKey = initiator ? initiatorKey : responderKey;
        receiveKey = initiator ? responderKey : initiatorKey;
        sessionId = OlmCrypto.b64(OlmCrypto.sha256(OlmCrypto.utf8(identity + ephemeral + oneTimeKey)));
    }

    /** A pre-key message is "header.body" in base64 parts; the header names the initiator's keys. */
    private static String[] preKeyParts(String message) {
        int dot = message.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("BAD_MESSAGE_FORMAT");
        }
        String[] header = new String(OlmCrypto.unb64(message.substring(0, dot)), StandardCharsets.UTF_8).split("\\|");
        if (header.length != 3) {
            throw new IllegalArgumentException("BAD_MESSAGE_FORMAT");
        }
        return header;
    }

    String usedOneTimeKey() {
        return usedOneTimeKey;
    }

    public String sessionIdentifier() throws OlmException {
        if (sessionId == null) {
            throw new OlmException(OlmException.EXCEPTION_CODE_INIT_OUTBOUND_SESSION, "session not started");
        }
        return sessionId;
    }

    public OlmMessage encryptMessage(String message) throws OlmException {
        try {
            String body = OlmCrypto.b64(OlmCrypto.encrypt(sendKey, OlmCrypto.utf8(message)));
            OlmMessage result = new OlmMessage();
            if (preKeyHeader != null) {
                result.mType = OlmMessage.MESSAGE_TYPE_PRE_KEY;
                result.mCipherText = OlmCrypto.b64(OlmCrypto.utf8(preKeyHeader)) + "." + body;
            } else {
                result.mType = OlmMessage.MESSAGE_TYPE_MESSAGE;
                result.mCipherText = body;
            }
            return result;
        } catch (GeneralSecurityException | NullPointerException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_SESSION_ENCRYPT_MESSAGE, String.valueOf(e.getMessage()));
        }
    }

    public String decryptMessage(OlmMessage message) throws OlmException {
        try {
            String body = message.mCipherText;
            if (message.mType == OlmMessage.MESSAGE_TYPE_PRE_KEY) {
                body = body.substring(body.indexOf('.') + 1);
            }
            String plain = new String(OlmCrypto.decrypt(receiveKey, OlmCrypto.unb64(body)), StandardCharsets.UTF_8);
            // The peer's answer shows that it holds the session: no more pre-key headers.
            preKeyHeader = null;
            return plain;
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_SESSION_DECRYPT_MESSAGE, "BAD_MESSAGE_MAC");
        }
    }

    /**
     * errorMsg is ignored, and a failure throws IllegalStateException instead, whereas olm's
     * pickle reports the failure in errorMsg.
     */
    public byte[] pickle(byte[] key, StringBuffer errorMsg) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("id", sessionId);
        fields.put("send", OlmCrypto.b64(sendKey));
        fields.put("receive", OlmCrypto.b64(receiveKey));
        fields.put("header", preKeyHeader == null ? "" : preKeyHeader);
        fields.put("otk", usedOneTimeKey == null ? "" : usedOneTimeKey);
        return OlmCrypto.pickle(fields, key);
    }

    public void unpickle(byte[] pickled, byte[] key) throws Exception {
        Map<String, String> fields = OlmCrypto.unpickle(pickled, key);
        sessionId = fields.get("id");
        sendKey = OlmCrypto.unb64(fields.get("send"));
        receiveKey = OlmCrypto.unb64(fields.get("receive"));
        preKeyHeader = fields.get("header").isEmpty() ? null : fields.get("header");
        usedOneTimeKey = fields.get("otk").isEmpty() ? null : fields.get("otk");
    }
}

package org.matrix.olm;

import java.security.GeneralSecurityException;
import java.security.Signature;

/** Stand-in for olm's OlmUtility (olm is native code): checks Ed25519 signatures. */
public class OlmUtility {

    /** Throws unless the signature (base64) is the fingerprint key's signature of the message. */
    public void verifyEd25519Signature(String signature, String fingerprintKey, String message) throws OlmException {
        try {
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(OlmCrypto.ed25519Public(fingerprintKey));
            verifier.update(OlmCrypto.utf8(message));
            if (verifier.verify(OlmCrypto.unb64(signature))) {
                return;
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OlmException(OlmException.EXCEPTION_CODE_UTILITY_VERIFY_SIGNATURE, e.getMessage());
        }
        throw new OlmException(OlmException.EXCEPTION_CODE_UTILITY_VERIFY_SIGNATURE, "BAD_MESSAGE_MAC");
    }
}

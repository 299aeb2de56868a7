/*
 * Checks the server signature on a reply and logs whether it passed.
 */
@file:JvmName("SingleChunkUploaderKt")

package de.weldetia.zennolin.async

import de.weldetia.zennolin_api.APIUtils.SignatureUtils
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import org.json.JSONObject

fun SingleChunkUploader.verifySignature(readData: String, json: JSONObject): Boolean {
    // A missing signature is treated like an invalid one: it is logged as an error and the check
    // returns false.
    val valid = try {
        SignatureUtils.verify(readData, json)
    } catch (nex: SignatureUtils.MissingSignatureException) {
        logError("failed to check signature", nex)
        false
    }

    return if (valid) {
        logDebug("signature successfully verified")
        true
    } else {
        logWarning("failed to verify the signature")
        false
    }
}

/*
 * Error for a rejected request signature; with @JvmOverloads, both message and path may be left
 * out, even from Java.
 */
package de.weldetia.zennolin_api.model.Error

import de.weldetia.zennolin_api.model.connection.Error

class InvalidSignatureError @JvmOverloads constructor(
    message: String = "The request signature is invalid, please try again later.",
    path: String = ""
) : Error(ErrorCode.INVALID_SIGNATURE_ERROR, "Invalid signature", message, path) {
}

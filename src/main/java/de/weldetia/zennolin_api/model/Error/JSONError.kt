/*
 * Error raised when data cannot be processed; a null payload reaches the base class as an empty
 * string.
 */
package de.weldetia.zennolin_api.model.Error

import de.weldetia.zennolin_api.model.connection.Error

/**
 * Positional callers should note that path comes before message here, the reverse of
 * InvalidSignatureError.
 */
class JSONError @JvmOverloads constructor(
    path: String = "",
    message: String = "An unexpected error occurred while processing the data.",
    payload: String? = null
) : Error(
    ErrorCode.JSON_ERROR.value,
    "Json error",
    message,
    path,
    payload ?: ""
)

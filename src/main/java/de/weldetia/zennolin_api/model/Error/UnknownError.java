/*
 * Error that carries the integer value of ErrorCode.UNKNOWN_ERROR, the code that
 * ErrorCode.fromInteger returns for values it cannot match, plus fixed texts and the caller's
 * details.
 */
package de.weldetia.zennolin_api.model.Error;

public class UnknownError extends de.weldetia.zennolin_api.model.connection.Error {
    public UnknownError(String details) {
        super(ErrorCode.UNKNOWN_ERROR.getValue(), "Unknown error", "An unknown error occured", details);
    }
}

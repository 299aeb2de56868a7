/*
 * Error for a canceled action, built with ErrorCode.ACTION_CANCELED, two fixed texts and the
 * caller's details.
 */
package de.weldetia.zennolin_api.model.Error;

public class CanceledError extends de.weldetia.zennolin_api.model.connection.Error {

    public CanceledError(String details) {
        super(ErrorCode.ACTION_CANCELED, "Canceled", "The action got canceled", details);
    }
}

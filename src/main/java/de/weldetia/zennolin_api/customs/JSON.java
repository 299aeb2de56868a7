package de.weldetia.zennolin_api.customs;

import org.json.JSONException;

/**
 * Builds the same exception messages as org.json for failed typed lookups.
 */
public class JSON {

    /**
     * Throws a {@link JSONException} stating that the value at the given key is null
     * or cannot be converted to the given type.
     */
    public static JSONException typeMismatchException(Object key, Object value, String type)
            throws JSONException {
        // Always throws; the return type only lets callers write "throw
        // JSON.typeMismatchException(...)".
        if (value == null) {
            throw new JSONException("Value at " + key + " is null.");
        } else {
            throw new JSONException("Value " + value + " at " + key + " of type "
                    + value.getClass().getName() + " cannot be converted to " + type);
        }
    }
}

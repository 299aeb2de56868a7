package de.weldetia.zennolin_api.model.connection;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

/**
 * Class that contains the status of an API-Call
 */
public class Status {

    /**
     * Values are read without a default, so their content on missing keys is whatever optString
     * yields.
     */
    private final String value;

    private final String shortMessage;

    private final String message;

    /**
     * No null guard, so a null object throws.
     */
    @Keep
    public Status(ServerJsonObject object) {
        this.value = object.optString("value");
        this.shortMessage = object.optString("short_message");
        this.message = object.optString("message");
    }

    /**
     * @return The Status-Message
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * @return The short Status-Message
     */
    public String getShortMessage() {
        return this.shortMessage;
    }

    /**
     * @return The Status Value
     */
    public String getValue() {
        return this.value;
    }
}

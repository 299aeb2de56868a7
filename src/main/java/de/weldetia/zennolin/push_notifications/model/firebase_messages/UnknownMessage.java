/*
 * Keeps a message string and gives each instance a random id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.interfaces.Identifiable;

public class UnknownMessage implements Identifiable {

    private final String message;

    // random id in the range [0, 400)
    private final long randomId;

    public UnknownMessage(@NonNull String message) {
        this.message = message;
        // The truncating cast turns a value in [0, 400) into 0 to 399; two instances can draw the
        // same id, and these ids stay below the fixed ids 500, 600 and 700 used in this package.
        this.randomId = (long) (Math.random() * 400);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Long getId() {
        return randomId;
    }
}

/*
 * Wraps a Poll built from the whole server JSON object or string of a push, and uses the poll's
 * own id as its Identifiable id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.poll.Poll;

import org.json.JSONException;

public class PollPush implements Identifiable {

    private final Poll poll;

    public PollPush(@NonNull ServerJsonObject serverJsonObject) {
        // The poll is read from the top level of the push object, not from a nested key.
        poll = new Poll(serverJsonObject);
    }

    public PollPush(@NonNull String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    public Poll getPoll() {
        return poll;
    }

    @Override
    public Long getId() {
        return poll.getId();
    }
}

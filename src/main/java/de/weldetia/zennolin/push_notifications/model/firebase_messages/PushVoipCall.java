/*
 * Wraps a Call, either handed in or built from a JSON string, and gives the call's id as its
 * Identifiable id.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.voip.Call;

import org.json.JSONException;

public class PushVoipCall implements Identifiable {

    private final Call call;

    public PushVoipCall(@NonNull Call call) {
        this.call = call;
    }

    public PushVoipCall(String jsonString) throws JSONException {
        // Parsing runs before the Call is built, so malformed JSON ends in the declared
        // JSONException and no Call is made.
        this.call = new Call(new ServerJsonObject(jsonString));
    }

    public Call getCall() {
        return call;
    }

    @Override
    public Long getId() {
        return call.getId();
    }
}

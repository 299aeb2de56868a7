/*
 * Parses a deleted-message payload into an identifiable value: the id comes from the JSON "id"
 * field and the deletion time from the "deleted" field.
 */
package de.weldetia.zennolin.push_notifications.model;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;

import javax.annotation.Nullable;

import org.json.JSONException;

public class MessageDeleted implements Identifiable {

    @Nullable
    private final APIDate deleted;
    private final long messageId;

    public MessageDeleted(ServerJsonObject jsonObject) {
        // A missing "id" gives -1 instead of an exception, so getId can return -1.
        messageId = jsonObject.optLong("id", -1);
        deleted = jsonObject.optAPIDate("deleted");
    }

    /**
     * Throws JSONException when the string cannot be parsed as JSON; otherwise parsing is handed
     * to the object constructor.
     */
    public MessageDeleted(final String messageJsonString) throws JSONException {
        this(new ServerJsonObject(messageJsonString));
    }

    @Nullable
    public APIDate getDeleted() {
        return deleted;
    }

    @Override
    public Long getId() {
        return messageId;
    }
}

/*
 * Builds a calendar event from a server JSON object, or from a string the second constructor
 * parses into one, and keeps its user, type, event id, name and event type. Its Identifiable id is
 * not the event id alone but one number that folds the type id and the event id together, so
 * events of different types that share an event id get different ids.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.enums.EventType;

import org.json.JSONException;

public class CalendarEvent implements Identifiable {

    // Cantor pairing of type id and event id
    private final long compositeId;

    private final long userId;
    private final long typeId;
    private final long eventId;

    private final String eventName;
    private final EventType eventType;

    public CalendarEvent(ServerJsonObject jsonObject) {
        // Each pair of non-negative type id and event id gives its own value. A missing key reads
        // as 0.
        compositeId = pairIds(jsonObject.optLong("type_id"), jsonObject.optLong("id"));
        userId = jsonObject.optLong("user_id");
        typeId = jsonObject.optLong("type_id");
        eventId = jsonObject.optLong("id");
        eventName = jsonObject.optString("name");
        eventType = EventType.findByKey(jsonObject.optString("type"));
    }

    public CalendarEvent(String jsonString) throws JSONException {
        this(new ServerJsonObject(jsonString));
    }

    /**
     * The sum of the two ids picks a diagonal, sum*(sum+1)/2 counts the pairs on all earlier
     * diagonals, and the event id gives the place on this one; for type 2 and event 3 the sum is
     * 5, 5*6/2 is 15, and the result is 18.
     */
    private static long pairIds(long typeId, long eventId) {
        long sum = typeId + eventId;
        return sum * (sum + 1) / 2 + eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getTypeId() {
        return typeId;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public Long getId() {
        return compositeId;
    }
}

/*
 * Wraps a calendar-event push as notification type 9. Its event fields are copied into its own
 * fields once, at construction, so the getters read those copies rather than the wrapped event.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.push_notifications.model.firebase_messages.CalendarEvent;
import de.weldetia.zennolin_api.model.enums.EventType;

public class NotificationModelCalendarEvent extends BaseNotificationModel<CalendarEvent> {

    private long startTime;
    private long endTime;
    private long eventId;
    private String title;
    private EventType eventType;

    /**
     * The fields are a snapshot of the event; a later setModel call replaces the model but leaves
     * these copies as they were.
     */
    public NotificationModelCalendarEvent(@NonNull final CalendarEvent calendarEvent) {
        super(calendarEvent);
        startTime = calendarEvent.getUserId();
        endTime = calendarEvent.getTypeId();
        eventId = calendarEvent.getEventId();
        title = calendarEvent.getEventName();
        eventType = calendarEvent.getEventType();
    }

    /**
     * The type fills the last two digits of the key, so model id 42 gives 42 * 100 + 9 = 4209.
     */
    @Override
    int getNotificationType() {
        return 9;
    }

    public long getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public EventType getEventType() {
        return eventType;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}

/*
 * Notification child for an event. It wraps one Event built from the same JSON object as the
 * notification, and supports parcelling and deep copying through copy().
 */
package de.weldetia.zennolin_api.model.notfication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.events.Event;

import javax.annotation.Nullable;

/**
 * EventNotification
 */
public class EventNotificationChild extends NotificationBaseChild<EventNotificationChild> {

    /**
     * Das Event
     */
    @Nullable
    private final Event event;

    private EventNotificationChild(Parcel in) {
        // The base child's state is read first, and the event follows it.
        super(in);
        event = in.readParcelable(EventNotificationChild.class.getClassLoader());
    }

    /**
     * Konstruktor
     *
     * @param jsonObject Die Daten im Json-Format
     */
    @Keep
    public EventNotificationChild(ServerJsonObject jsonObject) {
        super(jsonObject);
        // The Event is parsed from the whole notification JSON rather than from a nested key, so
        // this path always yields a non-null event.
        event = new Event(jsonObject);
    }

    private EventNotificationChild(EventNotificationChild child) {
        super(child);
        // The event is deep-copied with Event.copy, so changes to the copy do not reach the
        // original's event.
        this.event = child.event != null ? child.event.copy() : null;
    }

    @Override
    public EventNotificationChild copy() {
        return new EventNotificationChild(this);
    }

    /**
     * @return Gibt das Event zurück
     */
    @Nullable
    public Event getEvent() {
        return event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isChanged(EventNotificationChild changedModel) {
        return false;
    }

    @Override
    public void mergeMissingFromOld(EventNotificationChild oldModel) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(event, flags);
    }

    /**
     * Android rebuilds parcelled event children through this field, and it delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<EventNotificationChild> CREATOR = new Parcelable.Creator<EventNotificationChild>() {
        @Override
        public EventNotificationChild createFromParcel(Parcel in) {
            return new EventNotificationChild(in);
        }

        @Override
        public EventNotificationChild[] newArray(int size) {
            return new EventNotificationChild[size];
        }
    };
}

/*
 * Declares the calendar's data operations: loading events in a time range, organisations, the
 * current user, and users or channels by id list with an optional query, plus responding to,
 * creating, updating and deleting events. Each of these returns void and hands its result to a
 * callback passed as the last argument. The placeholder drawable and the permission check answer
 * synchronously instead.
 */
package de.weldetia.calendar;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.permissions.Permission;

import java.util.List;

public interface CalendarDataProvider {
    void loadEventsInRange(long start, long end, ResultCallback<List<SCEvent>> callback);

    void loadOrganisations(ResultCallback<List<SCOrganisation>> callback);

    void loadCurrentUser(ResultCallback<SCUser> callback);

    <T> void loadUsers(List<Long> userIds, @NonNull Class<T> clazz, @Nullable String query, SerializableResultCallback<List<SCUser>, T> callback);

    <T> void loadChannels(List<Long> channelIds, @NonNull Class<T> clazz, @Nullable String query, SerializableResultCallback<List<SCChannel>, T> callback);

    void respondToEvent(long eventId, long userId, SCRespondStatus status, ResultCallback<SCEvent> callback);

    void createEvent(SCEvent event, ResultCallback<SCEvent> callback);

    void updateEvent(SCEvent event, ResultCallback<SCEvent> callback);

    /**
     * Deletes the events with the given ids and reports a single Boolean for the whole array.
     */
    void deleteEvents(long[] eventIds, ResultCallback<Boolean> callback);

    Drawable getPlaceholderDrawable();

    /**
     * This method returns its answer directly rather than through a callback, so the caller has it
     * as soon as the call returns.
     */
    boolean hasPermission(Permission permission);
}

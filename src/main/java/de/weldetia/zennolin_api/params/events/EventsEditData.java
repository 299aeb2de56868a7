/*
 * Collects an edit to an existing event. Name, event id, start and end are fixed in the
 * constructor. Description, location, repeat, all-day, repeat end and the invite lists are
 * optional and set through chained setters that return this. createParamsBuilder reads every field
 * when it is called, so setters must be applied first.
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EventsEditData extends ConnectionData {

    @Nonnull
    private final String name;
    private final long eventId;
    @Nonnull
    private final Date start;
    @Nonnull
    private final Date end;

    @Nullable
    @CanBeUnset
    private String description;

    @Nullable
    @CanBeUnset
    private String location;

    /**
     * UNSET by default, and its getTextForParams text is what putOptionalString gets when
     * setRepeat is not called.
     */
    @Nonnull
    @CanBeUnset
    private EventRepeat repeat = EventRepeat.UNSET;

    /**
     * -1 means setAllDay was never called; otherwise the value is 1 for true and 0 for false.
     */
    @CanBeUnset
    private byte allDay = -1;

    @Nullable
    @CanBeUnset
    private Date repeatEnd;

    @Nullable
    @CanBeUnset
    private long[] inviteUserIds;

    @Nullable
    @CanBeUnset
    private long[] inviteChannelIds;

    public EventsEditData(@Nonnull String name, final long eventId, @Nonnull Date start, @Nonnull Date end) {
        this.name = name;
        this.eventId = eventId;
        this.start = start;
        this.end = end;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The invite arrays go through putNullableLongArray rather than the putOptional calls used
        // for the other optional fields.
        return super.createParamsBuilder()
                .putString("name", name)
                .putDate("start", start)
                .putDate("end", end)
                .putLong("event_id", eventId)
                .putOptionalString("description", description)
                .putOptionalString("location", location)
                .putOptionalString("repeat", repeat.getTextForParams())
                .putOptionalFlag("allday", allDay)
                .putOptionalDate("repeat_end", repeatEnd)
                .putNullableLongArray("invite_user_ids", inviteUserIds)
                .putNullableLongArray("invite_channel_ids", inviteChannelIds);

    }


    public EventsEditData setAllDay(boolean allDay) {
        this.allDay = (byte) (allDay ? 1 : 0);
        return this;
    }

    public EventsEditData setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    public EventsEditData setRepeat(@Nonnull EventRepeat repeat) {
        this.repeat = repeat;
        return this;
    }

    public EventsEditData setInviteChannelIds(@Nullable long[] inviteChannelIds) {
        this.inviteChannelIds = inviteChannelIds;
        return this;
    }

    public EventsEditData setInviteUserIds(@Nullable long[] inviteUserIds) {
        this.inviteUserIds = inviteUserIds;
        return this;
    }

    public EventsEditData setLocation(@Nullable String location) {
        this.location = location;
        return this;
    }

    /**
     * Null is accepted and passed on to putOptionalDate.
     */
    public EventsEditData setRepeatEnd(@Nullable Date repeatEnd) {
        this.repeatEnd = repeatEnd;
        return this;
    }
}

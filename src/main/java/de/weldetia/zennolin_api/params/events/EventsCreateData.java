/*
 * Collects the fields for creating an event. Name, type, company, start and end are required in
 * the constructor, and the other values are optional and set through chained setters that each
 * return this. createParamsBuilder writes the required values with plain put calls and the
 * optional ones with putOptional variants. It reads the fields only when called, so setters must
 * run before the parameters are built.
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EventsCreateData extends ConnectionData {

    private String name;
    private EventType type;
    private long companyId;
    private Date start;
    private Date end;

    @Nullable
    @CanBeUnset
    private String description;

    @Nullable
    @CanBeUnset
    private String location;

    /**
     * Starts as UNSET, and this constant's getTextForParams text is what putOptionalString
     * receives when setRepeat is never called.
     */
    @Nonnull
    @CanBeUnset
    private EventRepeat repeat = EventRepeat.UNSET;

    @CanBeUnset
    private Date repeatEnd;

    /**
     * allDay, createdDst and noNotification share the same tri-state byte: -1 until their setter
     * runs, then 1 for true or 0 for false, handed to putOptionalFlag.
     */
    @CanBeUnset
    private byte allDay = -1;

    @CanBeUnset
    private byte createdDst = -1;

    @CanBeUnset
    private byte noNotification = -1;

    /**
     * Null unless setInviteUserIds is called, and the array reference given there is stored as is.
     */
    @Nullable
    @CanBeUnset
    private long[] inviteUserIds;

    @Nullable
    @CanBeUnset
    private long[] inviteChannelIds;

    public EventsCreateData(@Nonnull String name, @Nonnull final EventType type, final long companyId, final Date start, final Date end) {
        this.name = name;
        this.type = type;
        this.companyId = companyId;
        this.start = start;
        this.end = end;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Required values come first: the type is sent as its getText string, and both dates go
        // through putDate.
        return super.createParamsBuilder()
                .putString("name", name)
                .putDate("start", start)
                .putDate("end", end)
                .putString("type", type.getText())
                .putLong("company_id", companyId)
                .putOptionalFlag("created_dst", createdDst)
                .putOptionalString("description", description)
                .putOptionalString("location", location)
                .putOptionalString("repeat", repeat.getTextForParams())
                .putOptionalDate("repeat_end", repeatEnd)
                .putOptionalFlag("allday", allDay)
                .putOptionalLongArray("invite_user_ids", inviteUserIds)
                .putOptionalLongArray("invite_channel_ids", inviteChannelIds)
                .putOptionalFlag("created_dst", createdDst)
                .putOptionalFlag("no_notification", noNotification);
    }

    /**
     * setAllDay(true) stores 1 and setAllDay(false) stores 0, and neither call restores -1.
     */
    public EventsCreateData setAllDay(boolean allDay) {
        this.allDay = (byte) (allDay ? 1 : 0);
        return this;
    }

    public EventsCreateData setCreatedDst(boolean createdDst) {
        this.createdDst = (byte) (createdDst ? 1 : 0);
        return this;
    }

    public EventsCreateData setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }

    /**
     * Must be non-null, since createParamsBuilder calls getTextForParams on it.
     */
    public EventsCreateData setRepeat(@Nonnull EventRepeat repeat) {
        this.repeat = repeat;
        return this;
    }

    public EventsCreateData setInviteChannelIds(@Nullable long[] inviteChannelIds) {
        this.inviteChannelIds = inviteChannelIds;
        return this;
    }

    public EventsCreateData setInviteUserIds(@Nullable long[] inviteUserIds) {
        this.inviteUserIds = inviteUserIds;
        return this;
    }

    public EventsCreateData setLocation(@Nullable String location) {
        this.location = location;
        return this;
    }

    public EventsCreateData setNoNotification(boolean noNotification) {
        this.noNotification = (byte) (noNotification ? 1 : 0);
        return this;
    }

    public EventsCreateData setRepeatEnd(Date repeatEnd) {
        this.repeatEnd = repeatEnd;
        return this;
    }
}

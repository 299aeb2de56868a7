/*
 * Asks for the events in a time range. Start and end are fixed at construction, sent through
 * putDate as "start" and "end", and readable through getters.
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nonnull;

public class EventsListData extends ConnectionData {

    @Nonnull
    private final Date start;
    @Nonnull
    private final Date end;

    public EventsListData(@Nonnull Date start, @Nonnull Date end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // start is put before end on the same builder chain.
        return super.createParamsBuilder().putDate("start", start).putDate("end", end);
    }

    @Nonnull
    public Date getEnd() {
        return end;
    }

    @Nonnull
    public Date getStart() {
        return start;
    }
}

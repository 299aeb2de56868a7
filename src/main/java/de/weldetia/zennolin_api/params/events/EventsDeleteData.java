/*
 * Sends the ids of the events to delete as one "event_ids" long array on top of the base
 * connection parameters.
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class EventsDeleteData extends ConnectionData {

    private final long[] eventIds;

    /**
     * The array reference is kept and read only when the parameters are built.
     */
    public EventsDeleteData(@Nonnull final long[] eventIds) {
        this.eventIds = eventIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLongArray("event_ids", eventIds);
    }
}

/*
 * Requests details for a set of events by putting their ids under "event_ids" as a long array,
 * after the base ConnectionData parameters.
 */
package de.weldetia.zennolin_api.params.events;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class EventsDetailsData extends ConnectionData {

    @NonNull
    private long[] eventIds;

    public EventsDetailsData(@NonNull long[] eventIds) {
        this.eventIds = eventIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLongArray("event_ids", eventIds);
    }
}

/*
 * Parameters for inviting users to an event: the event id under "event_id" and the user ids as a
 * long array under "user_ids".
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class EventsInviteData extends ConnectionData {

    private long eventId;
    private long[] userIds;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("event_id", eventId)
                .putLongArray("user_ids", userIds);
    }
}

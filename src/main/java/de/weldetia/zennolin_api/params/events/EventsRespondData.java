/*
 * Records one user's response to an event. The event id, the user id and a RespondStatus are sent
 * as "event_id", "user_id" and the status's getText string under "status". The status can also be
 * read through getStatus.
 */
package de.weldetia.zennolin_api.params.events;

import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class EventsRespondData extends ConnectionData {

    private final long eventId;
    @Nonnull
    private final RespondStatus status;
    private final long userId;

    public EventsRespondData(long eventId, @Nonnull RespondStatus status, long userId) {
        this.eventId = eventId;
        this.status = status;
        this.userId = userId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {

        // status must be non-null, since getText is called on it here.
        return super.createParamsBuilder()
                .putLong("event_id", eventId)
                .putLong("user_id", userId)
                .putString("status", status.getText());
    }

    @Nonnull
    public RespondStatus getStatus() {
        return status;
    }
}

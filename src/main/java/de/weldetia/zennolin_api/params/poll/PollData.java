package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Data-Klasse für die Parameter, die eine Abstimmung über ihre ID angeben.<br/>
 */
public class PollData extends ConnectionData {
    /**
     * Base class for all requests that name a poll; subclasses add keys after poll_id.
     */
    private final long pollId;

    public PollData(long pollId) {
        this.pollId = pollId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("poll_id", pollId);
    }
}

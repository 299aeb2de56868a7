/*
 * Parameters for leaving a channel: the ConnectionData base keys, client_key and device_id when
 * needed, followed by the channel_id given to the constructor.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class LeaveData extends ConnectionData {

    private final long channel_id;

    /**
     * @param channel_id:id of the channel for this chat
     */
    public LeaveData(long channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("channel_id", channel_id);
    }
}

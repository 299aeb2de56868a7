/*
 * Parameters for requests that only identify a channel: the ConnectionData base keys followed by
 * channel_id, added by extending the super builder.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ChannelData extends ConnectionData {

    private final long channelId;

    public ChannelData(long channelId) {
        this.channelId = channelId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("channel_id", channelId);
    }
}

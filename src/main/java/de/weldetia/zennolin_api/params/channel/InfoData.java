/*
 * Parameters for fetching a channel's info: channel_id is always added, then company and
 * without_members through the optional put methods, after the ConnectionData base keys.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class InfoData extends ConnectionData {

    private final long channelId;
    @CanBeUnset
    private long    company;
    @CanBeUnset
    private byte    without_members = -1;

    public InfoData(long channelId) {
        // company stays -1, since no setter changes it.
        company = -1L;
        this.channelId = channelId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channelId)
                    .putOptionalLong("company", company)
                    .putOptionalInt("without_members", without_members);
    }

    public InfoData setWithoutMembers(boolean withoutMembers) {
        // true stores 1, false stores 0; without this call the value stays -1.
        without_members = (byte) (withoutMembers ? 1 : 0);
        return this;
    }
}

/*
 * Paging parameters for listing a channel's files: channel_id, limit and offset are fixed by the
 * constructor and added after the ConnectionData base keys.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

public class GetChannelFilesData extends ConnectionData {

    private final int  limit;
    private final int  offset;
    @Nullable
    @CanBeUnset
    private       String searchTerm;
    private final long channel_id;

    public GetChannelFilesData(long channel_id, int limit, int offset) {
        this.channel_id = channel_id;
        this.limit = limit;
        this.offset = offset;
        // searchTerm starts as the empty string, not null, and is handed to putOptionalString.
        searchTerm = "";
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putLong("limit", limit)
                    .putLong("offset", offset)
                    .putOptionalString("searchTerm", searchTerm);
    }
}

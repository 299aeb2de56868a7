/*
 * Parameters for renaming a channel: after the ConnectionData base keys it adds channel_id and
 * channel_name from its two fields, both through plain, non-optional puts.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class RenameData extends ConnectionData {

    private long   channel_id;
    @Nonnull
    private String channel_name;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putString("channel_name", channel_name);
    }
}

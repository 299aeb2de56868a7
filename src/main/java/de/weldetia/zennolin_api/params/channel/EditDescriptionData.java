/*
 * Parameters for changing a channel description: after the ConnectionData base keys, channel_id
 * and description are added with putLong and putString, read from the two fields.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class EditDescriptionData extends ConnectionData {

    private long   channel_id;
    private String description;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putString("description", description);
    }
}

/*
 * Parameters for changing a channel password: the ConnectionData base keys, then channel_id and
 * password from the two fields, both added every time through putLong and putString.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nonnull;

public class EditPasswordData extends ConnectionData {

    private long   channel_id;
    @Nonnull
    private String password;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putString("password", password);
    }
}

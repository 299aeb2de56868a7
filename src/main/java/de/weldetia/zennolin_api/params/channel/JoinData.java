package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

/**
 * Parameters for joining a channel; the password is sent only when the channel needs one.
 */
public class JoinData extends ConnectionData {

    private final long channel_id;

    /**
     * Optional channel password
     */
    @Nullable
    @CanBeUnset
    private final String password;

    /**
     * @param channel_id:id of the channel for this chat
     * @param password:  optional password of the channel
     */
    public JoinData(long channel_id, @Nullable String password) {
        this.channel_id = channel_id;
        this.password = password;
    }

    /**
     * A null password leaves the "password" key out.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putOptionalString("password", password);
    }
}

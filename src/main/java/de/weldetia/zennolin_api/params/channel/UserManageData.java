package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Parameters for an action on one user in one channel.
 */
public class UserManageData extends ConnectionData {

    private final long channel_id;
    private final long user_id;

    /**
     *
     * @param channelId:id of the channel for this chat
     * @param userId:id of the user related to this action.
     */
    public UserManageData(long channelId, long userId) {
        this.channel_id = channelId;
        this.user_id = userId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                       .putLong("user_id", user_id)
                       .putLong("channel_id", channel_id);
    }
}

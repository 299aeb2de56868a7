package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Names a user and a channel for membership actions and serves as the base of
 * ConfirmMembershipData.
 */
public class MembershipRequestData extends ConnectionData {
    private final long channel_id;
    private final long user_id;

    /**
     * @param channelId the id of the channel for this chat
     * @param userId    the id of the user related to this action
     */
    public MembershipRequestData(long channelId, long userId) {
        this.channel_id = channelId;
        this.user_id = userId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putLong("channel_id", channel_id)
                    .putLong("user_id", user_id);
    }
}

/*
 * Confirms a membership request: MembershipRequestData adds the base keys, channel_id and user_id,
 * and this subclass appends the given string under key, last in the chain.
 */
package de.weldetia.zennolin_api.params.channel;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

public class ConfirmMembershipData extends MembershipRequestData {
    @Nonnull
    private final String key;

    public ConfirmMembershipData(long channelId, long userId, @Nonnull String key) {
        super(channelId, userId);
        this.key = key;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                    .putString("key", key);
    }
}

package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Request parameters for several users at once, with an optional key flag.
 */
public class UsersData extends ConnectionData {
    private final long[] userIds;
    private boolean withKey = false;

    public UsersData(long[] userIds) {
        this.userIds = userIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The id array is passed to the builder as given; withkey is always sent.
        return super.createParamsBuilder()
                .putLongArray("user_ids", userIds)
                .putBoolean("withkey", withKey);
    }

    /**
     * Returns this for chaining.
     */
    public UsersData setWithKey(boolean withKey) {
        this.withKey = withKey;
        return this;
    }
}

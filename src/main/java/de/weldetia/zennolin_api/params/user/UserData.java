/*
 * Builds parameters for fetching one user, sending the id given at construction as "user_id" and a
 * "withkey" flag, which holds false as initialised.
 */
package de.weldetia.zennolin_api.params.user;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class UserData extends ConnectionData {
    private final long userId;
    private boolean withKey = false;

    public UserData(long userId) {
        this.userId = userId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("user_id", userId)
                .putBoolean("withkey", withKey);
    }
}

/*
 * Request parameters for fetching missing keys, optionally narrowed to one user.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class GetMissingKeysData extends ConnectionData {

    /**
     * Stays -1 until setUserId is called, and is handed to putOptionalLong as "user_id" either
     * way.
     */
    @CanBeUnset
    long userId = -1;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putOptionalLong("user_id", userId);

    }

    /**
     * Returns this so calls can be chained.
     */
    public GetMissingKeysData setUserId(long userId) {
        this.userId = userId;
        return this;
    }
}

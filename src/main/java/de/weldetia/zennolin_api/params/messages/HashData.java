/*
 * Request parameters that carry one hash string, sent under the key hash alongside the base
 * connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class HashData extends ConnectionData {
    private final String hash;

    /**
     * The hash is stored without checks.
     */
    public HashData(String hash) {
        super();
        this.hash = hash;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("hash", this.hash);
    }
}

/*
 * Builds parameters for revoking a push id: the base connection parameters plus the id stored at
 * construction under "push_id".
 */
package de.weldetia.zennolin_api.params.push;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class RevokeData extends ConnectionData {

    private final String pushId;

    public RevokeData(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("push_id", pushId);
    }
}

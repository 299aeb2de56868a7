/*
 * Parameters that name one broadcast list: after the ConnectionData base keys it adds list_id, and
 * the member and rename parameter classes extend it to add more keys.
 */
package de.weldetia.zennolin_api.params.broadcast;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * id of the broadcast
 */
public class BroadcastIdData extends ConnectionData {

    private final long listId;

    public BroadcastIdData(long listId) {
        this.listId = listId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("list_id", listId);
    }
}

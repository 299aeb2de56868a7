/*
 * Request parameters that name one call by its ID, sent under the key "call_id". Subclasses add
 * their own keys on top of it.
 */
package de.weldetia.zennolin_api.connection.call.params;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class CallData extends ConnectionData {

    private final long callId;

    public CallData(long callId) {
        this.callId = callId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Starts from the base builder so its parameters are kept, then adds the call ID.
        return super.createParamsBuilder().putLong("call_id", callId);
    }
}

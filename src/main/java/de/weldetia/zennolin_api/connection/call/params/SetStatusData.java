/*
 * Parameters that set a call's status: the call_id from CallData plus the status text under
 * "status".
 */
package de.weldetia.zennolin_api.connection.call.params;

import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public class SetStatusData extends CallData{

    private final CallStatus status;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // status must not be null, because its getText value is read when the parameters are
        // built.
        return super.createParamsBuilder().putString("status", status.getText());
    }

    public SetStatusData(CallStatus status, long callId) {
        super(callId);
        this.status = status;
    }
}

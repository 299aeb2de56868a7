/*
 * Parameters for creating a call: the call type, the target kind, the target and callee IDs and a
 * verification string, each under its own key.
 */
package de.weldetia.zennolin_api.connection.call.params;

import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.weldetia.zennolin_api.model.voip.CallType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class CreateData extends ConnectionData {

    private final CallType callType;
    private final CallTarget callTarget;
    private final long targetId;
    private final long calleeId;
    private final String verification;

    public CreateData(CallType callType, CallTarget callTarget, long targetId, long calleeId, String verification) {
        this.callType = callType;
        this.callTarget = callTarget;
        this.targetId = targetId;
        this.calleeId = calleeId;
        this.verification = verification;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Type and target are sent as their getText values, so callType and callTarget must not be
        // null when the parameters are built. The verification string is passed as given.
        return super.createParamsBuilder()
                .putString("type", callType.getText())
                .putString("target", callTarget.getText())
                .putLong("target_id", targetId)
                .putLong("callee_id", calleeId)
                .putString("verification", verification);
    }
}

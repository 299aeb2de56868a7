package de.weldetia.zennolin_api.connection.call.params;

import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Adds a "status" text to the inherited "call_id" parameter.
 */
public class SetStatusData extends CallData{

    private CallStatus status;

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putString("status", status.getText());
    }

    /**
     * Starts with call ID 0 and no status; subclasses are expected to supply real values before
     * params are built.
     */
    protected SetStatusData() {
        super(0);
    }
}

/*
 * Parameters for reacting to a call: the call_id from CallData plus the reaction's text under
 * "reaction".
 */
package de.weldetia.zennolin_api.connection.call.params;

import de.weldetia.zennolin_api.model.voip.CallReaction;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

public class ReactData extends CallData{

    private final CallReaction reaction;

    public ReactData(CallReaction reaction, long callId) {
        super(callId);
        this.reaction = reaction;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The chained super call keeps call_id, so the request carries both keys.
        return super.createParamsBuilder().putString("reaction", reaction.getText());
    }
}

/*
 * Request parameters that carry a list of member ids, sent as the long array members on top of the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class CreateConversationData extends ConnectionData {
    private final long memberIds[];

    /**
     * The varargs array reference is stored as passed, so a call with no ids stores an empty
     * array.
     */
    public CreateConversationData(long... memberIds) {
        super();
        this.memberIds = memberIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder();
        return builder.putLongArray("members", this.memberIds);
    }
}

/*
 * Request parameters that identify one conversation, whose id is sent as conversation_id next to
 * the base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ConversationData extends ConnectionData {
    private final long conversationId;

    /**
     * Any long is accepted as the id, with no check.
     */
    public ConversationData(long conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("conversation_id", conversationId);
    }
}

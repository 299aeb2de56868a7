/*
 * Request parameters that name one conversation by its id, sent as conversation_id on top of the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ArchiveConversationData extends ConnectionData {
    private final long conversationId;

    public ArchiveConversationData(long conversationId) {
        super();
        this.conversationId = conversationId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The id is sent as a long under conversation_id, after the base parameters.
        return super.createParamsBuilder().putLong("conversation_id", this.conversationId);
    }
}

/*
 * Request parameters that pair a conversation id with a new name, sent as conversation_id and name
 * on top of the base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class ChangeConversationNameData extends ConnectionData {
    private final long conversationId;
    private final String name;

    public ChangeConversationNameData(long conversationId, String name) {
        super();
        this.conversationId = conversationId;
        this.name = name;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // Both values are chained in one expression after the base parameters.
        return super.createParamsBuilder().putLong("conversation_id", this.conversationId).putString("name", this.name);
    }
}

/*
 * Request parameters that identify one message by id, sent as message_id. The id can also be read
 * back through getMessageId.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class MessageData extends ConnectionData {
    private final long messageId;

    public MessageData(long messageId) {
        // Unlike most sibling classes, this constructor calls the super constructor implicitly.
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("message_id", this.messageId);
    }
}

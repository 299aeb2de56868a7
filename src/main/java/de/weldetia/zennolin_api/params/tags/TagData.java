/*
 * Builds parameters pairing a message id with a tag id, both given at construction and sent as
 * "message_id" and "tag_id".
 */
package de.weldetia.zennolin_api.params.tags;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class TagData extends ConnectionData {
    private final long messageId;
    private final long tagId;

    public TagData(long messageId, long tagId) {
        this.messageId = messageId;
        this.tagId = tagId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("message_id", messageId)
                .putLong("tag_id", tagId);
    }
}

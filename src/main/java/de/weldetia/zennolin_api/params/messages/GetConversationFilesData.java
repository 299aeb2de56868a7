/*
 * Request parameters for a page of one conversation's files, given by conversation id, limit and
 * offset, with a search term.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class GetConversationFilesData extends ConnectionData {
    private final long conversationId;
    private final int limit;
    private final int offset;
    private final String searchTerm;

    public GetConversationFilesData(long conversationId, int limit, int offset) {
        super();
        this.conversationId = conversationId;
        this.limit = limit;
        this.offset = offset;
        // The constructor takes no search term, so searchTerm is always sent as an empty string.
        this.searchTerm = "";
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("conversation_id", this.conversationId)
                .putLong("limit", this.limit)
                .putLong("offset", this.offset)
                .putString("searchTerm", this.searchTerm);
    }
}

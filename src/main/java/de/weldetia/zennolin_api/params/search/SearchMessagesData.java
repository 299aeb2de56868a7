/*
 * Builds parameters for searching messages in a time window. The chat chosen through setChat is
 * added by ChatIdParamUtils, followed by the start and end times, then limit and offset when they
 * are set. setChat, limit and offset return this, so the calls can be chained before building.
 */
package de.weldetia.zennolin_api.params.search;

import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nonnull;

public class SearchMessagesData extends ConnectionData implements ChatIdParamsHelper {

    private long chatId;
    /**
     * Until setChat is called, the type is NONE and the id is 0, and both are handed to addChatId
     * as they are.
     */
    private ChatType chatType = ChatType.NONE;
    private ChatEncryptionKey encryptionKey;
    @Nonnull
    private final Date startTime;
    @Nonnull
    private final Date endTime;
    /**
     * -1 marks both paging values as unset; createParamsBuilder tests them with different bounds.
     */
    private int limit = -1;
    private long offset = -1;

    public SearchMessagesData(@Nonnull Date startTime, @Nonnull Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder paramsMapBuilder, ChatType chatType, long chatId) {
        // Delegates to the shared helper, passing this object along with the builder, type and id.
        return ChatIdParamUtils.addChatIdParam(this, paramsMapBuilder, chatType, chatId);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = addChatId(super.createParamsBuilder(), chatType, chatId)
                .putDate("start_time", startTime)
                .putDate("end_time", endTime);
        // A limit is sent only when it is above zero, but an offset is sent from zero up. So
        // limit(20).offset(0) sends both, while the defaults send neither.
        if (limit > 0) builder.putLong("limit", limit);
        if (offset >= 0) builder.putLong("offset", offset);
        return builder;
    }

    /** At most this many results (one page); returns this for chaining. */
    public SearchMessagesData limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Skips this many results; returns this for chaining. */
    public SearchMessagesData offset(long offset) {
        this.offset = offset;
        return this;
    }

    public ChatEncryptionKey getEncryptionKey() {
        return encryptionKey;
    }

    public SearchMessagesData setChat(ChatType chatType, long chatId) {
        this.chatType = chatType;
        this.chatId = chatId;
        return this;
    }
}

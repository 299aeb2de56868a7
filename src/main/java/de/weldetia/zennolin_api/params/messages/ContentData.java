/*
 * Request parameters for reading a page of chat content. The constructor sets chat type and id,
 * and setters adjust limit, offset, timestamps, preview and unread before the parameters are
 * built. createParamsBuilder adds the chat id through ChatIdParamUtils, the chat type text as
 * source, the paging window and the optional timestamps. The encryption key is only held for
 * getEncryptionKey and is never written into the parameters.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nullable;

public class ContentData extends ConnectionData implements ChatIdParamsHelper {
    private ChatType chatType;
    private long chatId;
    /**
     * Unless the setters change them, requests use limit 100 with offset 0.
     */
    private int limit = 100;
    private int offset = 0;
    @Nullable
    private Date beforeTimestamp = null;
    @Nullable
    private Date timestamp = null;
    private ChatEncryptionKey encryptionKey;
    private boolean preview = false;
    /** Only the messages the own account has not read yet. */
    private boolean unread = false;

    public ContentData(ChatType chatType, long chatId) {
        super();
        this.chatType = chatType;
        this.chatId = chatId;
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder pmb, ChatType chatType, long chatId) {
        return ChatIdParamUtils.addChatIdParam(this, pmb, chatType, chatId);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder params = super.createParamsBuilder();
        addChatId(params, chatType, chatId);
        // source repeats the chat type text next to the chat id parameter. The int limit and
        // offset are sent through putLong.
        params.putString("source", chatType.getText())
                .putBoolean("preview", preview)
                .putLong("limit", limit)
                .putLong("offset", offset)
                .putOptionalDate("timestamp", timestamp)
                .putOptionalDate("before_timestamp", beforeTimestamp);
        // unread is added only when true, so a false value leaves the key out instead of sending
        // false.
        if (unread) params.putBoolean("unread", true);
        return params;
    }

    public ChatEncryptionKey getEncryptionKey() {
        return encryptionKey;
    }

    public long getChatId() {
        return chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setTimestamp(@Nullable Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setBeforeTimestamp(@Nullable Date beforeTimestamp) {
        this.beforeTimestamp = beforeTimestamp;
    }

    /**
     * Returns this so the call can be chained after the constructor, unlike the void setters.
     */
    public ContentData withEncryptionKey(ChatEncryptionKey encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}

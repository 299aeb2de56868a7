/*
 * Request parameters that set a chat's favorite flag. The chat type and id are added through
 * ChatIdParamUtils, and then the boolean favorite is appended. All three values are fixed in the
 * constructor.
 */
package de.weldetia.zennolin_api.params.messages;

import de.weldetia.zennolin_api.interfaces.ChatIdParamUtils;
import de.weldetia.zennolin_api.interfaces.ChatIdParamsHelper;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

public class SetFavoriteData extends ConnectionData implements ChatIdParamsHelper {
    private final ChatType chatType;
    private final long chatId;
    private final boolean favorite;

    public SetFavoriteData(ChatType chatType, long chatId, boolean favorite) {
        super();
        this.chatType = chatType;
        this.chatId = chatId;
        this.favorite = favorite;
    }

    @Override
    public ParamsMapBuilder addChatId(ParamsMapBuilder pmb, ChatType chatType, long chatId) {
        return ChatIdParamUtils.addChatIdParam(this, pmb, chatType, chatId);
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder params = super.createParamsBuilder();
        // addChatId is the only place where the chat id parameter is added, so it must run on
        // params before the favorite flag is appended and the builder returned.
        addChatId(params, chatType, chatId);
        params.putBoolean("favorite", favorite);
        return params;
    }
}

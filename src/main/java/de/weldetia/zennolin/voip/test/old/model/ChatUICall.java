/*
 * Fixes the chat type to BaseChat and passes every argument unchanged to BaseUICall.
 */
package de.weldetia.zennolin.voip.test.old.model;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * A test call held in a chat.
 */
public class ChatUICall extends BaseUICall<BaseChat> {

    public ChatUICall(long id, @Nullable BaseChat chat, long chatId, VoipConnection.CallType callType,
                      User caller, CallStatus status, VoipConnection.Direction direction) {
        // chat may be null while chatId still names the chat.
        super(id, chat, chatId, callType, caller, status, direction);
    }
}

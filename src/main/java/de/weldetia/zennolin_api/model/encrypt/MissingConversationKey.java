/*
 * A missing key whose chat type is fixed to CONVERSATION.
 */
package de.weldetia.zennolin_api.model.encrypt;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.ChatType;

import javax.annotation.Nonnull;

public class MissingConversationKey extends MissingKey {
    @Keep
    public MissingConversationKey(@Nonnull ServerJsonObject json) {
        super(json, ChatType.CONVERSATION);
    }
}

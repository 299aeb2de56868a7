/*
 * Image upload parameters for a channel chat: the image goes to ProfileUploadData, whose builder
 * chain is extended with channel_id, and the chat type is fixed to CHANNEL.
 */
package de.weldetia.zennolin_api.params.channel;

import android.graphics.Bitmap;

import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.account.ProfileUploadData;

import javax.annotation.Nullable;

public class ChatImageUploadData extends ProfileUploadData {

    private final long channelId;

    public ChatImageUploadData(long channelId, @Nullable Bitmap image) {
        super(image);
        this.channelId = channelId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("channel_id", channelId);
    }

    /**
     * Returns CHANNEL for every instance, whatever the channel id or image.
     */
    public ChatType getChatType() {
        return ChatType.CHANNEL;
    }
}

package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.zennolin.messenger.utils.ImageViewUtil;

/**
 * Image of a chat (channel, group or conversation); without an image of its own it shows the chat type's icon.
 */
public class ChatImageView extends SquareImageView {

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageChat(@Nullable ChatImageModel chat) {
        ImageViewUtil.chatImageRequest(GlideApp.with(this), chat, getContext()).into(this);
    }

    /**
     * Setter of the data bindings; same as {@link #setImageChat(ChatImageModel)}.
     */
    public void setImageChatBinding(@Nullable ChatImageModel chat) {
        setImageChat(chat);
    }
}

/*
 * Status model for a message info screen: it keeps the parent's like-count subtitle but hides the
 * indicator, reports no status icon, and returns View.GONE from both getPriority and
 * getLayoutType.
 */
package de.weldetia.zennolin.model;

import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;
import de.weldetia.zennolin_api.model.messages.Message;

public class MessageInfoMessageStatusUIModel extends MessageStatusUIModel {
    public MessageInfoMessageStatusUIModel(@NonNull Message message) {
        super(message);
    }

    @Override
    public String getSubtitle() {
        return MessageStatusHelper.getCountText(this);
    }

    @Override
    public int getIndicatorVisibility() {
        return View.GONE;
    }

    @Override
    public int getStatusIconRes() {
        // 0 is not a valid resource id, so no status icon is drawn.
        return 0;
    }

    @Override
    public int getPriority() {
        return View.GONE;
    }

    @Override
    public int getLayoutType() {
        return View.GONE;
    }
}

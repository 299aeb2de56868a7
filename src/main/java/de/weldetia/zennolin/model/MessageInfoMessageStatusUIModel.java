package de.weldetia.zennolin.model;

import android.view.View;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusHelper;

/**
 * Message status variant for the message info screen: no indicator, no status icon, and priority
 * and layout forced to GONE.
 */
public class MessageInfoMessageStatusUIModel extends MessageStatusUIModel {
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

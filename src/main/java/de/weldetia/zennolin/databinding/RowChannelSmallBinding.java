/*
 * Declares a small channel row with a chat avatar and a single-line name view. Both are bound to
 * one BaseChat value, which the concrete subclass uses for the image and the name text.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin_api.model.base.BaseChat;

public abstract class RowChannelSmallBinding extends ViewDataBinding {
    @NonNull
    public final ChatImageView avatar;

    @NonNull
    public final SingleLineEmojiCompatTextView nameText;

    /**
     * The chat shown by the row; when it is null, the subclass binds null to the avatar and null
     * text to the name.
     */
    @Bindable
    protected BaseChat mChat;
  protected RowChannelSmallBinding(Object _bindingComponent, View _root, int _localFieldCount, ChatImageView avatar, SingleLineEmojiCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
      }
}

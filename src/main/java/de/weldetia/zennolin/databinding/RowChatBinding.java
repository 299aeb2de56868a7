/*
 * Declares the views of a main-list chat row: avatar, badge, title, emoji and detail texts,
 * unread, muted and pinned icons, and the row layout. All of them are bound to one
 * BaseMainListChat. The concrete subclass reads every displayed value from that object, including
 * icon visibilities and the badge count.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.BaseMainListChat;

public abstract class RowChatBinding extends ViewDataBinding {
    @NonNull
    public final BadgeView badge;

    @NonNull
    public final ChatImageView avatar;

    @NonNull
    public final SingleLineTextView titleText;

    @NonNull
    public final SingleLineEmojiCompatTextView emojiText;

    @NonNull
    public final ImageView unreadIcon;

    @NonNull
    public final ImageView mutedIcon;

    @NonNull
    public final ImageView pinnedIcon;

    @NonNull
    public final ConstraintLayout rowLayout;

    @NonNull
    public final SingleLineTextView detailText;

    /**
     * Source of every value the row shows; the subclass reads it whenever its chat bit or
     * full-refresh bit is set.
     */
    @Bindable
    protected BaseMainListChat mChat;
  /**
   * Nine views are taken in a fixed parameter order, which the subclass's casts must follow.
   */
  protected RowChatBinding(Object _bindingComponent, View _root, int _localFieldCount, BadgeView badge, ChatImageView avatar, SingleLineTextView titleText, SingleLineEmojiCompatTextView emojiText, ImageView unreadIcon, ImageView mutedIcon, ImageView pinnedIcon, ConstraintLayout rowLayout, SingleLineTextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.avatar = avatar;
        this.titleText = titleText;
        this.emojiText = emojiText;
        this.unreadIcon = unreadIcon;
        this.mutedIcon = mutedIcon;
        this.pinnedIcon = pinnedIcon;
        this.rowLayout = rowLayout;
        this.detailText = detailText;
      }
}

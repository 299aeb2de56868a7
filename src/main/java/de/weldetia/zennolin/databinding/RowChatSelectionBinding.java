/*
 * Declares the views of a chat selection row: an avatar with a badge image, title and subtitle
 * texts, a check icon and the root layout. It also declares a bindable SelectionChatViewModel from
 * ChatShareListAdapter. The class only stores these views and the view model field and writes
 * nothing into the views itself.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.share.ChatShareListAdapter;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class RowChatSelectionBinding extends ViewDataBinding {
    @NonNull
    public final ChatImageView avatar;

    @NonNull
    public final SingleLineTextView titleText;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final ImageView avatarBadge;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SingleLineTextView subtitleText;

    /**
     * The row's view model; it is protected and bindable so a subclass can read it when binding.
     */
    @Bindable
    protected ChatShareListAdapter.SelectionChatViewModel mViewModel;
  /**
   * Takes six views in a fixed parameter order; avatarBadge and checkIcon are separate image
   * views.
   */
  protected RowChatSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ChatImageView avatar, SingleLineTextView titleText, ImageView checkIcon, ImageView avatarBadge, ConstraintLayout root, SingleLineTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.titleText = titleText;
        this.checkIcon = checkIcon;
        this.avatarBadge = avatarBadge;
        this.root = root;
        this.subtitleText = subtitleText;
      }
}

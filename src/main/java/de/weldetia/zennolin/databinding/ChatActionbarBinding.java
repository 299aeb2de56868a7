/*
 * Holds the views of the chat action bar layout binding: title, subtitle, unread badge, avatar, a
 * click area, the home-up button and the root layout. A subclass constructor passes them in once,
 * and they are stored in final fields. The viewModel field is written by the subclass and read in
 * its bind pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class ChatActionbarBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineTextView titleView;

  @NonNull
  public final SingleLineTextView subtitleView;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final ChatImageView avatarView;

  @NonNull
  public final View clickArea;

  @NonNull
  public final AppCompatImageButton homeUpButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Has no abstract setter here, so it is set through the subclass's setVariable or setViewModel.
   */
  @Bindable
  protected ChatActivity.ChatActionbarViewModel viewModel;

  /**
   * Arguments arrive in a fixed order that the subclass casts from its bindings array; rootLayout
   * is also the root view.
   */
  protected ChatActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SingleLineTextView titleView, SingleLineTextView subtitleView, BadgeView badgeView,
      ChatImageView avatarView, View clickArea, AppCompatImageButton homeUpButton,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.badgeView = badgeView;
    this.avatarView = avatarView;
    this.clickArea = clickArea;
    this.homeUpButton = homeUpButton;
    this.rootLayout = rootLayout;
  }
}

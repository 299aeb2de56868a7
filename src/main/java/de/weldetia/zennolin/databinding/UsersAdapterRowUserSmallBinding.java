/*
 * Base type for a selectable user row, exposing four views: a selection indicator, the name text,
 * the profile image and the root layout. The protected view model field is what the implementation
 * reads to fill those views; the binding logic and the setter live in the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public abstract class UsersAdapterRowUserSmallBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final SingleLineEmojiCompatTextView nameView;

  @NonNull
  public final UserProfileImageView avatarView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds the selection view model; the subclass's setter assigns it and marks it dirty before
   * requesting a rebind.
   */
  @Bindable
  protected UsersAdapter.SelectionUserViewModel mViewModel;

  protected UsersAdapterRowUserSmallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView selectionIndicator, SingleLineEmojiCompatTextView nameView,
      UserProfileImageView avatarView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionIndicator = selectionIndicator;
    this.nameView = nameView;
    this.avatarView = avatarView;
    this.rootLayout = rootLayout;
  }
}

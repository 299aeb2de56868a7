/*
 * Declares the typed view handles and the single view-model variable for the row_two_lines_chat
 * layout, plus the static entry points that create a binding for it. The inflate overloads without
 * a component argument pass DataBindingUtil's default component on to the deprecated overloads,
 * which inflate the layout through ViewDataBinding.inflateInternal. bind wraps a view that is
 * already inflated. Which view each field holds, and how the view model reaches the views, is
 * decided by the subclass that calls the constructor and implements setViewModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.picker.model.SelectionChatViewModel;

public abstract class RowTwoLinesChatBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final ChatImageView chatImage;

  @NonNull
  public final SingleLineTextView titleText;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SingleLineTextView subtitleText;

  /**
   * Only the subclass's setViewModel writes this field, and getViewModel returns it unchanged, so
   * it stays null until a model is set.
   */
  @Bindable
  protected SelectionChatViewModel mViewModel;

  /**
   * Receives views the subclass has already located. The superclass keeps the root and the number
   * of observed local fields, which the chat implementation passes as zero.
   */
  protected RowTwoLinesChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, BadgeView badge, ChatImageView chatImage, SingleLineTextView titleText,
      ImageView selectionIndicator, ImageView checkmark, ConstraintLayout rootLayout,
      SingleLineTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.badge = badge;
    this.chatImage = chatImage;
    this.titleText = titleText;
    this.selectionIndicator = selectionIndicator;
    this.checkmark = checkmark;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable SelectionChatViewModel viewModel);

  @Nullable
  public SelectionChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RowTwoLinesChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the returned binding's root
   * is not added to it.
   */
  @NonNull
  public static RowTwoLinesChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTwoLinesChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowTwoLinesChatBinding>inflateInternal(inflater, R.layout.row_two_lines_chat, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RowTwoLinesChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowTwoLinesChatBinding>inflateInternal(inflater, R.layout.row_two_lines_chat, null, false, component);
  }

  public static RowTwoLinesChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the data binding mapper which binding class to build for the given view.
   */
  @Deprecated
  public static RowTwoLinesChatBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTwoLinesChatBinding)ViewDataBinding.bind(component, view, R.layout.row_two_lines_chat);
  }
}

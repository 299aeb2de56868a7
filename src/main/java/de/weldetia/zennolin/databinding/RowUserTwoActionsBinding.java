/*
 * Declares the typed handle for the row_user_two_actions layout: nine final view references, two
 * bindable variables (the user row model and the click handler) and static factories that either
 * inflate the layout or attach to a view already inflated from it. A subclass constructor passes
 * in the views already resolved, and they are stored once. The setters are abstract, so change
 * tracking is left to the concrete subclass, while the getters just return the stored fields. Each
 * factory without a component argument passes DataBindingUtil's default component to its overload,
 * so every path ends in inflateInternal or bind with the same layout id.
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

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;

public abstract class RowUserTwoActionsBinding extends ViewDataBinding {
  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final SingleLineTextView subtitleText;

  @NonNull
  public final ImageView selectedIndicator;

  @NonNull
  public final UserProfileImageView avatarView;

  @NonNull
  public final ConstraintLayout rowContainer;

  @NonNull
  public final SingleLineTextView nameText;

  /**
   * Holds the row's current model, which subclasses assign in setModel; getModel returns it
   * unchanged and gives null until one is set.
   */
  @Bindable
  protected UserAdapterModel mModel;

  @Bindable
  protected UserActionHandler mActionHandler;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass will watch; the
   * view arguments arrive already resolved from the inflated hierarchy and are never reassigned.
   */
  protected RowUserTwoActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BadgeView badgeView, ImageView statusIcon, MaterialButton primaryButton,
      MaterialButton secondaryButton, SingleLineTextView subtitleText, ImageView selectedIndicator,
      UserProfileImageView avatarView, ConstraintLayout rowContainer, SingleLineTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.statusIcon = statusIcon;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.selectedIndicator = selectedIndicator;
    this.avatarView = avatarView;
    this.rowContainer = rowContainer;
    this.nameText = nameText;
  }

  public abstract void setModel(@Nullable UserAdapterModel model);

  @Nullable
  public UserAdapterModel getModel() {
    return mModel;
  }

  public abstract void setActionHandler(@Nullable UserActionHandler actionHandler);

  @Nullable
  public UserActionHandler getActionHandler() {
    return mActionHandler;
  }

  /**
   * Inflates without a parent, so the row gets no layout params from a container; use the overload
   * taking a ViewGroup when the row must be measured against a parent.
   */
  @NonNull
  public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowUserTwoActionsBinding>inflateInternal(inflater, R.layout.row_user_two_actions, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowUserTwoActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowUserTwoActionsBinding>inflateInternal(inflater, R.layout.row_user_two_actions, null, false, component);
  }

  /**
   * Wraps a view already inflated from row_user_two_actions rather than inflating a new one.
   */
  public static RowUserTwoActionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowUserTwoActionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowUserTwoActionsBinding)bind(component, view, R.layout.row_user_two_actions);
  }
}

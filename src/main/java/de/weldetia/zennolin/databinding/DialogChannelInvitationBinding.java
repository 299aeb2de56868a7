/*
 * Declares the binding type for the dialog_channel_invitation layout: five public views, a
 * bindable ChannelInvitationDialogUIModel, and static factories that inflate or bind that layout
 * through ViewDataBinding. setModel is left to the concrete subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider;

public abstract class DialogChannelInvitationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Held for getModel; the subclass assigns it in setModel, and it stays null until then.
   */
  @Bindable
  protected AppNotificationsDialogProvider.ChannelInvitationDialogUIModel model;

  /**
   * The subclass must pass the mapped views in exactly this order: icon, progress bar, message,
   * subtitle, title.
   */
  protected DialogChannelInvitationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, ProgressBar progressBar, TextView messageView,
      TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.messageView = messageView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setModel(
      @Nullable AppNotificationsDialogProvider.ChannelInvitationDialogUIModel model);

  @Nullable
  public AppNotificationsDialogProvider.ChannelInvitationDialogUIModel getModel() {
    return model;
  }

  /**
   * The overloads without a component fill in DataBindingUtil's default component and forward to
   * the versions that take one.
   */
  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_channel_invitation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogChannelInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated without a parent and is not attached; the caller adds the root view
    // to its own hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_channel_invitation, null, false, component);
  }

  public static DialogChannelInvitationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChannelInvitationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a dialog_channel_invitation layout.
    return (DialogChannelInvitationBinding)ViewDataBinding.bind(component, view, R.layout.dialog_channel_invitation);
  }
}

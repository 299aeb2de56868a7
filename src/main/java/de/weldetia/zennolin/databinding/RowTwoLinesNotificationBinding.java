/*
 * Declares the view handles and two bindable variables, a NotificationUIModel and a
 * NotificationFragmentHandler, for the row_two_lines_notification layout, along with the factory
 * methods that inflate or bind that layout. The non-deprecated inflate and bind overloads forward
 * to the deprecated ones with DataBindingUtil's default component. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id. Storing either
 * variable and turning the model into view updates are left to the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.app_notifications.ui.NotificationFragmentHandler;
import de.zennolin.messenger.app_notifications.ui.NotificationUIModel;

public abstract class RowTwoLinesNotificationBinding extends ViewDataBinding {
  @NonNull
  public final SingleLineTextView titleText;

  @NonNull
  public final SingleLineTextView senderText;

  @NonNull
  public final SingleLineTextView bodyText;

  @NonNull
  public final SquareImageView avatarImage;

  /**
   * overlay and previewContainer are found by view id rather than by binding tag, and no binding
   * step in this document writes to them.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SingleLineTextView subtitleText;

  /**
   * setFragmentHandler stores this in the subclass. Unlike the model, replacing it does not
   * schedule a rebind.
   */
  @Bindable
  protected NotificationFragmentHandler mFragmentHandler;

  /**
   * Written by setModel, which also registers the model for property-change callbacks.
   */
  @Bindable
  protected NotificationUIModel mModel;

  /**
   * The subclass passes 1 as _localFieldCount, which reserves one observed slot for the model.
   */
  protected RowTwoLinesNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SingleLineTextView titleText, SingleLineTextView senderText,
      SingleLineTextView bodyText, SquareImageView avatarImage, View overlay,
      FrameLayout previewContainer, ConstraintLayout rootLayout, SingleLineTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.senderText = senderText;
    this.bodyText = bodyText;
    this.avatarImage = avatarImage;
    this.overlay = overlay;
    this.previewContainer = previewContainer;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
  }

  public abstract void setFragmentHandler(@Nullable NotificationFragmentHandler fragmentHandler);

  public abstract void setModel(@Nullable NotificationUIModel model);

  @Nullable
  public NotificationFragmentHandler getFragmentHandler() {
    return mFragmentHandler;
  }

  @Nullable
  public NotificationUIModel getModel() {
    return mModel;
  }

  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is also added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.<RowTwoLinesNotificationBinding>inflateInternal(inflater, R.layout.row_two_lines_notification, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RowTwoLinesNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowTwoLinesNotificationBinding>inflateInternal(inflater, R.layout.row_two_lines_notification, null, false, component);
  }

  public static RowTwoLinesNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take an explicit component object, which the framework hands to
   * binding adapters written as instance methods of a DataBindingComponent.
   */
  @Deprecated
  public static RowTwoLinesNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowTwoLinesNotificationBinding)ViewDataBinding.bind(component, view, R.layout.row_two_lines_notification);
  }
}

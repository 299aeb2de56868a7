/*
 * Binding holder for the customize-notification layout. It exposes the scroll view, two switch
 * rows and an action button row as final fields, and keeps the bound view model for a concrete
 * subclass to apply. The inflate methods inflate R.layout.fragment_customize_notification through
 * ViewDataBinding.inflateInternal, which builds the concrete binding. Callers then pass a model
 * through setViewModel, after which the subclass copies the model's values into the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationCustomizeViewModel;

public abstract class FragmentCustomizeNotificationBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FullRowIconSubtextSwitch firstSwitch;

  @NonNull
  public final FullRowIconSubtextButton actionButton;

  @NonNull
  public final FullRowIconSubtextSwitch secondSwitch;

  /**
   * Holds the model last passed to setViewModel and may be null; the subclass reads it on each
   * rebind and when a switch is toggled.
   */
  @Bindable
  protected NotificationCustomizeViewModel mViewModel;

  protected FragmentCustomizeNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView scrollView, FullRowIconSubtextSwitch firstSwitch,
      FullRowIconSubtextButton actionButton, FullRowIconSubtextSwitch secondSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.firstSwitch = firstSwitch;
    this.actionButton = actionButton;
    this.secondSwitch = secondSwitch;
  }

  /**
   * The implementation also observes the model, so later property changes in it trigger a rebind.
   */
  public abstract void setViewModel(@Nullable NotificationCustomizeViewModel viewModel);

  @NonNull
  public static FragmentCustomizeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever component is registered with DataBindingUtil as the default, if any.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomizeNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the inflated root is added to parent; parent may be null, and
    // then no layout params are taken from it.
    return ViewDataBinding.<FragmentCustomizeNotificationBinding>inflateInternal(inflater, R.layout.fragment_customize_notification, parent, attachToParent, component);
  }
}

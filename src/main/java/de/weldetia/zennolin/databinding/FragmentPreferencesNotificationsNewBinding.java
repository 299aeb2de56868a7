/*
 * Declares the view references and the model variable for the notification preferences layout, and
 * leaves the model setter to a concrete subclass. Callers create an instance through inflate,
 * which passes the default binding component on to inflateWithComponent. That method inflates the
 * fragment_preferences_notifications_new layout through the data binding library and returns the
 * binding it produces.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;

public abstract class FragmentPreferencesNotificationsNewBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FullRowIconSubtextButton primaryButton;

  @NonNull
  public final FullRowIconSubtextSwitch firstSwitch;

  @NonNull
  public final FullRowIconSubtextSwitch secondSwitch;

  @NonNull
  public final FullRowIconSubtextButton secondButton;

  @NonNull
  public final FullRowIconSubtextSwitch thirdSwitch;

  @NonNull
  public final FullRowIconSubtextSwitch fourthSwitch;

  @NonNull
  public final FullRowIconSubtextSwitch fifthSwitch;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the current model, which may be null. Subclasses read it while binding and replace it in
   * setModel.
   */
  @Bindable
  protected NotificationPreferencesFragment.NotificationSettingsGeneralUIModel mModel;

  protected FragmentPreferencesNotificationsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ScrollView scrollView, FullRowIconSubtextButton primaryButton,
      FullRowIconSubtextSwitch firstSwitch, FullRowIconSubtextSwitch secondSwitch,
      FullRowIconSubtextButton secondButton, FullRowIconSubtextSwitch thirdSwitch,
      FullRowIconSubtextSwitch fourthSwitch, FullRowIconSubtextSwitch fifthSwitch,
      TextView titleText) {
    // _localFieldCount tells the base class how many observable objects the subclass tracks. The
    // view arguments are stored exactly as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.primaryButton = primaryButton;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.secondButton = secondButton;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.fifthSwitch = fifthSwitch;
    this.titleText = titleText;
  }

  /**
   * The implementation in this document registers the model for observation, sets a dirty bit and
   * requests a rebind. Null is accepted.
   */
  public abstract void setModel(@Nullable NotificationPreferencesFragment.NotificationSettingsGeneralUIModel model);

  @NonNull
  public static FragmentPreferencesNotificationsNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPreferencesNotificationsNewBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. Root may be null, in which
    // case no parent layout parameters are applied.
    return ViewDataBinding.inflateInternal(inflater,
        de.weldetia.zennolin.R.layout.fragment_preferences_notifications_new, root, attachToRoot, component);
  }
}

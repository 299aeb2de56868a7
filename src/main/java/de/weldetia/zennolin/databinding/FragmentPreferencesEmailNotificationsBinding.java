/*
 * Gives typed access to the views of the email notification settings layout and holds an
 * EmailSettingsFragment.UIModel for the layout to bind to. The static factories inflate
 * R.layout.fragment_preferences_email_notifications or bind a tree that was already inflated from
 * it, through ViewDataBinding. They use DataBindingUtil.getDefaultComponent() when no component is
 * passed. getUiModel reads the model; setUiModel is abstract and must come from a concrete
 * subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment;
import de.zennolin.messenger.core.ui.row.SCRowSwitch;

public abstract class FragmentPreferencesEmailNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final SCRowSwitch firstSwitch;

  @NonNull
  public final SCRowSwitch secondSwitch;

  @Bindable
  protected EmailSettingsFragment.UIModel uiModel;

  /**
   * Views are stored in argument order. A caller that passes them in another order silently swaps
   * fields of the same type, such as firstSwitch and secondSwitch, or topDivider and
   * bottomDivider.
   */
  protected FragmentPreferencesEmailNotificationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View topDivider, View bottomDivider, ConstraintLayout rootLayout,
      MaterialDivider divider, MaterialTextView descriptionText, SCRowSwitch firstSwitch,
      SCRowSwitch secondSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.descriptionText = descriptionText;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }

  /**
   * getUiModel returns the uiModel field, so an implementation has to assign it there.
   */
  public abstract void setUiModel(@Nullable EmailSettingsFragment.UIModel uiModel);

  @Nullable
  public EmailSettingsFragment.UIModel getUiModel() {
    return uiModel;
  }

  @NonNull
  public static FragmentPreferencesEmailNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and its layout parameters unapplied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPreferencesEmailNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root as it is created.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPreferencesEmailNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast throws ClassCastException if the layout id is paired with another binding class.
    return (FragmentPreferencesEmailNotificationsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preferences_email_notifications, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPreferencesEmailNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (FragmentPreferencesEmailNotificationsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preferences_email_notifications, null, false, component);
  }

  public static FragmentPreferencesEmailNotificationsBinding bind(@NonNull View view) {
    // Binds a tree that already exists, without inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPreferencesEmailNotificationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a tree inflated from this layout, because the lookup is keyed by
    // its id.
    return (FragmentPreferencesEmailNotificationsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_preferences_email_notifications);
  }
}

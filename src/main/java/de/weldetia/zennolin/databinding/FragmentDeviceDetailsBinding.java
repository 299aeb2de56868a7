/*
 * Declares the device-details screen's views, its two bindable variables and the factory methods
 * that inflate or bind its layout. Each view is a final field assigned once in the constructor.
 * The UI model and the action handler are protected fields: the getters read them, and the
 * abstract setters write them, so an implementation can also schedule a rebind. Every inflate and
 * bind overload resolves the fragment_device_details layout through ViewDataBinding and casts the
 * result to this type.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.account.devices.details.DeviceDetailsActionHandler;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;

public abstract class FragmentDeviceDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton renameButton;

  @NonNull
  public final MaterialButton signOutButton;

  @NonNull
  public final View separator;

  /**
   * This field holds the binding of an included layout, not a plain view, so its contents are
   * driven through that binding object.
   */
  @NonNull
  public final LayoutDeviceImageBinding deviceImage;

  @NonNull
  public final MaterialDivider headerDivider;

  @NonNull
  public final SCRowIcon createdRow;

  @NonNull
  public final SCRowIcon encryptionRow;

  @NonNull
  public final SCRowIcon nameRow;

  @NonNull
  public final SCRowIcon lastLoginRow;

  @NonNull
  public final SCRowIcon firstLoginRow;

  @NonNull
  public final SCRowIcon endButtonRow;

  @NonNull
  public final SCRowIcon levelRow;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView descriptionText;

  @Bindable
  protected DeviceUIModel uiModel;

  @Bindable
  protected DeviceDetailsActionHandler actionHandler;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the implementation will
   * register.
   */
  protected FragmentDeviceDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, MaterialButton renameButton, MaterialButton signOutButton,
      View separator, LayoutDeviceImageBinding deviceImage, MaterialDivider headerDivider,
      SCRowIcon createdRow, SCRowIcon encryptionRow, SCRowIcon nameRow, SCRowIcon lastLoginRow,
      SCRowIcon firstLoginRow, SCRowIcon endButtonRow, SCRowIcon levelRow,
      MaterialTextView titleText, MaterialTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.renameButton = renameButton;
    this.signOutButton = signOutButton;
    this.separator = separator;
    this.deviceImage = deviceImage;
    this.headerDivider = headerDivider;
    this.createdRow = createdRow;
    this.encryptionRow = encryptionRow;
    this.nameRow = nameRow;
    this.lastLoginRow = lastLoginRow;
    this.firstLoginRow = firstLoginRow;
    this.endButtonRow = endButtonRow;
    this.levelRow = levelRow;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  /**
   * Abstract so the implementation can mark its dirty bits and request a rebind in addition to
   * storing the value.
   */
  public abstract void setUiModel(@Nullable DeviceUIModel uiModel);

  @Nullable
  public DeviceUIModel getUiModel() {
    return uiModel;
  }

  public abstract void setActionHandler(@Nullable DeviceDetailsActionHandler actionHandler);

  @Nullable
  public DeviceDetailsActionHandler getActionHandler() {
    return actionHandler;
  }

  /**
   * Uses the default binding component; the inflated view is added to root only when attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentDeviceDetailsBinding)ViewDataBinding.inflateInternal(inflater,
        de.weldetia.zennolin.R.layout.fragment_device_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is not attached and no parent layout params are
   * applied.
   */
  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentDeviceDetailsBinding)ViewDataBinding.inflateInternal(inflater,
        de.weldetia.zennolin.R.layout.fragment_device_details, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_device_details instead of inflating a new one.
   */
  public static FragmentDeviceDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDeviceDetailsBinding)ViewDataBinding.bind(component, view,
        de.weldetia.zennolin.R.layout.fragment_device_details);
  }
}

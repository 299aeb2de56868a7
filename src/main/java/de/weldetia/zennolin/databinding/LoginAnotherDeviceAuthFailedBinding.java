/*
 * Gives typed access to the NumberedListView of the login_another_device_auth_failed layout,
 * either by inflating that layout or by wrapping an existing view tree that was inflated from it.
 * Each overload without a component argument uses DataBindingUtil's default component. The
 * two-level chain of overloads always ends in ViewDataBinding, which creates the concrete binding
 * registered for that layout id.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

public abstract class LoginAnotherDeviceAuthFailedBinding extends ViewDataBinding {
  /**
   * Annotated non-null and assigned once in the constructor with the list view that the subclass
   * found in the tree.
   */
  @NonNull
  public final NumberedListView numberedListView;

  protected LoginAnotherDeviceAuthFailedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NumberedListView numberedListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numberedListView = numberedListView;
  }

  @NonNull
  public static LoginAnotherDeviceAuthFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginAnotherDeviceAuthFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root is unattached, and LayoutInflater ignores the layout
    // parameters of its root element.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_another_device_auth_failed, null, false, component);
  }

  @NonNull
  public static LoginAnotherDeviceAuthFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginAnotherDeviceAuthFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, root must be non-null, because the inflated views are added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_another_device_auth_failed, root, attachToRoot, component);
  }

  public static LoginAnotherDeviceAuthFailedBinding bind(@NonNull View view) {
    // Shorthand for the component overload using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginAnotherDeviceAuthFailedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view inflated from this layout, because the result is cast to this binding
    // type.
    return (LoginAnotherDeviceAuthFailedBinding) ViewDataBinding.bind(component, view, R.layout.login_another_device_auth_failed);
  }
}

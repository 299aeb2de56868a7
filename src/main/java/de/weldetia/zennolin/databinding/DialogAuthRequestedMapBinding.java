/*
 * Declares the binding type for the dialog_auth_requested_map layout: three public view fields, a
 * bindable UIModel, and static inflate and bind factories that all route through ViewDataBinding
 * with that layout id. Keeping the views in step with the model is left to a subclass that
 * implements setModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog;

public abstract class DialogAuthRequestedMapBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView imageView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView titleView;

  /**
   * The subclass's setModel stores the model here; getModel returns it as is, and it is null until
   * a model is set.
   */
  @Bindable
  protected LoginAuthRequestedDialog.UIModel model;

  /**
   * The subclass must pass the mapped views in this order: title, image, label; the local field
   * count tells the base class how many observables may be registered.
   */
  protected DialogAuthRequestedMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, SquareImageView imageView, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.imageView = imageView;
    this.labelView = labelView;
  }

  public abstract void setModel(@Nullable LoginAuthRequestedDialog.UIModel model);

  @Nullable
  public LoginAuthRequestedDialog.UIModel getModel() {
    return model;
  }

  /**
   * Overloads without a component fill in DataBindingUtil's default component and forward to the
   * versions that take one.
   */
  @NonNull
  public static DialogAuthRequestedMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAuthRequestedMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAuthRequestedMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_auth_requested_map, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogAuthRequestedMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the caller has to add the returned binding's root to a
    // view hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_auth_requested_map, null, false, component);
  }

  public static DialogAuthRequestedMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAuthRequestedMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a dialog_auth_requested_map layout.
    return (DialogAuthRequestedMapBinding)ViewDataBinding.bind(component, view, R.layout.dialog_auth_requested_map);
  }
}

/*
 * Declares the binding type for the string resource row. It exposes only its RadioButton and has
 * no bindable values, so callers fill the button themselves. The static inflate and bind methods
 * create the concrete binding for R.layout.view_holder_string_res; the overloads without a
 * component use the default one.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.R;

/**
 * Binding for the view_holder_string_res layout: one radio button per entry, with no variables.
 */
public abstract class ViewHolderStringResBinding extends ViewDataBinding {
  /**
   * The implementing class finds this view by its id, not by a binding tag; it is the only view
   * reference callers get.
   */
  @NonNull
  public final RadioButton radioContent;

  /**
   * _localFieldCount is the number of observed slots; 0 is passed for this layout.
   */
  protected ViewHolderStringResBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton radioContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioContent = radioContent;
  }

  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderStringResBinding>inflateInternal(inflater, R.layout.view_holder_string_res, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderStringResBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderStringResBinding>inflateInternal(inflater, R.layout.view_holder_string_res, null, false, component);
  }

  /**
   * view must be the root of a view_holder_string_res layout.
   */
  public static ViewHolderStringResBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderStringResBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderStringResBinding) bind(component, view, R.layout.view_holder_string_res);
  }
}

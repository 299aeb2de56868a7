/*
 * Abstract binding for the test_numbered_list layout, with no exposed views and no variables; it
 * serves only to inflate or bind that layout. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.test_numbered_list. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class TestNumberedListBinding extends ViewDataBinding {
  protected TestNumberedListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TestNumberedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TestNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TestNumberedListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_numbered_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TestNumberedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the returned binding's
    // root view itself.
    return (TestNumberedListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_numbered_list, null, false, component);
  }

  public static TestNumberedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestNumberedListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view tree of this layout rather than inflating a new one.
    return (TestNumberedListBinding)ViewDataBinding.bind(component, view, R.layout.test_numbered_list);
  }
}

/*
 * Abstract binding for the test_fragment_app_bar layout. It exposes only the update button and
 * declares no bindable variables. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.test_fragment_app_bar and
 * casts the result to this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class TestFragmentAppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton updateButton;

  /**
   * The subclass locates the button and passes 0 here, so no observable slots are reserved.
   */
  protected TestFragmentAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.updateButton = updateButton;
  }

  @NonNull
  public static TestFragmentAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TestFragmentAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestFragmentAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return (TestFragmentAppBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_fragment_app_bar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TestFragmentAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TestFragmentAppBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.test_fragment_app_bar, null, false, component);
  }

  public static TestFragmentAppBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestFragmentAppBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view tree of this layout instead of inflating a new one.
    return (TestFragmentAppBarBinding)ViewDataBinding.bind(component, view, R.layout.test_fragment_app_bar);
  }
}

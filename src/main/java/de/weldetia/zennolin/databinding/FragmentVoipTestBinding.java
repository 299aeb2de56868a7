package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.R;

/**
 * Binding for the fragment_voip_test layout, which holds only its root.
 */
public abstract class FragmentVoipTestBinding extends ViewDataBinding {
  protected FragmentVoipTestBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoipTestBinding>inflateInternal(inflater, R.layout.fragment_voip_test, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVoipTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVoipTestBinding>inflateInternal(inflater, R.layout.fragment_voip_test, null, false, component);
  }

  public static FragmentVoipTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVoipTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVoipTestBinding) bind(component, view, R.layout.fragment_voip_test);
  }
}

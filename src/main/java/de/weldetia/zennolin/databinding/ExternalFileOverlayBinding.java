/*
 * Public face of the external_file_overlay binding, whose only bindable value is a nullable
 * Boolean visible flag. The factories inflate or bind the layout, and the subclass's setVisible
 * stores the flag and schedules a rebind. getVisible returns whatever was last stored, including
 * null.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public abstract class ExternalFileOverlayBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mVisible;

  protected ExternalFileOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ExternalFileOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ExternalFileOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ExternalFileOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads end here or at the detached variant below, both with the
    // external_file_overlay layout id.
    return ViewDataBinding.<ExternalFileOverlayBinding>inflateInternal(inflater, R.layout.external_file_overlay, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ExternalFileOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ExternalFileOverlayBinding>inflateInternal(inflater, R.layout.external_file_overlay, null, false, component);
  }

  public static ExternalFileOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExternalFileOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing view inflated from external_file_overlay instead of inflating a new one.
    return (ExternalFileOverlayBinding)bind(component, view, R.layout.external_file_overlay);
  }

  @Nullable
  public Boolean getVisible() {
    return mVisible;
  }

  public abstract void setVisible(@Nullable Boolean visible);
}

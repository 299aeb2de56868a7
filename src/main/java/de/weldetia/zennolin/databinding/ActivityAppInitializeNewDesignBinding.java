/*
 * Gives typed access to the logo image and the circular progress indicator of the
 * activity_app_initialize_new_design layout, and offers static factories that either inflate that
 * layout or wrap a view already inflated from it. Every factory ends in ViewDataBinding and uses
 * the default binding component when the caller passes none. A concrete subclass fills both view
 * fields through the protected constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;

public abstract class ActivityAppInitializeNewDesignBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view located in the inflated tree and never reassigned.
   */
  @NonNull
  public final AppCompatImageView appLogo;

  @NonNull
  public final CircularProgressIndicator progressBar;

  /**
   * The local field count goes straight to ViewDataBinding, where it sizes the table of observed
   * objects. A layout with nothing observed passes zero.
   */
  protected ActivityAppInitializeNewDesignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appLogo, CircularProgressIndicator progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogo = appLogo;
    this.progressBar = progressBar;
  }

  /**
   * With attachToRoot false, the parent only supplies layout params and the view is not added to
   * it. The binding is returned in either case.
   */
  @NonNull
  public static ActivityAppInitializeNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; the three-argument overload routes here with the default
   * one.
   */
  @Deprecated
  @NonNull
  public static ActivityAppInitializeNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_app_initialize_new_design, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityAppInitializeNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAppInitializeNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_app_initialize_new_design, null, false, component);
  }

  /**
   * Wraps a view previously inflated from this layout instead of inflating a new one.
   */
  public static ActivityAppInitializeNewDesignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppInitializeNewDesignBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAppInitializeNewDesignBinding) ViewDataBinding.bind(component, view, R.layout.activity_app_initialize_new_design);
  }
}

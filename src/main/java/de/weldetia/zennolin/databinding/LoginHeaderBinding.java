/*
 * Gives typed access to the icon, title and subtitle views of the login_header layout and holds
 * the LoginHeaderUIModel that feeds them. The static inflate and bind overloads without a
 * component argument use DataBindingUtil's default component. Every overload ends in
 * ViewDataBinding, which creates the concrete binding for the layout. setUiModel is abstract, and
 * getUiModel reads back mUiModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

public abstract class LoginHeaderBinding extends ViewDataBinding {
  /**
   * Annotated non-null and set once in the constructor from the view located in the inflated tree.
   */
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @Bindable
  protected LoginHeaderUIModel mUiModel;

  /**
   * Views are matched by position, so the parameter order must match the order in which the
   * concrete subclass passes them.
   */
  protected LoginHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, TextView headerTitle, TextView headerSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
  }

  /**
   * The concrete binding supplies the implementation that stores the model and updates the views.
   */
  public abstract void setUiModel(@Nullable LoginHeaderUIModel uiModel);

  @Nullable
  public LoginHeaderUIModel getUiModel() {
    // Returns the stored reference, which is null until a model is set.
    return mUiModel;
  }

  @NonNull
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent without attachment returns a detached root, and LayoutInflater ignores its
    // root layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_header, null, false, component);
  }

  @NonNull
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null, because the inflated views are added to
    // it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.login_header, root, attachToRoot, component);
  }

  public static LoginHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from login_header, because the result is cast to this
    // binding type.
    return (LoginHeaderBinding) ViewDataBinding.bind(component, view, R.layout.login_header);
  }
}

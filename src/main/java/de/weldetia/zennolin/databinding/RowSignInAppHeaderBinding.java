/*
 * Declares the bindable view holder for the row_sign_in_app_header layout. It holds the root
 * ConstraintLayout, a divider view and a title TextView, together with a header data variable that
 * a subclass's setLoginHeaderData assigns. Static inflate and bind methods create instances from
 * that layout, and the shorter forms use DataBindingUtil's default component.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginHeaderData;

@SuppressWarnings("unused")
public abstract class RowSignInAppHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleView;

  /**
   * Last value given to setLoginHeaderData; getLoginHeaderData returns it and is null until one is
   * set.
   */
  @Bindable
  protected CredentialsServiceLoginHeaderData mLoginHeaderData;

  protected RowSignInAppHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layout, View dividerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.dividerView = dividerView;
    this.titleView = titleView;
  }

  public abstract void setLoginHeaderData(@Nullable CredentialsServiceLoginHeaderData loginHeaderData);

  @Nullable
  public CredentialsServiceLoginHeaderData getLoginHeaderData() {
    return mLoginHeaderData;
  }

  @NonNull
  public static RowSignInAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and, through the two-argument form, no parent, so the returned
    // row is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowSignInAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowSignInAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated row is added to root, which may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app_header, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static RowSignInAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the caller places the returned root view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_sign_in_app_header, null, false, bindingComponent);
  }

  public static RowSignInAppHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowSignInAppHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an existing view; the cast assumes it was inflated from row_sign_in_app_header.
    return (RowSignInAppHeaderBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.row_sign_in_app_header);
  }
}

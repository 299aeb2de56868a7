/*
 * Declares the binding for the fragment_login_denied layout. It exposes the actionButton view and
 * two bindable variables, a login header model and a denied-screen action handler, whose setters
 * are left to a subclass. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout, and the shorter ones
 * fill in DataBindingUtil's default component.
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

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.login_denied.models.LoginDeniedActionHandlerInterface;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

public abstract class FragmentLoginDeniedBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @Bindable
  protected LoginHeaderUIModel mLoginHeader;

  @Bindable
  protected LoginDeniedActionHandlerInterface mActionHandler;

  protected FragmentLoginDeniedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // _localFieldCount is passed straight through, so the subclass decides how many observed
    // fields it tracks.
    this.actionButton = actionButton;
  }

  public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

  public abstract void setActionHandler(@Nullable LoginDeniedActionHandlerInterface actionHandler);

  @Nullable
  public LoginHeaderUIModel getLoginHeader() {
    return mLoginHeader;
  }

  @Nullable
  public LoginDeniedActionHandlerInterface getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static FragmentLoginDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginDeniedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_denied, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving layout params to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentLoginDeniedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_denied, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout rather than inflating a new one.
   */
  public static FragmentLoginDeniedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginDeniedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginDeniedBinding)ViewDataBinding.bind(component, view, R.layout.fragment_login_denied);
  }
}

/*
 * Declares the binding for the fragment_login_email layout. It exposes an action button, an
 * SCTextInputLayout for the email and an info TextView, plus three bindable variables: a header
 * model, an email model and an EmailLoginFragment.Handler. A subclass must supply the setters for
 * those variables. Inflation and binding go through ViewDataBinding with that layout id, and
 * overloads without a component use DataBindingUtil's default one.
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

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment;
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentLoginEmailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final SCTextInputLayout emailInputLayout;

  @NonNull
  public final TextView infoText;

  /**
   * The three fields below are filled by the subclass setters and returned unchanged by the
   * getters; each may be null.
   */
  @Bindable
  protected LoginHeaderUIModel mLoginHeader;

  @Bindable
  protected LoginEmailUIModel mLoginEmail;

  @Bindable
  protected EmailLoginFragment.Handler mHandler;

  /**
   * View references are set once here and stay final for the life of the binding.
   */
  protected FragmentLoginEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, SCTextInputLayout emailInputLayout, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.emailInputLayout = emailInputLayout;
    this.infoText = infoText;
  }

  public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

  public abstract void setLoginEmail(@Nullable LoginEmailUIModel loginEmail);

  public abstract void setHandler(@Nullable EmailLoginFragment.Handler handler);

  @Nullable
  public LoginHeaderUIModel getLoginHeader() {
    return mLoginHeader;
  }

  @Nullable
  public LoginEmailUIModel getLoginEmail() {
    return mLoginEmail;
  }

  @Nullable
  public EmailLoginFragment.Handler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; either way the result is cast
    // to this type.
    return (FragmentLoginEmailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_email, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is not attached anywhere and gets no parent layout
    // params.
    return (FragmentLoginEmailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_email, null, false, component);
  }

  public static FragmentLoginEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginEmailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view that must already hold this layout.
    return (FragmentLoginEmailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_login_email);
  }
}

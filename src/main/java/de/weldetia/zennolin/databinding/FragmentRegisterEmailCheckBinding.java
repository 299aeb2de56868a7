/*
 * Declares the view fields, bindable variables and entry points for the
 * fragment_register_email_check layout, which holds primary and secondary buttons and email and
 * code input layouts. The four variables, a login header model, an email check model, an action
 * handler and a registration view model, live in protected @Bindable fields; the getters read them
 * directly while the setters are abstract and left to the concrete subclass. Inflation and binding
 * go through ViewDataBinding with that layout id, using the default DataBindingComponent unless
 * one is given.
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
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.registration.check.email.IRegistrationEmailCheckActionHandler;
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckUIModel;
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentRegisterEmailCheckBinding extends ViewDataBinding {

  @NonNull
  public final MaterialButton buttonPrimary;

  @NonNull
  public final MaterialButton buttonSecondary;

  @NonNull
  public final SCTextInputLayout emailLayout;

  @NonNull
  public final SCTextInputLayout codeLayout;

  @Bindable
  protected LoginHeaderUIModel loginHeader;

  @Bindable
  protected RegistrationEmailCheckUIModel emailCheckModel;

  @Bindable
  protected IRegistrationEmailCheckActionHandler actionHandler;

  @Bindable
  protected RegistrationViewModel viewModel;

  protected FragmentRegisterEmailCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton buttonPrimary, MaterialButton buttonSecondary,
      SCTextInputLayout emailLayout, SCTextInputLayout codeLayout) {
    // The buttons and input layouts are final and set once here; the four variables are not passed
    // in and start null.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPrimary = buttonPrimary;
    this.buttonSecondary = buttonSecondary;
    this.emailLayout = emailLayout;
    this.codeLayout = codeLayout;
  }

  /**
   * Abstract; getLoginHeader only returns the field, so the subclass must assign it for the getter
   * to see the new value.
   */
  public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

  @Nullable
  public LoginHeaderUIModel getLoginHeader() {
    return loginHeader;
  }

  /**
   * Same contract as setLoginHeader: getEmailCheckModel only reflects what the subclass stores.
   */
  public abstract void setEmailCheckModel(@Nullable RegistrationEmailCheckUIModel emailCheckModel);

  @Nullable
  public RegistrationEmailCheckUIModel getEmailCheckModel() {
    return emailCheckModel;
  }

  public abstract void setActionHandler(
      @Nullable IRegistrationEmailCheckActionHandler actionHandler);

  @Nullable
  public IRegistrationEmailCheckActionHandler getActionHandler() {
    return actionHandler;
  }

  public abstract void setViewModel(@Nullable RegistrationViewModel viewModel);

  @Nullable
  public RegistrationViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentRegisterEmailCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterEmailCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the cast holds only for the binding class
    // mapped to this layout id.
    return (FragmentRegisterEmailCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_email_check, null, false, component);
  }

  @NonNull
  public static FragmentRegisterEmailCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches to root only when attachToRoot is true; root may still supply layout params when it
    // is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegisterEmailCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentRegisterEmailCheckBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_register_email_check, root, attachToRoot, component);
  }

  public static FragmentRegisterEmailCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegisterEmailCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from fragment_register_email_check, otherwise the cast to
    // this type does not hold.
    return (FragmentRegisterEmailCheckBinding) ViewDataBinding.bind(component, view, R.layout.fragment_register_email_check);
  }
}

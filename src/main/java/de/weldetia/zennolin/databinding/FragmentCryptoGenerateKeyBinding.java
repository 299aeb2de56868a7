/*
 * Declares the key-generation screen's binding: two MaterialButtons, two SCTextInputLayout
 * password fields and a status TextView, plus three bindable variables for the login header model,
 * the screen model and the action handler. Getters read the protected fields directly, while the
 * setters are abstract so the concrete binding can register observers, mark dirty bits and
 * schedule a rebind before a new value appears on screen. Static inflate and bind overloads
 * forward to ViewDataBinding with R.layout.fragment_crypto_generate_key, filling in
 * DataBindingUtil's default component when none is passed.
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
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel;
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public abstract class FragmentCryptoGenerateKeyBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final SCTextInputLayout passwordInput;

  @NonNull
  public final SCTextInputLayout passwordRepeatInput;

  @NonNull
  public final TextView statusText;

  /**
   * Written only through setLoginHeader in the subclass; the getter returns whatever was last set,
   * including null.
   */
  @Bindable
  protected de.weldetia.zennolin.start.login.models.LoginHeaderUIModel mLoginHeader;

  /**
   * Holds the screen model whose properties the concrete binding reads in executeBindings; a null
   * model leaves every bound view at its default value.
   */
  @Bindable
  protected de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel mModel;

  /**
   * Supplies the click listeners and the input action handler; unlike the two models it is not
   * observed, so changes inside it show only after setActionHandler is called again.
   */
  @Bindable
  protected de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler mActionHandler;

  protected FragmentCryptoGenerateKeyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton firstButton, MaterialButton secondButton,
      SCTextInputLayout passwordInput, SCTextInputLayout passwordRepeatInput,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.passwordInput = passwordInput;
    this.passwordRepeatInput = passwordRepeatInput;
    this.statusText = statusText;
  }

  /**
   * Storing the field alone would not refresh the views, so the implementation also flags the
   * change and requests a rebind.
   */
  public abstract void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader);

  @Nullable
  public LoginHeaderUIModel getLoginHeader() {
    return mLoginHeader;
  }

  public abstract void setModel(@Nullable CryptoGenerateKeyUIModel model);

  @Nullable
  public CryptoGenerateKeyUIModel getModel() {
    return mModel;
  }

  public abstract void setActionHandler(
      @Nullable ICryptoGenerateKeyActionHandler actionHandler);

  @Nullable
  public ICryptoGenerateKeyActionHandler getActionHandler() {
    return mActionHandler;
  }

  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.fragment_crypto_generate_key, null, false,
        component);
  }

  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCryptoGenerateKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.fragment_crypto_generate_key, root, attachToRoot,
        component);
  }

  public static FragmentCryptoGenerateKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCryptoGenerateKeyBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCryptoGenerateKeyBinding)bind(component, view, R.layout.fragment_crypto_generate_key);
  }
}

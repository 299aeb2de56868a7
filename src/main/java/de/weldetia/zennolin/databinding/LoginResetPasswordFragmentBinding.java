/*
 * Holds the reset-password screen's two password edit texts, two TextInputLayouts and a message
 * TextView, plus the bindable reset model. The model sits in a protected field that subclasses
 * fill through the abstract setModel, and getModel only reads it back. Static factories inflate
 * login_reset_password_fragment or attach to an existing view. The component-less overloads pass
 * the default component to their deprecated twins.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.login.reset_password.model.ResetAccountPasswordUIModel;

/**
 * Binding for the login_reset_password_fragment layout: the new password twice and a message, bound to the
 * reset model.
 */
public abstract class LoginResetPasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextView messageView;

  /**
   * Marked bindable so the data-binding library treats it as a property. Only a subclass's
   * setModel writes it, and it stays null until then.
   */
  @Bindable
  protected ResetAccountPasswordUIModel model;

  protected LoginResetPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText newPasswordEditText, TextInputEditText confirmPasswordEditText, TextInputLayout newPasswordLayout, TextInputLayout confirmPasswordLayout, TextView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newPasswordEditText = newPasswordEditText;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.newPasswordLayout = newPasswordLayout;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.messageView = messageView;
  }

  /**
   * Accepts null, per its annotation; the implementing subclass decides how the views react to the
   * new model.
   */
  public abstract void setModel(@Nullable ResetAccountPasswordUIModel model);

  /**
   * Returns whatever setModel last stored, or null before any call.
   */
  @Nullable
  public ResetAccountPasswordUIModel getModel() {
    return model;
  }

  /**
   * With attachToRoot false, root only lends layout params. With true, the inflated view is added
   * to root.
   */
  @NonNull
  public static LoginResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginResetPasswordFragmentBinding>inflateInternal(inflater, R.layout.login_reset_password_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root.
   */
  @NonNull
  public static LoginResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LoginResetPasswordFragmentBinding>inflateInternal(inflater, R.layout.login_reset_password_fragment, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout rather than inflating again.
   */
  public static LoginResetPasswordFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginResetPasswordFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginResetPasswordFragmentBinding) bind(component, view, R.layout.login_reset_password_fragment);
  }
}

/*
 * Declares the typed views of dialog_password, a message TextView, the password TextInputEditText
 * and its TextInputLayout, along with a bindable PasswordDialogModel field. Subclasses implement
 * setPasswordModel to store and observe the model. getPasswordModel returns whatever was last
 * stored, which is null before any call. The static inflate and bind overloads fill in the default
 * component when none is given and produce a binding for R.layout.dialog_password.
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
import de.weldetia.zennolin.dialogs.file_preview.model.PasswordDialogModel;

public abstract class DialogPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * Protected so the subclass can store it and its inverse listener can read it at edit time.
   */
  @Bindable
  protected PasswordDialogModel passwordModel;

  protected DialogPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageView, TextInputEditText passwordInput, TextInputLayout passwordLayout) {
    // The three view fields are set once here from what the subclass located and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
  }

  /**
   * Implementations must store the model in passwordModel, because getPasswordModel only reads
   * that field.
   */
  public abstract void setPasswordModel(@Nullable PasswordDialogModel passwordModel);

  @Nullable
  public PasswordDialogModel getPasswordModel() {
    return passwordModel;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the inflated view comes back unattached.
    return (DialogPasswordBinding) inflateInternal(inflater, R.layout.dialog_password, null, false, component);
  }

  @Deprecated
  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogPasswordBinding) inflateInternal(inflater, R.layout.dialog_password, root, attachToRoot, component);
  }

  public static DialogPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from dialog_password and casts the result to this type.
    return (DialogPasswordBinding) bind(component, view, R.layout.dialog_password);
  }
}

/*
 * Abstract binding for the create-account layout: it holds typed references to the name, surname,
 * email and password inputs, their wrapping layouts and the terms text, together with the bound
 * CreateAccountUIModel. The concrete subclass supplies setModel and the work of pushing model
 * values into these views. The static inflate methods build that subclass from the layout resource
 * through the data binding runtime.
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

import de.weldetia.zennolin.fragments.login.registration.model.CreateAccountUIModel;

public abstract class FragmentRegistrationCreateAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextInputEditText surnameInput;

  @NonNull
  public final TextInputLayout surnameLayout;

  /**
   * Bound model, kept protected so the implementing subclass can read it when rebinding and inside
   * its inverse listeners; it is null until setModel is called.
   */
  @Bindable
  protected CreateAccountUIModel viewModel;

  /**
   * The parameter order differs from the field order. Each argument is stored in the field of the
   * same name, so callers must pass the views in parameter order: inputs first, then layouts, then
   * the terms text.
   */
  protected FragmentRegistrationCreateAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText nameInput, TextInputEditText surnameInput,
      TextInputEditText emailInput, TextInputEditText passwordInput, TextInputLayout nameLayout,
      TextInputLayout surnameLayout, TextInputLayout emailLayout, TextInputLayout passwordLayout,
      TextView termsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.termsText = termsText;
    this.surnameInput = surnameInput;
    this.surnameLayout = surnameLayout;
  }

  public abstract void setModel(@Nullable CreateAccountUIModel model);

  /**
   * Uses the default DataBindingComponent registered with DataBindingUtil, which may be null when
   * none was set.
   */
  @NonNull
  public static FragmentRegistrationCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegistrationCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to the runtime with the fragment_registration_create_account layout id; the
    // runtime decides which binding class to instantiate for that layout.
    return ViewDataBinding.inflateInternal(inflater,
        de.weldetia.zennolin.R.layout.fragment_registration_create_account, root, attachToRoot, component);
  }
}

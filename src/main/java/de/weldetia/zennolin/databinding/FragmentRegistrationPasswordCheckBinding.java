/*
 * Abstract binding for the password-check layout. It exposes the password input, its layout and
 * the submit button, plus the bound RegistrationPasswordCheck.ViewModel that an implementing
 * subclass applies to them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck;

public abstract class FragmentRegistrationPasswordCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Protected so the subclass can read it while rebinding; it is null until assigned.
   */
  @Bindable
  protected RegistrationPasswordCheck.ViewModel viewModel;

  /**
   * Stores each view by name; callers pass the input, then the layout, then the button.
   */
  protected FragmentRegistrationPasswordCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText passwordInput, TextInputLayout passwordLayout,
      MaterialButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.submitButton = submitButton;
  }
}

/*
 * Abstract binding for the email-check layout. It holds the email and confirm-email inputs, their
 * layouts and the bound RegistrationEmailCheckFragment.ViewModel, and the implementing subclass
 * fills these views from the model.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.fragments.login.registration.RegistrationEmailCheckFragment;

public abstract class FragmentRegistrationEmailCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText confirmEmailInput;

  @NonNull
  public final TextInputLayout confirmEmailLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  /**
   * Protected so the subclass can read it when rebinding; it is null until a model is set.
   */
  @Bindable
  protected RegistrationEmailCheckFragment.ViewModel viewModel;

  /**
   * The parameters list both inputs before both layouts. Each is stored by name, so the arguments
   * must follow the parameter order.
   */
  protected FragmentRegistrationEmailCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText confirmEmailInput,
      TextInputEditText emailInput, TextInputLayout confirmEmailLayout,
      TextInputLayout emailLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmEmailInput = confirmEmailInput;
    this.confirmEmailLayout = confirmEmailLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
  }
}

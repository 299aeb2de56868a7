/*
 * Abstract binding for the registration-key layout: one key input, its layout and the bound
 * RegistrationKeyCheckFragment.ViewModel, which the implementing subclass pushes into the views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.fragments.login.registration.RegistrationKeyCheckFragment;

public abstract class FragmentRegistrationKeyCheckBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText keyInput;

  @NonNull
  public final TextInputLayout keyLayout;

  /**
   * Null until the subclass's setViewModel runs; the subclass reads it there during rebinding.
   */
  @Bindable
  protected RegistrationKeyCheckFragment.ViewModel viewModel;

  /**
   * Stores the input and its layout by name, in parameter order.
   */
  protected FragmentRegistrationKeyCheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText keyInput, TextInputLayout keyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyInput = keyInput;
    this.keyLayout = keyLayout;
  }
}

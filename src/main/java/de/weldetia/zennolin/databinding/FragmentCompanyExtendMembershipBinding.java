/*
 * Declares the views of the company membership extension screen: a button, a text input inside its
 * TextInputLayout, a guideline and a text view. It also declares the two bindable variables an
 * implementation fills, an ActionHandler and a ViewModel from CompanyMembershipFragment. The
 * constructor only stores the views it is given and sets no values on them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment;

public abstract class FragmentCompanyExtendMembershipBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Read by the implementation to get the button's click listener; may be null.
   */
  @Bindable
  protected CompanyMembershipFragment.ActionHandler mActionHandler;

  /**
   * Registered for change notifications by the implementation, which updates the views when this
   * model reports a property change.
   */
  @Bindable
  protected CompanyMembershipFragment.ViewModel mViewModel;

  protected FragmentCompanyExtendMembershipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton button, TextInputEditText textInput,
      Guideline guidelineTop, TextInputLayout textInputLayout, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.textInput = textInput;
    this.guidelineTop = guidelineTop;
    this.textInputLayout = textInputLayout;
    this.textView = textView;
  }
}

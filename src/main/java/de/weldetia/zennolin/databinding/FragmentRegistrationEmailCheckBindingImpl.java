/*
 * One-way binding for the email-check form. Model property changes arrive through onFieldChange
 * and become bits of dirtyFlags; executeBindings then reads the selected getters to set input
 * text, TextInputLayout errors, and the text watchers and keyboard-done listener the model
 * supplies. There are no inverse listeners, so typed text reaches the model only through those
 * watchers. A new model marks bit 0x1, which every update mask includes, so all values and
 * listeners are reapplied.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.login.registration.RegistrationEmailCheckFragment;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;

public class FragmentRegistrationEmailCheckBindingImpl extends FragmentRegistrationEmailCheckBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  public FragmentRegistrationEmailCheckBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are five tagged views: the root at 0, the layouts at 1 and 3, and the inputs at 2 and
    // 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDED_LAYOUTS, VIEW_ID_MAP));
  }

  private FragmentRegistrationEmailCheckBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextInputEditText) bindings[2]
        , (TextInputEditText) bindings[4]
        , (TextInputLayout) bindings[1]
        , (TextInputLayout) bindings[3]
        );
    this.confirmEmailInput.setTag(null);
    this.emailInput.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.confirmEmailLayout.setTag(null);
    this.emailLayout.setTag(null);
    setRootTag(root);
    // Starts the first full bind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the full-refresh bit contained in every mask of executeBindings.
        dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 536 is the model's variable id, also sent by notifyPropertyChanged; other ids return false.
    if (536 == variableId) {
      setViewModel((RegistrationEmailCheckFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable RegistrationEmailCheckFragment.ViewModel ViewModel) {
    // Moves the slot-0 observer to the new model so its property changes reach onFieldChange.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(536);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((RegistrationEmailCheckFragment.ViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Each id owns one bit: 532 sets 0x2 (emailPostError), 146 sets 0x4 (email), 148 sets 0x8
   * (emailPostErrorRepeat) and 407 sets 0x10 (emailRepeat). For example, id 148 sets 0x8, which
   * only the 0x29 mask matches, so just emailLayout's error is rewritten.
   */
  private boolean onChangeViewModel(RegistrationEmailCheckFragment.ViewModel ViewModel,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 532) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 146) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 148) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 407) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshots and clears the flags under the lock, so updates during binding are kept for the
    // next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // With no model every value stays null, which clears the texts and errors and passes null to
    // the Databinder setters.
    java.lang.String viewModelEmailPostError = null;
    java.lang.String viewModelEmailPostErrorRepeat = null;
    OnSoftKeyboardActionDoneListener viewModelSuccess = null;
    java.lang.String viewModelEmailRepeat = null;
    TextWatcher viewModelEmailRepeatWatcher = null;
    java.lang.String viewModelEmail = null;
    RegistrationEmailCheckFragment.ViewModel viewModel = this.viewModel;
    TextWatcher viewModelEmailWatcher = null;

    if ((dirtyFlags & 0x3fL) != 0) {


      if ((dirtyFlags & 0x29L) != 0) {
          if (viewModel != null) {
              // read viewModel.getEmailPostErrorRepeat()
              viewModelEmailPostErrorRepeat = viewModel.getEmailPostErrorRepeat();
          }
      }
      if ((dirtyFlags & 0x25L) != 0) {

          if (viewModel != null) {
              // read viewModel.getEmail()
              viewModelEmail = viewModel.getEmail();
          }
      }
      // The watchers and the done listener have no property bit, so they change only with a new
      // model or a full refresh.
      if ((dirtyFlags & 0x21L) != 0) {

          if (viewModel != null) {
              // read viewModel.getSuccessListener()
              viewModelSuccess = viewModel.getSuccessListener();
              // read viewModel.getEmailWatcher()
              viewModelEmailWatcher = viewModel.getEmailWatcher();
              // read viewModel.getEmailRepeatWatcher()
              viewModelEmailRepeatWatcher = viewModel.getEmailRepeatWatcher();
          }
      }
      if ((dirtyFlags & 0x23L) != 0) {

          if (viewModel != null) {
              // read viewModel.getEmailPostError()
              viewModelEmailPostError = viewModel.getEmailPostError();
          }
      }
      if ((dirtyFlags & 0x31L) != 0) {

          if (viewModel != null) {
              // read viewModel.getEmailRepeat()
              viewModelEmailRepeat = viewModel.getEmailRepeat();
          }
      }
    }
    // getEmail() fills confirmEmailInput, while getEmailRepeat() fills emailInput below.
    if ((dirtyFlags & 0x25L) != 0) {

      TextViewBindingAdapter.setText(this.confirmEmailInput, viewModelEmail);
    }
    // getEmailWatcher goes to confirmEmailInput and getEmailRepeatWatcher to emailInput. Both
    // inputs share the same done listener, so pressing done in either field calls it.
    if ((dirtyFlags & 0x21L) != 0) {

      Databinder.setTextWatcher(this.confirmEmailInput, viewModelEmailWatcher);
      Databinder.setEditorDoneListener(this.confirmEmailInput, viewModelSuccess);
      Databinder.setTextWatcher(this.emailInput, viewModelEmailRepeatWatcher);
      Databinder.setEditorDoneListener(this.emailInput, viewModelSuccess);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      TextViewBindingAdapter.setText(this.emailInput, viewModelEmailRepeat);
    }
    if ((dirtyFlags & 0x29L) != 0) {

      // A null error clears the layout's error display.
      this.emailLayout.setError(viewModelEmailPostErrorRepeat);
    }
    if ((dirtyFlags & 0x23L) != 0) {

      this.confirmEmailLayout.setError(viewModelEmailPostError);
    }
  }
}

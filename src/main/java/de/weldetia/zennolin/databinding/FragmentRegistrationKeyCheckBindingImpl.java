/*
 * Binds a RegistrationKeyCheckFragment.ViewModel to the key form. onFieldChange turns model
 * changes into dirtyFlags bits, and executeBindings writes the key text, text watcher and
 * keyboard-done listener to the input and the post error to the layout. Only the error has its own
 * property bit; everything else is rewritten when a new model is set or on a full refresh.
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
import de.weldetia.zennolin.fragments.login.registration.RegistrationKeyCheckFragment;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;

public class FragmentRegistrationKeyCheckBindingImpl extends FragmentRegistrationKeyCheckBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  public FragmentRegistrationKeyCheckBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are three tagged views: the root at 0, the layout at 1 and the input at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDED_LAYOUTS, VIEW_ID_MAP));
  }

  private FragmentRegistrationKeyCheckBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextInputEditText) bindings[2]
        , (TextInputLayout) bindings[1]
        );
    this.keyInput.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.keyLayout.setTag(null);
    setRootTag(root);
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
        // 0x4 is the full-refresh bit, and both masks in executeBindings include it.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 536 is the model's variable id; other ids return false.
    if (536 == variableId) {
      setViewModel((RegistrationKeyCheckFragment.ViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable RegistrationKeyCheckFragment.ViewModel ViewModel) {
    // Moves the slot-0 observer to the new model.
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
        return onChangeViewModel((RegistrationKeyCheckFragment.ViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 (whole object) sets 0x1 and refreshes everything. Id 285 sets 0x2, which only the
   * 0x7 mask matches; for a change of 285, 0x2 & 0x5 = 0, so the key text and listeners stay as
   * they are and only the error is rewritten.
   */
  private boolean onChangeViewModel(RegistrationKeyCheckFragment.ViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 285) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshots and clears the flags under the lock; changes that arrive later set fresh bits.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    OnSoftKeyboardActionDoneListener viewModelSuccess = null;
    TextWatcher viewModelKeyWatcher = null;
    java.lang.String stringPostError = null;
    java.lang.String viewModelRegistrationKey = null;
    RegistrationKeyCheckFragment.ViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x7L) != 0) {


      if ((dirtyFlags & 0x5L) != 0) {

          if (viewModel != null) {
              // read viewModel.getRegistrationKey()
              viewModelRegistrationKey = viewModel.getRegistrationKey();
              // read viewModel.getSuccessListener()
              viewModelSuccess = viewModel.getSuccessListener();
              // read viewModel.getKeyWatcher()
              viewModelKeyWatcher = viewModel.getKeyWatcher();
          }
      }
      // This mask equals the outer guard, so the error is reread on every pass that has any dirty
      // bit.
      if ((dirtyFlags & 0x7L) != 0) {

          if (viewModel != null) {
              // read viewModel.getPostError()
              stringPostError = viewModel.getPostError();
          }
      }
    }
    // The text, watcher and done listener are set together; with no model, all three receive null.
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.keyInput, viewModelRegistrationKey);
      Databinder.setTextWatcher(this.keyInput, viewModelKeyWatcher);
      Databinder.setEditorDoneListener(this.keyInput, viewModelSuccess);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // A null error clears the shown error.
      this.keyLayout.setError(stringPostError);
    }
  }
}

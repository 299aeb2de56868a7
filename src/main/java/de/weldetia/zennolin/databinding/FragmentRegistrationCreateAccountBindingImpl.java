/*
 * Two-way binding for the create-account form. Typing into the four inputs fires the inverse
 * listeners, which copy the text into the model's setters. Model property changes come back
 * through onFieldChange, which turns each property id into bits of dirtyFlags. executeBindings
 * then reads only the getters those bits select and writes text, enabled state, visibility and the
 * terms text to the views. setModel registers the model as observed field 0 and sets bit 0x1,
 * which every value mask includes, so a new model refreshes all bound values.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.fragments.login.registration.model.CreateAccountUIModel;

public class FragmentRegistrationCreateAccountBindingImpl extends FragmentRegistrationCreateAccountBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Pushes the name input's current text into the model; when no model is bound, the typed text
   * stays only in the view.
   */
  private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String cfieldName = TextViewBindingAdapter.getTextString(nameInput);
      CreateAccountUIModel viewModel = FragmentRegistrationCreateAccountBindingImpl.this.viewModel;
      boolean viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModel.setName(cfieldName);
      }
    }
  };
  /**
   * Same pattern as the name listener, routed to setSurname.
   */
  private InverseBindingListener surnameInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String cfieldName = TextViewBindingAdapter.getTextString(surnameInput);
      CreateAccountUIModel viewModel = FragmentRegistrationCreateAccountBindingImpl.this.viewModel;
      boolean viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModel.setSurname(cfieldName);
      }
    }
  };
  /**
   * Same pattern, routed to setEmail.
   */
  private InverseBindingListener emailInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String cfieldName = TextViewBindingAdapter.getTextString(emailInput);
      CreateAccountUIModel viewModel = FragmentRegistrationCreateAccountBindingImpl.this.viewModel;
      boolean viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModel.setEmail(cfieldName);
      }
    }
  };
  /**
   * Same pattern, routed to setPassword.
   */
  private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String cfieldName = TextViewBindingAdapter.getTextString(passwordInput);
      CreateAccountUIModel viewModel = FragmentRegistrationCreateAccountBindingImpl.this.viewModel;
      boolean viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModel.setPassword(cfieldName);
      }
    }
  };

  /**
   * Bit set of pending updates. It starts at -1, but the constructor's invalidateAll replaces it
   * with 0x100, the bit that makes executeBindings run every block, including attaching the text
   * watchers.
   */
  private long dirtyFlags = -1;

  public FragmentRegistrationCreateAccountBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects the 10 tagged views of the layout into an array, with the root
    // ConstraintLayout at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDED_LAYOUTS, VIEW_ID_MAP));
  }

  private FragmentRegistrationCreateAccountBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 is the number of observable fields, with slot 0 being the model. Slots 1, 3, 5 and 7
    // hold the layouts, slots 2, 4, 6 and 8 the inputs, and slot 9 the terms text.
    super(bindingComponent, root, 1
        , (TextInputEditText) bindings[2]
        , (TextInputEditText) bindings[4]
        , (TextInputEditText) bindings[6]
        , (TextInputEditText) bindings[8]
        , (TextInputLayout) bindings[1]
        , (TextInputLayout) bindings[3]
        , (TextInputLayout) bindings[5]
        , (TextInputLayout) bindings[7]
        , (TextView) bindings[9]
        );
    // The tags served only to locate views during mapBindings and are cleared once the views are
    // captured.
    this.nameInput.setTag(null);
    this.surnameInput.setTag(null);
    this.emailInput.setTag(null);
    this.passwordInput.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameLayout.setTag(null);
    this.surnameLayout.setTag(null);
    this.emailLayout.setTag(null);
    this.passwordLayout.setTag(null);
    this.termsText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind so the views show model values and get their listeners.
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
        // Assigns rather than ORs, because 0x100 alone already selects every block in
        // executeBindings.
        dirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 514 is the id this binding uses for the model variable, the same id passed to
    // notifyPropertyChanged. Any other id is ignored and reported as not set.
    if (514 == variableId) {
      setModel((CreateAccountUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable CreateAccountUIModel Model) {
    // Moves the observer for slot 0 from the old model to the new one, so later property changes
    // of the new model reach onFieldChange.
    updateRegistration(0, Model);
    this.viewModel = Model;
    synchronized(this) {
      // Bit 0x1 is part of every value mask, so the next pass rereads all getters. The watcher
      // block (0x100) is not rerun.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(514);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; a false return tells the runtime that nothing needs rebinding.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((CreateAccountUIModel) object, fieldId);
    }
    return false;
  }
  /**
   * Maps a changed property id to the views it affects; fieldId 0 means the whole object changed.
   * Ids 541 and 248 share bit 0x2, which drives the enabled state. Id 373 sets 0x50, so a change
   * of 373 rebinds both the email text (0x111 & 0x50 = 0x10) and the terms text (0x141 & 0x50 =
   * 0x40).
   */
  private boolean onChangeViewModel(CreateAccountUIModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 541) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 248) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 214) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 288) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 373) {
      synchronized(this) {
          dirtyFlags |= 0x50L;
      }
      return true;
    }
    else if (fieldId == 374) {
      synchronized(this) {
          dirtyFlags |= 0x60L;
      }
      return true;
    }
    else if (fieldId == 376) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    // Unknown ids leave the flags untouched and cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so changes arriving while views are updated set
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These defaults apply when the model is null: null text, visibility 0 (View.VISIBLE) and
    // disabled layouts.
    String viewModelSurnameError = null;
    int viewModelFinishTextVisibility = 0;
    Spannable viewModelFinishTermsText = null;
    int viewModelNameVisibility = 0;
    String viewModelUserNameError = null;
    java.lang.String viewModelEmailError = null;
    boolean viewModelAllDataEnteredToEnabled = false;
    java.lang.String viewModelPasswordError = null;
    CreateAccountUIModel viewModel = this.viewModel;

    // 0x1ff covers every bit, so this guard only skips the reads when nothing is dirty.
    if ((dirtyFlags & 0x1ffL) != 0) {


      // Each block checks its own property bit together with 0x1 (new model) and 0x100 (full
      // refresh). Here 0x20, set by id 374, selects getPassword.
      if ((dirtyFlags & 0x121L) != 0) {
          if (viewModel != null) {
              viewModelPasswordError = viewModel.getPassword();
          }
      }
      if ((dirtyFlags & 0x181L) != 0) {

          if (viewModel != null) {
              // evaluated for its dirty bits only, the result is not bound
              viewModel.evaluateState();
          }
      }
      // Bit 0x40 is set by ids 373, 374 and 376, so the terms text is rebuilt whenever any of
      // those properties changes.
      if ((dirtyFlags & 0x141L) != 0) {
          if (viewModel != null) {
              // read viewModel.termsText
              viewModelFinishTermsText = viewModel.getTermsText();
          }
      }
      // This block has no property bit of its own, so the visibilities change only with a new
      // model or a full refresh.
      if ((dirtyFlags & 0x101L) != 0) {

          if (viewModel != null) {
              viewModelFinishTextVisibility = viewModel.getSurnameVisibility();
              viewModelNameVisibility = viewModel.getNameVisibility();
          }
      }
      // Bit 0x8 comes from id 288.
      if ((dirtyFlags & 0x109L) != 0) {

          if (viewModel != null) {
              // read viewModel.surname
              viewModelUserNameError = viewModel.getSurname();
          }
      }
      // Bit 0x2 comes from id 541 or 248.
      if ((dirtyFlags & 0x103L) != 0) {

          if (viewModel != null) {
              viewModelAllDataEnteredToEnabled = viewModel.isInputEnabled();
          }
      }
      // Bit 0x4 comes from id 214. The value of getName() lands in viewModelSurnameError and is
      // written to nameInput below.
      if ((dirtyFlags & 0x105L) != 0) {

          if (viewModel != null) {
              viewModelSurnameError = viewModel.getName();
          }
      }
      // Bit 0x10 comes from id 373.
      if ((dirtyFlags & 0x111L) != 0) {

          if (viewModel != null) {
              viewModelEmailError = viewModel.getEmail();
          }
      }
    }
    // Writes use the same masks as the reads, so a view is only touched when its value was just
    // read. TextViewBindingAdapter.setText skips the write when the text is unchanged, which keeps
    // a model echo of typed text from resetting the cursor.
    if ((dirtyFlags & 0x105L) != 0) {

      TextViewBindingAdapter.setText(this.nameInput, viewModelSurnameError);
    }
    // Runs only on a full refresh, so the inverse listeners are attached once. A new model reuses
    // them because they read this.viewModel at call time.
    if ((dirtyFlags & 0x100L) != 0) {

      TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameInputandroidTextAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.surnameInput, null, null, null, surnameInputandroidTextAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailInputandroidTextAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x109L) != 0) {

      TextViewBindingAdapter.setText(this.surnameInput, viewModelUserNameError);
    }
    if ((dirtyFlags & 0x111L) != 0) {

      TextViewBindingAdapter.setText(this.emailInput, viewModelEmailError);
    }
    if ((dirtyFlags & 0x121L) != 0) {

      TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordError);
    }
    // One flag drives the enabled state of all four layouts together.
    if ((dirtyFlags & 0x103L) != 0) {

      this.nameLayout.setEnabled(viewModelAllDataEnteredToEnabled);
      this.surnameLayout.setEnabled(viewModelAllDataEnteredToEnabled);
      this.emailLayout.setEnabled(viewModelAllDataEnteredToEnabled);
      this.passwordLayout.setEnabled(viewModelAllDataEnteredToEnabled);
    }
    // The name visibility goes to nameLayout and the surname visibility to surnameLayout.
    if ((dirtyFlags & 0x101L) != 0) {

      this.nameLayout.setVisibility(viewModelNameVisibility);
      this.surnameLayout.setVisibility(viewModelFinishTextVisibility);
    }
    // Passes the Spannable itself, so spans built by getTermsText are kept.
    if ((dirtyFlags & 0x141L) != 0) {

      TextViewBindingAdapter.setText(this.termsText, viewModelFinishTermsText);
    }
  }
}

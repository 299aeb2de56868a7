/*
 * Binds the key-generation screen: mapBindings collects seven slots, one holding the included
 * login header binding, and the constructor wires them into the parent's fields. Setters store a
 * variable, observe it where it is observable, set a dirty bit and request a rebind; property
 * changes from the observed model arrive through onFieldChange and set finer bits. executeBindings
 * snapshots and clears the bits, reads only the properties whose bits are set, and writes them to
 * the views, while two inverse listeners carry typed passwords back into the model.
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
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel;
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;
import de.weldetia.zennolin.start.password.policy.PasswordPolicyUIModel;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class FragmentCryptoGenerateKeyBindingImpl extends FragmentCryptoGenerateKeyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: the root ConstraintLayout at index 0 includes the login_header layout, whose
    // binding lands in slot 6; the other views are found through their tags, so no id table is
    // needed.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {6}, new int[] {R.layout.login_header});
    sViewsWithIds = null;
  }
  // views
  @Nullable
  private final LoginHeaderBinding loginHeaderBinding;
  @NonNull
  private final ConstraintLayout mboundView0;

  // two-way binding of the password fields back into the model
  private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String inverseBindingText = passwordInput.getInverseBindingText();
      // This assignment compiles because the screen model is a PasswordPolicyUIModel subtype; with
      // no model set, the typed text is dropped.
      PasswordPolicyUIModel model = mModel;
      if (model != null) {
        model.setPassword(inverseBindingText);
      }
    }
  };
  private InverseBindingListener passwordRepeatInputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String inverseBindingText = passwordRepeatInput.getInverseBindingText();
      PasswordPolicyUIModel model = mModel;
      if (model != null) {
        model.setPasswordRepeat(inverseBindingText);
      }
    }
  };

  // bits: 0x1 model, 0x2 loginHeader, 0x4 actionHandler, 0x200 full rebind
  private long mDirtyFlags = -1L;

  public FragmentCryptoGenerateKeyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentCryptoGenerateKeyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 2 reserves observer slot 0 for the model and slot 1 for the login header,
    // matching updateRegistration in the setters.
    super(bindingComponent, root, 2
        , (MaterialButton) bindings[4]
        , (MaterialButton) bindings[5]
        , (SCTextInputLayout) bindings[1]
        , (SCTextInputLayout) bindings[2]
        , (TextView) bindings[3]
        );
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.loginHeaderBinding = (LoginHeaderBinding) bindings[6];
    setContainedBinding(this.loginHeaderBinding);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.passwordInput.setTag(null);
    this.passwordRepeatInput.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings writes every view and attaches the
    // inverse listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 512 is 0x200, which every mask in executeBindings includes, so the next pass rereads
        // every property and rewrites every view.
        mDirtyFlags = 512;
    }
    loginHeaderBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (loginHeaderBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Each id matches the one the corresponding setter passes to notifyPropertyChanged; an unknown
    // id returns false and changes nothing, and a value of the wrong type fails at the cast.
    if (515 == variableId) {
      setModel((CryptoGenerateKeyUIModel) variable);
    }
    else if (359 == variableId) {
      setLoginHeader((LoginHeaderUIModel) variable);
    }
    else if (16 == variableId) {
      setActionHandler((ICryptoGenerateKeyActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActionHandler(@Nullable ICryptoGenerateKeyActionHandler actionHandler) {
    // The handler is not observed, so only this setter sets bit 0x4; executeBindings then rereads
    // all three listener sources from it.
    this.mActionHandler = actionHandler;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setLoginHeader(@Nullable LoginHeaderUIModel loginHeader) {
    // Moves the observer in slot 1 from the old header to the new one, so later changes in the
    // header reach onChangeLoginHeader.
    updateRegistration(1, loginHeader);
    this.mLoginHeader = loginHeader;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(359);
    super.requestRebind();
  }

  @Override
  public void setModel(@Nullable CryptoGenerateKeyUIModel model) {
    // Bit 0x1 alone is enough to reread every model property, since each model mask in
    // executeBindings contains it.
    updateRegistration(0, model);
    this.mModel = model;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    loginHeaderBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((CryptoGenerateKeyUIModel) object, fieldId);
      case 1 :
        return onChangeLoginHeader((LoginHeaderUIModel) object, fieldId);
    }
    return false;
  }
  // field ids are the generated property ids; 0 means all properties changed
  private boolean onChangeModel(CryptoGenerateKeyUIModel Model, int fieldId) {
    // Setting 0x1 rereads every model property, because each model mask in executeBindings
    // contains that bit.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 573) {
      synchronized(this) {
          // 0x68 combines 0x8 (password text), 0x20 (status text) and 0x40 (save button enabled),
          // so one change refreshes all three views.
          mDirtyFlags |= 0x68L;
      }
      return true;
    }
    else if (fieldId == 576) {
      synchronized(this) {
          // 0x70 covers the passwordRepeat text (0x10), the status text (0x20) and the save
          // button's enabled state (0x40).
          mDirtyFlags |= 0x70L;
      }
      return true;
    }
    else if (fieldId == 581) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 866) {
      synchronized(this) {
          // 0x1c0 splits into 0x40 enabled state, 0x80 primary button color and 0x100 loading
          // state, all on the first button.
          mDirtyFlags |= 0x1c0L;
      }
      return true;
    }
    else if (fieldId == 13) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 610) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoginHeader(LoginHeaderUIModel LoginHeader, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives while views are being
      // written sets new bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel model = mModel;
    de.weldetia.zennolin.start.login.models.LoginHeaderUIModel loginHeader = mLoginHeader;
    ICryptoGenerateKeyActionHandler actionHandler = mActionHandler;
    // These defaults are what the views receive when the model or handler is null: null text, 0
    // for the colors and hints, a disabled and non-loading first button, and visibility 0, which
    // is View.VISIBLE.
    Spannable modelStatusText = null;
    java.lang.String modelPasswordRepeat = null;
    int modelPrimaryButtonColor = 0;
    int modelPasswordRepeatHint = 0;
    int modelSecondaryButtonColor = 0;
    int modelPasswordHint = 0;
    int modelSecondaryButtonVisibility = 0;
    boolean modelIsSaveButtonEnabled = false;
    boolean modelIsLoading = false;
    java.lang.String modelPassword = null;
    android.view.View.OnClickListener actionHandlerPrimaryClickListener = null;
    android.view.View.OnClickListener actionHandlerSecondaryClickListener = null;
    de.zennolin.messenger.core.ui.custom.SCTextInputLayout.ActionHandler actionHandlerInputActionHandler = null;

    // 0x3f9 is the union of 0x1, 0x200 and every property bit from 0x8 to 0x100, so the model is
    // read only when some model-driven view is stale. Example: a change to field 581 sets only
    // 0x20, so statusText is the only one of this binding's views that is read and written.
    if ((dirtyFlags & 0x3f9L) != 0) {

        if ((dirtyFlags & 0x221L) != 0) {

                if (model != null) {
                    // read model.statusText
                    modelStatusText = model.getStatusText();
                }
        }
        if ((dirtyFlags & 0x201L) != 0) {

                if (model != null) {
                    // read model.passwordRepeatHint
                    modelPasswordRepeatHint = model.getPasswordRepeatHint();
                    // read model.secondaryButtonColor
                    modelSecondaryButtonColor = model.getSecondaryButtonColor();
                    // read model.passwordHint
                    modelPasswordHint = model.getPasswordHint();
                    // read model.secondaryButtonVisibility
                    modelSecondaryButtonVisibility = model.getSecondaryButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x241L) != 0) {

                if (model != null) {
                    // read model.isSaveButtonEnabled()
                    modelIsSaveButtonEnabled = model.isSaveButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x301L) != 0) {

                if (model != null) {
                    // read model.isLoading()
                    modelIsLoading = model.isLoading();
                }
        }
        if ((dirtyFlags & 0x209L) != 0) {
                if (model != null) {
                    // read model.password
                    modelPassword = model.getPassword();
                }
        }
        if ((dirtyFlags & 0x281L) != 0) {

                if (model != null) {
                    // read model.primaryButtonColor
                    modelPrimaryButtonColor = model.getPrimaryButtonColor();
                }
        }
        if ((dirtyFlags & 0x211L) != 0) {

                if (model != null) {
                    // read model.passwordRepeat
                    modelPasswordRepeat = model.getPasswordRepeat();
                }
        }
    }
    if ((dirtyFlags & 0x204L) != 0) {

                if (actionHandler != null) {
                    actionHandlerPrimaryClickListener = actionHandler.getPrimaryClickListener();
                    actionHandlerInputActionHandler = actionHandler.getInputActionHandler();
                    actionHandlerSecondaryClickListener = actionHandler.getSecondaryClickListener();
                }
    }
    if ((dirtyFlags & 0x241L) != 0) {

        this.firstButton.setEnabled(modelIsSaveButtonEnabled);
    }
    if ((dirtyFlags & 0x204L) != 0) {

        this.firstButton.setOnClickListener(actionHandlerPrimaryClickListener);
        this.secondButton.setOnClickListener(actionHandlerSecondaryClickListener);
        this.passwordRepeatInput.setActionHandler(actionHandlerInputActionHandler);
    }
    if ((dirtyFlags & 0x281L) != 0) {

        Databinder.setButtonColor(this.firstButton, modelPrimaryButtonColor);
    }
    if ((dirtyFlags & 0x301L) != 0) {

        Databinder.setLoading(this.firstButton, modelIsLoading);
    }
    if ((dirtyFlags & 0x201L) != 0) {

        Databinder.setButtonColor(this.secondButton, modelSecondaryButtonColor);
        this.secondButton.setVisibility(modelSecondaryButtonVisibility);
        Databinder.setHint(this.passwordInput, modelPasswordHint);
        Databinder.setHint(this.passwordRepeatInput, modelPasswordRepeatHint);
    }
    // The header model is passed down rather than bound here; the header binding applies it to its
    // own views when executeBindingsOn runs below.
    if ((dirtyFlags & 0x202L) != 0) {

        this.loginHeaderBinding.setUiModel(loginHeader);
    }
    if ((dirtyFlags & 0x209L) != 0) {

        this.passwordInput.setText(modelPassword);
    }
    // The listener objects never change, so they are attached only on a full rebind, that is, at
    // construction and after invalidateAll.
    if ((dirtyFlags & 0x200L) != 0) {

        this.passwordInput.setListeners(passwordInputandroidTextAttrChanged);
        this.passwordRepeatInput.setListeners(passwordRepeatInputandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x211L) != 0) {

        this.passwordRepeatInput.setText(modelPasswordRepeat);
    }
    if ((dirtyFlags & 0x221L) != 0) {

        TextViewBindingAdapter.setText(this.statusText, modelStatusText);
    }
    // Runs the header's pending bindings after its model was set above, so header and screen
    // update in the same pass.
    executeBindingsOn(loginHeaderBinding);
  }
}

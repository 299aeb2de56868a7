/*
 * Connects a CompanyMembershipFragment ViewModel and ActionHandler to the membership extension
 * screen. Setting either variable, or a change notification from the observed ViewModel, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then copies and clears the mask, calls
 * only the model getters whose bits are set, and writes their values into the button, the text
 * input, its TextInputLayout, the heading text view and a progress bar. Bit 0x20 means a full
 * refresh and is part of every mask that executeBindings tests.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCompanyExtendMembershipBindingImpl extends FragmentCompanyExtendMembershipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    /**
     * Bit meanings: 0x1 view model replaced, 0x2 action handler replaced, 0x4, 0x8 and 0x10 single
     * model properties (field ids 173, 493, 243), 0x20 everything; the initial -1 counts as
     * everything until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView5;

    static {
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        // Only the guideline is located by id; the other views come from binding slots 0 to 5.
        viewIndexes.put(de.weldetia.zennolin.R.id.guideline_top, 6);
    }

    public FragmentCompanyExtendMembershipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: scroll view root 0, text view 1, input layout 2, input 3, button 4,
        // progress bar 5, guideline 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIndexes));
    }

    private FragmentCompanyExtendMembershipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, slot 0, which setViewModel registers.
        super(bindingComponent, root, /*_sfv_numberOfBindings:*/1, (com.google.android.material.button.MaterialButton) bindings[4], (com.google.android.material.textfield.TextInputEditText) bindings[3], (androidx.constraintlayout.widget.Guideline) bindings[6], (com.google.android.material.textfield.TextInputLayout) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
        button.setTag(null);
        textInput.setTag(null);
        mboundView0 = (android.widget.ScrollView) bindings[0];
        mboundView0.setTag(null);
        mboundView5 = (android.widget.ProgressBar) bindings[5];
        mboundView5.setTag(null);
        textInputLayout.setTag(null);
        textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 11 and 536 match the ids the two setters pass to notifyPropertyChanged.
        if (11 == variableId) {
            setActionHandler((de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ActionHandler) variable);
        } else if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActionHandler(@Nullable de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            // The handler is not observed, so only calling this setter again marks its bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setViewModel(@Nullable de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ViewModel ViewModel) {
        // Registering the model in local slot 0 makes its property changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onChangeViewModel((de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ViewModel ViewModel, int fieldId) {
        // BR._all means the whole model changed and is treated like setting the model again (0x1).
        // Each of the three known field ids marks one narrower bit, and an unknown id returns
        // false, so that change is not treated as affecting this layout.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 173) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 493) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 243) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserInput = null;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener actionHandlerOnClick = null;
        int viewModelGetButtonTextButtonText = 0;
        int viewModelTextRes = 0;
        java.lang.String viewModelUserInputErrorText = null;
        android.text.TextWatcher viewModelTextWatcher = null;
        boolean viewModelGetButtonTextButtonEnabledViewModelIsLoading = false;
        de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ActionHandler actionHandler = mActionHandler;
        de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment.ViewModel viewModel = mViewModel;

        // Mask 0x22 re-reads the listener only when the handler is replaced or on a full refresh;
        // with no handler it stays null and the button's listener is cleared.
        if ((dirtyFlags & 0x22L) != 0 && actionHandler != null) {
            // read actionHandler.onClick
            actionHandlerOnClick = actionHandler.onClick;
        }
        // 0x3d covers the model bit, the three property bits and the full refresh, and each read
        // below tests its own narrower mask. Example: a change to field 493 sets 0x8, which
        // matches only the button-text mask 0x29, so the other getters are skipped.
        if ((dirtyFlags & 0x3dL) != 0) {


            // read viewModel.buttonText
            viewModelGetButtonTextButtonText = ((dirtyFlags & 0x29L) != 0) ? viewModel != null ? viewModel.getButtonText() : 0 : 0;
            // The text watcher, text resource and user input have no property bit of their own, so
            // they refresh only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                viewModelTextWatcher = viewModel.getTextWatcher();
                viewModelTextRes = viewModel.getTextRes();
                viewModelUserInput = viewModel.getUserInput();
            }
            // read viewModel.userInputErrorText
            viewModelUserInputErrorText = ((dirtyFlags & 0x25L) != 0) ? viewModel != null ? viewModel.getUserInputErrorText() : null : null;
            if ((dirtyFlags & 0x31L) != 0) {
                boolean viewModelIsLoading = false;
                // read viewModel.isLoading
                viewModelIsLoading = (viewModel != null) ? viewModel.isLoading() : false;
                if (viewModelIsLoading) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }


                // the progress bar is only shown while loading
                viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // The button is disabled while loading, in the same pass that shows the progress
                // bar; with a null model loading reads false, so the button is enabled and the bar
                // is gone.
                viewModelGetButtonTextButtonEnabledViewModelIsLoading = !viewModelIsLoading;
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.button.setOnClickListener(actionHandlerOnClick);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.button.setEnabled(viewModelGetButtonTextButtonEnabledViewModelIsLoading);
            this.mboundView5.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.button.setText(viewModelGetButtonTextButtonText);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // In the 0x21 group the input gets the model's watcher and text and the heading gets
            // its string resource id; with a null model these stay null, null and 0.
            de.weldetia.zennolin.customs.databinding.Databinder.setTextWatcher(this.textInput, viewModelTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInput, viewModelUserInput);
            this.textView.setText(viewModelTextRes);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // A null error text, which a null model also produces, is passed to setError
            // unchanged.
            this.textInputLayout.setError(viewModelUserInputErrorText);
        }
    }
}

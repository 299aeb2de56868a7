/*
 * Keeps the registration password screen's text field and its error layout in step with a
 * RegistrationPasswordCheck.ViewModel. setViewModel stores the model, watches it as observed slot
 * 0 and sets a dirty bit. Property changes on that model come back through onFieldChange, which
 * sets further bits. executeBindings later takes and clears the bits and pushes only the affected
 * values into the views. Every method shares the one dirty-flag word and guards it by
 * synchronizing on the binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentRegistrationPasswordCheckBindingImpl extends FragmentRegistrationPasswordCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The forgot-password view is located by its id and lands in slot 3 of the bindings array,
        // which becomes the superclass's button field; slots 0 to 2 hold the root, the input
        // layout and the text field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_forgot_password, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootView;

    public FragmentRegistrationPasswordCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array, one entry per view this binding knows, and the private
        // constructor reads it by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRegistrationPasswordCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed slot (index 0) for the view model; each cast must match the
        // view type in the layout or construction fails with a ClassCastException.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            );
        // Bound views and the root drop their lookup tags here, and setRootTag then ties this
        // binding to the root view.
        this.passwordInput.setTag(null);
        this.rootView = (android.widget.ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.passwordLayout.setTag(null);
        setRootTag(root);
        // The first pass must bind every view, so construction ends by marking everything dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is a bit no setter uses, and it matches both the 0x5 and 0x7 masks in
                // executeBindings, so the next pass refreshes every view; it replaces rather than
                // ORs, because a full pass covers any earlier bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 536 is the id this class answers for its view model; any other id leaves the binding
        // unchanged and reports false.
        if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck.ViewModel ViewModel) {
        // Slot 0 stops observing the previous model and starts observing the new one, so later
        // property events from it reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 matches both masks in executeBindings, so a new model refreshes the text,
            // watcher, action and error together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; events from anything else are ignored and trigger no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck.ViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true makes the base class schedule a rebind. Example: a change event with fieldId
     * 285 sets 0x2, which matches the 0x7 mask but not 0x5, so the next pass only resets the error
     * text.
     */
    private boolean onChangeViewModel(de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck.ViewModel ViewModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 285) {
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
            // Copying and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits for the following pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelErrorPassword = null;
        de.weldetia.zennolin.fragments.login.registration.RegistrationPasswordCheck.ViewModel viewModel = this.viewModel;
        de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener viewModelPasswordAction = null;
        java.lang.String viewModelPassword = null;
        android.text.TextWatcher viewModelPasswordText = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelErrorPassword = viewModel.getErrorPassword();
                }
        }
        // Only a model replacement or a full refresh (0x1 or 0x4) re-reads the password, watcher
        // and action; an error-only change skips them.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelPasswordAction = viewModel.getPasswordAction();
                    viewModelPassword = viewModel.getPassword();
                    viewModelPasswordText = viewModel.getPasswordText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model these locals stay null, so the field's text, watcher and done
            // listener are all set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelPassword);
            de.weldetia.zennolin.customs.databinding.Databinder.setTextWatcher(this.passwordInput, viewModelPasswordText);
            de.weldetia.zennolin.customs.databinding.Databinder.setEditorDoneListener(this.passwordInput, viewModelPasswordAction);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null error, from a null model or a null getter result, clears the error shown on
            // the layout.
            this.passwordLayout.setError(viewModelErrorPassword);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.errorPassword
    flag mapping end*/
}

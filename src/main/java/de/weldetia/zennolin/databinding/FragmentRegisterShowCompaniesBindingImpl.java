package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentRegisterShowCompaniesBindingImpl extends FragmentRegisterShowCompaniesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public FragmentRegisterShowCompaniesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterShowCompaniesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is the invalidate-all bit; both masks in executeBindings include it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setActionHandler((de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ActionHandler) variable);
        }
        else if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionHandler(@Nullable de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // 0x1 refreshes only the click listener block (mask 0x5).
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * The view model is not observed, so later changes inside it show only after this setter or
     * invalidateAll runs again.
     */
    public void setViewModel(@Nullable de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 refreshes only the visibility block (mask 0x6).
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener actionHandlerOnClickActionAndroidViewViewOnClickListener = null;
        int viewModelShowSubmitButtonVISIBLEViewGONE = 0;
        de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ActionHandler actionHandler = mActionHandler;
        de.weldetia.zennolin.fragments.login.registration.RegistrationShowCompaniesFragment.ViewModel viewModel = mViewModel;

        // 0x5 is the action handler bit plus invalidate-all.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null handler clears the button's click listener.
                if (actionHandler != null) {
                    // read actionHandler.onClickAction
                    actionHandlerOnClickActionAndroidViewViewOnClickListener = actionHandler.onClickAction;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With no view model the visibility stays 0, the View.VISIBLE value.
                if (viewModel != null) {
                    // read viewModel.submitButtonVisibility
                    viewModelShowSubmitButtonVISIBLEViewGONE = viewModel.getSubmitButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.button.setOnClickListener(actionHandlerOnClickActionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.button.setVisibility(viewModelShowSubmitButtonVISIBLEViewGONE);
        }
    }
}

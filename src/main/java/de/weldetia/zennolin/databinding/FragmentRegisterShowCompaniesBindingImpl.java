/*
 * Applies an action handler and a UI model to three buttons, using dirty bits to skip unchanged
 * parts. setActionHandler sets 0x2, setUiModel and any change of the registered model set 0x1, and
 * invalidateAll sets 0x8. executeBindings snapshots the bits and refreshes the listener block or
 * the model block whenever its mask overlaps. The header model is stored for the getter only and
 * never reaches the views.
 */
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
        // Only the recycler is found by view id, in slot 2; the root and the three buttons fill
        // slots 0, 1, 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public FragmentRegisterShowCompaniesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterShowCompaniesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for the UI model at field 0, which setUiModel
        // registers.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button.setTag(null);
        this.buttonSelectAll.setTag(null);
        this.buttonLogin.setTag(null);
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
                // 0x8 is the invalidate-all bit; both masks in executeBindings include it.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the observed UI model: any change of it refreshes the buttons' state.
        if (localFieldId == 0) {
            synchronized(this) {
                // Example: any fieldId sets 0x1, and 0x1 & 0x9 is nonzero, so enabled state, text
                // and select-all visibility are all rewritten even when a single property changed.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only actionHandler and uiModel are routed; BR.headerModel or any other id returns false
        // and changes nothing.
        if (de.weldetia.zennolin.BR.actionHandler == variableId) {
            setActionHandler((de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler) variable);
        }
        else if (de.weldetia.zennolin.BR.uiModel == variableId) {
            setUiModel((de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionHandler(@Nullable de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler ActionHandler) {
        // The handler is not registered for observation, so changes inside it show up only after
        // another setActionHandler call.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.actionHandler);
        super.requestRebind();
    }

    public void setUiModel(@Nullable de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel UiModel) {
        // Replaces the registration at field 0, so the previous model's changes stop arriving;
        // passing null just unregisters.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.uiModel);
        super.requestRebind();
    }

    /** The header is not shown by this layout; it is kept for the screen's orientation changes. */
    public void setHeaderModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel HeaderModel) {
        // Only stores the value: no dirty bit, notification or rebind follows, and executeBindings
        // never reads it.
        this.mHeaderModel = HeaderModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so changes that arrive mid-pass set
            // new bits and get their own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.weldetia.zennolin.start.registration.companies.IRegistrationCompaniesActionHandler actionHandler = mActionHandler;
        de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesUIModel uiModel = mUiModel;

        // 0xa is the action handler bit plus invalidate-all; a null handler clears the listeners.
        if ((dirtyFlags & 0xaL) != 0) {
            // Example: right after setActionHandler the flags are 0x2; 0x2 & 0xa is nonzero and
            // 0x2 & 0x9 is zero, so only the three listeners are replaced.
            this.button.setOnClickListener(actionHandler != null ? actionHandler.getConfirmListener() : null);
            this.buttonSelectAll.setOnClickListener(actionHandler != null ? actionHandler.getSelectAllListener() : null);
            this.buttonLogin.setOnClickListener(actionHandler != null ? actionHandler.getLoginListener() : null);
        }
        // 0x9 is the UI model bit plus invalidate-all; with no model the views keep their state.
        if ((dirtyFlags & 0x9L) != 0 && uiModel != null) {
            this.button.setEnabled(uiModel.isConfirmButtonActive());
            this.button.setText(uiModel.getConfirmButtonText());
            this.buttonSelectAll.setVisibility(uiModel.getShowAllVisibility());
        }
    }
}

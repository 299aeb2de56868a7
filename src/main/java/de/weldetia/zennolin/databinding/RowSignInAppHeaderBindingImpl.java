/*
 * Shows the title of an observed CredentialsServiceLoginHeaderData in the header row's TextView;
 * the divider is held but no code here binds data to it. setLoginHeaderData registers the object
 * as observed field 0 and sets bit 0x1. A change notification for property 809 sets 0x2, and one
 * with id 0 sets 0x1. executeBindings clears the bits under the lock and, when any is set, reads
 * getTitleBindable and writes it to the title view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginHeaderData;

public class RowSignInAppHeaderBindingImpl extends RowSignInAppHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider, 2);
    }
    // dirty flags: 0x1 loginHeaderData, 0x2 title, 0x4 full rebind
    private long dirtyFlags = -1L;

    public RowSignInAppHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowSignInAppHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (View) bindings[2]
            , (TextView) bindings[1]
            );
        // Only the root and title tags are cleared, because the divider was found through its id.
        this.layout.setTag(null);
		this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // load dirty flags
            dirtyFlags = this.dirtyFlags;
            //  resets
            this.dirtyFlags = 0;
        }
        // observable value cache
        String loginHeaderData_getTitleBindable = null;
        // form the buffer
		CredentialsServiceLoginHeaderData loginHeaderData = this.mLoginHeaderData;

        // Any of the three bits (whole object 0x1, title property 0x2, full rebind 0x4) re-reads
        // the title. For example, a property 809 change gives flags 0x2, so the title is fetched
        // and rewritten.
        long titleDirty = dirtyFlags & 0b111;

        // Getter

        if ((titleDirty != 0L)) {
            // Null header data leaves the title null, and the view's text is then set to null.
            if( loginHeaderData != null) {
                loginHeaderData_getTitleBindable = loginHeaderData.getTitleBindable();
            }
        }
        // Setter

        if (titleDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleView, loginHeaderData_getTitleBindable);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            //force update
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variable, @Nullable Object variable_value) {
        boolean variableSet = false;
        {
            // 515 is the only variable id handled; any other id returns false.
            if(515 == variable) {
                setLoginHeaderData((CredentialsServiceLoginHeaderData) variable_value);
                variableSet = true;
            }
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId
, Object object
, int fieldId) {
        switch(localFieldId) {
            case 0:
                return on_loginHeaderData((CredentialsServiceLoginHeaderData) object
, fieldId);
            default:
                return false;
        }
    }

    // Listening events
    private boolean on_loginHeaderData(CredentialsServiceLoginHeaderData observable, int fieldId) {
        // Id 0 signals the whole object changed and 809 signals the title property. Other ids
        // return false and leave the flags unchanged.
        switch (fieldId) {
            case 0:{
        synchronized(this) {
            dirtyFlags |= 0x1L;
        return true;
        }
        }
            case 809:{
        synchronized(this) {
            dirtyFlags |= 0x2L;
        return true;
        }
        }    }
        return false;
    }
    // Setters & Getters
    @Override
    public void setLoginHeaderData(@Nullable CredentialsServiceLoginHeaderData loginHeaderData) {
        // Re-targets the observer to the new object, or removes it for null, before storing the
        // object, so only the current header data can mark this row dirty.
        updateRegistration(0, loginHeaderData);
        this.mLoginHeaderData = loginHeaderData;
        synchronized (this){
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}

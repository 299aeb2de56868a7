/*
 * Shows two strings, a title and a URL, in the two TextViews of a share-link row. Each setter
 * stores its value, sets a dirty bit under the object lock and requests a rebind. executeBindings
 * later copies and clears the bits under the same lock, then rewrites only the texts whose own bit
 * or the full-rebind bit is set. The constructor calls invalidateAll, so the first pass writes
 * both texts.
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

public class RowShareLinkInfoBindingImpl extends RowShareLinkInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flags: 0x1 title, 0x2 url, 0x4 full rebind
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public RowShareLinkInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowShareLinkInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags of the three views once mapBindings has already located them and handed
        // them over.
        this.rootLayout.setTag(null);
		this.urlView.setTag(null);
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
        // form the buffer
		String buffer_url = this.mUrl;
		String buffer_title = this.mTitle;

        // Each mask keeps the value's own bit plus the full-rebind bit 0x4. After only setUrl the
        // flags are 0x2, so urlDirty is 0x2 and titleDirty is 0, and only the URL view is
        // rewritten.
        long titleDirty = dirtyFlags & 0b101;
        long urlDirty = dirtyFlags & 0b110;

        if ((titleDirty |
                urlDirty) != 0L) {

            // Updating Attributes

            if (urlDirty != 0L) {
                TextViewBindingAdapter.setText(this.urlView, buffer_url);
            }
            if (titleDirty != 0L) {
                TextViewBindingAdapter.setText(this.titleView, buffer_title);
            }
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
            if(159 == variable) {
                setTitle((java.lang.String) variable_value);
                variableSet = true;
            }
            else if(358 == variable) {
                setUrl((java.lang.String) variable_value);
                variableSet = true;
            }
        }
        return variableSet;
    }
    /**
     * The super call registers 0 observed local fields, so no field change can mark anything
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId
, Object object
, int fieldId) {
        return false;
    }

    // Setters & Getters
    @Override
    public void setTitle(@Nullable java.lang.String title) {
        // Stores the value before setting bit 0x1 under the lock, so a binding pass that finds the
        // bit also reads the new title. It then notifies listeners of property 159 and schedules
        // executeBindings.
        this.mTitle = title;
        synchronized (this){
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(159);
        super.requestRebind();
    }

    @Override
    public void setUrl(@Nullable java.lang.String url) {
        // Same order as setTitle, with bit 0x2 and property id 358.
        this.mUrl = url;
        synchronized (this){
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(358);
        super.requestRebind();
    }
}

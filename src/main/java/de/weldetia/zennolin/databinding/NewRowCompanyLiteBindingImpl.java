/*
 * Binds one company row made of a root ConstraintLayout, a CompanyImageView and a single-line
 * title. setUser and setClickListener each store their value, set a dirty bit (0x1 for the
 * company, 0x2 for the listener) and request a rebind. executeBindings later takes and clears
 * those bits under the object's lock and pushes only the affected values into the views.
 * invalidateAll sets bit 0x4 so that every view is rebound, and the constructor calls it to get
 * the first full pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NewRowCompanyLiteBindingImpl extends NewRowCompanyLiteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public NewRowCompanyLiteBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings collects three views into bindings[0..2]; with no includes and no id map,
        // all three are located through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private NewRowCompanyLiteBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // A local field count of 0 means nothing in this layout is observed for changes, which is
        // why onFieldChange can simply return false.
        super(bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (de.weldetia.zennolin.customs.views.CompanyImageView) bindings[1],
                (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.companyImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the catch-all bit; it lies inside both masks 0x5 and 0x6 used by
            // executeBindings, so the next pass rebinds the title, the image and the click
            // listener.
            mDirtyFlags = 0x4L;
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
        // 152 is the binding id of the company, 147 the one of the click listener
        if (152 == variableId) {
            setUser((de.weldetia.zennolin.model.ui_models.UICompany) variable);
        } else if (147 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a copy and clearing under the lock means a setter that runs during binding
            // sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userTextString = null;
        de.weldetia.zennolin_api.model.company.Company user = this.user;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: after only setClickListener, dirtyFlags is 0x2 and 0x2 & 0x5 is 0, so the name
        // is not read and only the root's click listener is reset. A null user leaves
        // userTextString null, which the block below still passes to the title.
        if (((dirtyFlags & 0x5L) != 0) && user != null) {
            userTextString = user.getName();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if (((dirtyFlags & 0x5L) != 0)) {
            this.companyImage.setCompany(user);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, userTextString);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets the given variable to the given value. The variable corresponds to a
     * variable in an expression.
     */
    @Override
    public void setUser(@Nullable de.weldetia.zennolin.model.ui_models.UICompany User) {
        this.user = User;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 152 is the same id that setVariable accepts, so listeners on this binding learn that the
        // company variable changed.
        notifyPropertyChanged(152);
        super.requestRebind();
    }

    /**
     * Sets the given variable to the given value. The variable corresponds to a
     * variable in an expression.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(147);
        super.requestRebind();
    }
}

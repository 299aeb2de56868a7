/*
 * Binds a UICompany and a click listener to a compact company row. Each setter stores its value,
 * marks its own dirty bit and requests a rebind. executeBindings snapshots and clears the bits
 * under the instance lock and rewrites only the views tied to the bits that are set, so changing
 * the listener does not reload the company image.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.views.CompanyImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.ui_models.UICompany;
import de.weldetia.zennolin_api.model.company.Company;

public class RowCompanyLiteBindingImpl extends RowCompanyLiteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;
    // variables
    private long mDirtyFlags = -1L;

    public RowCompanyLiteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private RowCompanyLiteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0]
                , (CompanyImageView) bindings[1]
                , (SingleLineTextView) bindings[2]
        );
        this.root.setTag(null);
        this.companyImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 94 and 91 select the company and listener setters. Any other id returns false.
        if (94 == variableId) {
            setCompany((UICompany) variable);
        } else if (91 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // Bit 0x2 on its own leaves the company views untouched on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    public void setCompany(@Nullable UICompany Company) {
        this.company = Company;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String companyName = null;
        Company Company = company;
        View.OnClickListener ClickListener = clickListener;

        // Mask 0x5 means the company changed or a full rebind is due. A null company leaves
        // companyName null, so the name text is cleared while the image view still receives null.
        if ((dirtyFlags & 0x5L) != 0) {


            if ((Company) != (null)) {
                // read Company.Name
                companyName = Company.getName();
            }
        }
        // Mask 0x6 means the listener changed or a full rebind is due. Example: if only
        // setClickListener was called, dirty is 0x2. 0x2 & 0x6 is nonzero but 0x2 & 0x5 is zero,
        // so only the root listener is replaced.
        if ((dirtyFlags & 0x6L) != 0) {
            this.root.setOnClickListener(ClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.companyImage.setCompany(Company);
            TextViewBindingAdapter.setText(this.nameText, companyName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of both masks, so one full invalidation rewrites every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True between any setter or invalidateAll and the pass that clears the bits.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}

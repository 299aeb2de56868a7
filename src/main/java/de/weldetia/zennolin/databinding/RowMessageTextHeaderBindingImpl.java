/*
 * Shows a HeaderModel's title in one TextView. setHeaderModel sets bit 0x1 and invalidateAll sets
 * 0x2, each requesting a rebind. executeBindings then copies the title to the text view whenever
 * either bit is set, and uses a null title when no model is present.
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

import de.weldetia.zennolin.adapter.view_holder.message_info.HeaderModel;

public class RowMessageTextHeaderBindingImpl extends RowMessageTextHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, so a pass is pending until the first executeBindings. Bit 0x1 marks a new
     * model and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1;

    public RowMessageTextHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two mapped views: index 0 is the root ConstraintLayout and index 1 is the header text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sparseIntArray));
    }

    private RowMessageTextHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        // The root layout is kept privately here; the public binding exposes only the text view.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int
            fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 329 is accepted; any other id returns false.
        if (329 == variableId) {
            setHeaderModel((HeaderModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeaderModel(@Nullable HeaderModel headerModel) {
        this.headerModel = headerModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(329);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags in one locked step keeps a concurrent setter's bit for the
        // next pass. Example: constructor 0x2 plus setHeaderModel gives 0x3, which is handled once
        // and leaves 0.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeaderModel headerModel = this.headerModel;
        String modelGetTitleJavaLangStringModel = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (headerModel != null) {
                modelGetTitleJavaLangStringModel = headerModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, modelGetTitleJavaLangStringModel);
        }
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}

/*
 * Binds the export dialog without variables. Its only expression fills the description text from
 * string resources, and the dirty-flag methods track whether that pass is still pending.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;

public class DialogExportBindingImpl extends DialogExportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the checkbox is found by id, into slot 2; slot 0 is the root and slot 1 the
        // description text.
        sViewsWithIds.put(R.id.cb_delete, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    // bit set of the bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public DialogExportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogExportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (AppCompatCheckBox) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        // Bit 0x1 is set only by invalidateAll, so the text is written on the first pass and after
        // each full invalidation.
        if ((dirtyFlags & 0x1L) != 0) {

            // Formats log_export_description with the app_name string and the literal
            // "exampleApp_exports" as its two format arguments, both resolved through the
            // description view's own resources.
            TextViewBindingAdapter.setText(this.descriptionText, this.descriptionText.getResources().getString(R.string.log_export_description, this.descriptionText.getResources().getString(R.string.app_name), "exampleApp_exports"));
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}

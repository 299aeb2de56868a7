/*
 * Wires the inflated QR code dialog layout to its binding: mapBindings looks up the root
 * NestedScrollView and seven views by id, and the constructor passes them to the abstract parent.
 * It passes them in the parent's parameter order, which differs from slot order. No variables or
 * observed fields exist, so the dirty-flag cycle only toggles one bit and executeBindings changes
 * no view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.custom.NumberedListView;

public class DialogQrCodeBindingImpl extends DialogQrCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array. Slot 0 is the root, so numbering starts at
        // 1, and changing a slot here means changing its cast in the private constructor too.
        sViewsWithIds.put(R.id.drag_handle, 1);
        sViewsWithIds.put(R.id.tvHeader, 2);
        sViewsWithIds.put(R.id.corner, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.qr_code_iv, 5);
        sViewsWithIds.put(R.id.header_explanation, 6);
        sViewsWithIds.put(R.id.hintList, 7);
    }

    public DialogQrCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover the root and the seven ids. A smaller count would make the casts of
        // bindings[7] read past the array's end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (BottomSheetDragHandleView) bindings[1]
            , (TextView) bindings[6]
            , (NumberedListView) bindings[7]
            , (CircularProgressIndicator) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
        );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // This clears the root's binding tag now that the view has been collected. setRootTag then
        // stores this binding on the root, so a later bind call on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // A single bit marks the first pass as pending. hasPendingBindings reports true until
        // executeBindings resets the flags to 0.
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

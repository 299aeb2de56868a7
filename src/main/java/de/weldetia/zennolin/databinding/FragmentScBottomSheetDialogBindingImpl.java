/*
 * Implements the bottom sheet binding with a two-bit dirty set: 0x1 marks a setText call and 0x2
 * marks a full invalidation. Nothing is observed, so a rebind happens only after those calls.
 * executeBindings then copies the stored text into the text view whenever either bit is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.textview.MaterialTextView;

public class FragmentScBottomSheetDialogBindingImpl extends FragmentScBottomSheetDialogBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIdMap;

    static {
        includedLayouts = null;
        // Views with ids are found through this map: bottom_sheet at slot 2, drag_handle at 3,
        // content_container at 4. Slot 0 is the root and slot 1 the tagged text view, which gives
        // the five slots passed to mapBindings.
        sparseIdMap = new SparseIntArray();
        sparseIdMap.put(de.weldetia.zennolin.R.id.bottom_sheet, 2);
        sparseIdMap.put(de.weldetia.zennolin.R.id.drag_handle, 3);
        sparseIdMap.put(de.weldetia.zennolin.R.id.content_container, 4);
    }

    // views
    @NonNull
    private final NestedScrollView bottomSheet;
    // variables
    private long dirtyFlags = -1L;

    public FragmentScBottomSheetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sparseIdMap));
    }

    private FragmentScBottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field count is zero because no observable or LiveData is registered. The
        // ConstraintLayout found by the bottom_sheet id becomes rootLayout, while the
        // NestedScrollView at slot 0 is kept privately as bottomSheet.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (FrameLayout) bindings[4], (BottomSheetDragHandleView) bindings[3],
              (MaterialTextView) bindings[1]);
        this.bottomSheet = (NestedScrollView) bindings[0];
        // Clears the binding tags that were used to find the root and the text view.
        this.bottomSheet.setTag(null);
        this.textView.setTag(null);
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
            // 0x2 is the full-refresh bit; the 0x3 mask in executeBindings covers it together with
            // the setter bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change notification ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (809 == variableId) {
            setText((CharSequence) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable CharSequence text) {
        this.text = text;
        synchronized (this) {
            // Example: setText with "Hi" sets 0x1, and 0x1 & 0x3 is non-zero, so the next pass
            // writes Hi into the text view.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(809);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setText that runs during this pass
        // schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence textValue = this.text;

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, textValue);
        }
    }
}

/*
 * Wires the three buttons of the upload bottom sheet to click listeners taken from a
 * CloudOverviewFragment action handler. setActionHandler stores the handler, sets dirty bit 0x1
 * and requests a rebind. executeBindings then reads the three listeners through the handler's
 * getters and sets them on the buttons. Bit 0x2 marks a full invalidation. The handler is not
 * observed, so changes inside it show only after another set or invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BottomSheetFileStorageUploadBindingImpl extends BottomSheetFileStorageUploadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Null, so mapBindings places no view by id alone.
        sViewsWithIds = null;
    }

    public BottomSheetFileStorageUploadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BottomSheetFileStorageUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. Going by the superclass parameter order, slot 3 becomes
        // firstButton, slot 1 becomes secondButton and slot 2 becomes thirdButton.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[2]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted; a value that is not this handler type throws
        // ClassCastException.
        if (11 == variableId) {
            setActionHandler((de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment.NewBottomSheetActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment.NewBottomSheetActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment.NewBottomSheetActionHandler actionHandler = this.actionHandler;
        android.view.View.OnClickListener secondButtonListener = null;
        android.view.View.OnClickListener firstButtonListener = null;
        android.view.View.OnClickListener thirdButtonListener = null;

        // 0x3 means a handler change or an invalidation; with a null handler all three listeners
        // stay null and the buttons lose their click handling.
        if ((dirtyFlags & 0x3L) != 0) {
            if (actionHandler != null) {
                thirdButtonListener = actionHandler.getThirdButtonListener();
                secondButtonListener = actionHandler.getSecondButtonListener();
                firstButtonListener = actionHandler.getFirstButtonListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(firstButtonListener);
            this.secondButton.setOnClickListener(secondButtonListener);
            this.thirdButton.setOnClickListener(thirdButtonListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2, which mask 0x3 covers, so the next pass re-applies all three listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}

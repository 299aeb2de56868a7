/*
 * Concrete binding for the recovery screen. viewIdMap assigns each view a slot, mapBindings fills
 * a 7-slot array from the inflated layout, and the private constructor casts each slot to its
 * field. No expressions are bound, so executeBindings only clears the dirty flag and the binding
 * never reacts to data changes.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;

public class FragmentCryptoRecoveryBindingImpl extends FragmentCryptoRecoveryBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot 0 is the root. et_input in slot 5 becomes recoveryInput, and til_input in slot 4
     * becomes inputLayout.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.guideline_start, 1);
        viewIdMap.put(R.id.guideline_end, 2);
        viewIdMap.put(R.id.iv_icon, 3);
        viewIdMap.put(R.id.til_input, 4);
        viewIdMap.put(R.id.et_input, 5);
        viewIdMap.put(R.id.bottom_spacer, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1;
    public FragmentCryptoRecoveryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 7 slots are the root plus the six mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7,
                includedLayouts, viewIdMap));
    }
    private FragmentCryptoRecoveryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable object is registered.
        super(bindingComponent, root, 0
                , (Space) bindings[6]
                , (AppCompatMultiAutoCompleteTextView) bindings[5]
                , (Guideline) bindings[2]
                , (Guideline) bindings[1]
                , (ImageButton) bindings[3]
                , (TextInputLayout) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since only one empty binding pass ever needs scheduling.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There is nothing to store, so any id returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables exist, so this never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings false after the first pass.
            this.dirtyFlags = 0;
        }
    }

}

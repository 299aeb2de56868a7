/*
 * Concrete binding for the success screen. It finds each view by id through viewIdMap and hands it
 * to the parent, but binds no expressions. Its dirty flag therefore only records whether the
 * single pass has run: executeBindings clears it, and hasPendingBindings stays false until
 * invalidateAll is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;

public class FragmentCryptoGenerateSuccessBindingImpl extends FragmentCryptoGenerateSuccessBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot 0 is the root. These ids fill slots 1 to 5, which the private constructor reads back by
     * index.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.guideline_start, 1);
        viewIdMap.put(R.id.guideline_end, 2);
        viewIdMap.put(R.id.tv_recovery, 3);
        viewIdMap.put(R.id.button_copy, 4);
        viewIdMap.put(R.id.bottom_spacer, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1;
    public FragmentCryptoGenerateSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 6 is the slot count: the root plus the five mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6,
                includedLayouts, viewIdMap));
    }
    private FragmentCryptoGenerateSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 because no observable object is tracked. Each cast takes the slot viewIdMap gave that
        // id.
        super(bindingComponent, root, 0
                , (Space) bindings[5]
                , (MaterialButton) bindings[4]
                , (Guideline) bindings[2]
                , (Guideline) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has used it.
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is bound, so the value is ignored and any id returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update, so clearing the flag is all that marks the pass done.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}

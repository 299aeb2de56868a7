/*
 * Connects the code-input layout to its binding without any data expressions. The constructor maps
 * the root and four id-tagged views into a five-slot array and hands the four views to the parent.
 * Nothing is observed and no variable is stored, so the binding methods only maintain the dirty
 * flag and executeBindings changes no view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;

public class FragmentKeySyncCodeInputBindingImpl extends FragmentKeySyncCodeInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are the id-tagged views; slot 0 is the root and needs no entry.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.spacer_top, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_code_input, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.button_resend, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.spacer, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public FragmentKeySyncCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentKeySyncCodeInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are declared here, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[3]
                , (Space) bindings[4]
                , (Space) bindings[1]
                , (PinEntryEditText) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Setting a bit makes hasPendingBindings report true until the next executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and ignores the value, reporting it as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

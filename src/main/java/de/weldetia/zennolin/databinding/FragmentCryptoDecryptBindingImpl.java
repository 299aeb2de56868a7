/*
 * Binds a layout that declares no variables. The constructor locates a ConstraintLayout root and
 * three id-mapped views and hands the three to the parent's fields. After that the only state is
 * one pending bit. setVariable accepts any id without storing it, onFieldChange ignores every
 * change, and executeBindings only clears the bit, so this class never writes to a view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.legacy.widget.Space;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;

public class FragmentCryptoDecryptBindingImpl extends FragmentCryptoDecryptBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = (new SparseIntArray());

    static {
        viewsWithIds.put(R.id.til_input, 1);
        viewsWithIds.put(R.id.et_input, 2);
        viewsWithIds.put(R.id.bottom_spacer, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public FragmentCryptoDecryptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private FragmentCryptoDecryptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since no object is observed.
        super(bindingComponent, root, 0
                , (Space) bindings[3]
                , (CustomAppCompatEditText) bindings[2]
                , (TextInputLayout) bindings[1]
        );
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns true for any id and value and stores nothing; no view here depends on a variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}

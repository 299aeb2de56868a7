/*
 * Concrete binding for the buttons layout, which has no variables or binding expressions. The
 * constructor collects sixteen views into slots by id, passes fifteen of them to the base class
 * and keeps the root ScrollView itself. invalidateAll then schedules one pass whose only effect is
 * clearing mDirtyFlags; after it, hasPendingBindings reports false.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentUiComponentsButtonsBindingImpl extends FragmentUiComponentsButtonsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the view's slot in the bindings array; slot 0 is left for the root.
        sViewsWithIds.put(R.id.container_rows, 1);
        sViewsWithIds.put(R.id.btn_filled, 2);
        sViewsWithIds.put(R.id.btn_filled_disabled, 3);
        sViewsWithIds.put(R.id.btn_filled_full_width, 4);
        sViewsWithIds.put(R.id.btn_filled_full_width_disabled, 5);
        sViewsWithIds.put(R.id.btn_outlined, 6);
        sViewsWithIds.put(R.id.btn_outlined_disabled, 7);
        sViewsWithIds.put(R.id.btn_text_primary, 8);
        sViewsWithIds.put(R.id.btn_text_primary_disabled, 9);
        sViewsWithIds.put(R.id.btn_text_secondary, 10);
        sViewsWithIds.put(R.id.btn_text_secondary_disabled, 11);
        sViewsWithIds.put(R.id.fab, 12);
        sViewsWithIds.put(R.id.fab_disabled, 13);
        sViewsWithIds.put(R.id.fab_small, 14);
        sViewsWithIds.put(R.id.fab_small_disabled, 15);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentUiComponentsButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the highest slot used, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentUiComponentsButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, container_rows, is passed after the ten buttons in slots 2 to 11, because the
        // base constructor takes containerRows there; the FABs in slots 12 to 15 follow it.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.view.View) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[15]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag before setRootTag below stores this binding on it, so bind(root)
        // can find the binding later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // There are no variables to set, so the id and value are ignored and true comes back for
        // any id.
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this is true until the first executeBindings
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists here; setting it makes the next pass due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // bit 0: rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass just clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change ever asks for a rebind.
        return false;
    }
}

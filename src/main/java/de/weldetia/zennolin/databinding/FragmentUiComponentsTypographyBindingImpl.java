/*
 * Connects the typography layout's views to the fields of FragmentUiComponentsTypographyBinding. A
 * 16-entry id table assigns slots 1 to 16, ViewDataBinding.mapBindings fills a 17-slot array from
 * the inflated tree, and the private constructor passes the slots to the superclass in its field
 * order, with slot 0 kept as the root ScrollView. Nothing is bound from expressions, so the only
 * state is a dirty flag under this object's monitor: invalidateAll sets it to 0x1 and requests a
 * rebind, and executeBindings resets it to 0.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentUiComponentsTypographyBindingImpl extends FragmentUiComponentsTypographyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The indices are contiguous from 1; adding slot 0 for the root gives the array size of 17
     * passed below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_rows, 1);
        sViewsWithIds.put(R.id.headline_large, 2);
        sViewsWithIds.put(R.id.headline_medium, 3);
        sViewsWithIds.put(R.id.headline_small, 4);
        sViewsWithIds.put(R.id.title_large, 5);
        sViewsWithIds.put(R.id.title_medium, 6);
        sViewsWithIds.put(R.id.title_small, 7);
        sViewsWithIds.put(R.id.label_large, 8);
        sViewsWithIds.put(R.id.label_medium, 9);
        sViewsWithIds.put(R.id.label_small, 10);
        sViewsWithIds.put(R.id.body_large, 11);
        sViewsWithIds.put(R.id.body_large_lorem, 12);
        sViewsWithIds.put(R.id.body_medium, 13);
        sViewsWithIds.put(R.id.body_medium_lorem, 14);
        sViewsWithIds.put(R.id.body_small, 15);
        sViewsWithIds.put(R.id.body_small_lorem, 16);
    }
    // views
    @NonNull
    private final ScrollView mRootScrollView;

    public FragmentUiComponentsTypographyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // If an id from the table is missing from the tree, its slot stays null, and the
        // superclass constructor stores that null in the field unchanged.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentUiComponentsTypographyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the slot numbers look shuffled.
        // bodyLarge comes first and takes slot 11, the id body_large, while slot 1,
        // container_rows, is passed seventh as a plain View.
        super(bindingComponent, root, 0
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[14]
            , (com.google.android.material.textview.MaterialTextView) bindings[15]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (android.view.View) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            );
        // The root in slot 0 must be a ScrollView, or this cast throws ClassCastException.
        this.mRootScrollView = (android.widget.ScrollView) bindings[0];
        this.mRootScrollView.setTag(null);
        setRootTag(root);
        // Issued after all fields are assigned. It changes the flag from the all-ones value left
        // by the field initializer to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means executeBindings has not run since construction or the last
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        // Returns true for every id and stores nothing; the flag is not touched, so no rebind
        // follows.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The local field count passed to the superclass is 0, so there is no observed field whose
        // change could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, as no view takes a value from the binding;
            // after this, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

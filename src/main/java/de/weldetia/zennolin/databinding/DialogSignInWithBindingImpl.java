/*
 * Attaches the sign-in dialog layout to its binding: mapBindings gathers the ConstraintLayout root
 * and four id-listed views, and the constructor hands them to the parent's fields as button, logo,
 * list and app name. With no variables or observed fields, the dirty-flag cycle only sets and
 * clears one bit and executeBindings updates no view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;

public class DialogSignInWithBindingImpl extends DialogSignInWithBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are slot indexes in the bindings array from mapBindings. Slot 0 is the root,
        // so the ids run from 1 to 4, and the constructor's casts depend on these numbers.
        sViewsWithIds.put(R.id.iv_logo, 1);
        sViewsWithIds.put(R.id.tv_app, 2);
        sViewsWithIds.put(R.id.btn_open, 3);
        sViewsWithIds.put(R.id.recycler, 4);
    }

    public DialogSignInWithBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root and the four ids. A smaller count would make the constructor
        // read bindings[4] past the array's end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes,sViewsWithIds));
    }
    private DialogSignInWithBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (ImageView) bindings[1]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // This overwrites the all-bits start value with 0x1 and schedules the first pass, so
        // hasPendingBindings is true until executeBindings clears it.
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
                synchronized(this) {
                    mDirtyFlags = 0x1L;
                }
                requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
            // Every variable id is accepted and nothing is stored, since this class has no
            // variable field to hold the value.
            return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

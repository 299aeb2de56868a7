/*
 * Binds the login "more information" layout. None of its views has a binding expression, so this
 * class only looks up the views and keeps a dirty flag. The constructor has mapBindings fill a
 * five-slot array. It passes slots 1 to 4 to the base binding, keeps slot 0 as the root scroll
 * view, and then calls invalidateAll. The first executeBindings pass then only clears that flag.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLoginMoreInformationBindingImpl extends FragmentLoginMoreInformationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. mapBindings uses this to put the
        // title at 1, the two explanations at 2 and 4, and the numbered list at 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.title, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.other_device_explanation, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.numbered_reasons, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.other_device_explanation_2, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentLoginMoreInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginMoreInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
        , (de.zennolin.messenger.core.ui.custom.NumberedListView) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[4]
        , (com.google.android.material.textview.MaterialTextView) bindings[1]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Resets the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks all bindings as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return {@code true} if there are bindings waiting to be executed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables; every id is accepted.
     */
    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout has no variables, so nothing is written to views. Running the bindings only
     * resets the flags, which makes hasPendingBindings return false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-bits start value never lasts: field initializers run before the constructor body,
     * and the constructor's invalidateAll then replaces the value with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}

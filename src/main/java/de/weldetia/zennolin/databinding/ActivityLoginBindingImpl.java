/*
 * Creates the login screen binding by locating fourteen views by id under a ScrollView root and
 * handing them to the base class. It observes nothing and binds no expressions. Its dirty flag
 * only records that an invalidation is waiting, and executeBindings simply clears it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 14. Slot 0 is the root, which is why the constructor
        // asks for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bn_help, 1);
        sViewsWithIds.put(R.id.ib_login_storer, 2);
        sViewsWithIds.put(R.id.ib_about, 3);
        sViewsWithIds.put(R.id.progressBar_login, 4);
        sViewsWithIds.put(R.id.progressBar_login_with, 5);
        sViewsWithIds.put(R.id.app_logo, 6);
        sViewsWithIds.put(R.id.til_identification, 7);
        sViewsWithIds.put(R.id.input_identifier, 8);
        sViewsWithIds.put(R.id.til_password, 9);
        sViewsWithIds.put(R.id.input_password, 10);
        sViewsWithIds.put(R.id.tv_forgot_password, 11);
        sViewsWithIds.put(R.id.btn_login, 12);
        sViewsWithIds.put(R.id.btn_login_with, 13);
        sViewsWithIds.put(R.id.btn_register, 14);
    }

    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot numbers above. For example, btn_login is slot 12 and becomes
        // loginButton. A layout change that alters a view's type makes the cast fail when the
        // binding is constructed.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[12]
                , (com.google.android.material.button.MaterialButton) bindings[13]
                , (com.google.android.material.button.MaterialButton) bindings[14]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[8]
                , (com.google.android.material.textfield.TextInputEditText) bindings[10]
                , (android.widget.ProgressBar) bindings[4]
                , (android.widget.ProgressBar) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (com.google.android.material.button.MaterialButton) bindings[11]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x1, so hasPendingBindings reports true until
        // the first executeBindings.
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no change can arrive here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id is reported as set, though nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no bound expressions, a pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

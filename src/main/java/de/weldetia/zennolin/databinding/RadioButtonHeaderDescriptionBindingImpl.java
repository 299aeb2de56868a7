/*
 * Connects this layout's root and its three child views to the fields of the parent binding and
 * tracks a dirty-flag word. The layout declares no variables. setVariable returns true for any id
 * without storing anything, and executeBindings only clears the flags, so nothing is ever written
 * to the views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.weldetia.zennolin.R;

public class RadioButtonHeaderDescriptionBindingImpl extends RadioButtonHeaderDescriptionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts

        includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot numbers 1 to 3 match the array indexes cast in the private constructor; slot 0 is
        // the root layout.
        viewIds.put(R.id.radio_button, 1);
        viewIds.put(R.id.radio_header, 2);
        viewIds.put(R.id.radio_sub, 3);
    }

    private long dirtyFlags;
    @NonNull

    private final ConstraintLayout rootLayout

        ;

    public RadioButtonHeaderDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,  includedLayouts, viewIds));
    }

    private RadioButtonHeaderDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialRadioButton) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        // -1 sets every bit; invalidateAll narrows this to the single used bit.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag is cleared before setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout has no variables to track.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to zero is the whole update, which makes hasPendingBindings report false
            // afterwards.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, as the constructor's count shows, so no field change
        // ever forces a rebind.
        return false;
    }
}

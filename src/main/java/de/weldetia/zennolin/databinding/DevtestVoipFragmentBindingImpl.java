/*
 * Binds the developer VoIP test screen's layout to typed view references, with no data variables
 * or expressions. The public constructor resolves thirteen view slots through mapBindings and
 * passes the buttons and cards to the superclass. Slot 0 is the root, and slots 1 to 12 are looked
 * up by id through sViewsWithIds. The dirty-flag methods only record that a rebind was requested;
 * executeBindings has nothing to apply and just clears the flag.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import de.weldetia.zennolin.R;

public class DevtestVoipFragmentBindingImpl extends DevtestVoipFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. These slot numbers are the indices
        // the private constructor reads, so changing one here means changing the matching cast
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.service_management, 1);
        sViewsWithIds.put(R.id.register_phone_account, 2);
        sViewsWithIds.put(R.id.unregister_phone_account, 3);
        sViewsWithIds.put(R.id.call_management, 4);
        sViewsWithIds.put(R.id.start_incoming_call, 5);
        sViewsWithIds.put(R.id.start_outgoing_call, 6);
        sViewsWithIds.put(R.id.accept_remote, 7);
        sViewsWithIds.put(R.id.incall_management, 8);
        sViewsWithIds.put(R.id.abort_remote, 9);
        sViewsWithIds.put(R.id.accept_call, 10);
        sViewsWithIds.put(R.id.decline_call, 11);
        sViewsWithIds.put(R.id.end_call, 12);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    // bit set of the bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public DevtestVoipFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the array size: one root slot plus the twelve ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DevtestVoipFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. Each cast must match the widget type
        // at that slot's id, and the arguments must follow the superclass constructor's parameter
        // order, not the slot order.
        super(bindingComponent, root, 0
                , (AppCompatButton) bindings[9]
                , (AppCompatButton) bindings[10]
                , (AppCompatButton) bindings[7]
                , (MaterialCardView) bindings[4]
                , (AppCompatButton) bindings[11]
                , (AppCompatButton) bindings[12]
                , (MaterialCardView) bindings[8]
                , (AppCompatButton) bindings[2]
                , (MaterialCardView) bindings[1]
                , (AppCompatButton) bindings[5]
                , (AppCompatButton) bindings[6]
                , (AppCompatButton) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first pass, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}

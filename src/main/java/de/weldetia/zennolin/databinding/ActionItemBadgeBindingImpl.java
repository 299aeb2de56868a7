/*
 * Shows a badge model's count on the badge view of a frame layout that also holds an icon. Setting
 * the model, or a change reported by the observed model, only sets bits in dirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the object lock and pushes the
 * count to the badge. A null model shows a count of 0.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.filter.interfaces.fragment.GenericFiltering;

public class ActionItemBadgeBindingImpl extends ActionItemBadgeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the icon, found by its id, into slot 2 of the array that mapBindings fills.
        sViewsWithIds.put(R.id.ivIcon, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public ActionItemBadgeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: 0 is the frame, 1 the badge and 2 the icon,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }
    private ActionItemBadgeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: slot 0, which setModel points at the badge model.
        super(bindingComponent, root, 1
              , (android.widget.ImageView) bindings[2]
              , (de.weldetia.zennolin.customs.views.BadgeView) bindings[1]
        );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings read; setRootTag then tags the root with this binding.
        this.frameLayout.setTag(null);
        this.badgeView.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pushes an initial count even
        // before any model is set.
        invalidateAll();
    }
    // bit 0: model, bit 1: model count, bit 2: full rebind
    private long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including the full-rebind bit 4 left by the
            // constructor.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: bit 2 alone is enough, because the 0x7 mask in
            // executeBindings covers it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only registered field; any other id returns false and
                // schedules no rebind.
                return markModelDirty((de.weldetia.zennolin.filter.interfaces.fragment.GenericFiltering.BadgeModel) object, fieldId);
        }
        return false;
    }
    private boolean markModelDirty(GenericFiltering.BadgeModel Model, int fieldId) {
        // fieldId 0 means the whole model changed and sets bit 0, fieldId 101 sets bit 1, and any
        // other property id returns false, so nothing is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 13 is the only one accepted; any other id returns false and leaves the
        // binding unchanged.
        if (13 == variableId) {
            setModel((de.weldetia.zennolin.filter.interfaces.fragment.GenericFiltering.BadgeModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable GenericFiltering.BadgeModel Model) {
        // Points observation slot 0 at the new model, so its later property changes arrive through
        // onFieldChange.
        updateRegistration(0, Model);
        this.badgeModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a bit set while the views are
            // being updated stays set for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.weldetia.zennolin.filter.interfaces.fragment.GenericFiltering.BadgeModel Model = badgeModel;

        int modelCount = 0;

        // The 0x7 mask covers the model, count and full-rebind bits, so any of them re-reads the
        // count. For example, setModel(null) sets 0x1; 0x1 & 0x7 is nonzero, modelCount stays 0,
        // and the badge is set to 0.
        if ((dirtyFlags & 0x7L) != 0) {
                if (Model != null) {
                    modelCount = Model.getCount();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.badgeView.setCount(modelCount);
        }
    }
}

/*
 * Binds a UserFilterSelectionUIModel to a checkable row. The checkmark is shown only when the
 * model is selected, and the name text shows the name of the model's group. setModel stores the
 * model, marks bit 0x1 and requests a rebind. executeBindings snapshots and clears the dirty bits
 * under the instance lock, then rewrites both views when bit 0x1 or the full-rebind bit 0x2 is
 * set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.filter.ui.adapter.UserFilterSelectionUIModel;
import de.weldetia.zennolin_api.model.user.Group;

public class RowCheckableSimpleTextBindingImpl extends RowCheckableSimpleTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;
    // variables
    private long mDirtyFlags = -1L;

    public RowCheckableSimpleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views: index 0 is the root layout, 1 the name text and 2 the checkmark,
        // matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private RowCheckableSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
        );
        this.checkmark.setTag(null);
        this.root.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 336 is the only variable accepted. Other ids return false.
        if (336 == variableId) {
            setModel((UserFilterSelectionUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable UserFilterSelectionUIModel Model) {
        this.uiModel = Model;
        // Set under the lock that executeBindings uses for its read and clear, so no update is
        // dropped.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserFilterSelectionUIModel Model = null;
        boolean ModelIsSelected = false;
        Group uiModelGroup = null;
        String uiModelGroupName = null;
        int checkmarkVisibility = 0;

        // A null model, a null group and an unselected model all fall through to defaults: a null
        // name and a hidden checkmark.
        if ((dirtyFlags & 0x3L) != 0) {


            Model = uiModel;
            // read model.getGroup and model.isSelected
            if (Model != null) {
                uiModelGroup = Model.getGroup();
                ModelIsSelected = Model.isSelected();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Marks the chosen branch of the selected ternary on the local flags only, 0x8 for
                // selected and 0x4 for not. The visibility below is computed from the same
                // boolean.
                if (ModelIsSelected) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read model.getGroup() != null ? model.getGroup().getName() : null
            if (uiModelGroup != null) {
                uiModelGroupName = uiModelGroup.getName();
            }

            // read model.isSelected ? View.VISIBLE : View.GONE
            checkmarkVisibility = ((ModelIsSelected) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            checkmark.setVisibility(checkmarkVisibility);
            TextViewBindingAdapter.setText(nameText, uiModelGroupName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full invalidation is just bit 0x2, which the 0x3 mask in executeBindings treats
            // the same as a model change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from a setter call until the next executeBindings clears the bits.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}

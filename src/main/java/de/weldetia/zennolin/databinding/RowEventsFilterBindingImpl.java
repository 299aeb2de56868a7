/*
 * Keeps a filter row's checkbox in step with a FilterCheckboxUIModel. Changes are recorded as bits
 * in mDirtyFlags: 0x1 for a new model or a whole-object notification, 0x2 and 0x4 for the two
 * property ids handled, and 0x8 for invalidateAll. executeBindings clears the bits under the lock
 * and refreshes only the checkbox attributes whose masks match. A single property notification
 * therefore touches only its own attribute.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.checkbox.MaterialCheckBox;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public class RowEventsFilterBindingImpl extends RowEventsFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Begins with all bits set, but the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public RowEventsFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are gathered from their binding tags: the root at index 0 and the checkbox at
        // index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowEventsFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialCheckBox) bindings[1]
        );
        // Removes the binding tags now that the views are held in fields. setRootTag then links
        // the root to this binding.
        this.checkBox.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. With no model yet, the checkbox ends up unchecked, with
        // null text and no click listener.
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
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCheckboxModel((FilterEntryUIModel.FilterCheckboxUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCheckboxModel(FilterEntryUIModel.FilterCheckboxUIModel CheckboxModel, int fieldId) {
        // field ids of the generated BR class, 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 438) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 344) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids return false and schedule no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 336 is the model's variable id. Every other id is rejected with false.
        if (336 == variableId) {
            setCheckboxModel((FilterEntryUIModel.FilterCheckboxUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCheckboxModel(@Nullable FilterEntryUIModel.FilterCheckboxUIModel CheckboxModel) {
        // Moves the slot 0 listener to the new model before storing it, so notifications from the
        // old model no longer reach this binding.
        updateRegistration(0, CheckboxModel);
        this.mCheckboxModel = CheckboxModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and zeroed in one locked step, so bits set during the pass trigger another
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String checkboxModelName = null;
        boolean checkboxModelShow = false;
        int checkboxModelTitle = 0;
        FilterEntryUIModel.FilterCheckboxUIModel checkboxModel = mCheckboxModel;
        View.OnClickListener checkboxModelClickListener = null;

        // Mask 0xf is the union of all four bits. Each inner mask below includes both 0x1 and 0x8,
        // so a new model or invalidateAll refreshes every attribute.
        if ((dirtyFlags & 0xfL) != 0) {


            // Example: after setCheckboxModel only 0x1 is set. 0x1 & 0x9 is nonzero, so the title
            // int and click listener are read. A lone 438 notification (0x2) skips this block.
            if ((dirtyFlags & 0x9L) != 0) {

                if (checkboxModel != null) {
                    // read checkboxModel.title(getRoot().getContext())
                    checkboxModelTitle = checkboxModel.getTitle(getRoot().getContext());
                    // read checkboxModel.clickListener
                    checkboxModelClickListener = checkboxModel.getClickListener();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (checkboxModel != null) {
                    // read checkboxModel.name
                    checkboxModelName = checkboxModel.getName();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                if (checkboxModel != null) {
                    // read checkboxModel.show
                    checkboxModelShow = checkboxModel.getShow2();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkboxModelShow);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.checkBox.setOnClickListener(checkboxModelClickListener);
            // Button tinting needs API 21. The int returned by getTitle(context) is wrapped into a
            // single-color ColorStateList.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.checkBox.setButtonTintList(Converters.convertColorToColorStateList(checkboxModelTitle));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The checkbox's own label comes from the model name. A null model gives null text.
            TextViewBindingAdapter.setText(this.checkBox, checkboxModelName);
        }
    }
}

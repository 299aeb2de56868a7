/*
 * Fills a filter divider row from a FilterDividerUIModel. The model name goes to the title, and
 * the toggle label resource and click listener go to the button. Property notifications set bits
 * in mDirtyFlags: 0x1 for the whole model, 0x2 for id 344, 0x4 for ids 152 and 493, and 0x10 from
 * invalidateAll. executeBindings clears the flags under the lock, then refreshes only the
 * attributes whose masks include a set bit.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;

public class RowEventsFilterDividerBindingImpl extends RowEventsFilterDividerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The divider view is located by its id rather than a binding tag, so this map tells
        // mapBindings to store it at index 3 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.dvPrivate, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public RowEventsFilterDividerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled: root 0, title 1, button 2 and divider 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowEventsFilterDividerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (android.view.View) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the binding tags of the bound views. setRootTag then associates the root with
        // this binding.
        this.button.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets flag 0x10 and schedules the first bind.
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
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDividerModel((FilterEntryUIModel.FilterDividerUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDividerModel(FilterEntryUIModel.FilterDividerUIModel DividerModel, int fieldId) {
        // field ids of the generated BR class, 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 344) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 152) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 493) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids are ignored and schedule nothing.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 336 and returns false for anything else.
        if (336 == variableId) {
            setDividerModel((FilterEntryUIModel.FilterDividerUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDividerModel(@Nullable FilterEntryUIModel.FilterDividerUIModel DividerModel) {
        // Registers for the new model's property notifications in slot 0 before storing it, and
        // drops the old model's registration.
        updateRegistration(0, DividerModel);
        this.mDividerModel = DividerModel;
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
            // Snapshot and reset happen under one lock, so concurrent changes set fresh bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dividerModelName = null;
        int dividerModelToggleLabel = 0;
        View.OnClickListener dividerModelClickListener = null;
        FilterEntryUIModel.FilterDividerUIModel dividerModel = mDividerModel;

        // 0x1f covers every bit. Each inner mask includes 0x1 and 0x10, so a new model or
        // invalidateAll refreshes all attributes.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {

                if (dividerModel != null) {
                    // read dividerModel.name
                    dividerModelName = dividerModel.getName();
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {

                if (dividerModel != null) {
                    // read dividerModel.clickListener
                    dividerModelClickListener = dividerModel.getClickListener();
                }
            }
            // Example: a 493 notification leaves dirtyFlags at 0x4. 0x4 & 0x15 is nonzero while
            // 0x4 & 0x13 and 0x4 & 0x11 are zero, so only the label is read and set.
            if ((dirtyFlags & 0x15L) != 0) {

                if (dividerModel != null) {
                    // read dividerModel.toggleLabel
                    dividerModelToggleLabel = dividerModel.getToggleLabel();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (dividerModel != null) {
                    // read dividerModel.isEnabled
                    dividerModel.getEnabled2();
                }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // setText(int) treats the value as a string resource id, not as text.
            this.button.setText(dividerModelToggleLabel);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Without a model the local stays null, so the listener is removed.
            this.button.setOnClickListener(dividerModelClickListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.title, dividerModelName);
        }
    }
}

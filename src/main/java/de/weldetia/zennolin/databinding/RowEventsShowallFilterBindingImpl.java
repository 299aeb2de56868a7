/*
 * Binds a ShowAllFilterCheckboxUIModel to the single checkbox of the show-all row. Its bits are
 * 0x1 for a new model or whole-object change, 0x2 for property id 438, 0x4 for id 344 and 0x8 for
 * invalidateAll. Setters and change callbacks only set bits and request a rebind. executeBindings
 * later reads the model for each mask that includes a set bit. It then writes the checked state,
 * tint, click listener and text.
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

public class RowEventsShowallFilterBindingImpl extends RowEventsShowallFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * All bits are set here, but invalidateAll in the constructor lowers the value to 0x8 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public RowEventsShowallFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root at index 0 and the checkbox at index 1 from their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowEventsShowallFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (MaterialCheckBox) bindings[1]
        );
        // With the views stored in fields, their binding tags are dropped, and setRootTag records
        // this binding on the root.
        this.checkBox.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first bind runs with no model, leaving the checkbox unchecked, unlabeled and without
        // a listener.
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
                return onChangeShowAllModel((FilterEntryUIModel.ShowAllFilterCheckboxUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShowAllModel(FilterEntryUIModel.ShowAllFilterCheckboxUIModel ShowAllModel, int fieldId) {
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
        // An unrecognised property id leaves the flags untouched and returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 336 selects the model. Any other id is reported as not set.
        if (336 == variableId) {
            setShowAllModel((FilterEntryUIModel.ShowAllFilterCheckboxUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowAllModel(@Nullable FilterEntryUIModel.ShowAllFilterCheckboxUIModel ShowAllModel) {
        // Registration in slot 0 follows the new model, so the old model's notifications stop
        // reaching onFieldChange.
        updateRegistration(0, ShowAllModel);
        this.mShowAllModel = ShowAllModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding about the new variable, then queues executeBindings.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing together under the lock means changes arriving mid-pass set new
            // bits rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String showAllModelName = null;
        boolean showAllModelShow = false;
        int showAllModelTitle = 0;
        FilterEntryUIModel.ShowAllFilterCheckboxUIModel showAllModel = mShowAllModel;
        View.OnClickListener showAllModelClickListener = null;

        // Every inner mask below contains 0x1 and 0x8, so replacing the model or calling
        // invalidateAll rereads all four values.
        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a lone 344 notification gives dirtyFlags 0x4. 0x4 & 0x9 is zero, so title
            // and listener are skipped and only the name is reread.
            if ((dirtyFlags & 0x9L) != 0) {

                if (showAllModel != null) {
                    // read showAllModel.title(getRoot().getContext())
                    showAllModelTitle = showAllModel.getTitle(getRoot().getContext());
                    // read showAllModel.clickListener
                    showAllModelClickListener = showAllModel.getClickListener();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (showAllModel != null) {
                    // read showAllModel.name
                    showAllModelName = showAllModel.getName();
                }
            }
            // Reads the checked state through getShow4.
            if ((dirtyFlags & 0xbL) != 0) {

                if (showAllModel != null) {
                    // read showAllModel.show
                    showAllModelShow = showAllModel.getShow4();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, showAllModelShow);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.checkBox.setOnClickListener(showAllModelClickListener);
            // Tinting requires API 21. The int from getTitle(context) becomes a single-color
            // ColorStateList.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.checkBox.setButtonTintList(Converters.convertColorToColorStateList(showAllModelTitle));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The name becomes the checkbox label, and it is null when no model is bound.
            TextViewBindingAdapter.setText(this.checkBox, showAllModelName);
        }
    }
}

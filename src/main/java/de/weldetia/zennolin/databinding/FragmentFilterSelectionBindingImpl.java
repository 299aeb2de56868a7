/*
 * Binds a FilterSelectionFragment.UIModel onto the filter screen's views. setUiModel registers the
 * model in observation slot 0 and sets dirty bit 0x1, and later property changes reach
 * onFieldChange, which sets one bit per property. executeBindings takes and clears the bits under
 * the lock. It then calls only the model getters whose masks match and pushes their values to the
 * button, the search input and the empty text.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment;

public class FragmentFilterSelectionBindingImpl extends FragmentFilterSelectionBinding {

    @Nullable
    private static final ViewDataBinding . IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The three views found by id land in slots 4 to 6. Slots 1 to 3 are read in the
        // constructor and have their tags cleared there, and slot 0 is the root.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.separatorSearchView, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.swipe_refresh, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerView, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 means the model was replaced or all its properties changed, 0x2 the search watcher,
     * 0x4 the empty text, 0x8 the empty text visibility, and 0x10 invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentFilterSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentFilterSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observation slot, index 0, which setUiModel uses.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
                , (android.view.View) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        this.filterButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchInput.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 514 is the generated id of the uiModel variable; any other id returns false and changes
        // nothing.
        if (514 == variableId) {
            setUiModel((FilterSelectionFragment.UIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUiModel(@Nullable FilterSelectionFragment.UIModel UiModel) {
        // Moves observation to the new object, so only the current model's property changes mark
        // this binding dirty.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.filter.ui.FilterSelectionFragment.UIModel uiModel = mUiModel;
        android.view.View.OnClickListener uiModelOnFilterClickWithContextViewBridgeOneTimeListener = null;
        java.lang.String uiModelEmptyText = null;
        android.text.TextWatcher uiModelSearchText = null;
        int uiModelEmptyTextVisibility = 0;
        int uiModelFilterButtonVisibility = 0;

        // 0x1f is the union of all five bits. A null model still passes these masks but skips the
        // getters, so the views get null text, a null listener and visibility 0.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: model property 380 changes and markFieldDirty sets 0x4. 0x4 matches only
            // 0x15 and 0x1f, so only getEmptyText is read and only emptyText's text is reset.
            if (((dirtyFlags & 0x13L) != 0) && uiModel != null) {
                uiModelSearchText = uiModel.getSearchTextWatcher();
            }
            if (((dirtyFlags & 0x11L) != 0) && uiModel != null) {
                uiModelOnFilterClickWithContextViewBridgeOneTimeListener = uiModel.getOnFilterClickListener();
                uiModelFilterButtonVisibility = uiModel.getFilterButtonVisibility();
            }
            if (((dirtyFlags & 0x19L) != 0) && uiModel != null) {
                uiModelEmptyTextVisibility = uiModel.getEmptyTextVisibility();
            }
            if (((dirtyFlags & 0x15L) != 0) && uiModel != null) {
                uiModelEmptyText = uiModel.getEmptyText();
            }
        }
        // The filter button has no per-property bit, so its listener and visibility are refreshed
        // only when the model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x11L) != 0) {

            this.filterButton.setOnClickListener(uiModelOnFilterClickWithContextViewBridgeOneTimeListener);
            this.filterButton.setVisibility(uiModelFilterButtonVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            Databinder.setTextWatcher(this.searchInput, uiModelSearchText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.emptyText, uiModelEmptyText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.emptyText.setVisibility(uiModelEmptyTextVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; since every mask includes 0x10, every view is rebound
            // anyway.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object fieldObject, int fieldId) {
        switch (index) {
            case 0 : {
                return markFieldDirty((de.weldetia.zennolin.filter.ui.FilterSelectionFragment.UIModel) fieldObject, fieldId);
            }
        }
        return false;
    }

    // fieldId values are the generated ids of the model's bindable properties
    private boolean markFieldDirty(FilterSelectionFragment.UIModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // fieldId 0 means every property changed, so it uses bit 0x1, which every mask
                    // includes.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 412) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 380) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 381) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

}

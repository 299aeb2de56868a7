/*
 * Connects the search overview screen to a SearchViewModel and a SearchFilterUIModel in both
 * directions through the data binding library. Eight LiveData from the view model, plus the
 * filter, are observed on local field ids 0 to 8. A change routes through onFieldChange to a
 * handler that sets one bit in mDirtyFlags and returns true, so a rebind is requested.
 * executeBindings then takes the bits, reads only the values they select and pushes those values
 * into the matching views. Two inverse listeners carry user edits from the chip and the search
 * field back into the view model's MutableLiveData.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.zennolin.messenger.search.common.SearchViewModel;
import de.zennolin.messenger.search.filter.SearchFilterUIModel;

public class FragmentSearchOverviewBindingImpl extends FragmentSearchOverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(de.weldetia.zennolin.R.id.til_search, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_search_results, 8);
    }
    /**
     * Pending-work bits: 0x1 to 0x100 are one per observed local field, with bit = 1 << slot and
     * 0x4 for the filter. 0x200 means the view model was replaced, 0x400 means an observed filter
     * property changed, and 0x2000 means a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentSearchOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSearchOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares nine local fields, which must match slot ids 0 to 8 used by the registrations
        // and by onFieldChange.
        super(bindingComponent, root, 9
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.chip.Chip) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate these views; the two id-mapped views
        // were never tagged.
        this.button.setTag(null);
        this.actionButton.setTag(null);
        this.chip.setTag(null);
        this.bottomBar.setTag(null);
        this.rootLayout.setTag(null);
        this.searchInput.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is part of every mask in executeBindings, so this forces every value to
                // be read and every view to be set. It is also the only bit that attaches the chip
                // and text listeners.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id this layout does not declare returns false, so the caller can see that the
        // variable was ignored.
        boolean variableSet = true;
        // 323: filter variable, 856: viewModel variable
        if (323 == variableId) {
            setFilter((de.zennolin.messenger.search.filter.SearchFilterUIModel) variable);
        }
        else if (856 == variableId) {
            setViewModel((de.zennolin.messenger.search.common.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@Nullable de.zennolin.messenger.search.filter.SearchFilterUIModel Filter) {
        // Observes the filter on slot 2 and drops the registration on the previous filter; its
        // notifications come back through onChangeFilter.
        updateRegistration(2, Filter);
        this.filter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells property listeners on this binding that the filter variable changed, then asks for
        // a rebind of the bits just set.
        notifyPropertyChanged(323);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.search.common.SearchViewModel ViewModel) {
        // The view model itself is not observed, only the LiveData it hands out. Bit 0x200 is in
        // all eight view model masks, so the next pass fetches every LiveData again and moves each
        // observer to the new instance.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(856);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot chosen at registration, and each case casts to the type
        // registered there. Slot numbers here and in executeBindings must therefore stay matched.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomBarVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFilter((de.zennolin.messenger.search.filter.SearchFilterUIModel) object, fieldId);
            case 3 :
                return onChangeChatName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeChatVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeButtonText((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeButtonClickListener((androidx.lifecycle.MutableLiveData<android.view.View.OnClickListener>) object, fieldId);
            case 7 :
                return onChangeDescriptionText((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeSearchQuery((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * For a LiveData, fieldId 0 means its value changed. This handler and the six like it return
     * false for any other id, so no rebind is requested.
     */
    private boolean onChangeBottomBarVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 counts as a new filter (0x4), and the three property ids set 0x400. Example: a
     * change on 193 sets 0x400; that passes 0x2404, so the button text is refreshed, but fails
     * 0x23fb, so no view model value is read.
     */
    private boolean onChangeFilter(de.zennolin.messenger.search.filter.SearchFilterUIModel FilterObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 193) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 814) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 342) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatName(androidx.lifecycle.LiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatVisibility(androidx.lifecycle.LiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonText(androidx.lifecycle.MutableLiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonClickListener(androidx.lifecycle.MutableLiveData<android.view.View.OnClickListener> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionText(androidx.lifecycle.MutableLiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchQuery(androidx.lifecycle.MutableLiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set while views are updating trigger another
        // pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Integer> viewModelBottomBarVisibility = null;
        Integer viewModelBottomBarVisibilityGetValue = null;
        int viewModelBottomBarVisibilityViewModelGetBottomBarVisibilityGaViewModelBottomBarVisibilityGetValue = 0;
        MutableLiveData<View.OnClickListener> viewModelButtonClickListener = null;
        View.OnClickListener viewModelButtonClickListenerGetValue = null;
        MutableLiveData<Boolean> viewModelChipChecked = null;
        Boolean viewModelChipCheckedCheckedViewModelValue = null;
        boolean viewModelChipCheckedCheckedViewModelValueViewModelGetChipCheckedGaViewModelChipCheckedValue = false;
        LiveData<String> viewModelChatName = null;
        String viewModelChatNameGetValue = null;
        MutableLiveData<Integer> viewModelButtonText = null;
        Integer viewModelButtonTextGetValue = null;
        int viewModelButtonTextViewModelGetButtonTextGaViewModelButtonTextGetValue = 0;
        LiveData<Integer> viewModelChatVisibility = null;
        Integer viewModelChatVisibilityGetValue = null;
        int viewModelChatVisibilityViewModelGetChatVisibilityGaViewModelChatVisibilityGetValue = 0;
        MutableLiveData<Integer> viewModelDescriptionText = null;
        Integer viewModelDescriptionTextGetValue = null;
        int viewModelDescriptionTextViewModelGetDescriptionTextGaViewModelDescriptionTextGetValue = 0;
        SearchFilterUIModel filter = this.filter;
        MutableLiveData<String> viewModelSearchQuery = null;
        String viewModelSearchQueryGetValue = null;
        String filterDateText = null;
        SearchViewModel viewModel = this.viewModel;
        // 0x23fb is every view model bit plus 0x2000 and leaves out 0x4 and 0x400, so a change on
        // the filter alone skips all view model reads.
        if ((dirtyFlags & 0x23fbL) != 0) {


            // Each block follows one pattern: 0x2000 or 0x200 fetch the LiveData again and
            // re-register its observer on the slot, while the slot's own bit re-reads the current
            // value. With a null view model, null is registered, which drops the earlier observer
            // and leaves the value null.
            if ((dirtyFlags & 0x2201L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getBottomBarVisibility()
                        viewModelBottomBarVisibility = viewModel.getBottomBarVisibility();
                    }
                    updateLiveDataRegistration(0, viewModelBottomBarVisibility);

                    if (viewModelBottomBarVisibility != null) {
                        // read viewModel.getBottomBarVisibility().getValue()
                        viewModelBottomBarVisibilityGetValue = viewModelBottomBarVisibility.getValue();
                    }


                    // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a
                    // missing value shows the bottom bar.
                    viewModelBottomBarVisibilityViewModelGetBottomBarVisibilityGaViewModelBottomBarVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelBottomBarVisibilityGetValue);
            }
            if ((dirtyFlags & 0x2202L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getChipChecked()
                        viewModelChipChecked = viewModel.getChipChecked();
                    }
                    updateLiveDataRegistration(1, viewModelChipChecked);

                    if (viewModelChipChecked != null) {
                        // read viewModel.getChipChecked().getValue()
                        viewModelChipCheckedCheckedViewModelValue = viewModelChipChecked.getValue();
                    }


                    // A null Boolean unboxes to false, so the chip ends up unchecked.
                    viewModelChipCheckedCheckedViewModelValueViewModelGetChipCheckedGaViewModelChipCheckedValue = ViewDataBinding.safeUnbox(viewModelChipCheckedCheckedViewModelValue);
            }
            // Example: the chat name LiveData emits, so onChangeChatName sets 0x8. Among the view
            // model masks only 0x2208 matches, so the chip text is the only value read and set.
            if ((dirtyFlags & 0x2208L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getChatName()
                        viewModelChatName = viewModel.getChatName();
                    }
                    updateLiveDataRegistration(3, viewModelChatName);

                    if (viewModelChatName != null) {
                        // read viewModel.getChatName().getValue()
                        viewModelChatNameGetValue = viewModelChatName.getValue();
                    }
            }
            if ((dirtyFlags & 0x2220L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getButtonText()
                        viewModelButtonText = viewModel.getButtonText();
                    }
                    updateLiveDataRegistration(5, viewModelButtonText);

                    if (viewModelButtonText != null) {
                        // read viewModel.getButtonText().getValue()
                        viewModelButtonTextGetValue = viewModelButtonText.getValue();
                    }


                    // A null resource value unboxes to 0 and is still handed to setTextRes.
                    viewModelButtonTextViewModelGetButtonTextGaViewModelButtonTextGetValue = ViewDataBinding.safeUnbox(viewModelButtonTextGetValue);
            }
            if ((dirtyFlags & 0x2210L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getChatVisibility()
                        viewModelChatVisibility = viewModel.getChatVisibility();
                    }
                    updateLiveDataRegistration(4, viewModelChatVisibility);

                    if (viewModelChatVisibility != null) {
                        // read viewModel.getChatVisibility().getValue()
                        viewModelChatVisibilityGetValue = viewModelChatVisibility.getValue();
                    }


                    viewModelChatVisibilityViewModelGetChatVisibilityGaViewModelChatVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelChatVisibilityGetValue);
            }
            if ((dirtyFlags & 0x2240L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getButtonClickListener()
                        viewModelButtonClickListener = viewModel.getButtonClickListener();
                    }
                    updateLiveDataRegistration(6, viewModelButtonClickListener);

                    if (viewModelButtonClickListener != null) {
                        // read viewModel.getButtonClickListener().getValue()
                        viewModelButtonClickListenerGetValue = viewModelButtonClickListener.getValue();
                    }
            }
            if ((dirtyFlags & 0x2280L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDescriptionText()
                        viewModelDescriptionText = viewModel.getDescriptionText();
                    }
                    updateLiveDataRegistration(7, viewModelDescriptionText);

                    if (viewModelDescriptionText != null) {
                        // read viewModel.getDescriptionText().getValue()
                        viewModelDescriptionTextGetValue = viewModelDescriptionText.getValue();
                    }


                    viewModelDescriptionTextViewModelGetDescriptionTextGaViewModelDescriptionTextGetValue = ViewDataBinding.safeUnbox(viewModelDescriptionTextGetValue);
            }
            if ((dirtyFlags & 0x2300L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getSearchQueryLiveData()
                        viewModelSearchQuery = viewModel.getSearchQueryLiveData();
                    }
                    updateLiveDataRegistration(8, viewModelSearchQuery);

                    if (viewModelSearchQuery != null) {
                        // read viewModel.getSearchQueryLiveData().getValue()
                        viewModelSearchQueryGetValue = viewModelSearchQuery.getValue();
                    }
            }
        }
        // 0x3c04 joins the filter bit, 0x400, 0x800, 0x1000 and 0x2000; of its blocks, only the
        // one under 0x2404 feeds a view.
        if ((dirtyFlags & 0x3c04L) != 0) {
            if ((dirtyFlags & 0x2804L) != 0) {
                if (filter != null) {
                    // read filter.getFrom2(), the value is not bound to a view
                    filter.getFrom2();
                }
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                if (filter != null) {
                    // read filter.getTo2(), the value is not bound to a view
                    filter.getTo2();
                }
            }
            // The button shows getLongDateText rather than getDateText; a null filter leaves the
            // text null.
            if ((dirtyFlags & 0x2404L) != 0) {
                    if (filter != null) {
                        // read filter.getLongDateText()
                        filterDateText = filter.getLongDateText();
                    }
            }
        }

        if ((dirtyFlags & 0x2404L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, filterDateText);
        }
        if ((dirtyFlags & 0x2240L) != 0) {

            // A null listener value removes any click handler from the action button.
            this.actionButton.setOnClickListener(viewModelButtonClickListenerGetValue);
        }
        if ((dirtyFlags & 0x2220L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.actionButton, viewModelButtonTextViewModelGetButtonTextGaViewModelButtonTextGetValue);
        }
        if ((dirtyFlags & 0x2202L) != 0) {

            // This adapter only changes the chip when the value differs from its current state.
            // That stops the round trip through chipCheckedListener, the LiveData and its observer
            // from repeating.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chip, viewModelChipCheckedCheckedViewModelValueViewModelGetChipCheckedGaViewModelChipCheckedValue);
        }
        if ((dirtyFlags & 0x2208L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chip, viewModelChatNameGetValue);
        }
        if ((dirtyFlags & 0x2210L) != 0) {

            this.chip.setVisibility(viewModelChatVisibilityViewModelGetChatVisibilityGaViewModelChatVisibilityGetValue);
        }
        if ((dirtyFlags & 0x2000L) != 0) {

            // The listeners do not depend on data, so they are attached only on a full
            // invalidation. After the constructor's pass they stay in place across ordinary
            // rebinds.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chip, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.chipCheckedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.searchQueryListener);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.bottomBar.setVisibility(viewModelBottomBarVisibilityViewModelGetBottomBarVisibilityGaViewModelBottomBarVisibilityGetValue);
        }
        if ((dirtyFlags & 0x2300L) != 0) {

            // The adapter skips text equal to what is shown, so the user's own input echoed back
            // through the LiveData does not rewrite the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelSearchQueryGetValue);
        }
        if ((dirtyFlags & 0x2280L) != 0) {

            // A null LiveData value reaches setTextRes as 0.
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.descriptionView, viewModelDescriptionTextViewModelGetDescriptionTextGaViewModelDescriptionTextGetValue);
        }
    }
    /**
     * Chip side of the two-way binding: stores isChecked in the view model's chip LiveData, whose
     * observer on slot 1 then sets 0x2 and rebinds the chip.
     */
    private androidx.databinding.InverseBindingListener chipCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getChipChecked(): writes the chip's checked state back
            boolean chipCheckedJavaLangBooleanViewModelGetChipCheckedIsCheckedCallbackAttrCheckedValue = false;
            // viewModel.getChipChecked()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGetChipChecked = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getChipChecked() != null
            boolean viewModelGetChipCheckedJavaLangObjectNull = false;
            // viewModel
            de.zennolin.messenger.search.common.SearchViewModel viewModel = null;



            chipCheckedJavaLangBooleanViewModelGetChipCheckedIsCheckedCallbackAttrCheckedValue = chip.isChecked();
            viewModel = FragmentSearchOverviewBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, or no chip LiveData, the user's change is not stored anywhere.
            if (viewModelJavaLangObjectNull) {


                    // read viewModel.getChipChecked()
                    viewModelGetChipChecked = viewModel.getChipChecked();
                viewModelGetChipCheckedJavaLangObjectNull = (viewModelGetChipChecked) != (null);
                if (viewModelGetChipCheckedJavaLangObjectNull) {




                    // Uses setValue, which LiveData permits only on the main thread.
                    viewModelGetChipChecked.setValue((chipCheckedJavaLangBooleanViewModelGetChipCheckedIsCheckedCallbackAttrCheckedValue));
                }
            }
        }
    };
    /**
     * Search field side of the two-way binding: each text change is written into the query
     * LiveData, which then raises slot 8 and bit 0x100.
     */
    private androidx.databinding.InverseBindingListener searchQueryListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getSearchQueryLiveData(): writes the entered text back
            java.lang.String searchInputandroidTextAttr = null;
            // viewModel.getSearchQueryLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetSearchQueryLiveData = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getSearchQueryLiveData() != null
            boolean viewModelGetSearchQueryLiveDataJavaLangObjectNull = false;
            // viewModel
            de.zennolin.messenger.search.common.SearchViewModel viewModel = null;



            // getTextString converts the field's current text into a String for the LiveData.
            searchInputandroidTextAttr = TextViewBindingAdapter.getTextString(searchInput);
            viewModel = FragmentSearchOverviewBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Edits made while the view model or its query LiveData is null are dropped.
            if (viewModelJavaLangObjectNull) {


                    // read viewModel.getSearchQueryLiveData()
                    viewModelGetSearchQueryLiveData = viewModel.getSearchQueryLiveData();
                viewModelGetSearchQueryLiveDataJavaLangObjectNull = (viewModelGetSearchQueryLiveData) != (null);
                if (viewModelGetSearchQueryLiveDataJavaLangObjectNull) {




                    viewModelGetSearchQueryLiveData.setValue((searchInputandroidTextAttr));
                }
            }
        }
    };
}

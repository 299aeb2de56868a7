/*
 * Keeps the summary text of a search filter screen in step with a filter model through the data
 * binding library. The constructor maps the inflated views into slots and then marks everything
 * dirty. setFilter and the filter's change notifications set bits in mDirtyFlags and request a
 * rebind. executeBindings later consumes those bits to decide what to read and which view to
 * update. All access to mDirtyFlags is synchronized on the binding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchFilterBindingImpl extends FragmentSearchFilterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_headline_period, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_period, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_row_period_label, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.button_apply, 5);
    }
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Pending-work bits: 0x1 means the filter was replaced or wholly changed, 0x2 means one of its
     * observed properties changed, and 0x10 means a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FragmentSearchFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find the views, and gives the root the
        // binding's own tag.
        this.rootView.setTag(null);
        this.summaryView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits rather than ORing them; 0x10 lies inside every mask in
                // executeBindings, so one pass refreshes everything.
                mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        // 515: filter variable
        if (515 == variableId) {
            setFilter((de.zennolin.messenger.search.filter.SearchFilterUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@Nullable de.zennolin.messenger.search.filter.SearchFilterUIModel Filter) {
        // Moves the observer for local field 0 to the new filter, which is why its notifications
        // reach onFieldChange case 0.
        updateRegistration(0, Filter);
        this.filter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilter((de.zennolin.messenger.search.filter.SearchFilterUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 counts as a new filter (0x1), and all three property ids map to 0x2. Any other id
     * returns false and requests no rebind. Example: a change on 342 sets 0x2, so the next pass
     * refreshes the summary text (0x2 & 0x13 is nonzero) but skips the getFrom2 read, since 0x2 &
     * 0x15 is 0.
     */
    private boolean onChangeFilter(de.zennolin.messenger.search.filter.SearchFilterUIModel FilterObj, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 192) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 342) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 814) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step, so a change that arrives during the
            // view update schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterDateText = null;
        de.zennolin.messenger.search.filter.SearchFilterUIModel filter = this.filter;
        if ((dirtyFlags & 0x1fL) != 0) {



                if ((dirtyFlags & 0x19L) != 0) {
                        if (filter != null) {
                            // read filter.getTo2(), the value is not bound to a view
                            filter.getTo2();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (filter != null) {
                            // read filter.getFrom2(), the value is not bound to a view
                            filter.getFrom2();
                        }
                }
            if ((dirtyFlags & 0x13L) != 0) {

                        // A null filter leaves the text null, which blanks the summary view.
                        if (filter != null) {
                            // read filter.getDateText()
                            filterDateText = filter.getDateText();
                        }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, filterDateText);
        }
    }

}

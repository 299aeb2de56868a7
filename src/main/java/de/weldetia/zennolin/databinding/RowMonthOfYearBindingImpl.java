/*
 * Binds a CalendarMonthUIModel to a month name TextView and a MonthView inside a ConstraintLayout
 * root. setMonthModel and model notifications OR bits into dirtyFlags and request a rebind.
 * executeBindings snapshots and clears them and refreshes only the affected views. invalidateAll
 * sets bit 8, which every mask includes, so the first pass after construction writes the name,
 * month index and year.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public class RowMonthOfYearBindingImpl extends RowMonthOfYearBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = null;
    }

    /**
     * Bits: 1 is a model swap or property 0, 2 is property 338, 4 is property 546, and 8 is
     * invalidateAll. They are read and written only under synchronized (this).
     */
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public RowMonthOfYearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views: slot 0 is the ConstraintLayout root, slot 1 the name TextView and
        // slot 2 the MonthView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private RowMonthOfYearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                , (MonthView) bindings[2]
        );
        this.dirtyFlags = -1L;
        this.monthNameView.setTag(null);
        // The root layout is kept in a private field here because the base class has no field for
        // it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // marks the bindings that depend on the changed model property as dirty
    private boolean onModelFieldChange(CalendarMonthUIModel Model, int propertyId) {
        // Only three property ids are recognised here. A change to any other property of the model
        // returns false and triggers no refresh.
        if (propertyId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        } else if (propertyId == 338) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        } else if (propertyId == 546) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Slot 0 is the single observed field, so other slot ids fall through as unhandled.
        return onModelFieldChange(((CalendarMonthUIModel) object), fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        if (339 == variableId) {
            setMonthModel(((CalendarMonthUIModel) variable));
        } else {
            return false;
        }
        return true;
    }

    public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
        // Puts the new model into observed slot 0 so its own notifications drive onFieldChange
        // from now on.
        updateRegistration(0, monthModel);
        this.monthModel = monthModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(339);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CalendarMonthUIModel monthModel = this.monthModel;
        int monthModelMonthIndex2 = 0;
        String monthModelMonthName2 = null;
        int monthModelYear2 = 0;

        // Masks: 11 = 8|2|1 for month index, 13 = 8|4|1 for year, and 9 = 8|1 for the name. The
        // name has no property bit of its own, so it changes only on a model swap, property 0 or
        // invalidateAll. For example, a property 338 change gives flags 2 and updates just the
        // month index.
        if ((dirtyFlags & 15L) != 0) {

            if (((dirtyFlags & 11L) != 0)) {

                // With a null model the index and year stay 0 and the name stays null, and those
                // values are still written below.
                if (monthModel != null) {

                    monthModelMonthIndex2 = monthModel.getMonthIndex2();
                }
            }
            if (((dirtyFlags & 9L) != 0)) {

                if (monthModel != null) {

                    monthModelMonthName2 = monthModel.getMonthName2();
                }
            }
            if (((dirtyFlags & 13L) != 0)) {

                if (monthModel != null) {

                    monthModelYear2 = monthModel.getYear2();
                }
            }
        }

        if ((dirtyFlags & 9L) != 0) {

            // A null name is passed on to the adapter unchanged.
            TextViewBindingAdapter.setText(this.monthNameView, monthModelMonthName2);
        }
        if ((dirtyFlags & 11L) != 0) {

            this.monthView.setMonthIndex(monthModelMonthIndex2);
        }
        if ((dirtyFlags & 13L) != 0) {
            this.monthView.setYear(monthModelYear2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone selects every binding, so the -1 set in the constructor is simply
            // overwritten.
            dirtyFlags = 8;
        }
        requestRebind();
    }
}

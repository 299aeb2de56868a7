/*
 * Binds a CalendarMonthUIModel to a MonthView that sits inside a ConstraintLayout root, reading
 * the model through getMonthIndex, getDay, getYear and getDaysWithEvents. Notifications and
 * setMonthModel mark bits in dirtyFlags and request a rebind. executeBindings snapshots and clears
 * the bits, then refreshes only the view properties whose mask overlaps the snapshot.
 * invalidateAll sets bit 32, so the first pass after construction fills everything.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

import java.util.List;

public class RowMonthBindingLandImpl extends RowMonthBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = null;
    }

    /**
     * Bits: 1 is a model swap or property 0, 2 is property 338, 4 is 118, 8 is 120, 16 is 546, and
     * 32 is invalidateAll. Access is always inside synchronized (this).
     */
    private long dirtyFlags;

    public RowMonthBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: slot 0 is the ConstraintLayout root and slot 1 is the MonthView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }

    private RowMonthBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike a layout with no bound root, both the root layout and the month view are passed
        // up here. The 1 says one observed field, the month model.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (MonthView) bindings[1]
        );
        this.dirtyFlags = -1L;
        // Clears the tags on both mapped views so they carry no leftover value after lookup.
        this.rootLayout.setTag(null);
        this.monthView.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with bit 32 and schedules the first full bind.
        invalidateAll();
    }

    // marks the bindings that depend on the changed model property as dirty
    private boolean onModelFieldChange(CalendarMonthUIModel Model, int propertyId) {
        // Each recognised property id maps to its own bit, and property 0 shares bit 1 with a
        // model swap. Returning true reports the change as handled.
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
        } else if (propertyId == 118) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        } else if (propertyId == 120) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        } else if (propertyId == 546) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the month model registered in setMonthModel, is observed. Other slot ids
        // are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onModelFieldChange(((CalendarMonthUIModel) object), fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Variable id 339 is the only one this binding accepts. The cast fails if the value is not
        // a CalendarMonthUIModel.
        if (339 == variableId) {
            setMonthModel(((CalendarMonthUIModel) variable));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
        // Registering before storing the field makes the new model's later property changes arrive
        // in onFieldChange with slot 0.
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
        List<Long> monthModelDaysWithEvents2 = null;
        int monthModelDay2 = 0;
        int monthModelYear2 = 0;

        // Masks pair 32|1 with one property bit: 35 month index (property 338), 37 day (118), 41
        // days with events (120), 49 year (546). Changing property 546 gives flags 16, so only the
        // year is re-read and set.
        if ((dirtyFlags & 63L) != 0) {

            if (((dirtyFlags & 35L) != 0)) {

                // With no model the month index, day and year stay 0 and the list stays null, and
                // those defaults are still written to the view.
                if (monthModel != null) {

                    monthModelMonthIndex2 = monthModel.getMonthIndex();
                }
            }
            if (((dirtyFlags & 41L) != 0)) {

                if (monthModel != null) {

                    monthModelDaysWithEvents2 = monthModel.getDaysWithEvents();
                }
            }
            if (((dirtyFlags & 37L) != 0)) {

                if (monthModel != null) {

                    monthModelDay2 = monthModel.getDay();
                }
            }
            if (((dirtyFlags & 49L) != 0)) {

                if (monthModel != null) {

                    monthModelYear2 = monthModel.getYear();
                }
            }
        }

        if ((dirtyFlags & 35L) != 0) {

            this.monthView.setMonthIndex(monthModelMonthIndex2);
        }
        if ((dirtyFlags & 37L) != 0) {
            this.monthView.setSelectedDay(monthModelDay2);
        }
        if ((dirtyFlags & 41L) != 0) {
            // The day list reaches the view through a static helper on the model class.
            CalendarMonthUIModel.bindDaysWithEventsToView(this.monthView, monthModelDaysWithEvents2);
        }
        if ((dirtyFlags & 49L) != 0) {
            this.monthView.setYear(monthModelYear2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Any remaining bit, including one set during a running pass, counts as pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32;
        }
        requestRebind();
    }
}

/*
 * Binds one CalendarMonthUIModel to a single MonthView, pushing the month index, selected day,
 * year and list of days with events into it. setMonthModel, or a change notification from the
 * model, ORs bits into dirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the object lock and re-reads only the model values whose mask overlaps them.
 * invalidateAll sets bit 32, which every mask contains, so the first pass after construction
 * writes all four values.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

import java.util.List;

public class RowMonthBindingImpl extends RowMonthBinding {

    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = null;
    }

    /**
     * Pending work as bits: 1 means the model was replaced or its property 0 fired, 2 is property
     * 338, 4 is 118, 8 is 120, 16 is 546, and 32 is a full invalidation. Every read and write of
     * it happens inside synchronized (this).
     */
    private long dirtyFlags;

    public RowMonthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has one bound view, so mapBindings is asked for a single slot, and that slot
        // holds the MonthView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIdMap));
    }

    private RowMonthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null fills the base class's layout argument, which this layout does not bind. The 1
        // is the count of observed fields, and the model is the only one.
        super(bindingComponent, root, 1
                , null
                , (MonthView) bindings[0]
        );
        // The -1 start value does not survive: invalidateAll below overwrites it with just bit 32.
        this.dirtyFlags = -1L;
        this.monthView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // marks the bindings that depend on the changed model property as dirty
    private boolean onModelFieldChange(CalendarMonthUIModel Model, int propertyId) {
        // Property 0 sets bit 1, the same bit a model swap sets, so all values are re-read. An
        // unknown id returns false so the caller treats the change as unhandled.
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
        if (localFieldId != 0) {
            return false;
        }
        // Slot 0 is the only observed field, and setMonthModel registers the model there, so any
        // other slot id is ignored.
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

    @Override
    public void setMonthModel(@Nullable CalendarMonthUIModel monthModel) {
        // Registers the new model in observed slot 0, which is how its later property changes
        // reach onFieldChange.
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
        // Copying and clearing in one locked block means a change that lands during the pass sets
        // fresh bits and needs another pass rather than being lost.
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

        // Each mask is 32|1 plus one property bit: 35 month index, 37 day, 41 days with events, 49
        // year. For example, a change of property 120 leaves flags at 8, only the 41 test passes,
        // and only the event list is re-read and rebound.
        if ((dirtyFlags & 63L) != 0) {

            if (((dirtyFlags & 35L) != 0)) {

                // A null model leaves the locals at 0 and null, and the view setters below still
                // receive those defaults.
                if (monthModel != null) {

                    monthModelMonthIndex2 = monthModel.getMonthIndex2();
                }
            }
            if (((dirtyFlags & 41L) != 0)) {

                if (monthModel != null) {

                    monthModelDaysWithEvents2 = monthModel.getDaysWithEvents2();
                }
            }
            if (((dirtyFlags & 37L) != 0)) {

                if (monthModel != null) {

                    monthModelDay2 = monthModel.getDay2();
                }
            }
            if (((dirtyFlags & 49L) != 0)) {

                if (monthModel != null) {

                    monthModelYear2 = monthModel.getYear2();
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
            // The event list goes through a static helper on the model class instead of a setter
            // on the view.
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
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because bit 32 alone already selects every
            // binding.
            dirtyFlags = 32;
        }
        requestRebind();
    }
}

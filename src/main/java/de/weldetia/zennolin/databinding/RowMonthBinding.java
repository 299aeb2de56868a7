/*
 * Declares the public binding for a calendar month row. It exposes a MonthView and a root
 * ConstraintLayout marked nullable, and holds a bindable CalendarMonthUIModel. Subclasses set the
 * model; the getter returns whatever was last stored.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public abstract class RowMonthBinding extends ViewDataBinding {

    @Nullable
    public final ConstraintLayout rootLayout;
    @NonNull
    public final MonthView monthView;
    @Bindable
    protected CalendarMonthUIModel monthModel;

    protected RowMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ConstraintLayout rootLayout, MonthView monthView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.monthView = monthView;
    }

    public abstract void setMonthModel(@Nullable CalendarMonthUIModel monthModel);

    /**
     * Returns the stored field directly, so it is null until a model has been set.
     */
    @Nullable
    public CalendarMonthUIModel getMonthModel() {
        return this.monthModel;
    }

}

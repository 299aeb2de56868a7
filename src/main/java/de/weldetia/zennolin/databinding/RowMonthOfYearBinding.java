/*
 * Abstract binding base for a month row that shows a name above a month grid. It holds the
 * bindable month model and the two views a subclass supplies: a TextView for the month name and a
 * MonthView.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel;
import de.weldetia.zennolin.calendar.ui.views.MonthView;

public abstract class RowMonthOfYearBinding extends ViewDataBinding {
    /**
     * Written through the subclass's setMonthModel, which also registers it for change
     * notifications.
     */
    @Bindable
    protected CalendarMonthUIModel monthModel;
    @NonNull
    public final TextView monthNameView;
    @NonNull
    public final MonthView monthView;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable fields the
     * subclass watches.
     */
    protected RowMonthOfYearBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView monthNameView
            , MonthView monthView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.monthNameView = monthNameView;
        this.monthView = monthView;
    }
}

/*
 * A ViewPager adapter with one YearView page for each entry in the shared CalendarManager's months
 * list. instantiateItem inflates the year_view layout and hands the YearView the manager and the
 * listener. It also gives the view its offset from the current-year page; destroyItem releases
 * that view and detaches it. release() nulls the manager, so after it getCount reports zero, but
 * getCurrentPosition and getPositionForMonth dereference the manager and must not be called.
 */
package de.weldetia.calendar.ui.year.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.weldetia.calendar.R;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.year.view.YearView;

public class CalendarYearVPAdapter extends PagerAdapter
{

    /**
     * Adds no methods, so one object can be passed to this adapter and then straight on to each
     * YearView.
     */
    public interface OnMonthSelectedListener extends YearView.OnMonthSelectedListener
    {
    }

    String logTag = "CalendarYearAdapter";
    private CalendarManager calendarManager;
    private OnMonthSelectedListener listener;
    private Context context;


    public CalendarYearVPAdapter(OnMonthSelectedListener listener, Context context)
    {
        this.listener = listener;
        this.context = context;
        this.calendarManager = CalendarManager.getInstance();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        YearView yearView = (YearView) object;
        yearView.release();

        container.removeView(yearView);
    }


    @Override
    public int getCount()
    {
        // Falls back to zero pages once release() has cleared the manager.
        return calendarManager != null ? calendarManager.getMonthsList().size() : 0;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View container_view = inflater.inflate(R.layout.year_view, container, false);
        YearView yearView = container_view.findViewById(R.id.scCal_year_view);

        yearView.setCalendarManager(calendarManager);
        if (listener != null)
            yearView.setOnMonthSelectedListener(listener);
        // Example: with 21 entries the current-year page is 10, so page 12 gets offset +2 and page
        // 8 gets -2.
        yearView.setYearOffset(position - getCurrentPosition());

        container.addView(yearView);
        return yearView;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o)
    {
        // instantiateItem returns the YearView itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }


    public void release()
    {
        calendarManager = null;
        context = null;
        listener = null;
    }


    /**
     * The current year cancels out in getPositionForMonth, so this always yields windowSize / 2.
     */
    public int getCurrentPosition()
    {
        return getPositionForMonth(calendarManager.getCurrentYear());
    }


    public int getPositionForMonth(int month)
    {
        int currentYear = calendarManager.getCurrentYear();
        int windowSize = calendarManager.getMonthsList().size();
        // Example: 21 entries and a value two above the current year give 10 + 2 = 12.
        return (windowSize / 2) + month - currentYear;
    }
}

/*
 * Serves one ViewPager page per day of a chosen year. Each page is a DailyAppointmentView built
 * for its position, read as a day of year, and given the list that
 * AppointmentTimeHelper.filterSortedByStart returns for that position. The page is flagged when it
 * is today. The object handed to the pager is the view itself, which destroyItem and
 * isViewFromObject rely on.
 */
package de.weldetia.calendar.ui.day.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.day.view.DailyAppointmentView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarDailyListVPAdapter extends PagerAdapter {
    String tag = "CalendarDayVPAdapter";

    private Context context;
    private List<Appointment> appointments;
    private Calendar calendar;
    private DailyAppointmentView.OnAppointmentClickedListener listener;

    public CalendarDailyListVPAdapter(Context context, List<Appointment> appointments, DailyAppointmentView.OnAppointmentClickedListener listener, int currentYear) {
        this.context = context;
        this.appointments = appointments;
        this.listener = listener;
        // Starts at the current date and only its year is replaced; getCount and the today check
        // read nothing but the year from it.
        calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, currentYear);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * For example, a leap year gives 366 + 1 = 367 pages and a common year gives 366 + 1 = 366 + 1
     * = 367 minus one, that is 366 + 1 = 367 for leap and 365 + 1 = 366 otherwise.
     */
    @Override
    public int getCount() {
        // Pages are indexed by day of year, which starts at 1, so the count is the number of days
        // in the adapter's year plus one.
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        DailyAppointmentView dailyAppointmentView = new DailyAppointmentView(context, position);
        Calendar today = Calendar.getInstance();
        // Position 0 never matches, since DAY_OF_YEAR starts at 1; the year check keeps the same
        // day of another year from being flagged.
        boolean currentDay = today.get(Calendar.DAY_OF_YEAR) == position &&
                today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        dailyAppointmentView.setCurrentDay(currentDay);
        List<Appointment> positionAppointments = AppointmentTimeHelper.filterSortedByStart(appointments, position);
        dailyAppointmentView.setAppointmentList(positionAppointments);
        if (listener != null) {
            dailyAppointmentView.setOnAppointmentClickedListener(listener);
        }
        container.addView(dailyAppointmentView);
        return dailyAppointmentView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

/*
 * Supplies ViewPager pages, one per month, each a MonthView showing the appointments that fall in
 * that month. A page position encodes both year and month: position % 12 gives the zero-based
 * month, and YearPageResolver maps the position to a year. Appointments and the per-page marked
 * day live in the adapter. setAppointments rebuilds every page because getItemPosition reports
 * each page as gone. The current year comes from the CalendarManager singleton, the same source
 * YearPageResolver uses.
 */
package de.weldetia.calendar.ui.month.view.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.weldetia.calendar.R;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.month.view.MonthView;
import de.weldetia.calendar.ui.month.view.util.YearPageResolver;

import java.util.ArrayList;
import java.util.List;

public class CalendarMonthVPAdapter extends PagerAdapter {

    private OnDaySelectedListener listener;
    private CalendarManager calendarManager;
    private List<Appointment> appointments;
    private SparseIntArray markedDays = new SparseIntArray();
    private Context context;

    /**
     * Keeps appointments in the page's month (position % 12, yearIndex years away from now) that
     * also fall in the given year; the result is a new list and the stored list is left unchanged.
     */
    private List<Appointment> filterAppointments(int position, int yearIndex, int year) {
        List<Appointment> appointments = new ArrayList<>();
        for (Appointment appointment : this.appointments) {
            if (AppointmentTimeHelper.isInMonthRange(appointment, position % 12, yearIndex) &&
                AppointmentTimeHelper.isInYear(appointment, year)) {
                appointments.add(appointment);
            }
        }
        return appointments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Twelve pages per entry in the calendar manager's months list, matching the blocks of 12
        // that YearPageResolver maps to years.
        return YearPageResolver.getMonthCount() * 12;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
        // refiltered appointments and stored marked days are applied.
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.month_view, container, false);

        PageHolder holder = new PageHolder(view);

        int currentYear = calendarManager.getCurrentYear();
        int year = YearPageResolver.getYearForPosition(position);

        // Offset of the page's year from the current year, e.g. -1 for a page in last year.
        int yearIndex = year - currentYear;
        int monthIndex = position % 12;

        List<Appointment> appointments = filterAppointments(position, yearIndex, year);

        holder.setListener(this.listener);
        holder.setIndices(yearIndex, monthIndex);
        holder.bindAppointments(appointments);

        MonthView monthView = holder.getMonthView();
        monthView.setCalendarManager(this.calendarManager);
        monthView.set_positionInPager(position);
        CalendarManager manager = CalendarManager.getInstance();
        // -1 means no day was stored for this page. In that case the current month's page marks
        // today as a zero-based index (the 15th becomes 14), and any other page marks index 0, its
        // first day.
        int currentDay = markedDays.get(position, -1);
        if (currentDay == -1 &&
            year == manager.getCurrentYear() &&
            monthIndex == manager.getCurrentMonth()) {
            currentDay = manager.getCurrentDay();
            currentDay--;
        } else if (currentDay == -1) {
            currentDay = 0;
        }
        monthView.setMarkedDay(currentDay);
        container.addView(monthView);
        view.setTag(Integer.valueOf(position));
        // The MonthView itself is the page key that isViewFromObject and destroyItem compare
        // against.
        return monthView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Stores a zero-based day for a page position; it is read the next time that page is
     * instantiated.
     */
    public void setMarkedDay(int position, int day) {
        this.markedDays.put(position, day);
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
        notifyDataSetChanged();
    }

    public interface OnDaySelectedListener extends MonthView.OnDaySelectedListener {
    }

    String logTag = "CalendarMonthVPAdapter";

    public CalendarMonthVPAdapter(
        OnDaySelectedListener listener, List<Appointment> appointments, Context context) {
        this.listener = listener;
        this.calendarManager = CalendarManager.getInstance();
        this.appointments = appointments;
        this.context = context;
    }

    static class PageHolder {

        private MonthView monthView;

        PageHolder(@NonNull View view) {
            this.monthView = view.findViewById(R.id.scCal_monthView);
        }

        public MonthView getMonthView() {
            return monthView;
        }

        void bindAppointments(List<Appointment> appointments) {
            this.monthView.setAppointmentList(appointments);
        }

        void setIndices(int yearIndex, int monthIndex) {
            this.monthView.setYearIndex(yearIndex);
            this.monthView.setMonthIndex(monthIndex);
        }

        void setListener(OnDaySelectedListener listener) {
            this.monthView.setOnDaySelectedListener(listener);
        }
    }
}

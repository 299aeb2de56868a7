/*
 * Serves one ViewPager page per calendar week, each a DayLabelView showing that week's day values
 * and the appointments AppointmentTimeHelper.isInWeekRange accepts for its week number.
 * prepareWeeks must be subscribed and completed before the pager asks for pages, because weekMap,
 * which getCount and instantiateItem read, is only assigned when CalendarManager.loadYear emits.
 * instantiateItem tags each page with its position and remembers the container, which selectDay
 * uses to find an attached page again. The selected-week, calendar-week and calendar-month values
 * only affect pages created after they are set.
 */
package de.weldetia.calendar.ui.day.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.day.view.DayLabelView;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarDayVPAdapter extends PagerAdapter {
    String tag = "CalendarDayVPAdapter";
    private Context context;
    private CalendarManager calendarManager;
    private List<Appointment> appointments;
    /**
     * Maps a page position to a pair: the week number (first) and the day values shown on that
     * page (second).
     */
    private Map<Integer, Pair<Integer, int[]>> weekMap;
    private DayLabelView.OnDaySelectedListener listener;
    private int year, month, startDay, weekCount;
    /**
     * A page preselects a day only when its week number equals this value; -1 is the starting
     * value.
     */
    private int selectedWeek = -1;
    /**
     * Compared against the entries of a week's day array, not against week numbers, to choose the
     * index to preselect.
     */
    private int calendarWeek;
    private int calendarMonth;
    /**
     * Container of the most recently instantiated page; null until the first page is created.
     */
    private ViewGroup parentView;

    public CalendarDayVPAdapter(CalendarManager calendarManager, Context context, List<Appointment> appointments, DayLabelView.OnDaySelectedListener listener) {
        this.calendarManager = calendarManager;
        this.context = context;
        this.appointments = appointments;
        this.listener = listener;
    }

    /**
     * The fields are captured as soon as this is called, but the year is only loaded when the
     * returned Completable is subscribed, and each subscription loads again and replaces weekMap.
     */
    public Completable prepareWeeks(int startDay) {
        this.startDay = startDay;
        year = calendarManager.getCurrentDay();
        month = calendarManager.getCurrentMonth();

        weekCount = calendarManager.getWeekOfYearFromDate(year, month, startDay);


        return new Completable() {
            @Override
            @SuppressLint("CheckResult")
            protected void subscribeActual(CompletableObserver observer) {
                calendarManager.loadYear(startDay, Schedulers.computation())
                        .subscribe((mappedWeeks) -> {
                            // A fresh LinkedHashMap keeps the iteration order of the loaded map,
                            // and StaticValues.itemCounter receives its size, which is also the
                            // page count.
                            weekMap = new LinkedHashMap<>();
                            weekMap.putAll(mappedWeeks);
                            StaticValues.itemCounter = weekMap.size();
                            observer.onComplete();
                        }, observer::onError);

            }
        };
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
        notifyDataSetChanged();
    }

    public void setCalendarWeek(int week) {
        this.calendarWeek = week;
    }

    public void setCalendarMonth(int month) {
        this.calendarMonth = month;
    }

    public void setSelectedWeek(int selectedWeek) {
        this.selectedWeek = selectedWeek;
    }

    /**
     * Page tags hold positions, so week - 1 is the tag looked up; for example, week 5 finds the
     * page at position 4. Returns false when parentView is unset or no attached page has that tag,
     * since either case ends in the caught NullPointerException.
     */
    public boolean selectDay(int week, int dayOfWeek) {
        try {
            DayLabelView dayLabelView = parentView.findViewWithTag(week - 1);
            return dayLabelView.trySelectDay(week, dayOfWeek);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        DayLabelView view = (DayLabelView) object;
        view.clear();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return weekMap.keySet().size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        parentView = container;
        int week = weekMap.get(position).first;

        DayLabelView dayLabelView = new DayLabelView(context);
        dayLabelView.setSelectedDate(year, weekCount, startDay);
        dayLabelView.setDays(weekMap.get(position).second);
        dayLabelView.setCalendarWeek(week);
        dayLabelView.setCalendarMonth(calendarMonth);

        List<Appointment> weekAppointments = new ArrayList<>();
        for (Appointment a : appointments) {
            if (AppointmentTimeHelper.isInWeekRange(a, week))
                weekAppointments.add(a);
        }

        dayLabelView.setAppointmentList(weekAppointments);
        if (listener != null)
            dayLabelView.setOnDaySelectedListener(listener);
        dayLabelView.setTag(position);

        // Finds the first day value equal to calendarWeek. For example, days {3,4,5,6,7,8,9} with
        // calendarWeek 5 selects index 2; without a match the index ends at days.length.
        if (week == selectedWeek) {
            int[] days = weekMap.get(position).second;
            int index = 0;

            for (int day : days) {
                if (day == calendarWeek)
                    break;
                else
                    index++;
            }
            dayLabelView.selectIndex(index);
        }
        container.addView(dayLabelView);
        return dayLabelView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Drops the manager, context, appointments and listener; weekMap and parentView are kept.
     */
    public void release() {
        calendarManager = null;
        context = null;
        appointments = null;
        listener = null;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }
}

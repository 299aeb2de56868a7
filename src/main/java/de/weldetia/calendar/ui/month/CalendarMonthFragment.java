/*
 * Shows a swipeable pager of months with a list of the chosen day's appointments below, and acts
 * as the view MonthFragmentPresenter reports to. onCreateView builds the pager, list and
 * presenter; onResume attaches the page listener and calls updateTitle, which asks the presenter
 * for the shown year, and the presenter answers through showMonthAppointments, which fills the
 * pager and jumps to a page. Pages count months from a start year derived from CalendarManager,
 * twelve per year. The last shown page lives in the shared StaticValues.lastFragmentId, which
 * onPageSelected updates and onDestroyView resets to -1.
 */
package de.weldetia.calendar.ui.month;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.domain.presenter.calendar.CalendarView;
import de.weldetia.calendar.domain.presenter.calendar.MonthFragmentPresenter;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.month.view.MonthView;
import de.weldetia.calendar.ui.month.view.adapter.AppointmentListAdapter;
import de.weldetia.calendar.ui.month.view.adapter.CalendarMonthVPAdapter;
import de.weldetia.calendar.ui.month.view.util.YearPageResolver;
import de.weldetia.calendar.ui.util.SCViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CalendarMonthFragment extends BaseCalendarViewFragment implements CalendarMonthVPAdapter.OnDaySelectedListener, CalendarView, AppointmentListAdapter.OnAppointmentSelectedListener {

    private ViewPager.OnPageChangeListener pageChangeListener;
    private CalendarMonthVPAdapter monthAdapter;

    private SCViewPager viewPager;
    private RecyclerView appointmentList;
    private MonthFragmentPresenter presenter;
    private AppointmentListAdapter appointmentAdapter;

    /**
     * False until showMonthAppointments has picked the first page from the selected month; reset
     * in onDestroyView.
     */
    private boolean initialized;
    private final String logTag = "MonthFragment";

    /**
     * Pager position whose month view last had a day marked by onPageSelected, or -1 when none.
     */
    private int markedPosition = -1;

    @NonNull
    private CalendarMonthVPAdapter createMonthAdapter(List<Appointment> appointments) {
        return new CalendarMonthVPAdapter(this, appointments, getContext());
    }

    public CalendarMonthFragment() {
    }

    /**
     * Scrolls 100 ms later through the pager's message queue; does nothing once the view is gone
     * and viewPager is null.
     */
    private void scheduleScrollToPage(final int pos, final boolean markCurrentDay) {
        if (viewPager == null) {
            return;
        }

        viewPager.postDelayed(() -> scrollToPage(pos, markCurrentDay), 100);
    }

    /**
     * Page of today's month; with the current year starting at page 60 and month index 3, this
     * gives page 63.
     */
    private static int currentMonthPosition() {
        return monthIndexToPage(CalendarManager.getInstance().getCurrentYear()) + CalendarManager.getInstance().getCurrentMonth();
    }

    private int selectedPagePosition() {
        return monthIndexToPage(getYear());
    }

    /**
     * Turns a year into the page of its first month, counting from the current year minus half the
     * months-list size; with a size of 10 the current year starts at page 60 and fills pages 60 to
     * 71.
     */
    private static int monthIndexToPage(int year) {
        final CalendarManager cM = CalendarManager.getInstance();
        return (year - (cM.getCurrentYear() - cM.getMonthsList().size() / 2)) * 12;
    }

    /**
     * Marks a zero-based day on the target page before switching to it; without markCurrentDay
     * index 0 is marked, and on the 15th with it, index 14.
     */
    private void scrollToPage(int pos, boolean markCurrentDay) {
        if (monthAdapter != null) {
            int day = 0;

            if (markCurrentDay) {
                day = CalendarManager.getInstance().getCurrentDay() - 1;
            }

            monthAdapter.setMarkedDay(pos, day);
            viewPager.setCurrentItem(pos);
        }
    }

    private void loadAppointments(int year) {
        presenter.loadMonth(AndroidSchedulers.mainThread(), year);
    }

    /**
     * Sets the title from the selected month and year; when asked, also loads that year's
     * appointments through the presenter on the main thread.
     */
    private void updateTitle(boolean needMonthData) {
        setActionBarTitle(CalendarManager.getShortMonthName(getMonth()) + " " + getYear());

        if (needMonthData) {
            loadAppointments(getYear());
        }
    }

    // region presenter logic
    @Override
    public void showAppointments(List<Appointment> appointments) {
        // A null list is ignored, so the list keeps showing its earlier appointments.
        if (appointments == null) {
            return;
        }

        appointmentAdapter.setAppointments(appointments);
        appointmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppointmentSelected(Appointment appointment) {
        SCCalendarActivity activity = getCalendarActivity();
        if (activity != null) {
            activity.showAppointmentDetail(appointment);
        }
    }

    @Override
    public void showMonthAppointments(List<Appointment> appointments) {
        if (monthAdapter == null) {
            monthAdapter = createMonthAdapter(appointments);
            viewPager.setAdapter(monthAdapter);
        } else {
            monthAdapter.setAppointments(appointments);
        }

        // After the first load the pager returns to the last page the user saw; the first load
        // instead computes the selected month's page and stores it for later loads.
        int pos = StaticValues.lastFragmentId;

        if (!initialized) {
            pos = getMonth() + selectedPagePosition();
            StaticValues.lastFragmentId = pos;
            initialized = true;
        }

        viewPager.setCurrentItem(pos, false);
    }

    @Override
    public void onDayChanged(int day, int monthIndex, List<Appointment> appointments) {
        // A day from another month, or one without appointments, is treated as a navigation
        // request.
        if (getMonth() != monthIndex || appointments == null) {
            int pos = -1;

            // -2 and -3 request the previous and the next month
            if (day == -2 && viewPager.getCurrentItem() > 0) {
                pos = viewPager.getCurrentItem() - 1;
            } else if (day == -3 && viewPager.getCurrentItem() < CalendarManager.getInstance().getMonthsList().size() * 12) {
                // The next-month step requires the current page to be below the months-list size
                // times 12.
                pos = viewPager.getCurrentItem() + 1;
            } else {
                return;
            }

            scheduleScrollToPage(pos, false);
            return;
        }

        // The incoming day is passed on plus one, so 0 becomes 1.
        viewModel.setMonthAndDay(day + 1, monthIndex);

        Log.d(logTag, "Showing " + appointments.size() + " appointments for day " + day + " of month " + monthIndex);
        showAppointments(appointments);
    }

    @Override
    public void setProgressVisible(boolean refreshing) {

    }
// endregion

    // region overrides
    @Override
    public int getTitleResId() {
        return R.string.scCal_month;
    }

    @Override
    public int getMenuResId() {
        return R.menu.toolbar_menu;
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public void onDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
        // A year of -1 only refreshes the title; any other year also reloads appointment data.
        updateTitle(selectedYear != -1);
    }

    @Override
    public void refreshData() {
        // Returns to today's month and marks today's date.
        scheduleScrollToPage(currentMonthPosition(), true);
    }
    // endregion

    // region life cycle
    @Override
    public void onDayClicked(int positionInPager) {
        // Stores the tapped day, switches the activity to its day view and tells the calendar
        // adapter the load is done; calendarAdapter is assigned in onResume.
        viewModel.setDay(positionInPager);

        SCCalendarActivity a = getCalendarActivity();

        if (a != null) {
            a.showDayView();
        }

        calendarAdapter.onLoadFinished();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initially inflate month layout
        View v = inflater.inflate(R.layout.calendar_month_fragment, container, false);
        viewPager = (SCViewPager) v.findViewById(R.id.scCal_viewpager_month);
        appointmentList = (RecyclerView) v.findViewById(R.id.scCal_rv_appointment_entries);
        // The presenter needs the hosting SCCalendarActivity's command factory, so this fragment
        // only works inside that activity.
        presenter = new MonthFragmentPresenter(this, ((SCCalendarActivity) getActivity()).getCommandFactory());

        if (viewPager != null) {
            if (StaticValues.configurationChanging) {
                StaticValues.configurationChanging = false;
            }

            // Starts with an empty adapter so the pager has pages before the presenter delivers
            // data.
            monthAdapter = createMonthAdapter(new ArrayList<>());
            viewPager.setAdapter(monthAdapter);
            viewPager.setOffscreenPageLimit(1);

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            appointmentList.setLayoutManager(linearLayoutManager);
            // No appointments yet; showAppointments fills the list once a day is chosen.
            appointmentAdapter = new AppointmentListAdapter(this, null);
            appointmentList.setAdapter(appointmentAdapter);

            if (getContext() != null) {
                final DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
                appointmentList.addItemDecoration(itemDecoration);
            }
        }

        return v;
    }

    private CalendarAdapter calendarAdapter;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateTodayIcon(menu);
        checkViewMenuItem(menu, StaticValues.CalendarView.MONTH);
    }

    @Override
    public void onDestroyView() {
        // Drops the view and presenter references and resets initialized and lastFragmentId, so a
        // new view picks its first page from the selected month again.
        presenter.detach();
        presenter = null;
        viewPager.clearOnPageChangeListeners();
        pageChangeListener = null;
        viewPager = null;
        appointmentAdapter.detach();
        appointmentAdapter = null;
        calendarAdapter = null;

        monthAdapter = null;
        initialized = false;
        StaticValues.lastFragmentId = -1;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        calendarAdapter = (CalendarAdapter) getActivity();

        if (viewPager != null) {
            // Removes the listener from an earlier onResume so only one listener is attached at a
            // time.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Remembers the page so a later showMonthAppointments returns to it.
                    StaticValues.lastFragmentId = position;

                    // Splits the position into month and year, so position 63 gives month index 3;
                    // the year comes from YearPageResolver.
                    viewModel.setYearAndMonth(position % 12, YearPageResolver.getYearForPosition(position));

                    // Looks up month views by their pager position tag; the new page marks its
                    // first day, index 0, and the previously marked page is cleared with -1.
                    MonthView mv = (MonthView) viewPager.findViewWithTag(position);

                    if (mv != null) {
                        mv.setMarkedDay(0);
                    }

                    if (markedPosition > -1) {
                        MonthView mvOld = (MonthView) viewPager.findViewWithTag(markedPosition);

                        if (mvOld != null) {
                            mvOld.setMarkedDay(-1);
                            Log.d(logTag, "Resetting marked day for monthIndex " + (mvOld.get_positionInPager() % 12));
                        }
                    }

                    markedPosition = position;
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        if (calendarAdapter != null) {
            ((SCCalendarActivity) calendarAdapter).setCurrentFragmentId(11);
        }

        // getDay is one-based and 0 means no day chosen; day 15 marks index 14 on the selected
        // month's page.
        if (monthAdapter != null && getDay() > 0) {
            monthAdapter.setMarkedDay(getMonth() + selectedPagePosition(), getDay() - 1);
        }

        updateTitle(true);
    }
    // endregion
}

/*
 * Shows a swipeable pager of years and opens the month view, with that month selected in the
 * shared view model, when a month is tapped. The year for each page is its offset from a starting
 * page added to the current year. onCreateView builds the pager and its adapter, and
 * onActivityCreated then attaches the page listener and records the starting page, so those
 * objects must already exist. onResume reads the host activity, sets the year title and scrolls to
 * the year's page. onDestroyView releases the pager and adapter, and the next onCreateView
 * rebuilds them.
 */
package de.weldetia.calendar.ui.year;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.util.SCViewPager;
import de.weldetia.calendar.ui.year.view.adapter.CalendarYearVPAdapter;

import java.util.Calendar;

@Deprecated
public class CalendarYearFragment extends BaseCalendarViewFragment {
    /**
     * Created in each onCreateView, then released and set to null in onDestroyView, so it is null
     * between those calls.
     */
    private CalendarYearVPAdapter yearAdapter;
    private SCViewPager viewPager;
    private CalendarYearVPAdapter.OnMonthSelectedListener monthListener;
    private long initialTime = 0;
    /**
     * Position the adapter reports as current when the listener is attached; each selected page
     * index minus this value gives the year offset.
     */
    private int initialPage;
    private String className = getClass().getName();
    /**
     * Host activity, set in onResume; while it is null, showYearTitle does nothing.
     */
    private CalendarAdapter calendarAdapter;

    private void scrollToPage(int page) {
        viewPager.setCurrentItem(page, true);
    }

    /**
     * Receives a month index through monthListener. Only the month is compared with the manager's
     * current month: on a match today's day is preselected, otherwise the 1st. The month view then
     * opens if the calendar activity is attached.
     */
    private void onMonthChosen(int month) {
        CalendarManager cm = CalendarManager.getInstance();
        int dayOfMonth = 1;
        if (month == cm.getCurrentMonth()) {
            //If month is current month then select this day
            dayOfMonth = cm.getCurrentDay();
        }
        viewModel.setMonthAndDay(dayOfMonth, month);
        SCCalendarActivity cA = getCalendarActivity();
        if (cA != null) {
            cA.showMonthView();
        }
    }

    /**
     * The title and toolbar refresh happen only after onResume has set calendarAdapter.
     */
    private void showYearTitle(int year) {
        if (calendarAdapter != null) {
            setActionBarTitle(String.valueOf(year));
            calendarAdapter.refreshToolbar();
        }
    }

    /**
     * Selects today's day and month when the shown year is the current year, otherwise day 1 of
     * month 0; used when the day or month view is chosen.
     */
    private void refreshSelection() {
        CalendarManager cm = CalendarManager.getInstance();
        int day = 1;
        int month = 0;
        if (cm.getCurrentYear() == getYear()) {
            day = cm.getCurrentDay();
            month = cm.getCurrentMonth();
        }
        viewModel.setMonthAndDay(day, month);
    }

    @Override
    protected void onDayViewSelected() {
        refreshSelection();
    }

    @Override
    protected void onMonthViewSelected() {
        refreshSelection();
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_year;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CalendarManager cm = CalendarManager.getInstance();
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page offset from the initial page equals the year offset from the current year
                int newYear = i - initialPage;
                // Example: with initialPage 50 and page 53 selected, newYear is 3 and the view
                // model year becomes the current year plus 3; no set happens when that year is
                // already shown.
                if (cm.getCurrentYear() + newYear != getYear()) {
                    viewModel.setYear(cm.getCurrentYear() + newYear);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Runs after onCreateView, so yearAdapter exists here; the listener reads initialPage only
        // when a page is selected.
        initialPage = yearAdapter.getCurrentPosition();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        updateTodayIcon(menu);
        checkViewMenuItem(menu, StaticValues.CalendarView.YEAR);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (initialTime == 0) {
            initialTime = Calendar.getInstance().getTimeInMillis();
        }
        View view = inflater.inflate(R.layout.calendar_year_fragment, container, false);
        viewPager = view.findViewById(R.id.scCal_rv_month);
        // Routes month taps from the adapter to onMonthChosen.
        monthListener = monthIndex -> onMonthChosen(monthIndex);
        yearAdapter = new CalendarYearVPAdapter(monthListener, getContext());
        viewPager.setAdapter(yearAdapter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Listeners are cleared before the pager is dropped, so the old pager no longer calls
        // onPageSelected; the adapter is released and dropped, and the next onCreateView builds
        // new ones.
        viewPager.clearOnPageChangeListeners();
        viewPager = null;
        yearAdapter.release();
        yearAdapter = null;
        calendarAdapter = null;
        monthListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Must be assigned before showYearTitle, which skips the title while calendarAdapter is
        // null.
        calendarAdapter = (CalendarAdapter) getActivity();
        if (calendarAdapter != null) {
            ((SCCalendarActivity) calendarAdapter).setCurrentFragmentId(10);
        }
        showYearTitle(getYear());
        // Smooth-scrolls to the page the adapter maps to the view model year.
        scrollToPage(yearAdapter.getPositionForMonth(getYear()));
        super.onResume();
    }

    @Override
    public int getMenuResId() {
        return R.menu.toolbar_menu;
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.close;
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // A year of -1 leaves the title unchanged.
        if (year != -1) {
            showYearTitle(year);
        }
    }

    @Override
    public void refreshData() {
        // When this changes the page, the page listener sets the view model year back to the
        // current year, because the offset from initialPage becomes 0.
        scrollToPage(initialPage);
    }

}

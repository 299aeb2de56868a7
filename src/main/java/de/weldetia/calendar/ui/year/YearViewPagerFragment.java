/*
 * Pages through years with a ViewPager2 whose adapter gets this fragment and a list of years
 * centred on the view model's year, and keeps the view model's year in step with the page shown.
 * onCreate fetches the activity's view model, which onCreateView then needs to build the pager.
 * onResume sets the year title and jumps to the year's page. YearFragment pages under this
 * fragment report tapped months through selectYear, which stores the selection and opens the month
 * view.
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
import androidx.viewpager2.widget.ViewPager2;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.year.view.adapter.YearFragmentPagerAdapter;
import de.weldetia.calendar.viewmodel.CalendarViewModel;

import java.util.ArrayList;
import java.util.List;

public class YearViewPagerFragment extends BaseCalendarViewFragment {
    private final static String TAG = YearViewPagerFragment.class.getSimpleName();

    private ViewPager2 viewPager;
    private YearFragmentPagerAdapter pagerAdapter;
    private CalendarAdapter calendarAdapter;
    /**
     * Adapter's current position at setup; each selected page index minus this value gives the
     * year offset.
     */
    private int startPage;
    /**
     * Host activity's view model, fetched in onCreate and kept with the retained instance;
     * setupPager and the selection methods need it to be non-null.
     */
    private CalendarViewModel viewModel2;

    public YearViewPagerFragment() {

    }

    private void scrollToPage(int page) {
        // Jumps without animation, unlike the smooth scroll in refreshData.
        viewPager.setCurrentItem(page, false);
    }

    // Years centered on the given year, as many as the calendar manager allows
    private List<Integer> createYearRange(int year) {
        CalendarManager cm = CalendarManager.getInstance();
        int yearWindow = cm.getWindowSize();
        List<Integer> years =new ArrayList<>(yearWindow);
        // Example: a window of 10 and year Y give min Y-5 and max Y+5, so Y-5 through Y+4 are
        // added: 10 years, with Y at index 5. An odd window of 5 gives Y-2 through Y+1, only 4
        // years.
        int min = year - yearWindow/2;
        int max = year + yearWindow/2;
        for(;min<max; min++) {
            years.add(min);
        }
        return years;
    }

    private void showYearTitle(int year) {
        if (calendarAdapter != null) {
            setActionBarTitle(String.valueOf(year));
            calendarAdapter.refreshToolbar();
        }
    }

    /**
     * Selects today's day and month when the shown year is the current one, otherwise day 1 of
     * month 0.
     */
    private void applyViewModelSelection() {
        CalendarManager cm = CalendarManager.getInstance();
        int day = 1;
        int month = 0;
        if (cm.getCurrentYear() == getYear()) {
            day = cm.getCurrentDay();
            month = cm.getCurrentMonth();
        }
        viewModel2.setMonthAndDay(day, month);
    }

    @Override
    protected void onDayViewSelected() {
        applyViewModelSelection();
    }

    @Override
    protected void onMonthViewSelected() {
        applyViewModelSelection();
    }

    /**
     * Called by a YearFragment page with the tapped month. Today's day is preselected only when
     * both the month and the shown year are the current ones, otherwise the 1st. The month view
     * opens if the calendar activity is attached.
     */
    public void selectYear(int month) {
        CalendarManager cm = CalendarManager.getInstance();
        int dayOfMonth = 1;
        if (month == cm.getCurrentMonth() && getYear() == cm.getCurrentYear()) {
            //If month is current month then select this day
            dayOfMonth = cm.getCurrentDay();
        }
        viewModel2.setMonthAndDay(dayOfMonth, month);
        SCCalendarActivity cA = getCalendarActivity();
        if (cA != null) {
            cA.showMonthView();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_year;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the viewModel2 fetched here
        // survives them.
        setRetainInstance(true);
        // Without an attached activity, viewModel2 stays null, and setupPager needs it.
        if (getActivity() != null) {
            viewModel2 = getCalendarActivity().getViewModel();
        }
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
        View view = inflater.inflate(R.layout.fragment_years, container, false);
        viewPager = view.findViewById(R.id.fragment_years_viewpager);
        setupPager();
        return view;
    }

    private void setupPager() {
        // The year range is centred on the view model's year at the moment the view is created.
        pagerAdapter = new YearFragmentPagerAdapter(this, createYearRange(viewModel2.getYear()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                // Page offset from the start page equals the year offset
                int newYear = i - startPage;
                // The offset is added to the view model's year as read at selection time. Example:
                // with startPage 5, selecting page 6 gives newYear 1, and the year becomes the
                // view model year plus 1 unless getYear() already equals that.
                if (viewModel2.getYear()+newYear != getYear()) {
                    viewModel2.setYear(viewModel2.getYear() + newYear);
                }
            }
        });
        // The callback reads startPage whenever a page is selected, so it holds the adapter's
        // position from setup.
        startPage = pagerAdapter.getCurrentPosition();
    }

    @Override
    public void onDestroyView() {
        // Dropped along with the view; the next onCreateView builds a new pager and adapter
        // through setupPager.
        viewPager = null;
        pagerAdapter = null;
        calendarAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Must be set before showYearTitle, which skips the title while calendarAdapter is null.
        calendarAdapter = (CalendarAdapter) getActivity();
        if (calendarAdapter != null) {
            ((SCCalendarActivity) calendarAdapter).setCurrentFragmentId(10);
        }
        showYearTitle(getYear());
        // Moves to the page the adapter maps to the shown year.
        scrollToPage(pagerAdapter.getPositionForMonth(getYear()));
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
        // Smooth-scrolls to the view model's middle position; if the page changes, the page
        // callback then updates the year.
        viewPager.setCurrentItem(viewModel2.getMiddlePosition(), true);
    }
}

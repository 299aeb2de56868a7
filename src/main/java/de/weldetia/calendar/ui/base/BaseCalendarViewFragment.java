package de.weldetia.calendar.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import de.weldetia.calendar.CalendarDataProvider;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.calendar.permissions.Permission;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.viewmodel.CalendarViewModel;

import java.util.Calendar;

/**
 * Receives the selected date from the view model and remembers year, month and day so that only
 * the parts that actually changed are passed on to subclasses.
 */
public abstract class BaseCalendarViewFragment extends BaseFragment implements FloatingActionButtonInterface, Observer<Calendar> {

    private final String tag = getClass().getSimpleName();
    /**
     * The active view model
     */
    @SuppressWarnings("WeakerAccess")
    protected CalendarViewModel viewModel;
    /**
     * The cached date starts at -1 so the first emitted calendar always counts as a change for all
     * three fields.
     */
    private int year = -1;
    private int month = -1;
    private int dayOfMonth = -1;

    /**
     * Retrieves the {@link SCCalendarActivity} if it does implement it.
     *
     * @return Retrieves the {@link SCCalendarActivity} or null
     */
    @Nullable
    @SuppressWarnings("WeakerAccess")
    protected SCCalendarActivity getCalendarActivity() {
        if (getActivity() instanceof SCCalendarActivity) {
            return (SCCalendarActivity) getActivity();
        }
        return null;
    }

    /**
     * Retrieves the selected day.
     *
     * @return The selected day
     */
    @SuppressWarnings("unused")
    protected int getDay() {
        return dayOfMonth;
    }

    /**
     * Retrieves the selected month.
     *
     * @return The selected month
     */
    @SuppressWarnings("unused")
    protected int getMonth() {
        return month;
    }

    /**
     * Retrieves the selected year.
     *
     * @return The selected year
     */
    @SuppressWarnings("unused")
    protected int getYear() {
        return year;
    }

    /**
     * Invoked when the date was changed in {@link CalendarViewModel}.
     *
     * @param calendar The updated calendar.
     */
    @Override
    public void onChanged(Calendar calendar) {
        // -1 marks "unchanged"; each field is overwritten only when the calendar value differs
        // from the cached one.
        int yearDif = -1, monthDif = -1, dayDif = -1;

        if (year != calendar.get(Calendar.YEAR)) {
            // Assigns both the cache and the reported value in one step, so the cache is updated
            // before onDateChanged runs.
            yearDif = year = calendar.get(Calendar.YEAR);
        }
        if (month != calendar.get(Calendar.MONTH)) {
            monthDif = month = calendar.get(Calendar.MONTH);
        }
        if (dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH)) {
            dayDif = dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Subclasses are notified only if at least one field changed; re-emitting the same date is
        // ignored.
        if (!(yearDif == -1 && monthDif == -1 && dayDif == -1)) {
            onDateChanged(yearDif, monthDif, dayDif);
        }
    }

    /**
     * Invoked when the selected date changed. Values that did not change are -1.
     *
     * @param year       The year
     * @param month      The month
     * @param dayOfMonth The day of month
     */
    public abstract void onDateChanged(int year, int month, int dayOfMonth);

    public abstract void refreshData();

    /**
     * Invoked when the day view was selected.
     */
    protected void onDayViewSelected() {
    }

    /**
     * Invoked when the month view was selected.
     */
    protected void onMonthViewSelected() {
    }

    /**
     * Invoked when the year view was selected.
     */
    protected void onYearViewSelected() {
    }

    /**
     * Updates the icon of the today menu item.
     *
     * @param menu The options menu.
     */
    @SuppressWarnings("JavaDoc")
    protected void updateTodayIcon(Menu menu) {
        MenuItem miToday = menu.findItem(R.id.scCal_action_today);
        if (miToday == null) {
            return;
        }

        // The activity is cast to CalendarDataProvider without a check, so a host activity that
        // does not implement it throws ClassCastException here.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) return;
        final CalendarDataProvider dataProvider = ((CalendarDataProvider) activity);
        Drawable icon = dataProvider.getPlaceholderDrawable();
        // Falls back to the bundled calendar icon when the provider supplies no placeholder.
        if (icon == null) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_calendar_today_24px);
        }
        miToday.setIcon(icon);
    }

    /**
     * Checks the current selected view.
     *
     * @param menu        The options menu.
     * @param currentView The current view.
     */
    @SuppressWarnings("JavaDoc")
    protected void checkViewMenuItem(Menu menu, StaticValues.CalendarView currentView) {
        if (menu == null) return;

        int itemId;
        // Any view other than MONTH or DAY, including YEAR, checks the year item.
        switch (currentView) {
            case MONTH:
                itemId = R.id.scCal_action_month;
                break;
            case DAY:
                itemId = R.id.scCal_action_day;
                break;
            default:
                itemId = R.id.scCal_action_year;
                break;
        }

        // findItem returns null if the inflated menu lacks this id, and setChecked then throws;
        // the menu resource must contain all three view items.
        MenuItem item = menu.findItem(itemId);

        item.setChecked(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SCCalendarActivity activity = getCalendarActivity();
        if (activity != null) {
            viewModel = activity.getViewModel();
        }

        if (viewModel != null) {
            year = month = dayOfMonth = -1;
            // Observing with the view lifecycle owner stops updates when the view is destroyed, so
            // onChanged never runs against a dead view.
            viewModel.getDateData().observe(getViewLifecycleOwner(), this);
        } else {
            Log.w(tag, "Couldn't get calendar view model. Can't observe and load current selected date.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.scCal_action_year || itemId == R.id.scCal_action_month || itemId == R.id.scCal_action_day) {
            // This cast assumes the host is an SCCalendarActivity whenever one of the view items
            // is chosen.
            SCCalendarActivity activity = (SCCalendarActivity) this.getActivity();
            // Obtaining the singleton here makes sure the month table is loaded before the view
            // switch.
            CalendarManager.getInstance();
            if (activity != null) {
                // The subclass hook runs before the activity switches views.
                if (itemId == R.id.scCal_action_year) {
                    onYearViewSelected();
                    activity.showYearView();
                } else if (itemId == R.id.scCal_action_month) {
                    onMonthViewSelected();
                    activity.showMonthView();
                } else if (itemId == R.id.scCal_action_day) {
                    onDayViewSelected();
                    activity.showDayView();
                }
            }
        }

        // Always defers to the superclass, so the selection is never reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getFabTooltipResource() {
        return R.string.scCal_fabTooltipTextCreateEvent;
    }

    // region FabImplementation

    /**
     * Retrieves the resource id for the fab icon.
     *
     * @return The resource id for the fab icon
     */
    @Override
    public int getFabIconResource() {
        return R.drawable.ic_add_white_24px;
    }

    @Override
    public int getFabVisibility() {
        CalendarDataProvider provider = (CalendarDataProvider) getActivity();
        // With no activity attached the FAB stays visible; otherwise any one of the three create
        // permissions is enough to show it.
        if (provider == null
                || provider.hasPermission(Permission.CREATE_PERSONAL_EVENTS)
                || provider.hasPermission(Permission.CREATE_CHANNEL_EVENTS)
                || provider.hasPermission(Permission.CREATE_COMPANY_EVENTS)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Invoked when the Floating Action Button was clicked.
     *
     * @param view The FAB view.
     */
    @Override
    public void onFabClicked(View view) {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        if (activity != null) {
            // The fragment's own arguments are passed through, or an empty bundle when it has
            // none.
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            SCCalendarActivity calendarActivity = (SCCalendarActivity) activity;
            calendarActivity.showCreateAppointmentWithArgs(args);
        }
    }
    // endregion

    // region Util
    @Override
    public ColorStateList getAccentColorStateList(Context context) {
        TypedValue value = new TypedValue();
        // getContext() is not null-checked, so this must only be called while the fragment is
        // attached.
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return ColorStateList.valueOf(value.data);
    }
    // endregion
}

/*
 * Shows one day of the calendar in a DayView and keeps it in step with the presenter and the
 * shared view model. onCreateView builds the presenter with this fragment as its CalendarView.
 * onResume and date changes ask the presenter for the current year's appointments and set the
 * title and date at once. The list comes back later through showAppointments, which fills the
 * DayView and hooks up its listeners. refreshData sets needsRefresh, so the next delivered list
 * makes the DayView reset instead of only refreshing its appointments.
 */
package de.weldetia.calendar.ui.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.domain.presenter.calendar.CalendarView;
import de.weldetia.calendar.domain.presenter.calendar.DayFragmentPresenter;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.day.view.DayView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CalendarDayFragment extends BaseCalendarViewFragment implements CalendarView, DayView.OnDaySelectListener, DayView.OnAppointmentClickedListener {

	private final String tag2 = "DayFragment";
	/**
	 * Set only by refreshData and cleared by the next showAppointments, so exactly one later
	 * delivery triggers dayView.reset().
	 */
	private boolean needsRefresh = false;
	private DayView dayView;
	private CalendarAdapter adapter;
	private DayFragmentPresenter presenter;

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.day_view, container, false);

		dayView = result.findViewById(R.id.scCal_dayView);

		// When getCalendarActivity() returns null, neither presenter nor adapter is set here, and
		// onResume falls back to casting getActivity() for the adapter.
		SCCalendarActivity activity = getCalendarActivity();
		if (activity != null) {
			presenter = new DayFragmentPresenter(this, activity.getCommandFactory());
			adapter = activity;
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter == null) {
			adapter = (CalendarAdapter) getActivity();
		}
		refreshView();

		final SCCalendarActivity activity = getCalendarActivity();
		// The fragment id is only reported when an adapter could be obtained, either in
		// onCreateView or in the fallback above.
		if (adapter != null && activity != null) {
			activity.setCurrentFragmentId(12);
		}
	}

	private void updateTitle(int month) {
		setActionBarTitle(CalendarManager.getMonthName(month) + " " + getYear());
	}

	@Override
	public void setProgressVisible(boolean loading) { }

	private void loadAppointments(int year) {
		presenter.loadAppointments(AndroidSchedulers.mainThread(), year);
	}
	/**
	 * Loading is asynchronous on the main thread; the title and date are updated at once, and the
	 * appointments arrive later through showAppointments.
	 */
	private void refreshView() {
		loadAppointments(getYear());
		updateTitle(getMonth());
		updateDayView();
	}

	@Override
	public void onDateChanged(int dayOfWeek, int month, int year) {
		refreshView();
	}

	@Override
	public void showMonthAppointments(List<Appointment> appointments) {
		showAppointments(appointments);
	}

	@Override
	public void showAppointments(List<Appointment> appointments) {
		// Listeners are set again on every delivery, so they are in place after the first list
		// arrives and stay set until onDestroyView clears them.
		dayView.setAppointmentList(appointments);
		updateDayView();
		dayView.setOnDaySelectListener(this);
		dayView.setOnAppointmentClickedListener(this);
		// Exactly one delivery after refreshData does a full reset of the day view; every other
		// delivery only redraws the appointments.
		if (needsRefresh) {
			dayView.reset();
			needsRefresh = false;
		} else {
			dayView.refreshAppointments();
		}
	}

	@Override
	public void onDaySelected(int dayOfYear, int year, List<Appointment> appointments) {
		// The value used as the month comes from CalendarManager.getWeekOfMonth and is written to
		// the view model together with the selected year.
		final int month = CalendarManager.getInstance().getWeekOfMonth(dayOfYear, year, getYear());

		viewModel.setMonthAndDay(year, month);
		if (adapter != null) updateTitle(month);

	}

	@Override
	public void onAppointmentClicked(Appointment appointment) {
		SCCalendarActivity activity = getCalendarActivity();
		if (activity != null) {
			activity.showAppointmentDetail(appointment);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		updateTodayIcon(menu);
		checkViewMenuItem(menu, StaticValues.CalendarView.DAY);
	}

	@Override
	public boolean hasMenu() {
		return true;
	}

	@Override
	public int getMenuResId() {
		return R.menu.toolbar_menu;
	}

	@Override
	public int getTitleResId() {
		return R.string.scCal_day;
	}

	@Override
	public int getNavigationIconResId() {
		return R.drawable.sc_back_arrow;
	}

	@Override
	public void refreshData() {
		// The date is moved to today and drawn before needsRefresh is raised, so the list that
		// loadAppointments later delivers resets the view on the new date.
		viewModel.resetToToday();
		updateDayView();
		needsRefresh = true;
		loadAppointments(getYear());
		updateTitle(getMonth());
	}

	@Override
	public void onDestroyView() {
		// The presenter is detached first so it sends no more results to this fragment, then the
		// view's listeners and list are cleared so the DayView keeps no references back here.
		presenter.detach();
		presenter = null;
		dayView.setOnDaySelectListener(null);
		dayView.setOnAppointmentClickedListener(null);
		dayView.setAppointmentList(null);
		dayView = null;
		adapter = null;
		super.onDestroyView();
	}

	private void updateDayView() {
		// Day, month and year are read from the view model each time, so this shows whatever date
		// the view model holds at the time of the call.
		dayView.setDate(getDay(), getMonth(), getYear());
	}



}

/*
 * Edits the start and end date and time of a SearchParameters object and returns it to the caller.
 * openFilter packs the parameters into a bundle and starts TopBarActivity for a result with code
 * 35951. onViewCreated reads the parameters back, presets two switches and lets bindViews fill the
 * fields from the stored dates or from defaults. Tapping a field opens a date or time picker,
 * toggling a switch expands or collapses its section after a delay, and Apply writes the values
 * back and finishes with RESULT_OK.
 */
package de.weldetia.zennolin.fragments.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nonnull;

public class SearchFilterPreferenceFragment extends BaseFragment {

    /**
     * Set by readArguments when a from or to date exists, and used to preset the switches, the
     * section visibility and the field texts.
     */
    private boolean hasStartFilter = false;
    private boolean hasEndFilter = false;

    private Switch startDateSwitch;
    private Switch endDateSwitch;
    private TextView startDateView;
    private TextView endDateView;
    private TextView startTimeView;
    private TextView endTimeView;
    private LinearLayout startFilterLayout;
    private LinearLayout endFilterLayout;

    /**
     * The object received in the arguments; applyFilter changes it in place before handing it
     * back.
     */
    private SearchParameters parameters;
    /**
     * Both listeners are created lazily and shared: one serves both switches and the other all
     * four fields, each telling views apart by identity.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View.OnClickListener clickListener;

    /**
     * Created in onCreate; the delayed section toggles are posted to it.
     */
    private Handler handler;

    /**
     * Merges a date and a time into a single date
     *
     * @param date
     * @param time
     * @return the merged {@link Date}
     */
    private Date combineDateTime(TextView date, TextView time) {
        // Day, month and year come from the date field, and hour and minute from the time field.
        // Seconds and milliseconds stay as the time parse left them, because the set call below
        // does not touch them. Example: a date field for day 12 and a time field of 14:30 give day
        // 12 at 14:30.
        String d = date.getText().toString();
        String t = time.getText().toString();
        Date day = DateUtils.parseDate(getActivity(), d);
        Date tim = DateUtils.parseTime(getActivity(), t);

        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        c.setTime(tim);
        c.set(year, month, dayOfMonth, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        return c.getTime();
    }

    /**
     * Formates the given Timepicker to a {@link String}
     *
     * @param tp
     * @return a {@link String} containing the formated time
     */
    private String formatTime(TimePicker tp) {
        Calendar c = Calendar.getInstance();
        // The picker reports hours 0–23 even in 12-hour view, which matches the hour-of-day field
        // that this set call fills.
        c.set(0, 0, 0, tp.getCurrentHour(), tp.getCurrentMinute());
        return DateUtils.formatTime(getActivity(), c.getTime());
    }

    /**
     * Reads the search parameters from the arguments
     */
    private void readArguments() {
        if (getArguments() != null) {
            // Uses the same key that openFilter uses inside its bundle.
            parameters = getArguments().getParcelable("params");
        }
        // Without parameters both flags stay false, so both switches start off.
        if (parameters != null && parameters.getFromDate() != null) {
            hasStartFilter = true;
        }
        if (parameters != null && parameters.getToDate() != null) {
            hasEndFilter = true;
        }
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Identity checks pick the section; the actual expand or collapse is delayed by the
        // schedule methods.
        if (buttonView == startDateSwitch) {
            scheduleStartFilterToggle(isChecked);
        } else if (buttonView == endDateSwitch) {
            scheduleEndFilterToggle(isChecked);
        }
    }

    private void onDateFieldClicked(View v) {
        boolean isStartPicker = true;
        Date currentDate;
        TextView dateView;
        // Date fields open a date picker seeded with the field's current date, time fields go
        // straight to the time picker, and any other view does nothing.
        if (v == startDateView) {
            currentDate = DateUtils.parseDate(getActivity(), startDateView.getText().toString());
            isStartPicker = true;
            dateView = startDateView;
        } else if (v == startTimeView) {
            showTimePicker((TextView) v);
            return;
        } else if (v == endDateView) {
            currentDate = DateUtils.parseDate(getActivity(), endDateView.getText().toString());
            isStartPicker = false;
            dateView = endDateView;
        } else if (v == endTimeView) {
            showTimePicker((TextView) v);
            return;
        } else {
            return;
        }
        showDatePicker(dateView, currentDate, isStartPicker);
    }

    private void toggleEndFilter(boolean isChecked) {
        // Runs 250 ms after the switch change, posted by scheduleEndFilterToggle.
        if (isChecked) {
            GUIUtils.expandLayout(getActivity(), endFilterLayout);
        } else {
            GUIUtils.collapseLayout(getActivity(), endFilterLayout);
        }
    }

    private void toggleStartFilter(boolean isChecked) {
        if (isChecked) {
            GUIUtils.expandLayout(getActivity(), startFilterLayout);
        } else {
            GUIUtils.collapseLayout(getActivity(), startFilterLayout);
        }
    }

    private void onDateSelected(DatePicker dp, TextView dateView, boolean isStartPicker, DialogInterface dia, int which) {
        Calendar c = Calendar.getInstance();
        c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
        String date = DateUtils.formatDate(getActivity(), c.getTime());
        dateView.setText(date);
        // The end date is kept no later than the start date. A new start earlier than the end
        // pulls the end to the same day, and a new end later than the start pulls the start to it.
        // Example: end on day 10 and start set to day 8 makes the end day 8. The time fields are
        // not touched.
        if (isStartPicker) {
            Date dateEnd = DateUtils.parseDate(getActivity(), endDateView.getText().toString());
            if (dateEnd.after(c.getTime())) {
                endDateView.setText(date);
            }
        } else {
            Date dateStart = DateUtils.parseDate(getActivity(), startDateView.getText().toString());
            if (dateStart.before(c.getTime())) {
                startDateView.setText(date);
            }
        }
    }

    private void onTimeSelected(TextView timeView, TimePicker tp, DialogInterface dia, int which) {
        timeView.setText(formatTime(tp));
    }

    public static void openFilter(Activity a, SearchParameters parameters) {
        // The parameters travel under "params" inside this bundle, and startFilterActivity then
        // puts the whole bundle under "params" as an intent extra.
        Bundle args = new Bundle();
        args.putParcelable("params", parameters);
        startFilterActivity(a, args);
    }

    private void applyFilter() {
        // A switched-off section stores null, the same state that readArguments reads as having no
        // filter.
        if (startDateSwitch.isChecked()) {
            parameters.setFromDate(combineDateTime(startDateView, startTimeView));
        } else {
            parameters.setFromDate(null);
        }
        parameters.setToDate(endDateSwitch.isChecked() ? combineDateTime(endDateView, endTimeView) : null);
        Bundle result = new Bundle();
        result.putParcelable("params", parameters);

        Intent intent = new Intent();
        intent.putExtras(result);
        // The result goes back with RESULT_OK under "params", which is the pair
        // SearchBaseFragment.onActivityResult checks together with request code 35951.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void scheduleEndFilterToggle(boolean isChecked) {
        // Posted with a 250 ms delay, so quick toggles queue up and run in the order they were
        // made.
        handler.postDelayed(() -> toggleEndFilter(isChecked), 250);
    }

    private void scheduleStartFilterToggle(boolean isChecked) {
        handler.postDelayed(() -> toggleStartFilter(isChecked), 250);
    }

    /**
     * Binds all needed GUI-Elements
     *
     * @param rootView the root-{@link View} holding all other GUI-Elements
     */
    private void bindViews(@Nonnull View rootView) {
        // Defaults when no filter is set: the start fields show the current day and time, the end
        // date is one month earlier, and the end time comes from formatMidnightTime.
        Date currentDayTime = new Date();
        startFilterLayout = rootView.findViewById(R.id.ll_filter_start);
        // An existing parameter date turns its switch on. The switches must be bound before this
        // method is called.
        startDateSwitch.setChecked(hasStartFilter);
        startFilterLayout.setVisibility(hasStartFilter ? View.VISIBLE : View.GONE);

        endFilterLayout = rootView.findViewById(R.id.ll_filter_end);
        endDateSwitch.setChecked(hasEndFilter);
        endFilterLayout.setVisibility(hasEndFilter ? View.VISIBLE : View.GONE);

        startDateView = rootView.findViewById(R.id.tv_start_date);
        startDateView.setText(hasStartFilter ? DateUtils.formatDate(getActivity(), parameters.getFromDate()) : DateUtils.formatDate(getActivity(), currentDayTime));
        startDateView.setOnClickListener(getClickListener());

        startTimeView = rootView.findViewById(R.id.tv_start_time);
        startTimeView.setText(hasStartFilter ? DateUtils.formatTime(getActivity(), parameters.getFromDate()) : DateUtils.formatTime(getActivity(), currentDayTime));
        startTimeView.setOnClickListener(getClickListener());

        Calendar cYesterday = Calendar.getInstance();
        currentDayTime = new Date(System.currentTimeMillis());
        cYesterday.setTime(currentDayTime);
        // The month is moved back by one. Calendar rolls January back into December of the
        // previous year, and a day missing from the earlier month overflows forward. Example: day
        // 31 with a 30-day previous month ends up as day 1 of the current month.
        cYesterday.set(cYesterday.get(Calendar.YEAR), cYesterday.get(Calendar.MONTH) - 1, cYesterday.get(Calendar.DAY_OF_MONTH));
        endDateView = rootView.findViewById(R.id.tv_end_date);
        endDateView.setText(hasEndFilter ? DateUtils.formatDate(getActivity(), parameters.getToDate()) : DateUtils.formatDate(getActivity(), cYesterday.getTime()));
        endDateView.setOnClickListener(getClickListener());

        endTimeView = rootView.findViewById(R.id.tv_end_time);
        endTimeView.setText(hasEndFilter ? DateUtils.formatTime(getActivity(), parameters.getToDate()) : DateUtils.formatMidnightTime(getActivity()));
        endTimeView.setOnClickListener(getClickListener());
    }

    private static void startFilterActivity(Activity activity, Bundle args) {
        // The target fragment class and the bundle go to TopBarActivity as extras; request code
        // 35951 is the value SearchBaseFragment checks for.
        Intent intent = new Intent(activity, TopBarActivity.class);
        intent.putExtra("targetFragment", SearchFilterPreferenceFragment.class);
        intent.putExtra("params", args);
        activity.startActivityForResult(intent, 35951);
    }

    private void showDatePicker(TextView dateView, Date currentDate, boolean isStartPicker) {
        final DatePicker dp = new DatePicker(getActivity());
        Calendar c = Calendar.getInstance();
        c.set(2015, 9, 1);//1.10.2015
        // The earliest pick is fixed. The latest pick is now for the start date and the current
        // start date for the end date, which keeps the end no later than the start.
        dp.setMinDate(c.getTimeInMillis());
        if (isStartPicker) {
            dp.setMaxDate(System.currentTimeMillis());
        } else {
            Date start = DateUtils.parseDate(getActivity(), startDateView.getText().toString());
            dp.setMaxDate(start.getTime());
        }
        // c is reused here: it is overwritten with the field's date before seeding the picker.
        c.setTime(currentDate);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ThemeUtils.getPrimaryStyle());
        builder.setView(dp);
        builder.setNegativeButton(getString(R.string.abort), null);
        // Only the positive button writes back; abort leaves the field text unchanged.
        builder.setPositiveButton(getString(R.string.ok), (d, w) -> onDateSelected(dp, dateView, isStartPicker, d, w));
        builder.show();
    }

    private void showTimePicker(TextView timeView) {
        Calendar c = Calendar.getInstance();
        Date currentTime = DateUtils.parseTime(getActivity(), timeView.getText().toString());
        c.setTime(currentTime);
        TimePicker tp = new TimePicker(getActivity());
        // The 12- or 24-hour view follows the device setting, while the hour is always set as hour
        // of day, 0–23.
        tp.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        int hour = c.get(Calendar.HOUR_OF_DAY);
        tp.setCurrentHour(hour);

        int minute = c.get(Calendar.MINUTE);
        tp.setCurrentMinute(minute);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ThemeUtils.getPrimaryStyle());
        builder.setView(tp);
        builder.setNegativeButton(getString(R.string.abort), null);
        builder.setPositiveButton(getString(R.string.ok), (d, w) -> onTimeSelected(timeView, tp, d, w));
        builder.show();
    }

    public CompoundButton.OnCheckedChangeListener getCheckedListener() {
        if (checkedListener == null) {
            checkedListener = (b, isChecked) -> onSwitchChanged(b, isChecked);
        }

        return checkedListener;
    }

    public View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = v -> onDateFieldClicked(v);
        }

        return clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without arguments binds to the looper of the calling thread, which is
        // the main thread for onCreate.
        handler = new Handler();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared after super, so Apply with id 0 is the only entry this method adds;
        // onOptionsItemSelected checks for that id.
        menu.clear();
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.apply)).setIcon(R.drawable.ic_done_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pref_search, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 0) {
            applyFilter();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Must run before the switches and bindViews, which read hasStartFilter and hasEndFilter.
        readArguments();
        // The host must be TopBarActivity, or the cast fails.
        ActionBar actionBar = ((TopBarActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getText(R.string.search_pref));
        actionBar.setDisplayShowTitleEnabled(false);
        startDateSwitch = view.findViewById(R.id.sw_datetime_start);
        startDateSwitch.setChecked(hasStartFilter);
        // The state is set before the checked listener is attached, so bindViews setting the same
        // state again schedules no delayed toggle.
        startDateSwitch.setOnCheckedChangeListener(getCheckedListener());

        endDateSwitch = view.findViewById(R.id.sw_datetime_end);
        endDateSwitch.setChecked(hasEndFilter);
        // The same instance from getCheckedListener serves both switches, and onSwitchChanged
        // tells them apart.
        endDateSwitch.setOnCheckedChangeListener(getCheckedListener());

        bindViews(view);
    }
}

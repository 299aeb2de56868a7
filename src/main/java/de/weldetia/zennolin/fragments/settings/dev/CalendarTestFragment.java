/*
 * A developer screen for exercising the event connection: it lists events in a chosen date range
 * and sends fixed create, edit, delete and respond requests. setupViews keeps the range in a
 * two-element array shared by the date pickers and the get button. Each button goes to a handler
 * that builds a request object and passes it to the event connection from ConnectionUtils, with
 * result and error callbacks. Listing shows a progress bar and disables the get button until
 * onEventsLoaded or onEventsError posts a reset back to the UI thread.
 */
package de.weldetia.zennolin.fragments.settings.dev;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.params.events.EventsCreateData;
import de.weldetia.zennolin_api.params.events.EventsDeleteData;
import de.weldetia.zennolin_api.params.events.EventsEditData;
import de.weldetia.zennolin_api.params.events.EventsListData;
import de.weldetia.zennolin_api.params.events.EventsRespondData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarTestFragment extends TopBarBaseFragment {

    private static final String TAG = CalendarTestFragment.class.getSimpleName();

    private ProgressBar progressBar;

    @Override
    protected void readArguments(@NonNull Bundle arguments) {

    }

    private Button getButton;
    private Button createEventButton;
    private Button deleteEventButton;
    private Button editEventButton;
    private Button inviteEventButton;
    private Button respondEventButton;
    private Button secondGetButton;

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {

        // The range lives in an array rather than in two longs because lambdas may only capture
        // effectively final locals, yet the date pickers must change the values that onGetClick
        // reads later. Index 0 is the start and index 1 the end, both in epoch milliseconds.
        long[] dates = new long[2];
        dates[0] = 0L;
        // Until a date is picked, the range runs from the epoch (0) up to the moment the view was
        // set up.
        dates[1] = System.currentTimeMillis();

        // Captured once here, so both date pickers open on the day setupViews ran, not on the date
        // picked last.
        Calendar cal = Calendar.getInstance();

        final TextView tvTimeStart = view.findViewById(R.id.tv_time_start);
        tvTimeStart.setText(DateUtils.formatDateAndTime(context, new Date(dates[0])));

        final TextView tvTimeEnd = view.findViewById(R.id.tv_time_end);
        tvTimeEnd.setText(DateUtils.formatDateAndTime(context, new Date(dates[1])));

        getButton = view.findViewById(R.id.button_get);
        getButton.setOnClickListener(v -> onGetClick(dates, v));

        progressBar = view.findViewById(R.id.pb_list_events);

        ImageButton ibTimeStart = view.findViewById(R.id.ib_time_start);
        ibTimeStart.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                Calendar cal1 = Calendar.getInstance();
                // DatePickerDialog reports a zero-based month, the same convention as
                // Calendar.MONTH, so it is set without adjustment.
                cal1.set(Calendar.YEAR, year);
                cal1.set(Calendar.MONTH, month);
                cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The start is set to 00:00:00.000 of the picked day.
                cal1.set(Calendar.HOUR_OF_DAY, 0);
                cal1.set(Calendar.MINUTE, 0);
                cal1.set(Calendar.SECOND, 0);
                cal1.set(Calendar.MILLISECOND, 0);
                dates[0] = cal1.getTimeInMillis();

                tvTimeStart.setText(DateUtils.formatDateAndTime(context, new Date(dates[0])));

            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        });

        ImageButton ibTimeEnd = view.findViewById(R.id.ib_time_end);
        ibTimeEnd.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view12, year, month, dayOfMonth) -> {
                Calendar cal12 = Calendar.getInstance();
                cal12.set(Calendar.YEAR, year);
                cal12.set(Calendar.MONTH, month);
                cal12.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The picked day's hour and minute are set to 23 and 59 so the range reaches late
                // into that day; the label is then refreshed from dates[1].
                cal12.set(Calendar.HOUR_OF_DAY, 23);
                cal12.set(Calendar.MINUTE, 59);
                dates[1] = cal12.getTimeInMillis();

                tvTimeEnd.setText(DateUtils.formatDateAndTime(context, new Date(dates[1])));

            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        });

        createEventButton = view.findViewById(R.id.button_create_event);
        createEventButton.setOnClickListener(v -> onCreateEventClick(v));

        deleteEventButton = view.findViewById(R.id.button_delete_event);
        deleteEventButton.setOnClickListener(v -> onDeleteEventClick(v));

        editEventButton = view.findViewById(R.id.button_edit_event);
        editEventButton.setOnClickListener(v -> onEditEventClick(v));

        respondEventButton = view.findViewById(R.id.button_event_respond);
        respondEventButton.setOnClickListener(v -> onRespondEventClick(v));

        inviteEventButton = view.findViewById(R.id.button_event_invite);
        inviteEventButton.setOnClickListener(v -> onInviteEventClick(v));

        // This uses the same view ID as getButton, so it keeps onGetClick as the listener on
        // that button.
        secondGetButton = view.findViewById(R.id.button_get);
        secondGetButton.setOnClickListener(v -> onGetClick(dates, v));
    }

    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        // Leaves the bar unchanged and returns when the activity has no support action bar.
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Calendar Test");
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_calendar_test, container, false);
    }

    /**
     * Reads the array at click time, so it picks up whatever the date pickers stored last.
     */
    private void onGetClick(long[] dates, View v) {
        loadEvents(dates[0], dates[1]);

    }

    private void onCreateEventClick(View v) {
        createEvent();
    }

    private void onDeleteEventClick(View v) {
        deleteEvent();
    }

    private void onEditEventClick(View v) {
        editEvent();
    }

    private void onInviteEventClick(View v) {
        inviteEvent();
    }

    private void onRespondEventClick(View v) {
        respondToEvent();
    }

    private void loadEvents(long startDate, long endDate) {
        // The get button stays disabled until one of the two list callbacks resets it, so this
        // button cannot start a second list request while one is pending. Because secondGetButton
        // is the same view, it is disabled as well.
        progressBar.setVisibility(View.VISIBLE);
        getButton.setEnabled(false);

        // EventsListData takes the range as Date objects built from the stored milliseconds.
        EventsListData data = new EventsListData(new Date(startDate), new Date(endDate));

        ConnectionUtils.getInstance().getEventConn().listEvents(data,
                this::onEventsLoaded, this::onEventsError);
    }

    private void respondToEvent() {
        long userId = Settings.getInstance().getUserInformation().getUserId();
        // Responds with ACCEPTED, in the name of the current user, to the event with this fixed
        // id.
        long eventId = 374L;

        RespondStatus status = RespondStatus.ACCEPTED;

        EventsRespondData data = new EventsRespondData(eventId, status, userId);

        ConnectionUtils.getInstance().getEventConn().respondToEvent(data,
                event -> {
                },
                error -> {
                });

    }

    private void createEvent() {

        String name = "Android personal event test 1";
        EventType type = EventType.PERSONAL;
        long userId = Settings.getInstance().getUserInformation().getUserId();
        // java.util.Date takes milliseconds, so these Unix second counts are converted first.
        Date startDate = new Date(1544961600L * 1000L);
        // The end is 14400 seconds after the start (1544976000 - 1544961600), so the personal test
        // event spans four hours.
        Date endDate = new Date(1544976000L * 1000L);

        EventsCreateData data = new EventsCreateData(name, type, userId, startDate, endDate);

        ConnectionUtils.getInstance().getEventConn().createEvent(data,
                event -> showCreatedMessage(event),
                error -> {
                    // Failures are only logged; no message reaches the screen.
                    LogUtils.d(TAG, "Could not create event: %s.", error);
                });

    }

    private void deleteEvent() {
        // EventsDeleteData takes an array of ids, so the single fixed id is wrapped in a
        // one-element array.
        long[] eventID = new long[1];

        eventID[0] = 1877;

        EventsDeleteData data = new EventsDeleteData(eventID);
        ConnectionUtils.getInstance().getEventConn().deleteEvents(data,
                success -> {
                },
                error -> {
                });
    }

    private void editEvent() {

        // Gives event 1877 a new name and new times. They start where the created test event ends
        // (1544976000) and run 21600 seconds, six hours, to 1544997600.
        EventsEditData data = new EventsEditData("Termin 1 Termin 1 Termin 1 Termin 1 Termin 1", 1877, new Date(1544976000L * 1000L), new Date(1544997600L * 1000L));
        ConnectionUtils.getInstance().getEventConn().editEvent(data, event -> {
                },
                error -> {
                });

    }

    private void inviteEvent() {

    }

    private void showCreatedMessage(Event event) {

        // The toast needs an activity, so it is skipped when getHostActivity returns null.
        FragmentActivity parentActivity = getHostActivity();

        if (parentActivity != null) {
            GUIUtils.showToast(parentActivity, "Created event " + event.getName(), Toast.LENGTH_LONG);

        }

    }

    /**
     * Undoes what loadEvents set up: hides the progress bar and re-enables the get button.
     */
    private void resetLoadingState() {
        progressBar.setVisibility(View.INVISIBLE);
        getButton.setEnabled(true);

    }

    private void onEventsLoaded(List<Event> data) {

        // Only events with a creation date are logged; the list itself is not shown on screen.
        for (Event e : data) {
            if (e.getCreated() != null) {
                LogUtils.d(TAG, "Got event %s created on %s.", e.getName(), e.getCreated().toString());
            }
        }

        // The reset touches views, so it is posted through GUIUtils.runOnUiThread with the host
        // activity instead of running inside the callback.
        GUIUtils.runOnUiThread(getHostActivity(), this::resetLoadingState);
    }

    /**
     * Does the same reset as resetLoadingState, for the error path.
     */
    private void resetLoadingStateOnError() {
        progressBar.setVisibility(View.INVISIBLE);
        getButton.setEnabled(true);

    }

    private void onEventsError(de.weldetia.zennolin_api.model.connection.Error error) {
        // The error is neither shown nor logged here; the screen only leaves its loading state so
        // another request can be started.
        GUIUtils.runOnUiThread(getHostActivity(), this::resetLoadingStateOnError);
    }
}

/*
 * Exercises the calendar against a test server under Robolectric, with other members acting
 * through StandInMember calls while the signed-in user drives the app's screens. Robolectric
 * records started activities instead of launching them. So each screen opened for a result is
 * drained, captured, built from its intent with Robolectric.buildActivity and, once it is
 * finishing, has its result handed back with receiveResult; lastStarted carries that intent
 * between openEvent, openEdit and handBack. Views are found by walking the decor view and polling
 * with idleUntil, and server state is checked by listing events as another member. Each alert is
 * answered once, tracked in the answered set.
 */
package de.weldetia.zennolin.calendar;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment;
import de.weldetia.zennolin.calendar.ui.fragments.create.EventEditFragment;
import de.weldetia.zennolin.calendar.ui.fragments.FilterEventsFragment;
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEntryUIModel;
import de.weldetia.zennolin.calendar.ui.fragments.filter.FilterEventsAdapter;
import de.weldetia.zennolin.databinding.FragmentCreateEventBinding;
import de.weldetia.zennolin.databinding.FragmentEventDetailsBinding;
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment;
import de.weldetia.zennolin.calendar.ui.fragments.month.MonthListAdapter;
import de.weldetia.zennolin.calendar.ui.fragments.year.CalendarYearFragment;
import de.weldetia.zennolin.calendar.ui.fragments.year.YearListAdapter;
import de.weldetia.zennolin.calendar.ui.views.MonthView;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.AlertDialog;
import android.provider.CalendarContract;
import com.android.providers.calendar.StandInCalendarProvider;
import de.weldetia.zennolin.activities.CalendarActivity;
import de.weldetia.calendar.CalendarSettings;
import de.weldetia.calendar.ui.settings.SettingsFragment;
import android.app.Notification;
import com.google.firebase.messaging.RemoteMessage;
import de.weldetia.zennolin.push_notifications.actions.ActionAnswerCalendarEventReceiver;
import de.weldetia.zennolin.push_notifications.firebase.ZennolinFirebaseMessagingService;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.ConscryptMode;

/** The calendar's jobs, from the main screen's drawer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CalendarJobsTest extends StandInJobs {

    /**
     * Pre-order walk that adds the root too; a view counts only if isShown, so views that are
     * hidden or sit under a hidden parent are skipped. Children are still searched after a match,
     * so nested matches are all collected.
     */
    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <F> F shown(androidx.fragment.app.FragmentActivity main, Class<F> type) {
        // Only fragments added directly to the activity's support fragment manager are checked;
        // the first of the type is returned, null if none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static RecyclerView listOf(MainActivity main, Class<?> adapterType) {
        // Returns the first shown RecyclerView, in find's pre-order, whose adapter is of the given
        // type, so a list that is laid out but hidden is never returned.
        for (RecyclerView list : find(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()))
            if (adapterType.isInstance(list.getAdapter())) return list;
        return null;
    }

    /** The user picks the company in the drawer (a new sign-in has none chosen), then the calendar (the dev area's NEW_CALENDAR). */
    private static void openCalendar(MainActivity main) throws Exception {
        // Set before the drawer selection, so the drawer built for the company offers the new
        // calendar item.
        Settings.getInstance().getDevSettings().setFeature("NEW_CALENDAR", true);
        long companyId = CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId();
        // The company's drawer item is identified by its id times 100, e.g. company 7 is item 700;
        // true fires the selection's listener as a tap would.
        main.getDrawer().setSelection(companyId * 100, true);
        // Selecting the calendar before its item is in the drawer's adapter would find nothing, so
        // the wait polls until it has a position.
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(MainActivity.DrawerIdentifier.CALENDAR_NEW.getIdentifier()) >= 0);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.CALENDAR_NEW.getIdentifier(), true);
        idleUntil(() -> shown(main, CalendarYearFragment.class) != null);
    }

    /** The position of the event row with the title in the month's list, or -1. */
    private static int rowOf(RecyclerView events, String title) {
        MonthListAdapter adapter = (MonthListAdapter) events.getAdapter();
        // Linear scan; the first row with an exactly equal title wins, so duplicate titles resolve
        // to the earliest row.
        for (int i = 0; i < adapter.getItemCount(); i++) if (title.equals(adapter.getItem(i).getTitle())) return i;
        return -1;
    }

    /** The position of the filter's checkbox row with the name, or -1. */
    private static int filterRow(RecyclerView filters, String name) {
        FilterEventsAdapter adapter = (FilterEventsAdapter) filters.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItem(i) instanceof FilterEntryUIModel.FilterCheckboxUIModel && name.equals(adapter.getItem(i).getName())) return i;
        return -1;
    }

    /** In the year view, swipes to the year of the given day and taps its month. */
    private static CalendarMonthFragment openMonth(MainActivity main, Calendar day) throws Exception {
        int year = day.get(Calendar.YEAR);
        androidx.viewpager2.widget.ViewPager2 years = shown(main, CalendarYearFragment.class).getBinding().viewPager;
        // The pager is moved by the year difference relative to the page now shown, so it lands on
        // the wanted year when the shown page is the current year; false skips the scroll
        // animation.
        years.setCurrentItem(years.getCurrentItem() + year - Calendar.getInstance().get(Calendar.YEAR), false);
        // One-element array so the polling lambda can store the list it found; later matches
        // overwrite earlier ones.
        RecyclerView[] shownYear = new RecyclerView[1];
        idleUntil(() -> {
            for (RecyclerView list : find(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()))
                if (list.getAdapter() instanceof YearListAdapter && ((YearListAdapter) list.getAdapter()).getYear() == year) shownYear[0] = list;
            return shownYear[0] != null;
        });
        RecyclerView months = shownYear[0];
        // Month positions in the year list are Calendar.MONTH values (0 for January), so scrolling
        // brings that month's holder into layout before it is clicked.
        months.scrollToPosition(day.get(Calendar.MONTH));
        idleUntil(() -> months.findViewHolderForAdapterPosition(day.get(Calendar.MONTH)) != null);
        months.findViewHolderForAdapterPosition(day.get(Calendar.MONTH)).itemView.performClick();
        idleUntil(() -> shown(main, CalendarMonthFragment.class) != null);
        return shown(main, CalendarMonthFragment.class);
    }

    /** Another member invites Ben to a meeting today; the month view marks today and lists the meeting for it. */
    @Test
    public void viewsTheMonthWithTheDaysEvents() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        Calendar today = Calendar.getInstance();
        // The server takes seconds, so milliseconds are divided by 1000; each event below ends
        // 3600 seconds, one hour, later.
        long start = today.getTimeInMillis() / 1000;
        anna.call("/events/create", Map.of("name", "Teamtreffen", "location", "Raum 3",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600),
                "invite_user_ids", "[" + Settings.getInstance().getUserInformation().getUserId() + "]"));
        anna.call("/events/create", Map.of("name", "Betriebsfeier", "type", "company",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600)));

        openCalendar(main);
        // the year view lays its twelve months out in columns, not in a single one
        RecyclerView[] year = new RecyclerView[1];
        // The list is assigned inside the condition, so the later assertion reads the same
        // RecyclerView the wait found.
        idleUntil(() -> (year[0] = listOf(main, YearListAdapter.class)) != null && year[0].getChildCount() > 0);
        assertTrue("the year's months are in columns", ((androidx.recyclerview.widget.GridLayoutManager) year[0].getLayoutManager()).getSpanCount() > 1);
        CalendarMonthFragment month = openMonth(main, today);
        RecyclerView events = listOf(main, MonthListAdapter.class);
        idleUntil(() -> events.getAdapter().getItemCount() > 0);
        // Marked days are compared as the millisecond value of local midnight, so the clone is
        // truncated to 00:00:00.000 of today.
        Calendar dayStart = (Calendar) today.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        List<Long> marked = new ArrayList<>();
        // Every shown MonthView contributes its marked days, since more than one month can be laid
        // out at once.
        for (MonthView view : find(main.getWindow().getDecorView(), MonthView.class, new ArrayList<>())) marked.addAll(view.getDaysWithEvents());
        assertTrue("today is marked as a day with events", marked.contains(dayStart.getTimeInMillis()));
        assertTrue("the day's list holds the meeting", rowOf(events, "Teamtreffen") >= 0);
        // another day tapped in the grid: its list is without the meeting; today tapped again
        Calendar other = (Calendar) today.clone();
        // Picks the 1st of this month, or the 2nd when today is the 1st, so the other day is
        // always in the same month and never today.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        selectDay(main, other);
        idleUntil(() -> rowOf(events, "Teamtreffen") < 0);
        assertTrue("another day's list", rowOf(events, "Teamtreffen") < 0);
        selectDay(main, today);

        // the filter: the company's calendar unticked, the day's list keeps only the personal meeting
        idleUntil(() -> rowOf(events, "Betriebsfeier") >= 0);
        assertTrue("the company's event is listed", rowOf(events, "Betriebsfeier") >= 0);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        // Passing the item to onMenuItemSelected with the options panel feature runs the same path
        // as tapping it in the menu.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.cal_filter));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the filter screen is opened", started);
        org.robolectric.android.controller.ActivityController<FullscreenTopbarDialog> filterScreen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup();
        idleUntil(() -> shown(filterScreen.get(), FilterEventsFragment.class) != null);
        RecyclerView filters = shown(filterScreen.get(), FilterEventsFragment.class).dataBinding.recyclerView;
        String companyName = CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getName();
        idleUntil(() -> filterRow(filters, companyName) >= 0);
        FilterEventsAdapter filterAdapter = (FilterEventsAdapter) filters.getAdapter();
        // A holder is created and bound for the row's position directly instead of using a
        // laid-out child, so the row is usable whether or not it is on screen;
        // executePendingBindings applies the data binding at once.
        RecyclerView.ViewHolder row = filterAdapter.createViewHolder(filters, filterAdapter.getItemViewType(filterRow(filters, companyName)));
        filterAdapter.bindViewHolder((FilterEventsAdapter.ViewHolder) row, filterRow(filters, companyName));
        de.weldetia.zennolin.databinding.RowEventsFilterBinding box = androidx.databinding.DataBindingUtil.getBinding(row.itemView);
        box.executePendingBindings();
        // unticked by mistake: the companies' "hide all" turns to "show all"; ticked again, it turns back
        int header = -1;
        // The loop has no break, so header ends as the last divider of company type; -1 if there
        // is none.
        for (int i = 0; i < filterAdapter.getItemCount(); i++)
            if (filterAdapter.getItem(i) instanceof FilterEntryUIModel.FilterDividerUIModel
                    && filterAdapter.getItem(i).getType() == de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room.EventFilterType.COMPANY) header = i;
        assertTrue("the companies have a header", header >= 0);
        RecyclerView.ViewHolder headerRow = filterAdapter.createViewHolder(filters, filterAdapter.getItemViewType(header));
        filterAdapter.bindViewHolder((FilterEventsAdapter.ViewHolder) headerRow, header);
        de.weldetia.zennolin.databinding.RowEventsFilterDividerBinding divider = androidx.databinding.DataBindingUtil.getBinding(headerRow.itemView);
        divider.executePendingBindings();
        assertEquals(main.getString(R.string.hide_all), divider.button.getText().toString());
        // Each click toggles the company's filter entry; executePendingBindings is needed after
        // each click before the divider's button text is read.
        box.checkBox.performClick();
        divider.executePendingBindings();
        assertEquals(main.getString(R.string.show_all), divider.button.getText().toString());
        box.checkBox.performClick();
        divider.executePendingBindings();
        assertEquals(main.getString(R.string.hide_all), divider.button.getText().toString());
        assertTrue("the company is shown again", Settings.getInstance().getCalendarFilterSettings().isOrganisationVisible(CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId()));
        // The third click leaves the company hidden, which is the state the month view is checked
        // against after the filter screen's result is delivered.
        box.checkBox.performClick();
        assertTrue("the company is hidden", !Settings.getInstance().getCalendarFilterSettings().isOrganisationVisible(CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId()));
        filterScreen.pause().stop().destroy();
        // The filter screen's result code and intent go back to the main screen under the intent
        // that opened it, which makes the month list reload without the company's event.
        shadowOf(main).receiveResult(started.intent, shadowOf(filterScreen.get()).getResultCode(), shadowOf(filterScreen.get()).getResultIntent());
        idleUntil(() -> rowOf(events, "Betriebsfeier") < 0);
        assertTrue("the company's event is filtered out", rowOf(events, "Betriebsfeier") < 0);
        assertTrue("the personal meeting stays", rowOf(events, "Teamtreffen") >= 0);

        // choosing the view already shown again keeps it
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.cal_month));
        settle();
        // assertSame, not equality: choosing the month view while it is shown must keep the same
        // fragment instance.
        assertSame(month, shown(main, CalendarMonthFragment.class));
        // another view is shown when chosen
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.cal_year));
        idleUntil(() -> shown(main, CalendarYearFragment.class) != null);
        assertNotNull(shown(main, CalendarYearFragment.class));

        // the drawer's "Calendar" opens the calendar screen; with the device's calendar provider there, it makes the
        // app's own calendar in it; its month view is chosen from the menu
        Robolectric.setupContentProvider(StandInCalendarProvider.class, CalendarContract.AUTHORITY);
        // Cleared so the next started activity read is the one the drawer's calendar item starts.
        shadowOf(main).clearNextStartedActivities();
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.CALENDAR.getIdentifier(), true);
        Intent old = shadowOf(main).getNextStartedActivity();
        assertNotNull("the drawer's calendar opens the calendar screen", old);
        // Granted before the calendar screen is built, so creating it can write the app's calendar
        // into the provider.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, old).setup().get();
        idleUntil(() -> deviceCalendars(main) > 0);
        // Exactly one calendar with the queried account name, so opening the screen adds the
        // calendar once.
        assertEquals("the app's calendar is made on the device", 1, deviceCalendars(main));
        // with "sync with device" on, its month view writes the loaded events into that calendar: menu "Settings" ->
        // the calendar's settings screen -> the switch's row tapped -> back
        idleUntil(() -> shadowOf(calendar).getOptionsMenu() != null && shadowOf(calendar).getOptionsMenu().findItem(R.id.scCal_action_settings) != null);
        calendar.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(calendar).getOptionsMenu().findItem(R.id.scCal_action_settings));
        // The settings fragment is found by its tag "19"; its list must have laid out position 0,
        // the row tapped next, before the click.
        idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("19") != null
                && ((SettingsFragment) calendar.getSupportFragmentManager().findFragmentByTag("19")).getListView().findViewHolderForAdapterPosition(0) != null);
        ((SettingsFragment) calendar.getSupportFragmentManager().findFragmentByTag("19")).getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The setting is read back through a fresh CalendarSettings on the screen's context, so
        // the tap must have stored it, not only changed the switch.
        assertTrue("sync with device is on", new CalendarSettings(calendar).isSyncWithDevice());
        calendar.onBackPressed();
        // Waits for the settings fragment to leave, so the month item is chosen from the calendar
        // screen's own menu.
        idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("19") == null);
        // the old calendar loads with the own user, which a fresh app knows once it has fetched it
        long benId = Settings.getInstance().getUserInformation().getUserId();
        idleUntil(() -> de.weldetia.zennolin.dataholder.UserDataManager.getInstance().getUser(benId) != null);
        idleUntil(() -> shadowOf(calendar).getOptionsMenu() != null && shadowOf(calendar).getOptionsMenu().findItem(R.id.scCal_action_month) != null);
        calendar.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(calendar).getOptionsMenu().findItem(R.id.scCal_action_month));
        // The month view is identified by the fragment tag "11"; the device events are only
        // written once it has loaded them.
        idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("11") != null);
        assertNotNull("the month view is shown", calendar.getSupportFragmentManager().findFragmentByTag("11"));
        idleUntil(() -> deviceEvents(main).contains("Teamtreffen"));
        assertTrue("the device's calendar holds the meeting", deviceEvents(main).contains("Teamtreffen"));
        // The company's event reaches the device calendar too, although it was filtered out of the
        // month list above.
        assertTrue("and the company's event", deviceEvents(main).contains("Betriebsfeier"));

        // the calendar permission taken back: the calendar screen, opened again, asks for it
        shadowOf(main.getApplication()).denyPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // The same intent builds a new screen now that both calendar permissions are denied; the
        // last permission request it makes is checked for the write permission.
        CalendarActivity denied = Robolectric.buildActivity(CalendarActivity.class, old).setup().get();
        idleUntil(() -> shadowOf(denied).getLastRequestedPermission() != null);
        assertNotNull("the calendar permission is asked for", shadowOf(denied).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(denied).getLastRequestedPermission().requestedPermissions).contains(android.Manifest.permission.WRITE_CALENDAR));
    }

    /** The titles of the events in the device's calendar provider. */
    private static List<String> deviceEvents(android.content.Context context) {
        List<String> titles = new ArrayList<>();
        // Only the title column is projected, so column 0 is the title; try-with-resources closes
        // the cursor, and an empty provider gives an empty list.
        try (android.database.Cursor events = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE}, null, null, null)) {
            while (events.moveToNext()) titles.add(events.getString(0));
        }
        return titles;
    }

    /** The number of the app's calendars in the device's calendar provider. */
    private static int deviceCalendars(android.content.Context context) {
        // Counts calendars whose account name matches the single selection argument, so calendars
        // of other accounts are not counted.
        try (android.database.Cursor calendars = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{"Zennolin"}, null)) {
            return calendars.getCount();
        }
    }

    /** Taps the shown alert's positive button; returns the alert's message. */
    private static String confirmAlert() throws Exception {
        // Returns the message of the alert it answers, so callers can assert on it.
        return answerAlert(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Alerts already answered, compared by identity; ShadowAlertDialog keeps returning the latest
     * dialog, so this is how a wait tells a new alert from one already tapped.
     */
    private static final Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** Waits for a new alert, taps its button; returns the alert's message. */
    private static String answerAlert(int button) throws Exception {
        // Waits until the latest alert is one not yet answered; add below returns false for a
        // repeat, which fails the assertion.
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null && !answered.contains(ShadowAlertDialog.getLatestDialog()));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("an alert is shown", alert != null && answered.add(alert));
        // String.valueOf turns a null message into "null" instead of throwing.
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.getButton(button).performClick();
        // Lets the main looper run the work the button started before the caller's next step.
        settle();
        return message;
    }

    /** Runs the main looper a short while (a fixed wait, where nothing is awaited). */
    private static void settle() throws Exception {
        // 20 passes of one idle and a 50 ms sleep, about one second; the sleeps give background
        // threads time to post work that the next idle runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Ben creates a meeting from the calendar's add button and invites Anna: the stand-in holds it, Anna's list has it. */
    @Test
    public void createsAnEventAndInvitesAMember() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // The invitee's id comes from another member's user listing, taking the first user the
        // search for "Anna" returns.
        long annaId = StandInMember.login(server, Seed.OTHER_EMAIL).call("/users/listing", Map.of("search", "Anna"))
                .getJSONArray("users").getJSONObject(0).getLong("id");
        openCalendar(main);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        main.getFab().performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the add button opens the create screen", started);
        FullscreenTopbarDialog screen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        idleUntil(() -> shown(screen, CreateEventFragment.class) != null && shown(screen, CreateEventFragment.class).getBinding() != null);
        CreateEventFragment create = shown(screen, CreateEventFragment.class);
        FragmentCreateEventBinding form = create.getBinding();

        // without a name: the app says the name is missing
        form.submitButton.performClick();
        // The submit click raises more than one alert; the first is answered here and the second
        // must carry the missing-name text.
        confirmAlert();
        assertEquals(screen.getString(R.string.onCreateEventNoName), confirmAlert());
        assertTrue("the create screen stays", !screen.isFinishing());

        // As the server listing later shows, the description field supplies the event's name and
        // the title field its location.
        form.descriptionInput.setText("Planungsrunde");
        form.titleInput.setText("Raum 5");
        // the invitees: the type row opens the member picker; Anna is picked
        form.timeLayout.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the member picker is opened", picker);
        // The picker's result is handed back by hand, with code 100 and the chosen user ids as a
        // long array under the user selection key.
        shadowOf(screen).receiveResult(picker.intent, 100, new Intent().putExtra(SelectionItem.USER.getKey(), new long[]{annaId}));
        // Exact set equality, so only the picked member is invited.
        idleUntil(() -> Set.of(annaId).equals(create.createModel.getInvitedUserIDs()));
        assertEquals(Set.of(annaId), create.createModel.getInvitedUserIDs());

        form.submitButton.performClick();
        confirmAlert();
        idleUntil(() -> screen.isFinishing());
        assertTrue("the create screen closes with the event", screen.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject[] held = new JSONObject[1];
        // Each poll lists events as the admin member until one named "Planungsrunde" appears; held
        // keeps it for the checks below.
        idleUntil(() -> {
            try {
                JSONArray events = anna.call("/events/list", Map.of()).getJSONArray("events");
                for (int i = 0; i < events.length(); i++)
                    if ("Planungsrunde".equals(events.getJSONObject(i).optString("name"))) held[0] = events.getJSONObject(i);
            } catch (Exception e) {
                // Failures of the server call are rethrown unchecked from inside the polling
                // lambda.
                throw new IllegalStateException(e);
            }
            return held[0] != null;
        });
        assertNotNull("Anna, the invitee, gets the event", held[0]);
        assertEquals("Raum 5", held[0].getString("location"));
        // The first invite entry must belong to the picked member, with the id nested under the
        // invite's user object.
        assertEquals(annaId, held[0].getJSONArray("invites").getJSONObject(0).getJSONObject("user").getLong("id"));

        // edit: the details screen's edit item, the location changed, saved
        long eventId = held[0].getLong("id");
        // the form starts the event at the next full hour: from 23:00 that is the next day (month, year)
        Calendar start = Calendar.getInstance();
        // The server's start is in seconds; the calendar needs milliseconds to choose the month
        // and the day to open.
        start.setTimeInMillis(held[0].getLong("start") * 1000);
        openMonth(main, start);
        selectDay(main, start);
        FullscreenTopbarDialog details = openEvent(main, "Planungsrunde");
        // Saved now, because openEdit overwrites lastStarted and the details screen's own intent
        // is needed to close it at the end.
        Intent detailsStarted = lastStarted;
        FullscreenTopbarDialog editor = openEdit(details);
        FragmentCreateEventBinding edit = shown(editor, EventEditFragment.class).getBinding();
        edit.titleInput.setText("Raum 6");
        edit.submitButton.performClick();
        confirmAlert();
        // The edit screen's result goes to the details screen under the edit intent, which
        // openEdit stored in lastStarted.
        handBack(editor, details, lastStarted);
        // The long wait polls the server until the other member sees the new location.
        idleLongUntil(() -> "Raum 6".equals(eventOf(anna, eventId).optString("location")));
        assertEquals("Raum 6", eventOf(anna, eventId).optString("location"));

        // delete: the edit screen's delete button, confirmed; the details close into the month view
        editor = openEdit(details);
        shown(editor, EventEditFragment.class).getBinding().saveButton.performClick();
        confirmAlert();
        handBack(editor, details, lastStarted);
        // The details screen closes in turn, and its result goes to the main screen under the
        // intent saved before the first edit.
        handBack(details, main, detailsStarted);
        idleLongUntil(() -> eventOf(anna, eventId) == null);
        assertNull("the event is deleted", eventOf(anna, eventId));
    }

    /** In the month view, taps the day in its month's grid (a grid without day or week labels: 6 rows of 7). */
    private static void selectDay(MainActivity main, Calendar day) throws Exception {
        // Holder for the grid the poll finds; only a MonthView for the wanted month and year that
        // has been laid out, with a height, is taken.
        MonthView[] grid = new MonthView[1];
        idleUntil(() -> {
            for (MonthView view : find(main.getWindow().getDecorView(), MonthView.class, new ArrayList<>()))
                if (view.getMonthIndex() == day.get(Calendar.MONTH) && view.getYear() == day.get(Calendar.YEAR) && view.getHeight() > 0) grid[0] = view;
            return grid[0] != null;
        });
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.DAY_OF_WEEK runs from Sunday = 1, so (d + 5) % 7 gives Monday column 0 and
        // Sunday column 6. For example, a month starting on Wednesday (4) gives 2, so its 10th
        // falls in cell 2 + 9 = 11: row 1, column 4.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The tap goes to the centre of the cell: for cell 11, x = 4.5 widths / 7 and y = 1.5
        // heights / 6 of the grid.
        float x = (cell % 7 + 0.5f) * grid[0].getWidth() / 7, y = (cell / 7 + 0.5f) * grid[0].getHeight() / 6;
        // A down and an up at the same point make a tap the grid handles itself; both use time 0.
        grid[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The intent of the last screen opened by openEvent or openEdit. */
    private static Intent lastStarted;

    /** The details screen's edit item opens the edit screen. */
    private static FullscreenTopbarDialog openEdit(FullscreenTopbarDialog details) throws Exception {
        // The edit item can be in the menu before it is visible, so the wait requires it to be
        // visible.
        idleUntil(() -> shadowOf(details).getOptionsMenu() != null && shadowOf(details).getOptionsMenu().findItem(R.id.item_edit).isVisible());
        while (shadowOf(details).getNextStartedActivityForResult() != null) ;
        details.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(details).getOptionsMenu().findItem(R.id.item_edit));
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertNotNull("the edit screen is opened", started);
        lastStarted = started.intent;
        FullscreenTopbarDialog editor = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        idleUntil(() -> shown(editor, EventEditFragment.class) != null && shown(editor, EventEditFragment.class).getBinding() != null);
        return editor;
    }

    /** The screen closes; its result is handed to the screen that opened it. */
    private static void handBack(android.app.Activity closing, android.app.Activity caller, Intent started) throws Exception {
        // Waits until the closing screen is finishing, so its result code and intent are set
        // before they are read.
        idleUntil(closing::isFinishing);
        assertTrue("the screen closes", closing.isFinishing());
        // Robolectric does not deliver results itself; the caller gets them under the intent it
        // started the closing screen with.
        shadowOf(caller).receiveResult(started, shadowOf(closing).getResultCode(), shadowOf(closing).getResultIntent());
        settle();
    }

    /** The event as another member lists it, or null. */
    private static JSONObject eventOf(StandInMember member, long eventId) {
        try {
            JSONArray events = member.call("/events/list", Map.of()).getJSONArray("events");
            // Returns the listing's entry with that id, null once the event is gone or was never
            // visible to that member.
            for (int i = 0; i < events.length(); i++) if (events.getJSONObject(i).getLong("id") == eventId) return events.getJSONObject(i);
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** In the month view, taps the event's row in the day's list; returns the details screen it opens. */
    private static FullscreenTopbarDialog openEvent(MainActivity main, String title) throws Exception {
        RecyclerView events = listOf(main, MonthListAdapter.class);
        idleUntil(() -> rowOf(events, title) >= 0);
        MonthListAdapter adapter = (MonthListAdapter) events.getAdapter();
        // A fresh holder bound to the row's position is clicked instead of the on-screen child, so
        // the row need not be laid out; drained queue first, so the next started activity is the
        // details screen.
        RecyclerView.ViewHolder row = adapter.createViewHolder(events, adapter.getItemViewType(rowOf(events, title)));
        adapter.bindViewHolder((MonthListAdapter.EventLiteViewHolder) row, rowOf(events, title));
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        row.itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the row opens the event's details", started);
        lastStarted = started.intent;
        FullscreenTopbarDialog screen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        // The fragment's view must exist before the caller reads its binding.
        idleUntil(() -> shown(screen, EventDetailsFragment.class) != null && shown(screen, EventDetailsFragment.class).getView() != null);
        return screen;
    }

    /** Anna invites Ben; Ben opens the invitation from the day's list and participates: the stand-in and the screen hold it. */
    @Test
    public void answersAnInvitation() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        long benId = Settings.getInstance().getUserInformation().getUserId();
        Calendar today = Calendar.getInstance();
        long start = today.getTimeInMillis() / 1000;
        // The new event's id is read from the create response's event object for the later status
        // checks.
        long eventId = anna.call("/events/create", Map.of("name", "Schulung", "location", "Raum 7",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600),
                "invite_user_ids", "[" + benId + "]")).getJSONObject("event").getLong("id");
        openCalendar(main);
        openMonth(main, today);
        FullscreenTopbarDialog screen = openEvent(main, "Schulung");
        EventDetailsFragment details = shown(screen, EventDetailsFragment.class);
        FragmentEventDetailsBinding view = androidx.databinding.DataBindingUtil.getBinding(details.requireView());
        // The answer buttons become enabled only once the invitation has loaded.
        idleUntil(() -> view.leaveButton.isEnabled());
        assertTrue("the invitation can be accepted", view.leaveButton.isEnabled());
        // the two answer buttons say what they do
        System.out.println("ANSWER BUTTONS: " + view.leaveButton.getText() + " / " + view.joinButton.getText());
        // The assertions pin the texts: the leave button offers participating and the join button
        // declining.
        assertEquals(screen.getString(R.string.participate), view.leaveButton.getText().toString());
        assertEquals(screen.getString(R.string.toDecline), view.joinButton.getText().toString());

        // decline, then "no": nothing is answered
        view.joinButton.performClick();
        // The negative button cancels the decline, so the server still lists the invite as open.
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("open", answerOf(anna, eventId, benId));

        view.leaveButton.performClick();
        confirmAlert();
        idleLongUntil(() -> "accepted".equals(answerOf(anna, eventId, benId)));
        assertEquals("accepted", answerOf(anna, eventId, benId));
        // The participate button is disabled once the acceptance is shown.
        idleUntil(() -> !view.leaveButton.isEnabled());
        assertTrue("the screen shows the invitation accepted", !view.leaveButton.isEnabled());

        // the next invitation comes as a push; its notification's accept action answers it
        JSONObject workshop = anna.call("/events/create", Map.of("name", "Workshop",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600), "invite_user_ids", "[" + benId + "]")).getJSONObject("event");
        // The push is built by hand: the created event, with user_id set to its creator's id, goes
        // into the data under "event" and is passed straight to the messaging service's
        // onMessageReceived.
        Robolectric.buildService(ZennolinFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage.Builder("push")
                .addData("event", workshop.put("user_id", workshop.getJSONObject("creator").getLong("id")).toString()).build());
        idleUntil(() -> !notifications().getAllNotifications().isEmpty());
        Notification shownNote = notifications().getAllNotifications().get(0);
        // The notification must carry two actions; the second is the accept action.
        assertEquals(2, shownNote.actions.length);
        // The shadow of the action's PendingIntent gives back the intent it wraps, which is
        // delivered straight to the receiver with the main screen as context.
        Intent accept = shadowOf(shownNote.actions[1].actionIntent).getSavedIntent();
        new ActionAnswerCalendarEventReceiver().onReceive(main, accept);
        idleLongUntil(() -> "accepted".equals(answerOf(anna, workshop.getLong("id"), benId)));
        assertEquals("accepted", answerOf(anna, workshop.getLong("id"), benId));
        // The notification is cancelled once the answer has gone through.
        idleUntil(() -> notifications().getAllNotifications().isEmpty());
        assertTrue("the answered notification is gone", notifications().getAllNotifications().isEmpty());
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        // The shadow of the app's notification manager, read fresh on each call, so it lists what
        // the app has posted so far.
        return shadowOf((android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /** The answer of the user to the event, as another member lists it. */
    private static String answerOf(StandInMember member, long eventId, long userId) {
        try {
            JSONArray events = member.call("/events/list", Map.of()).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                // Events with other ids are skipped; within the matching event the first invite
                // for the user gives its status.
                if (events.getJSONObject(i).getLong("id") != eventId) continue;
                JSONArray invites = events.getJSONObject(i).getJSONArray("invites");
                for (int j = 0; j < invites.length(); j++)
                    if (invites.getJSONObject(j).getJSONObject("user").getLong("id") == userId) return invites.getJSONObject(j).getString("status");
            }
            // Null when the event is not listed or the user has no invite in it.
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

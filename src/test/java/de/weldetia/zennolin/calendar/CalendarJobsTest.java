package de.weldetia.zennolin.calendar;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.AlertDialog;
import android.app.Notification;
import com.google.firebase.messaging.RemoteMessage;
import de.weldetia.zennolin.push_notifications.actions.ActionAnswerCalendarEventReceiver;
import de.weldetia.zennolin.push_notifications.firebase.ZennolinFirebaseMessagingService;
import android.content.DialogInterface;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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
public class CalendarJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    /** Each test is a fresh app: the settings of the app before it (kept in a static) are dropped. */
    @org.junit.Before
    public void freshSettings() throws Exception {
        java.lang.reflect.Field instance = Settings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <F> F shown(androidx.fragment.app.FragmentActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static RecyclerView listOf(MainActivity main, Class<?> adapterType) {
        for (RecyclerView list : find(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()))
            if (adapterType.isInstance(list.getAdapter())) return list;
        return null;
    }

    /** The user picks the company in the drawer (a new sign-in has none chosen), then the calendar (the dev area's NEW_CALENDAR). */
    private static void openCalendar(MainActivity main) throws Exception {
        Settings.getInstance().getDevSettings().setFeature("NEW_CALENDAR", true);
        long companyId = CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId();
        main.getDrawer().setSelection(companyId * 100, true);
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(MainActivity.DrawerIdentifier.CALENDAR_NEW.getIdentifier()) >= 0);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.CALENDAR_NEW.getIdentifier(), true);
        idleUntil(() -> shown(main, CalendarYearFragment.class) != null);
    }

    /** The position of the event row with the title in the month's list, or -1. */
    private static int rowOf(RecyclerView events, String title) {
        MonthListAdapter adapter = (MonthListAdapter) events.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) if (title.equals(adapter.getItem(i).getTitle())) return i;
        return -1;
    }

    /** In the year view, taps the month of the given day. */
    private static CalendarMonthFragment openMonth(MainActivity main, Calendar day) throws Exception {
        RecyclerView months = listOf(main, YearListAdapter.class);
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
        long start = today.getTimeInMillis() / 1000;
        anna.call("/events/create", Map.of("name", "Teamtreffen", "location", "Raum 3",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600),
                "invite_user_ids", "[" + Settings.getInstance().getUserInformation().getUserId() + "]"));

        openCalendar(main);
        CalendarMonthFragment month = openMonth(main, today);
        RecyclerView events = listOf(main, MonthListAdapter.class);
        idleUntil(() -> events.getAdapter().getItemCount() > 0);
        Calendar dayStart = (Calendar) today.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        List<Long> marked = new ArrayList<>();
        for (MonthView view : find(main.getWindow().getDecorView(), MonthView.class, new ArrayList<>())) marked.addAll(view.getDaysWithEvents());
        assertTrue("today is marked as a day with events", marked.contains(dayStart.getTimeInMillis()));
        assertTrue("the day's list holds the meeting", rowOf(events, "Teamtreffen") >= 0);

        // choosing the view already shown again keeps it
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.cal_month));
        idleUntil(() -> false);
        assertSame(month, shown(main, CalendarMonthFragment.class));
        // another view is shown when chosen
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.cal_year));
        idleUntil(() -> shown(main, CalendarYearFragment.class) != null);
        assertNotNull(shown(main, CalendarYearFragment.class));
    }

    /** Taps the shown alert's positive button; returns the alert's message. */
    private static String confirmAlert() throws Exception {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("an alert is shown", alert);
        String message = String.valueOf(shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> false);
        return message;
    }

    /** Ben creates a meeting from the calendar's add button and invites Anna: the stand-in holds it, Anna's list has it. */
    @Test
    public void createsAnEventAndInvitesAMember() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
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
        idleUntil(() -> false);
        confirmAlert();
        assertEquals(screen.getString(R.string.onCreateEventNoName), confirmAlert());
        assertTrue("the create screen stays", !screen.isFinishing());

        form.descriptionInput.setText("Planungsrunde");
        form.titleInput.setText("Raum 5");
        // the invitees: the type row opens the member picker; Anna is picked
        form.timeLayout.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the member picker is opened", picker);
        shadowOf(screen).receiveResult(picker.intent, 100, new Intent().putExtra(SelectionItem.USER.getKey(), new long[]{annaId}));
        idleUntil(() -> false);
        assertEquals(Set.of(annaId), create.createModel.getInvitedUserIDs());

        form.submitButton.performClick();
        idleUntil(() -> false);
        confirmAlert();
        idleUntil(() -> screen.isFinishing());
        assertTrue("the create screen closes with the event", screen.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject[] held = new JSONObject[1];
        idleUntil(() -> {
            try {
                JSONArray events = anna.call("/events/list", Map.of()).getJSONArray("events");
                for (int i = 0; i < events.length(); i++)
                    if ("Planungsrunde".equals(events.getJSONObject(i).optString("name"))) held[0] = events.getJSONObject(i);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return held[0] != null;
        });
        assertNotNull("Anna, the invitee, gets the event", held[0]);
        assertEquals("Raum 5", held[0].getString("location"));
        assertEquals(annaId, held[0].getJSONArray("invites").getJSONObject(0).getJSONObject("user").getLong("id"));
    }

    /** In the month view, taps the event's row in the day's list; returns the details screen it opens. */
    private static FullscreenTopbarDialog openEvent(MainActivity main, String title) throws Exception {
        RecyclerView events = listOf(main, MonthListAdapter.class);
        idleUntil(() -> rowOf(events, title) >= 0);
        MonthListAdapter adapter = (MonthListAdapter) events.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(events, adapter.getItemViewType(rowOf(events, title)));
        adapter.bindViewHolder((MonthListAdapter.EventLiteViewHolder) row, rowOf(events, title));
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        row.itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the row opens the event's details", started);
        FullscreenTopbarDialog screen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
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
        long eventId = anna.call("/events/create", Map.of("name", "Schulung", "location", "Raum 7",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600),
                "invite_user_ids", "[" + benId + "]")).getJSONObject("event").getLong("id");
        openCalendar(main);
        openMonth(main, today);
        FullscreenTopbarDialog screen = openEvent(main, "Schulung");
        EventDetailsFragment details = shown(screen, EventDetailsFragment.class);
        FragmentEventDetailsBinding view = androidx.databinding.DataBindingUtil.getBinding(details.requireView());
        idleUntil(() -> view.leaveButton.isEnabled());
        assertTrue("the invitation can be accepted", view.leaveButton.isEnabled());

        // decline, then "no": nothing is answered
        view.joinButton.performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> false);
        assertEquals("open", answerOf(anna, eventId, benId));

        view.leaveButton.performClick();
        confirmAlert();
        idleUntil(() -> "accepted".equals(answerOf(anna, eventId, benId)));
        assertEquals("accepted", answerOf(anna, eventId, benId));
        idleUntil(() -> !view.leaveButton.isEnabled());
        assertTrue("the screen shows the invitation accepted", !view.leaveButton.isEnabled());

        // the next invitation comes as a push; its notification's accept action answers it
        JSONObject workshop = anna.call("/events/create", Map.of("name", "Workshop",
                "company_id", "" + CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId(),
                "start", "" + start, "end", "" + (start + 3600), "invite_user_ids", "[" + benId + "]")).getJSONObject("event");
        Robolectric.buildService(ZennolinFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage.Builder("push")
                .addData("event", workshop.put("user_id", workshop.getJSONObject("creator").getLong("id")).toString()).build());
        idleUntil(() -> !notifications().getAllNotifications().isEmpty());
        Notification shownNote = notifications().getAllNotifications().get(0);
        assertEquals(2, shownNote.actions.length);
        Intent accept = shadowOf(shownNote.actions[1].actionIntent).getSavedIntent();
        new ActionAnswerCalendarEventReceiver().onReceive(main, accept);
        idleUntil(() -> "accepted".equals(answerOf(anna, workshop.getLong("id"), benId)));
        assertEquals("accepted", answerOf(anna, workshop.getLong("id"), benId));
        idleUntil(() -> notifications().getAllNotifications().isEmpty());
        assertTrue("the answered notification is gone", notifications().getAllNotifications().isEmpty());
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /** The answer of the user to the event, as another member lists it. */
    private static String answerOf(StandInMember member, long eventId, long userId) {
        try {
            JSONArray events = member.call("/events/list", Map.of()).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getLong("id") != eventId) continue;
                JSONArray invites = events.getJSONObject(i).getJSONArray("invites");
                for (int j = 0; j < invites.length(); j++)
                    if (invites.getJSONObject(j).getJSONObject("user").getLong("id") == userId) return invites.getJSONObject(j).getString("status");
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static <F> F shown(MainActivity main, Class<F> type) {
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
        assertEquals(1, events.getAdapter().getItemCount());
        assertEquals("Teamtreffen", ((MonthListAdapter) events.getAdapter()).getItem(0).getTitle());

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
}

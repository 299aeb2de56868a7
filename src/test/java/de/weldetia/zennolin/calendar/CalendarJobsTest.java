package de.weldetia.zennolin.calendar;

import static de.weldetia.zennolin.calendar.TempSignIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.settings.Settings;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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
        server = TempSignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static <T> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static void openNewCalendar(MainActivity main) throws Exception {
        // the calendar views of this issue are the dev area's NEW_CALENDAR feature
        Settings.getInstance().getDevSettings().setFeature("NEW_CALENDAR", true);
        // the user picks the company in the drawer (a new sign-in has none chosen)
        main.getDrawer().setSelection(TempSignIn.companyId * 100, true);
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(36L) >= 0);
        main.getDrawer().setSelection(36L, true);
        idleUntil(() -> false);
    }

    @Test
    public void viewsTheCalendar() throws Exception {
        MainActivity main = TempSignIn.signIn(server);
        TempSignIn.Member anna = new TempSignIn.Member(server, Seed.ADMIN_EMAIL);
        long ben = Settings.getInstance().getUserInformation().getUserId();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 10);
        long start = day.getTimeInMillis() / 1000;
        anna.call("/events/create", Map.of("name", "Teamtreffen", "company_id", "" + TempSignIn.companyId,
                "start", "" + start, "end", "" + (start + 3600), "invite_user_ids", "[" + ben + "]"));
        openNewCalendar(main);
        System.out.println("CAL: fragments " + main.getSupportFragmentManager().getFragments());
        System.out.println("CAL: texts " + texts(main.getWindow().getDecorView(), new ArrayList<>()));
        for (androidx.recyclerview.widget.RecyclerView rv : find(main.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, new ArrayList<>())) {
            System.out.println("CAL: rv " + rv.getAdapter() + " shown " + rv.isShown() + " children " + rv.getChildCount());
            if (rv.getAdapter() instanceof de.weldetia.zennolin.calendar.ui.fragments.year.YearListAdapter && rv.isShown()) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(day.get(Calendar.MONTH));
                System.out.println("CAL: holder " + h + " year " + ((de.weldetia.zennolin.calendar.ui.fragments.year.YearListAdapter) rv.getAdapter()).getYear());
                if (h != null && ((de.weldetia.zennolin.calendar.ui.fragments.year.YearListAdapter) rv.getAdapter()).getYear() == day.get(Calendar.YEAR)) {
                    h.itemView.performClick();
                    break;
                }
            }
        }
        idleUntil(() -> false);
        Thread.sleep(2000);
        idleUntil(() -> false);
        System.out.println("CAL: fragments " + main.getSupportFragmentManager().getFragments());
        System.out.println("CAL: texts " + texts(main.getWindow().getDecorView(), new ArrayList<>()));
        for (de.weldetia.zennolin.calendar.ui.views.MonthView mv : find(main.getWindow().getDecorView(), de.weldetia.zennolin.calendar.ui.views.MonthView.class, new ArrayList<>()))
            System.out.println("CAL: monthview shown " + mv.isShown() + " days " + mv.getDaysWithEvents());
        System.out.println("CAL: push " + server.pushLog());
        try { createEvent(main); } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    static android.content.Intent lastRequest;

    static android.app.Activity openDialog(android.app.Activity from) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        System.out.println("CAL: dialog intent " + next);
        lastRequest = next.intent;
        android.app.Activity d = org.robolectric.Robolectric.buildActivity(de.weldetia.zennolin.dialogs.FullscreenTopbarDialog.class, next.intent).setup().get();
        idleUntil(() -> false);
        return d;
    }

    static void returnResult(android.app.Activity from, android.app.Activity dialog) throws Exception {
        org.robolectric.Shadows.shadowOf(from).receiveResult(lastRequest, org.robolectric.Shadows.shadowOf(dialog).getResultCode(), org.robolectric.Shadows.shadowOf(dialog).getResultIntent());
        idleUntil(() -> false);
    }

    static <F> F fragment(android.app.Activity a, Class<F> c) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static void clickDialog(int which) throws Exception {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("CAL: alert " + texts(d.getWindow().getDecorView(), new ArrayList<>()));
        ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        idleUntil(() -> false);
    }

    private static void createEvent(MainActivity main) throws Exception {
        main.getFab().performClick();
        idleUntil(() -> false);
        android.app.Activity dialog = openDialog(main);
        de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment create = fragment(dialog, de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment.class);
        System.out.println("CAL: create " + create + " texts " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        de.weldetia.zennolin.databinding.FragmentCreateEventBinding b = create.getBinding();
        b.submitButton.performClick();
        idleUntil(() -> false);
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        System.out.println("CAL: after empty name " + texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()));
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        b.descriptionInput.setText("Projektplanung");
        b.titleInput.setText("Raum 3");
        b.locationInput.setText("Agenda mitbringen");
        idleUntil(() -> false);
        System.out.println("CAL: model " + create.createModel.getName() + " / " + create.createModel.getLocation() + " / " + create.createModel.getNote() + " start " + create.createModel.getStart().getTime() + " end " + create.createModel.getEnd().getTime());
        b.submitButton.performClick();
        idleUntil(() -> false);
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(1500);
        idleUntil(() -> dialog.isFinishing());
        if (!dialog.isFinishing()) clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> dialog.isFinishing());
        System.out.println("CAL: dialog finishing " + dialog.isFinishing());
        returnResult(main, dialog);
        Thread.sleep(2000);
        idleUntil(() -> false);
        TempSignIn.Member ben = new TempSignIn.Member(server, Seed.USER_EMAIL);
        System.out.println("CAL: stand-in list " + ben.call("/events/list", Map.of()));
        System.out.println("CAL: texts " + texts(main.getWindow().getDecorView(), new ArrayList<>()));
    }
}

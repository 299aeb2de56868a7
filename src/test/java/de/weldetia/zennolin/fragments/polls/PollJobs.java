package de.weldetia.zennolin.fragments.polls;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the poll job tests share: the signed-in start, polls made by other members (Anna, Carla) in their own
 * sessions inviting Ben, and the taps on the poll screens. Each job runs in a class of its own, since a test class
 * gets a fresh JVM and the app keeps its sign-in in static state.
 */
abstract class PollJobs extends StandInJobs {

    /** A published poll of the member with one question and its answers, inviting the given users; returns the poll. */
    static JSONObject poll(StandInMember member, String name, boolean hiddenResults, List<String> answers,
                                   long... invited) throws Exception {
        JSONObject poll = member.call("/poll/create", Map.of("company_id", company(), "name", name,
                "hidden_results", hiddenResults ? "1" : "0")).getJSONObject("poll");
        String id = poll.getString("id");
        JSONObject question = member.call("/poll/create_question", Map.of("poll_id", id, "name", "Welcher Tag?",
                "answer_limit", "1")).getJSONObject("question");
        for (String answer : answers) {
            member.call("/poll/create_answer", Map.of("question_id", question.getString("id"), "type", "text",
                    "answer_text", answer));
        }
        member.call("/poll/invite", Map.of("poll_id", id, "invite_to", "users", "invite_ids", new JSONArray(invited).toString()));
        member.call("/poll/publish", Map.of("poll_id", id));
        return member.call("/poll/details", Map.of("poll_id", id)).getJSONObject("poll");
    }

    /** The drawer's poll item, as the user taps it. */
    static Fragment openPolls(MainActivity main) throws InterruptedException {
        main.getDrawer().setSelection(40L, true);
        idleUntil(() -> topFragment(main) instanceof PollsOverviewFragment);
        // the list pulled down, as the user refreshes it (the app's own load may have run before the polls were made)
        de.weldetia.zennolin.dataholder.PollDataManager.INSTANCE.doFullUpdate(
                de.weldetia.zennolin.dataholder.DataHolder.CallSource.USER);
        return topFragment(main);
    }

    static Fragment topFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views under the given one, for a failure message. */
    static String texts(View view) {
        if (view instanceof TextView) return "'" + ((TextView) view).getText() + "'" + (view.isShown() ? "" : "(hidden)");
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName() + "[");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return out.append(']').toString();
    }

    /** Runs the looper with the clock going on, so view animations and layout passes happen. */
    static void waitFor(View root, String text) throws InterruptedException {
        until(() -> findText(root, text) != null);
    }

    /** Runs the looper with the clock going on until the condition holds (at most 30 s). */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 30_000; // the app's start-up requests go first on a slow machine
        while (System.currentTimeMillis() < until && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("shown: " + text, view);
        tapView(view);
    }

    /** A click on the view, or on the nearest clickable view holding it. */
    static void tapView(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The row of the poll with the given name in the shown list. */
    static View row(Fragment polls, String name) throws InterruptedException {
        waitFor(polls.getView(), name);
        View view = findText(polls.getView(), name);
        assertNotNull("the poll list shows " + name, view);
        while (view.getId() != R.id.rl_item) view = (View) view.getParent();
        return view;
    }

    /** The poll row's menu (its action sheet). */
    static View openMenu(Fragment polls, String name) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        row(polls, name).findViewById(R.id.touchArea).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static Activity openNext(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull(type.getSimpleName() + " is started", next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        until(() -> topFragment(activity) != null && topFragment(activity).getView() != null);
        return activity;
    }

    /** Ben signed in, his company chosen. */
    static MainActivity signIn() throws Exception {
        return SignedInPhone.signInToCompany(server);
    }

    static String company() {
        return String.valueOf(Settings.getInstance().getCompanyProperties().getCompanyId());
    }
}

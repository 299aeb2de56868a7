/*
 * Two tests, each starting from Ben signed in and a poll by Anna that invites him with the answers
 * Freitag and Samstag. takesPartInAPoll opens the poll from the list, picks Samstag, confirms, and
 * reads the stored votes back from Anna's session. detailsShowStartAndEnd sets the poll's start
 * and end through the server, then checks how the details header shows them. header searches a
 * view tree for the data-bound header and is used only by the second test.
 */
package de.weldetia.zennolin.fragments.polls;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.PollViewholderDetailsPollHeaderFullBinding;
import de.weldetia.zennolin.fragments.polls.details.view.PollDetailsFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.utils.DateUtils;
import de.zennolin.messenger.activities.CompanyActivity;
import de.zennolin.messenger.activities.PollInteractionActivity;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking part in a poll: the answer picked on the poll screen, stored on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollParticipateJobsTest extends PollJobs {

    @Test
    public void takesPartInAPoll() throws Exception {
        MainActivity main = signIn();
        long ben = Settings.getInstance().getUserInformation().getUserId();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // The poll is published before the list is opened, and openPolls refreshes the list so the
        // poll is there.
        JSONObject poll = poll(anna, "Sommerfest", false, List.of("Freitag", "Samstag"), ben);

        Fragment polls = openPolls(main);
        // A tap on the row opens the poll screen, which openNext checks is a
        // PollInteractionActivity.
        row(polls, "Sommerfest").performClick();
        Activity participate = openNext(PollInteractionActivity.class);
        View screen = topFragment(participate).getView();
        waitFor(screen, "Samstag");
        TextView done = participate.findViewById(R.id.btn_next);
        // nothing picked yet: Done can't be tapped (the mistake)
        assertEquals(main.getString(R.string.done), done.getText().toString());
        // Done stays disabled until an answer is picked.
        assertFalse(done.isEnabled());
        ((View) findText(screen, "Samstag").getParent()).findViewById(R.id.touchArea).performClick();
        idleUntil(done::isEnabled);
        assertTrue(done.isEnabled());
        done.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(participate::isFinishing);
        assertTrue(participate.isFinishing());
        assertEquals(main.getString(R.string.poll_answer_success), ShadowToast.getTextOfLatestToast());

        JSONArray answers = anna.call("/poll/details", Map.of("poll_id", poll.getString("id"))).getJSONObject("poll")
                .getJSONArray("questions").getJSONObject(0).getJSONArray("answers");
        // The answers keep their creation order, so index 0 is Freitag and index 1 is Samstag.
        // Freitag has no users, and Samstag's first user is Ben.
        assertEquals(0, answers.getJSONObject(0).getJSONArray("users").length());
        assertEquals(ben, answers.getJSONObject(1).getJSONArray("users").getLong(0));
        System.out.println("POLLS: Ben answered Samstag, stored: " + answers);
    }

    /** The poll's details from its screen's more button: the created line shows its start, the expiry line its end. */
    @Test
    public void detailsShowStartAndEnd() throws Exception {
        MainActivity main = signIn();
        long ben = Settings.getInstance().getUserInformation().getUserId();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        JSONObject poll = poll(anna, "Sommerfest", false, List.of("Freitag", "Samstag"), ben);
        // Times are in seconds: start is one day before now and end is three days after start. For
        // example, now = 1,000,000 s gives start 913,600 and end 1,172,800.
        long start = System.currentTimeMillis() / 1000 - 86_400, end = start + 3 * 86_400;
        // The edit call sends the name again together with the new times.
        anna.call("/poll/edit", Map.of("poll_id", poll.getString("id"), "name", "Sommerfest",
                "start_time", String.valueOf(start), "end_time", String.valueOf(end)));

        Fragment polls = openPolls(main);
        row(polls, "Sommerfest").performClick();
        Activity participate = openNext(PollInteractionActivity.class);
        waitFor(topFragment(participate).getView(), "Samstag");
        // The more button opens the poll's details in a TopBarActivity, which openNext checks.
        participate.findViewById(R.id.btn_more).performClick();
        Activity details = openNext(TopBarActivity.class);
        assertTrue(topFragment(details) instanceof PollDetailsFragment);
        // The header is bound only once the details list has laid out, so the test waits until
        // header finds it.
        until(() -> header(topFragment(details).getView()) != null);
        PollViewholderDetailsPollHeaderFullBinding header = header(topFragment(details).getView());
        // Seconds are multiplied by 1000 for Date, and the app's own DateUtils formats both
        // values. The third line must show the start and the fourth line the end.
        assertEquals(DateUtils.formatDateAndTime(main, new Date(start * 1000)), header.thirdLineText.getText().toString());
        assertEquals(DateUtils.formatDateAndTime(main, new Date(end * 1000)), header.fourthLineText.getText().toString());
    }

    /** The bound poll header under the view, or null. */
    private static PollViewholderDetailsPollHeaderFullBinding header(View view) {
        // The view's own binding is checked first, then each child depth first. The first header
        // binding found is returned, and null if the tree has none.
        if (DataBindingUtil.getBinding(view) instanceof PollViewholderDetailsPollHeaderFullBinding) return DataBindingUtil.getBinding(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PollViewholderDetailsPollHeaderFullBinding found = header(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.activities.CompanyActivity;
import de.zennolin.messenger.activities.PollInteractionActivity;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.time.Duration;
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
        JSONObject poll = poll(anna, "Sommerfest", false, List.of("Freitag", "Samstag"), ben);

        Fragment polls = openPolls(main);
        row(polls, "Sommerfest").performClick();
        Activity participate = openNext(PollInteractionActivity.class);
        View screen = topFragment(participate).getView();
        waitFor(screen, "Samstag");
        TextView done = participate.findViewById(R.id.btn_next);
        // nothing picked yet: Done can't be tapped (the mistake)
        assertEquals(main.getString(R.string.done), done.getText().toString());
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
        assertEquals(0, answers.getJSONObject(0).getJSONArray("users").length());
        assertEquals(ben, answers.getJSONObject(1).getJSONArray("users").getLong(0));
        System.out.println("POLLS: Ben answered Samstag, stored: " + answers);
    }
}

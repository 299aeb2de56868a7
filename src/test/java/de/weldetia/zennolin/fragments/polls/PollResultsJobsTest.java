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
import de.weldetia.zennolin.fragments.polls.results.view.PollAnswerResultsFragment;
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

/** The results of a poll: counts and who answered, from the answers stored on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollResultsJobsTest extends PollJobs {

    @Test
    public void showsTheResults() throws Exception {
        MainActivity main = signIn();
        long ben = Settings.getInstance().getUserInformation().getUserId();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long carlaId = carla.userInfo.getLong("id");
        JSONObject poll = poll(anna, "Sommerfest", false, List.of("Freitag", "Samstag"), ben, carlaId);
        JSONObject question = poll.getJSONArray("questions").getJSONObject(0);
        String saturday = question.getJSONArray("answers").getJSONObject(1).getString("id");
        String friday = question.getJSONArray("answers").getJSONObject(0).getString("id");
        carla.call("/poll/store_user_answers", Map.of("question_id", question.getString("id"), "answer_ids", "[" + saturday + "]"));
        anna.call("/poll/store_user_answers", Map.of("question_id", question.getString("id"), "answer_ids", "[" + friday + "]"));
        poll(anna, "Geheimwahl", true, List.of("A", "B"), ben);

        Fragment polls = openPolls(main);
        // a poll with hidden results offers no results (the mistake)
        View menu = openMenu(polls, "Geheimwahl");
        assertNull(findText(menu, main.getString(R.string.poll_bottom_sheet_results)));
        menu = openMenu(polls, "Sommerfest");
        tap(menu, main.getString(R.string.poll_bottom_sheet_results));
        Activity results = openNext(TopBarActivity.class);
        View screen = topFragment(results).getView();
        String oneVote = main.getResources().getQuantityString(R.plurals.count_votes, 1, 1);
        for (int i = 0; i < 10 && votesOf(screen, "Samstag") == null; i++) waitFor(screen, "\u0000");
        assertEquals(texts(screen), oneVote, votesOf(screen, "Samstag"));
        assertEquals(oneVote, votesOf(screen, "Freitag"));

        System.out.println("POLLS: results of Sommerfest: Samstag " + votesOf(screen, "Samstag") + ", Freitag " + votesOf(screen, "Freitag"));
        // who answered Samstag: Carla, from the stored answers
        tap(screen, "Samstag");
        idleUntil(() -> topFragment(results) instanceof PollAnswerResultsFragment);
        View votersScreen = topFragment(results).getView();
        waitFor(votersScreen, "Carla");
        assertNotNull(texts(votersScreen), findText(votersScreen, "Carla Conrad"));
        assertNull(findText(votersScreen, "Anna"));
        System.out.println("POLLS: who answered Samstag: " + findText(votersScreen, "Carla").getText());
    }

    /** The votes shown beside the answer, once the answer's row shows any. */
    private static String votesOf(View screen, String answer) {
        TextView label = findText(screen, answer);
        if (label == null) return null;
        ViewGroup row = (ViewGroup) label.getParent();
        TextView votes = (TextView) row.getChildAt(row.indexOfChild(label) + 1);
        return votes == null || votes.getText().length() == 0 ? null : votes.getText().toString();
    }
}

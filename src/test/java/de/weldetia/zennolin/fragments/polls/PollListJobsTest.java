/*
 * Checks the drawer's poll list for Ben with two polls prepared on the server. Anna's poll invites
 * him, and his own is made in a second session of his account (bensTablet). Through the row menus
 * he archives Anna's poll, where no delete is offered, and deletes his own after confirming. Each
 * result is checked both by its toast and by asking the server from the second session.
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

/** Polls from the drawer: listed, archived, deleted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollListJobsTest extends PollJobs {

    @Test
    public void listsArchivesAndDeletesPolls() throws Exception {
        MainActivity main = signIn();
        long ben = Settings.getInstance().getUserInformation().getUserId();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // poll creates, questions, invites and publishes in one go. Here Ben's id is the only
        // invitee.
        long annas = poll(anna, "Sommerfest", false, List.of("Freitag", "Samstag"), ben).getLong("id");
        StandInMember bensTablet = StandInMember.login(server, Seed.USER_EMAIL);
        // No ids are passed, so Ben's own poll invites nobody and the invite call gets an empty
        // JSON array.
        long bens = poll(bensTablet, "Grillabend", false, List.of("Ja", "Nein")).getLong("id");

        Fragment polls = openPolls(main);
        // The active-polls tab lists polls Ben is invited to, where Anna's poll appears.
        tap(polls.getView(), main.getString(R.string.poll_title_active_polls));
        // Anna's poll: its menu offers Ben no delete (the mistake); he archives it
        View menu = openMenu(polls, "Sommerfest");
        // A poll made by another member offers no delete entry in its menu, so only archiving is
        // possible.
        assertNull(findText(menu, main.getString(R.string.poll_bottom_sheet_delete)));
        tap(menu, main.getString(R.string.archive_action));
        idleUntil(() -> main.getString(R.string.poll_archive_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.poll_archive_success), ShadowToast.getTextOfLatestToast());
        // Exactly one poll is archived, and it is Anna's. Asking from the second session shows the
        // archive was stored for Ben's account, not just on this phone.
        JSONArray archived = bensTablet.call("/poll/list", Map.of("company_id", company(), "constraint", "archived"))
                .getJSONArray("polls");
        assertEquals(1, archived.length());
        assertEquals(annas, archived.getJSONObject(0).getLong("id"));

        // his own poll: deleted after the confirmation
        tap(polls.getView(), main.getString(R.string.poll_title_own_polls));
        menu = openMenu(polls, "Grillabend");
        tap(menu, main.getString(R.string.poll_bottom_sheet_delete));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> main.getString(R.string.poll_deleted_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.poll_deleted_success), ShadowToast.getTextOfLatestToast());
        // The test expects this call to throw IllegalStateException carrying the server's error
        // code. Reaching the AssertionError means the poll still exists.
        try {
            bensTablet.call("/poll/details", Map.of("poll_id", String.valueOf(bens)));
            throw new AssertionError("the deleted poll is still on the server");
        } catch (IllegalStateException expected) {
            assertEquals("poll_does_not_exist", expected.getMessage());
        }
        // The ids are printed to the test output to show which polls were touched.
        System.out.println("POLLS: archived Sommerfest " + annas + ", deleted Grillabend " + bens);
    }
}

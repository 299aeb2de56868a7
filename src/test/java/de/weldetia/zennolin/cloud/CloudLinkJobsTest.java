package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudFileJobsTest.row;
import static de.weldetia.zennolin.cloud.CloudFileJobsTest.tapInItemSheet;
import static de.weldetia.zennolin.cloud.CloudFileJobsTest.tapText;
import static de.weldetia.zennolin.cloud.CloudJobsTest.find;
import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.cloud.ui.fragments.GenerateLinkFragment;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.databinding.FragmentGenerateLinkBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The cloud's file details and share links, from the drawer's file storage through a row's item sheet, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudLinkJobsTest extends StandInJobs {

    /** The folder's share link as the stand-in holds it ("null" when there is none), read in the other session. */
    static String serverLink(StandInMember session, long folderId) {
        Object share;
        try {
            // opt yields null when the reply has no "share" key, and that null falls to the "none"
            // branch below.
            share = session.call("/share/get", Map.of("folder_id", String.valueOf(folderId))).opt("share");
        } catch (Exception e) {
            // Rethrown as an AssertionError so a failed call fails the test at once and callers
            // declare no checked exception.
            throw new AssertionError(e);
        }
        // A share object gives its status, such as "active" or "revoked"; anything else, including
        // a deleted link, gives "none".
        return share instanceof JSONObject ? ((JSONObject) share).getString("status") : "none";
    }

    /** The link screen's more button and, in its sheet, the action of this title. */
    static void linkAction(FragmentGenerateLinkBinding link, Activity linkScreen, String title) throws InterruptedException {
        // Remembered so the wait below can tell the newly opened sheet from any dialog shown
        // earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        link.copyButton.performClick();
        // The sheet must be both new and showing before its title is tapped, or the tap could land
        // in a stale or closing dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
    }

    /**
     * The item sheet's Details shows the folder from the stand-in; its Share link makes a link the
     * stand-in then holds, deactivates, activates and deletes it; a change of the existing link is refused.
     */
    @Test
    public void detailsAndShareLinks() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        // Made in the other session before the file storage opens, so the phone's first listing
        // already holds it.
        long folderId = otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Verträge"))
                .getJSONObject("folder").getLong("id");
        CloudOverviewFragment cloud = openFiles(main);
        idleUntil(() -> row(cloud.getView(), "Verträge") != null);

        tapInItemSheet(cloud, "Verträge", "Details");
        // Details opens a separate TopBarActivity, so its texts are searched in that activity's
        // window, not in the cloud fragment.
        Activity details = SignedInPhone.openNext(TopBarActivity.class);
        idleUntil(() -> find(details.getWindow().getDecorView(), TextView.class, "Verträge") != null);
        assertNotNull("the details show the folder's storage", find(details.getWindow().getDecorView(), TextView.class, "Cloud personal"));
        assertNotNull("and that it has no active link", find(details.getWindow().getDecorView(), TextView.class, "Link inactive"));

        tapInItemSheet(cloud, "Verträge", "Share link");
        // Share link opens the link screen as a FullscreenTopbarDialog activity whose top fragment
        // carries the link binding.
        Activity linkScreen = SignedInPhone.openNext(FullscreenTopbarDialog.class);
        FragmentGenerateLinkBinding link = DataBindingUtil.getBinding(SignedInPhone.topFragment(linkScreen).getView());
        link.primaryButton.performClick();
        idleUntil(() -> link.urlText.getText().length() > 0);
        assertEquals("active", serverLink(otherDevice, folderId));
        assertEquals(otherDevice.call("/share/get", Map.of("folder_id", String.valueOf(folderId))).getJSONObject("share").getString("url"),
                link.urlText.getText().toString());

        // With a link already made, the options are refused with a message and the server status
        // stays "active".
        link.optionsGroup.performClick();
        idleUntil(() -> find(linkScreen.getWindow().getDecorView(), TextView.class, "Link delete to change") != null);
        assertNotNull("a change of the made link is refused", find(linkScreen.getWindow().getDecorView(), TextView.class, "Link delete to change"));
        assertEquals("active", serverLink(otherDevice, folderId));

        linkAction(link, linkScreen, "Deactivate");
        idleLongUntil(() -> "revoked".equals(serverLink(otherDevice, folderId)));
        assertEquals("revoked", serverLink(otherDevice, folderId));
        // Besides the server, the phone's own link model must drop to inactive before Activate is
        // offered.
        idleUntil(() -> !((GenerateLinkFragment) SignedInPhone.topFragment(linkScreen)).getShareLinkUIModel().isActive());

        linkAction(link, linkScreen, "Activate");
        idleLongUntil(() -> "active".equals(serverLink(otherDevice, folderId)));
        assertEquals("active", serverLink(otherDevice, folderId));

        linkAction(link, linkScreen, "Delete");
        // Delete asks for confirmation in an AlertDialog; only its positive button sends the
        // delete.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleLongUntil(() -> "none".equals(serverLink(otherDevice, folderId)));
        assertEquals("none", serverLink(otherDevice, folderId));
    }
}

/*
 * Drives the drawer's notification list in Robolectric against a seeded server: one member creates
 * channels and events that invite the signed-in user, and the test waits on the drawer badge and
 * on the list rows that the socket push brings in. Helper methods walk the view tree to find the
 * list's RecyclerView, its row texts and an action-bar item, and query the server through a
 * logged-in member to check channel membership and the notifications that remain. The first test
 * accepts, refuses, deletes and multi-select deletes rows in sequence, so later badge counts and
 * rows depend on what earlier steps answered. The second test creates 21 event invitations to
 * force paging, then deletes all of the user's notices so the other test starts with none.
 */
package de.weldetia.zennolin.push_notifications;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.Badgeable;
import com.mikepenz.materialdrawer.util.MaterialDrawerSliderViewExtensionsKt;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app notification list, from the drawer, against the stand-in that pushes its notices over the socket. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationJobsTest extends StandInJobs {

    /**
     * Finds the user id with a "Ben" search as the given member sees it, taking the first listed
     * user; an empty listing makes getJSONObject(0) throw a JSONException.
     */
    private static long benId(StandInMember member) throws Exception {
        return member.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
    }

    /** The drawer's badge of the notifications item. */
    private static String badge(MainActivity main) {
        // The cast assumes the drawer item with the notifications identifier implements Badgeable.
        StringHolder badge = ((Badgeable) MaterialDrawerSliderViewExtensionsKt.getDrawerItem(main.getDrawer(),
                MainActivity.DrawerIdentifier.NOTIFICATIONS.getIdentifier())).getBadge();
        // A missing badge and a badge with no text both read as the empty string, so a wait such
        // as equals("1") stays false instead of throwing while the badge is unset.
        return badge == null || badge.getTextString() == null ? "" : badge.getTextString().toString();
    }

    /** The rows' texts of the notification list. */
    private static String rows(NotificationRecyclerFragment list) {
        StringBuilder texts = new StringBuilder();
        // Only the children the RecyclerView has laid out are read, so rows scrolled out of view
        // are absent from the joined text.
        RecyclerView recycler = recyclerIn(list.getView());
        // Rows are separated by '|', and contains checks in the tests match against all visible
        // rows at once.
        for (int i = 0; i < recycler.getChildCount(); i++) texts.append(SignedInPhone.textsIn(recycler.getChildAt(i))).append('|');
        return texts.toString();
    }

    private static View rowWith(NotificationRecyclerFragment list, String text) {
        RecyclerView recycler = recyclerIn(list.getView());
        // Returns the first laid-out row whose texts contain the text, or null; the tests call
        // performClick on the result directly, so a missing row throws a NullPointerException
        // there.
        for (int i = 0; i < recycler.getChildCount(); i++) if (SignedInPhone.textsIn(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
        return null;
    }

    /**
     * Reads the channel's member list as JSON text through the given member's session, so it
     * reflects the server and not the app. Checked exceptions are wrapped in IllegalStateException
     * so the method can run inside the BooleanSupplier lambdas given to idleUntil.
     */
    private static String members(StandInMember member, long channel) {
        try {
            return member.call("/channels/members", Map.of("channel_id", "" + channel)).getJSONArray("members").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search that returns the view itself when it is a RecyclerView, otherwise the
     * first match among its children in order, or null; a null view also gives null, because
     * instanceof is false for it.
     */
    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The drawer's notifications list shows the invitation the stand-in pushes over the socket, the badge
     * counts it, a tap opens it and accepting it makes Ben a member on the stand-in; an invitation Ben already
     * declined on his other device is refused and its row goes; a long tap selects a row and the action bar deletes it.
     */
    @Test
    public void notificationListShowsOpensAndDeletes() throws Exception {
        // signInToCompany returns only once a company id is set, and the company string read below
        // depends on that.
        MainActivity main = SignedInPhone.signInToCompany(server);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = benId(carla);
        // The push service is run and registered before any invitation exists, so the first
        // invitation arrives over the socket and can raise the badge.
        SignedInPhone.runPushService(server, ben);
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        long trip = carla.call("/channels/create", Map.of("company", company, "channel_name", "Ausflug"))
                .getJSONObject("channel").getLong("id");
        carla.call("/channels/createInvite", Map.of("channel_id", "" + trip, "users", "[" + ben + "]"));
        // Only the channel invitation exists at this point, because the event invitation is
        // created after this wait, so the badge must read 1.
        idleUntil(() -> badge(main).equals("1"));
        assertEquals("the badge counts the pushed invitation", "1", badge(main));
        // Unix seconds one day (86400 s) from now; with end at start + 3600 the event is a
        // one-hour slot in the future.
        long start = System.currentTimeMillis() / 1000 + 86400;
        carla.call("/events/create", Map.of("company_id", company, "name", "Sommerfest", "start", "" + start,
                "end", "" + (start + 3600), "invite_user_ids", "[" + ben + "]"));

        // Passing true fires the item's click handling, which switches the current fragment to the
        // notification list that the next wait checks for.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.NOTIFICATIONS.getIdentifier(), true);
        idleUntil(() -> main.getCurrentFragment() instanceof NotificationRecyclerFragment);
        NotificationRecyclerFragment list = (NotificationRecyclerFragment) main.getCurrentFragment();
        idleUntil(() -> rows(list).contains("Ausflug"));
        System.out.println("NOTIFICATIONS: " + rows(list) + " badge " + badge(main));

        // a tap opens the invitation, Accept makes Ben a member
        Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog was captured before the tap, so the wait can tell the invitation's new
        // dialog apart from any earlier one.
        rowWith(list, "Ausflug").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The longer wait covers the round trip in which the app sends the acceptance and the
        // server adds the member.
        idleLongUntil(() -> members(carla, trip).contains("Ben"));
        assertTrue("Ben is a member of Ausflug", members(carla, trip).contains("Ben"));

        // pushed while the list shows: a second invitation, which Ben declines on his other device first
        long games = carla.call("/channels/create", Map.of("company", company, "channel_name", "Spieleabend"))
                .getJSONObject("channel").getLong("id");
        carla.call("/channels/createInvite", Map.of("channel_id", "" + games, "users", "[" + ben + "]"));
        idleUntil(() -> rows(list).contains("Spieleabend"));
        // the push refetched the list: the badge still counts what Ben has not answered or deleted (Sommerfest, Spieleabend)
        idleUntil(() -> badge(main).equals("2"));
        System.out.println("NOTIFICATIONS badge after the third push: " + badge(main));
        assertEquals("2", badge(main));
        StandInMember bensOther = StandInMember.login(server, Seed.USER_EMAIL);
        // The decline uses the first notification the server lists for the user and takes its
        // content id as the invite id; the later membership check on games expects this to be the
        // Spieleabend invitation.
        JSONObject invite = bensOther.call("/notifications/get", Map.of()).getJSONArray("notifications").getJSONObject(0);
        bensOther.call("/channels/declineInvite", Map.of("invite_id", "" + invite.getJSONObject("content").getLong("id")));
        Dialog shown = ShadowDialog.getLatestDialog();
        // This answer is for an invitation already declined through the other session, so the test
        // expects the app's failure toast, the row removed, and the user still not a member.
        rowWith(list, "Spieleabend").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !rows(list).contains("Spieleabend"));
        System.out.println("NOTIFICATIONS refused: " + ShadowToast.getTextOfLatestToast() + "; rows " + rows(list));
        // Compared against the app's string resource, so the check follows whatever text the
        // resource holds.
        assertEquals(App.getAppContext().getString(de.zennolin.thwapp.R.string.invitation_reaction_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(members(carla, games).contains("Ben"));

        // the event invitation's dialog deletes it, on the stand-in too
        Dialog refused = ShadowDialog.getLatestDialog();
        rowWith(list, "Sommerfest").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != refused);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // For the event invitation the neutral button deletes it. Waiting for the row to disappear
        // covers both the request and the list refresh.
        idleUntil(() -> !rows(list).contains("Sommerfest"));
        System.out.println("NOTIFICATIONS after delete: " + rows(list));
        assertFalse(rows(list).contains("Sommerfest"));
        // Searches the server's whole JSON answer for the name, so any remaining trace of the
        // event fails the check.
        assertFalse(bensOther.call("/notifications/get", Map.of()).toString().contains("Sommerfest"));

        // a long tap selects a row, the action bar's delete and the dialog's Delete remove it, on the stand-in too
        long choir = carla.call("/channels/create", Map.of("company", company, "channel_name", "Chor"))
                .getJSONObject("channel").getLong("id");
        carla.call("/channels/createInvite", Map.of("channel_id", "" + choir, "users", "[" + ben + "]"));
        idleUntil(() -> rows(list).contains("Chor"));
        // The long tap starts selection; the delete item is then searched from the window's decor
        // view, which holds the action bar as well as the fragment.
        rowWith(list, "Chor").performLongClick();
        ActionMenuItemView delete = actionItem(main.getWindow().getDecorView(), de.zennolin.thwapp.R.id.action_delete);
        assertTrue("the long tap starts the selection's action bar", delete != null);
        Dialog selected = ShadowDialog.getLatestDialog();
        // The action bar's delete only opens a confirmation, and its positive button is what
        // removes the selected row.
        delete.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != selected);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !rows(list).contains("Chor"));
        System.out.println("NOTIFICATIONS after the selection's delete: " + rows(list));
        assertFalse(rows(list).contains("Chor"));
        assertFalse(bensOther.call("/notifications/get", Map.of()).toString().contains("Chor"));
    }

    /** One invitation more than a page (20): scrolled to the end, the list holds every notification Ben has. */
    @Test
    public void notificationListLoadsEveryPage() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = benId(carla);
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        // One day ahead, as in the first test; the 21 invitations are one more than the page size
        // of 20, so a second page must load.
        long start = System.currentTimeMillis() / 1000 + 86400;
        for (int i = 0; i < 21; i++) {
            carla.call("/events/create", Map.of("company_id", company, "name", "Treffen " + (100 + i), "start", "" + start,
                    "end", "" + (start + 3600), "invite_user_ids", "[" + ben + "]"));
        }
        StandInMember bensOther = StandInMember.login(server, Seed.USER_EMAIL);
        // The count is the server's full list for the user, so notices left over from elsewhere
        // are counted too, not just these 21.
        JSONArray notices = bensOther.call("/notifications/get", Map.of()).getJSONArray("notifications");
        // The finally block deletes the notices even when a wait or the assertion fails.
        try {
            main.getDrawer().setSelection(MainActivity.DrawerIdentifier.NOTIFICATIONS.getIdentifier(), true);
            idleUntil(() -> main.getCurrentFragment() instanceof NotificationRecyclerFragment);
            RecyclerView recycler = recyclerIn(main.getCurrentFragment().getView());
            // The cast gives access to copyItems, which counts every item the adapter holds rather
            // than only the rows laid out on screen.
            SortedListBaseAdapter<?, ?, ?> adapter = (SortedListBaseAdapter<?, ?, ?>) recycler.getAdapter();
            idleUntil(() -> {
                // Each poll scrolls to the last loaded item so the list asks for its next page,
                // skipping the scroll while the adapter is still empty; the wait ends when the
                // adapter holds as many items as the server listed.
                if (adapter.getItemCount() > 0) recycler.scrollToPosition(adapter.getItemCount() - 1);
                return adapter.copyItems().size() == notices.length();
            });
            System.out.println("NOTIFICATIONS paged: " + adapter.copyItems().size() + " of " + notices.length());
            assertEquals(notices.length(), adapter.copyItems().size());
        } finally { // the other job counts Ben's notices from none
            for (int i = 0; i < notices.length(); i++) {
                // Each notice is deleted by its own id through the other session.
                bensOther.call("/notifications/delete", Map.of("notification_id", "" + notices.getJSONObject(i).getLong("id")));
            }
        }
    }

    /** The action bar's item view of the menu item, or null. */
    private static ActionMenuItemView actionItem(View view, int itemId) {
        // Matches on the menu item's id via getItemData and otherwise searches depth-first like
        // recyclerIn, returning the first match or null.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) return (ActionMenuItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuItemView found = actionItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }
}

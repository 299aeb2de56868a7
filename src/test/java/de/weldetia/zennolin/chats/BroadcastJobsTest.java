/*
 * Drives the broadcast list screens against the test server through Robolectric: a list is created
 * from the chat list's conversations page, then opened and written to, renamed, has its receivers
 * edited and is deleted. After each step the server is checked through broadcastOnServer,
 * receivers and content. The app's own copy is checked through storedName, which queries the app's
 * content provider. conversations finds the conversations page by its adapter. Activities started
 * for a result are built by hand from the recorded intent, and their results are handed back to
 * the screen that started them.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.chat.ChatJobsTest.runScheduledJobs;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarFABActivity;
import de.weldetia.zennolin.broadcasts.ui.BroadcastsFragment;
import de.weldetia.zennolin.broadcasts.ui.create.BroadcastCreateSummaryFragment;
import de.weldetia.zennolin.broadcasts.ui.create.BroadcastUserSelectionFragment;
import de.weldetia.zennolin.chat.chat_info.BroadcastChatInfoFragment;
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.database.content_provider.DatabaseContentProvider;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.broadcasts.ui.create.CreateBroadcastDialog;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A broadcast list created with its members, then read, renamed, its receivers removed and added, written to and deleted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BroadcastJobsTest extends ChannelJobs {

    /** The chat list's conversations page, opened by its tab. */
    static RecyclerView conversations(MainActivity main) throws InterruptedException {
        // The chats fragment's view holds the tab layout and the pager; the tab at index 1, the
        // second one, is clicked to bring up the conversations page.
        View chats = fragmentOf(main, ChatsFragment.class).getView();
        ((com.google.android.material.tabs.TabLayout) chats.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        androidx.viewpager.widget.ViewPager pager = chats.findViewById(R.id.view_pager);
        // A one-element array lets the lambda below hand the found list out.
        RecyclerView[] list = {null};
        // The pager may hold several pages as children; the wait scans all of them until one holds
        // a RecyclerView with a ConversationListAdapter, which marks the conversations page.
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView r = SignedInPhone.find(pager.getChildAt(i), RecyclerView.class);
                if (r != null && r.getAdapter() instanceof ConversationListAdapter) list[0] = r;
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void createsAndUsesABroadcast() throws Exception {
        // Ben's own login on the server, used only for server-side checks.
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // Anna and Carla have used the app (the picker lists no accounts that never did)
        for (String email : new String[]{Seed.ADMIN_EMAIL, Seed.OTHER_EMAIL}) StandInMember.login(server, email).call("/users/listing", Map.of());
        // The app is signed in only after Anna and Carla have used the app, so the picker can list
        // them.
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the conversations page's Broadcasts row opens the (empty) broadcast lists
        RecyclerView conversations = conversations(main);
        // The wait lasts until the laid-out list shows a row with the Broadcasts text, which is
        // tapped below.
        idleUntil(() -> withText(laidOut(conversations), main.getString(R.string.broadcasts)) != null);
        tap(conversations, main.getString(R.string.broadcasts));
        BroadcastsFragment lists = (BroadcastsFragment) reach(main, BroadcastsFragment.class);
        Activity listScreen = lists.getActivity();

        // the button: the member selection; Continue with nobody picked is refused
        ((TopBarFABActivity) listScreen).getFab().performClick();
        // The list screen does not start the creation for real; the intent it asked to start is
        // read from its shadow, and the dialog activity is built from that intent below.
        ShadowActivity.IntentForResult started = shadowOf(listScreen).getNextStartedActivityForResult();
        assertNotNull("the creation opens", started);
        // setup takes the activity through create, start and resume.
        CreateBroadcastDialog create = Robolectric.buildActivity(CreateBroadcastDialog.class, started.intent).setup().get();
        idleUntil(() -> fragmentOf(create, BroadcastUserSelectionFragment.class) != null);
        BroadcastUserSelectionFragment pick = (BroadcastUserSelectionFragment) fragmentOf(create, BroadcastUserSelectionFragment.class);
        RecyclerView people = SignedInPhone.find(pick.getView(), RecyclerView.class);
        idleUntil(() -> ChannelRequestJobsTest.rowWith(laidOut(people), "Anna") != null && ChannelRequestJobsTest.rowWith(people, "Carla") != null);
        // Continue with nobody picked; the expected answer is the no-users toast.
        create.getFab().performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast's view must carry the broadcast_error_no_users text.
        assertNotNull("the app says so", withText(ShadowToast.getLatestToast().getView(), main.getString(R.string.broadcast_error_no_users)));
        idleUntil(() -> ChannelRequestJobsTest.rowWith(people, "Anna") != null);
        // Each row is looked up again right before its click rather than being held from earlier.
        ChannelRequestJobsTest.rowWith(people, "Anna").performClick();
        idleUntil(() -> ChannelRequestJobsTest.rowWith(people, "Carla") != null);
        ChannelRequestJobsTest.rowWith(people, "Carla").performClick();
        // With Anna and Carla picked, Continue moves on to the summary.
        create.getFab().performClick();

        // the summary: an empty name is refused on its field; named "Schichtinfo", the stand-in holds it with both
        idleUntil(() -> fragmentOf(create, BroadcastCreateSummaryFragment.class) != null
                && fragmentOf(create, BroadcastCreateSummaryFragment.class).getView() != null);
        EditText name = fragmentOf(create, BroadcastCreateSummaryFragment.class).getView().findViewById(R.id.nameInputEditText);
        // Create with an empty name: the error is expected on the name field.
        create.getFab().performClick();
        idleUntil(() -> name.getError() != null);
        assertEquals(main.getString(R.string.rename_broadcast_name_empty_error), String.valueOf(name.getError()));
        // The refused create must send nothing to the server.
        assertNull("nothing made", broadcastOnServer(ben, "Schichtinfo"));
        name.setText("Schichtinfo");
        create.getFab().performClick();
        // The creation activity finishing marks a successful create.
        idleUntil(create::isFinishing);
        JSONObject made = broadcastOnServer(ben, "Schichtinfo");
        assertNotNull("the stand-in holds it", made);
        long id = made.getLong("id");
        // Exactly two receivers are expected, Anna and Carla.
        assertEquals("with Anna and Carla", 2, receivers(ben, id).length());

        // listed, opened, a message sent into it: the stand-in delivers it
        RecyclerView shown = SignedInPhone.find(lists.getView(), RecyclerView.class);
        // The creation's result code and intent are handed back to the list screen by hand; only
        // then is the new list expected in the list.
        shadowOf(listScreen).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        idleUntil(() -> withText(laidOut(shown), "Schichtinfo") != null);
        // the list is the app's content provider's table: under the manifest's authority it answers with the new list
        String authority = main.getPackageManager().getProviderInfo(new ComponentName(main, DatabaseContentProvider.class), 0).authority;
        Uri row = Uri.parse("content://" + authority + "/tbl_broadcast_lists/" + id);
        assertEquals("Schichtinfo", storedName(main, row));
        // Exceptions thrown on any thread while the chat opens are collected instead of ending the
        // run; the list can be written from other threads, and the previous handler is restored
        // before the assertion.
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        tap(shown, "Schichtinfo");
        BaseChatFragment chat = (BaseChatFragment) reach(listScreen, BaseChatFragment.class);
        EditText input = chat.getView().findViewById(R.id.message_input);
        // An enabled input marks the chat as ready for writing.
        idleUntil(() -> input.isEnabled());
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue("opened without a throw: " + thrown, thrown.isEmpty());
        input.setText("Schicht beginnt um sechs");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        // The jobs that the send scheduled are run, so the message can reach the server.
        runScheduledJobs();
        idleLongUntil(() -> content(ben, id).contains("Schicht beginnt um sechs"));
        assertTrue("sent", content(ben, id).contains("Schicht beginnt um sechs"));
        // it reaches Carla in her conversation with Ben
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // Carla must have exactly one conversation, the one with Ben that the broadcast was
        // delivered into; its id is then used to read its content.
        JSONArray carlasChats = carla.call("/message/conversations", Map.of()).getJSONArray("conversations");
        assertEquals("Carla's conversations: " + carlasChats, 1, carlasChats.length());
        assertTrue(carla.call("/message/content", Map.of("conversation_id", "" + carlasChats.getJSONObject(0).getLong("id")))
                .toString().contains("Schicht beginnt um sechs"));

        // its info: renamed (an empty name refused first)
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) chat.getActivity()).getSupportActionBar();
        // The title's click area is tapped only once it has a click listener, because a tap before
        // that would do nothing.
        idleUntil(() -> bar.getCustomView() != null && bar.getCustomView().findViewById(R.id.clickArea).hasOnClickListeners());
        bar.getCustomView().findViewById(R.id.clickArea).performClick();
        BroadcastChatInfoFragment info = (BroadcastChatInfoFragment) reach(chat.getActivity(), BroadcastChatInfoFragment.class);
        idleUntil(() -> withText(info.getView(), main.getString(R.string.rename)) != null);
        tap(info.getView(), main.getString(R.string.rename));
        // The wait lasts until the rename dialog is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the system recreates the open dialog (a rotation): a new instance from the class and its saved arguments
        androidx.fragment.app.FragmentManager fm = info.getParentFragmentManager();
        // The open dialog is found by its tag "dialog"; the copy below is shown under the same
        // tag.
        androidx.fragment.app.DialogFragment open = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("dialog");
        // The copy is made through the fragment factory from the class name, with the open
        // dialog's arguments, as the system does on recreation; the rename below must then work
        // from these arguments alone.
        androidx.fragment.app.DialogFragment again = (androidx.fragment.app.DialogFragment) fm.getFragmentFactory().instantiate(main.getClassLoader(), open.getClass().getName());
        again.setArguments(open.getArguments());
        // The first dialog is remembered so that the wait can tell the recreated one from it.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        open.dismiss();
        again.show(fm, "dialog");
        idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        EditText newName = SignedInPhone.find(dialogView(), EditText.class);
        // An empty name is tried first and must be refused with the error on the field.
        newName.setText("");
        answer(main.getString(R.string.rename));
        assertEquals(main.getString(R.string.rename_broadcast_name_empty_error), String.valueOf(newName.getError()));
        newName.setText("Fruehschicht");
        answer(main.getString(R.string.rename));
        // A long wait until the server lists the list under its new name.
        idleLongUntil(() -> broadcastOnServer(ben, "Fruehschicht") != null);
        assertNotNull("renamed on the stand-in", broadcastOnServer(ben, "Fruehschicht"));
        // stored through the provider, whose change note refreshes the list behind
        idleUntil(() -> withText(laidOut(shown), "Fruehschicht") != null);
        // The provider's row must hold the new name too.
        assertEquals("Fruehschicht", storedName(main, row));

        // its receivers: Carla removed; the stand-in keeps Anna alone
        Activity infoScreen = info.getActivity();
        ((FragmentChatInfoBinding) DataBindingUtil.getBinding(info.getView())).badgeableSubtextButtonP.performClick();
        // The info's receivers button opens the members fragment, which shows the receivers.
        ChatMembersFragment receivers = (ChatMembersFragment) reach(infoScreen, ChatMembersFragment.class);
        RecyclerView receiverList = receivers.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> withText(laidOut(receiverList), "Carla") != null);
        // chooseInMenu opens Carla's row menu and picks remove_receiver; the confirmation is
        // answered with the revoke button.
        ChannelInfoJobsTest.chooseInMenu(receiverList, "Carla", main.getString(R.string.remove_receiver));
        answer(main.getString(R.string.bn_do_revoke_member));
        idleUntil(() -> receivers(ben, id).length() == 1);
        // The one remaining receiver must be Anna, compared by first_name.
        assertEquals("Anna alone", "Anna", receivers(ben, id).getJSONObject(0).getString("first_name"));

        // a receiver added: the screen's button opens the picker; Apply is off until one is picked; Carla picked and
        // applied: the stand-in holds her again
        idleUntil(() -> ((TopBarFABActivity) infoScreen).getFab().isShown());
        ((TopBarFABActivity) infoScreen).getFab().performClick();
        // The picker is started for a result; like the creation, it is built by hand from the
        // recorded intent.
        ShadowActivity.IntentForResult adding = shadowOf(infoScreen).getNextStartedActivityForResult();
        assertNotNull("the picker opens", adding);
        FullscreenTopbarDialog picker = Robolectric.buildActivity(FullscreenTopbarDialog.class, adding.intent).setup().get();
        idleUntil(() -> fragmentOf(picker, SCPickerFragment.class) != null);
        RecyclerView others = SignedInPhone.find(fragmentOf(picker, SCPickerFragment.class).getView(), RecyclerView.class);
        idleUntil(() -> ChannelRequestJobsTest.rowWith(others, "Carla") != null);
        android.view.MenuItem apply = shadowOf(picker).getOptionsMenu().findItem(R.id.action_apply);
        // Apply must be off while nothing is picked and turn on once Carla is picked.
        assertFalse("nothing picked: Apply is off", apply.isEnabled());
        ChannelRequestJobsTest.rowWith(others, "Carla").performClick();
        idleUntil(apply::isEnabled);
        // Apply is triggered through the options menu by its item id.
        shadowOf(picker).getOptionsMenu().performIdentifierAction(R.id.action_apply, 0);
        idleUntil(picker::isFinishing);
        // The picker's result is handed back to the info screen, which then adds Carla on the
        // server.
        shadowOf(infoScreen).receiveResult(adding.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> receivers(ben, id).length() == 2);
        assertTrue("Carla again", receivers(ben, id).toString().contains("Carla"));

        // back on its info: deleted; the stand-in has it no more
        infoScreen.onBackPressed();
        // Back on the info, the test waits for the info fragment and its view before using its
        // binding.
        idleUntil(() -> fragmentOf(infoScreen, BroadcastChatInfoFragment.class) != null
                && fragmentOf(infoScreen, BroadcastChatInfoFragment.class).getView() != null);
        View infoView = fragmentOf(infoScreen, BroadcastChatInfoFragment.class).getView();
        // The latest dialog is remembered so that the wait can tell the delete confirmation from
        // it.
        android.app.Dialog revoke = ShadowDialog.getLatestDialog();
        ((FragmentChatInfoBinding) DataBindingUtil.getBinding(infoView)).iconButtonO.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != revoke);
        // Confirming with OK deletes the list.
        answer(main.getString(R.string.ok));
        // A long wait until the server no longer lists the list.
        idleLongUntil(() -> broadcastOnServer(ben, "Fruehschicht") == null);
        assertNull("deleted on the stand-in", broadcastOnServer(ben, "Fruehschicht"));
        idleUntil(() -> withText(laidOut(shown), "Fruehschicht") == null);
        // storedName gives null for a row the provider no longer has.
        assertNull("and from the provider's table", storedName(main, row));
    }

    /** The name in a broadcast list's row, as the content provider answers a query for it. */
    static String storedName(Activity screen, Uri row) {
        // The cursor is closed by try-with-resources; moveToFirst is false when no row matches,
        // which gives null, and getColumnIndexOrThrow throws when the answer has no name column.
        try (Cursor c = screen.getContentResolver().query(row, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("name")) : null;
        }
    }

    /**
     * Scans the member's broadcast lists for an exact name match and returns the first match, or
     * null when there is none; any failure is rethrown as an unchecked IllegalStateException, so
     * it can be called inside wait lambdas.
     */
    static JSONObject broadcastOnServer(StandInMember member, String name) {
        try {
            JSONArray lists = member.call("/broadcast/list", Map.of()).getJSONArray("lists");
            for (int i = 0; i < lists.length(); i++) {
                if (lists.getJSONObject(i).getString("name").equals(name)) return lists.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any failure gives an empty array, so a wait on the length keeps polling instead of throwing.
     */
    static JSONArray receivers(StandInMember member, long list) {
        try {
            return member.call("/broadcast/list_members", Map.of("list_id", "" + list)).getJSONArray("list_members");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * Any failure gives an empty string, so contains is false and the wait goes on.
     */
    static String content(StandInMember member, long list) {
        try {
            return member.call("/broadcast/content", Map.of("list_id", "" + list)).getJSONArray("messages").toString();
        } catch (Exception e) {
            return "";
        }
    }
}

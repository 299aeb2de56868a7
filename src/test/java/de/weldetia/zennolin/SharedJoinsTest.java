/*
 * Runs one journey against the test server from start to finish. A second member opens a
 * conversation with the signed-in member, the main screen's chats page lists it, and a tap on its
 * row opens ChatActivity. The attach menu's media picker is then answered first with a cancel and
 * then with a real cache file. The static helpers find widgets by their visible text or by type,
 * and find fragments by class, rather than relying on a fixed view hierarchy. The picker's result
 * is delivered to the activity through its Robolectric shadow. The test therefore checks that the
 * activity passes the file on to the chat screen, which then starts the preview.
 */
package de.weldetia.zennolin;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The joins every chat job goes through: the chat list shows the server's conversations, a row opens the chat screen,
 * and what a picker hands back reaches the chat screen through its activity.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharedJoinsTest extends StandInJobs {

    /**
     * Depth-first search that returns true when this view or any descendant is a TextView whose
     * text contains the string; containment lets a name match inside a longer row text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the entry of the shown attach menu that carries the text. */
    private static void tapMenuEntry(String text) {
        // Needs an exact text match, unlike showsText, then climbs to the nearest ancestor with a
        // click listener, because the matched TextView inside a menu entry need not be clickable
        // itself.
        View view = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Returns the first TextView in pre-order whose text equals the string, or null.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The ViewPager holds its built pages as children; the result is the first page whose
     * RecyclerView uses ConversationListAdapter, or null until that page exists.
     */
    private static RecyclerView conversationList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = SignedInPhone.find(pager.getChildAt(i), RecyclerView.class);
            if (list != null && list.getAdapter() instanceof ConversationListAdapter) return list;
        }
        return null;
    }

    private static Fragment fragmentOf(Activity activity, Class<?> type) {
        // Only the support fragment manager's top-level fragments are searched, not fragments
        // nested inside them.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void opensTheConversationFromTheListAndTakesAPickedFile() throws Exception {
        // Carla starts a conversation with Ben on the server
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // The user listing is searched by name and its first hit is taken; that id is sent to
        // createConversation wrapped in a JSON array string.
        JSONObject ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0);
        carla.call("/message/createConversation", Map.of("members", "[" + ben.getLong("id") + "]"));

        // Ben signs in: the chat list's conversations page shows it
        MainActivity main = SignedInPhone.signIn(server);
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        assertNotNull("the main screen shows the chat list", chats);
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        TabLayout tabs = chats.getView().findViewById(R.id.tabLayout);
        // Tab 1 is the conversations page; the wait covers both the page being built and the
        // server's conversation arriving in the list.
        tabs.getTabAt(1).view.performClick();
        idleUntil(() -> conversationList(pager) != null && showsText(conversationList(pager), "Carla"));
        RecyclerView list = conversationList(pager);
        assertTrue("the conversation with Carla is listed", showsText(list, "Carla"));

        // a tap on its row opens the chat screen
        View row = null;
        // Only the RecyclerView's attached children are scanned, so the conversation's row must be
        // among those laid out, or row stays null.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (showsText(list.getChildAt(i), "Carla")) row = list.getChildAt(i);
        }
        row.performClick();
        ChatActivity chatScreen = (ChatActivity) SignedInPhone.openNext(ChatActivity.class);
        BaseChatFragment chat = (BaseChatFragment) fragmentOf(chatScreen, BaseChatFragment.class);
        assertNotNull("the chat screen shows the chat", chat);
        assertTrue("it is the conversation with Carla", chat.getTitle().contains("Carla"));

        // the attach menu's file picker: its result comes back to the activity and on to the chat screen
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        View attach = chat.getView().findViewById(R.id.ib_attach);
        while (shadowOf(chatScreen).getNextStartedActivityForResult() != null) ; // the chat screen's own start
        attach.performClick();
        idleUntil(() -> false);
        tapMenuEntry(chatScreen.getString(R.string.nav_item_select_mediathek));
        ShadowActivity.IntentForResult picker = shadowOf(chatScreen).getNextStartedActivityForResult();
        assertNotNull("the file picker is started", picker);
        // The picker is started as a chooser, and the result below is delivered against that same
        // intent so the shadow can route it to the matching request.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // left without a pick: the chat screen takes nothing
        shadowOf(chatScreen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> false);
        assertNull("nothing is shown for a cancelled pick", shadowOf(chatScreen).getNextStartedActivityForResult());

        attach.performClick();
        idleUntil(() -> false);
        tapMenuEntry(chatScreen.getString(R.string.nav_item_select_mediathek));
        picker = shadowOf(chatScreen).getNextStartedActivityForResult();
        // A real file with content in the app's cache directory gives the result a file Uri that
        // resolves to something readable.
        File picked = new File(App.getInstance().getCacheDir(), "notiz.txt");
        Files.writeString(picked.toPath(), "Einsatzbericht");
        // The second attempt repeats the menu path because the cancelled request was already
        // consumed.
        shadowOf(chatScreen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> false);
        // the chat screen's handler opens the picked file's preview, a full-screen dialog, before the upload
        ShadowActivity.IntentForResult preview = shadowOf(chatScreen).getNextStartedActivityForResult();
        assertNotNull("the chat screen takes the picked file and shows its preview", preview);
        assertEquals(GeneralFilePreviewDialog.class.getName(), preview.intent.getComponent().getClassName());
        // The preview receives the picked file as a parcelable UriFileProvider under
        // "key_file_provider". Its Uri must equal the one handed back, which shows the Uri reached
        // the preview unchanged.
        UriFileProvider file = preview.intent.getParcelableExtra("key_file_provider");
        assertEquals(Uri.fromFile(picked), file.getUri());
    }
}

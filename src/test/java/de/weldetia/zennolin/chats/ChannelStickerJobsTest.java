/*
 * Sends a sticker into an open channel from the chat's attach menu. The gallery is opened once and
 * closed with Back, and the server then holds no message. It is opened again and the first emoji
 * sticker is picked, and the server then holds exactly one message of type sticker. openGallery
 * taps through the attach dialog and builds the gallery activity from the intent Robolectric
 * recorded. The test hands each of the gallery's results back to the chat screen itself. content
 * reads the channel's messages from the server as Ben.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.weldetia.zennolin.chat.ChatJobsTest;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.sticker.ui.view.StickerGalleryFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A sticker picked from the chat's attach menu and sent into a channel. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelStickerJobsTest extends ChannelJobs {

    /**
     * Any failure gives an empty array, so polling on the length keeps going until the message
     * arrives.
     */
    static JSONArray content(StandInMember member, long channel) {
        try {
            return member.call("/message/content", Map.of("channel_id", "" + channel)).getJSONArray("messages");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The attach menu's sticker entry: returns the gallery it opens, created as the system would. */
    static FullscreenTopbarDialog openGallery(BaseChatFragment chat) throws InterruptedException {
        // The newest dialog is remembered so the wait can tell when the attach menu has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        chat.getView().findViewById(R.id.ib_attach).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        tap(dialogView(), chat.getString(R.string.thw_emojis));
        // A one-element array lets the lambda below store the intent it finds, because a local
        // variable used in a lambda must be effectively final.
        ShadowActivity.IntentForResult[] started = {null};
        idleUntil(() -> (started[0] = shadowOf(chat.getActivity()).getNextStartedActivityForResult()) != null);
        assertNotNull("the gallery opens", started[0]);
        // The gallery is built and set up from the recorded intent, the way the system would start
        // it.
        FullscreenTopbarDialog gallery = Robolectric.buildActivity(FullscreenTopbarDialog.class, started[0].intent).setup().get();
        idleUntil(() -> fragmentOf(gallery, StickerGalleryFragment.class) != null);
        return gallery;
    }

    @Test
    public void sendsASticker() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        long funkraum = ben.call("/channels/create", Map.of("company", companyOnServer(ben), "channel_name", "Funkraum",
                "type", "open")).getJSONObject("channel").getLong("id");
        MainActivity main = SignedInPhone.signInToCompany(server);
        RecyclerView channels = channelList(main);
        idleUntil(() -> withText(laidOut(channels), "Funkraum") != null);
        tap(laidOut(channels), "Funkraum");
        BaseChatFragment chat = (BaseChatFragment) reach(main, BaseChatFragment.class);
        Activity chatScreen = chat.getActivity();

        // the gallery closed without a pick: nothing is sent
        FullscreenTopbarDialog gallery = openGallery(chat);
        // Back closes the gallery without a pick.
        gallery.onBackPressed();
        idleUntil(gallery::isFinishing);
        // Even the empty result is delivered, so the chat screen handles a cancelled pick as it
        // would in use.
        shadowOf(chatScreen).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // A condition that never holds lets idleUntil run for its whole wait, giving any send the
        // closed gallery might start time to reach the server before the count is checked.
        idleUntil(() -> false);
        assertEquals("nothing sent", 0, content(ben, funkraum).length());

        // opened again, the first sticker of the emoji page picked: the stand-in holds it in the channel
        gallery = openGallery(chat);
        ViewPager pages = fragmentOf(gallery, StickerGalleryFragment.class).getView().findViewById(R.id.view_pager);
        RecyclerView[] grid = {null};
        // The wait ends only when the first grid in the pager has laid out exactly two stickers.
        idleUntil(() -> (grid[0] = SignedInPhone.find(pages, RecyclerView.class)) != null && laidOut(grid[0]).getChildCount() == 2);
        assertEquals("the emoji stickers shown", 2, grid[0].getChildCount());
        // The test descends through first children until it reaches the view that handles the
        // click, because the row's outer view may not.
        View first = grid[0].getChildAt(0);
        while (!first.hasOnClickListeners() && first instanceof android.view.ViewGroup) first = ((android.view.ViewGroup) first).getChildAt(0);
        first.performClick();
        FullscreenTopbarDialog picked = gallery;
        idleUntil(picked::isFinishing);
        shadowOf(chatScreen).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        // Pending scheduled jobs are run here, before the server is polled for the message.
        ChatJobsTest.runScheduledJobs();
        idleLongUntil(() -> content(ben, funkraum).length() == 1);
        // The message list is used as the failure text, so a wrong type or name shows what the
        // server holds.
        assertEquals(content(ben, funkraum).toString(), "sticker", content(ben, funkraum).getJSONObject(0).getString("type"));
        // The sticker's text must be one of the two names in the pattern; the test does not fix
        // which sticker comes first.
        assertTrue(content(ben, funkraum).toString(), content(ben, funkraum).getJSONObject(0).getString("text").matches("daumen|helm"));
    }
}

package de.weldetia.zennolin.deep_link;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.AppInitializeActivity;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.StartActivity;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** A channel link opened from outside the app while signed in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeepLinkJobsTest extends StandInJobs {

    /** The link handed to the app, as another app opens it: the start screen, then the main screen. */
    private static MainActivity open(String link) throws Exception {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        SignedInPhone.openNext(AppInitializeActivity.class);
        return (MainActivity) SignedInPhone.openNext(MainActivity.class);
    }

    @Test
    public void channelLinkOpensTheChannel() throws Exception {
        SignedInPhone.signInToCompany(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        String company = "" + Settings.getInstance().getCompanyProperties().getCompanyId();
        long hidden = anna.call("/channels/create", Map.of("company", company, "channel_name", "Vorstand",
                "visible", "0")).getJSONObject("channel").getLong("id");
        long open = anna.call("/channels/create", Map.of("company", company, "channel_name", "Einsatzplanung",
                "description", "Wer faehrt wann")).getJSONObject("channel").getLong("id");

        // a link to a channel Ben may not see: the stand-in refuses its info, nothing opens
        open("thwapp://open/channel?id=" + hidden);
        // the link to an open channel of his company: its chat screen, with the channel from the stand-in
        open("thwapp://open/channel?id=" + open);
        TopBarActivity chat = (TopBarActivity) SignedInPhone.openNext(ChatActivity.class);
        idleUntil(() -> SignedInPhone.topFragment(chat) instanceof ChatFragment);
        assertEquals("Einsatzplanung", String.valueOf(chat.getToolbar().getTitle()));
        String switched = chat.getString(R.string.company_switched_to, "");
        assertFalse("no company switch for a channel of the current company", String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(switched));
        assertNull("no other chat screen", shadowOf(App.getInstance()).getNextStartedActivity());
        assertNull(App.Companion.getDeepLink());
    }
}

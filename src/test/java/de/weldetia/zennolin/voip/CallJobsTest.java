package de.weldetia.zennolin.voip;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.OptionsMenuItem;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.databinding.ActivityCallBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.AppInitializeActivity;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.voip.service.VoIPService;
import de.weldetia.zennolin.voip.ui.activity.CallActivity;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** A voice call from the conversation with Carla: placed through the stand-in, ringing in her session, hung up; refused once she takes no calls. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallJobsTest extends StandInJobs {

    /** The id of the last call the stand-in pushed to the user as created, or -1. */
    private static long callPushedTo(long user) {
        List<String> log = server.pushLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.startsWith(user + " object_change") && line.contains("\"type\":\"call\"") && line.contains("\"event\":\"created\"")) {
                try {
                    return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1)).getJSONObject("object").getLong("id");
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return -1;
    }

    /** Runs the call service the app started, as the system would; it opens the call screen, which binds to it: returns the screen. */
    private static CallActivity run(Intent started) throws Exception {
        assertEquals(VoIPService.class.getName(), started.getComponent().getClassName());
        VoIPService voip = Robolectric.buildService(VoIPService.class, started).create().startCommand(0, 1).get();
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(new ComponentName(App.getInstance(), VoIPService.class), voip.onBind(started));
        return (CallActivity) SignedInPhone.openNext(CallActivity.class);
    }

    @Test
    public void callsAMemberAndHangsUp() throws Exception {
        AndroidKeyStoreStandIn.install(); // as the platform does at process start
        SignedInPhone.signInToCompany(server);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        long carlaId = carla.userInfo.getLong("id");
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]")).getJSONObject("conversation").getLong("id");
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);

        // the conversation (opened by its link), its menu's voice call: the call service starts the call screen
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("thwapp://open/conversation?id=" + chat))).setup();
        SignedInPhone.openNext(AppInitializeActivity.class);
        SignedInPhone.openNext(MainActivity.class);
        ChatActivity screen = (ChatActivity) SignedInPhone.openNext(ChatActivity.class);
        idleUntil(() -> SignedInPhone.topFragment(screen) instanceof ChatFragment);
        shadowOf(screen).clickMenuItem(OptionsMenuItem.VOICE_CALL.getValue());
        CallActivity call = run(SignedInPhone.startedService());

        // the call screen bound: the call is made at the stand-in and rings in Carla's session
        idleUntil(() -> callPushedTo(carlaId) != -1);
        ActivityCallBinding shown = DataBindingUtil.getBinding(((android.view.ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(String.valueOf(shown.callerName.getText()).contains("Carla"));
        long id = callPushedTo(carlaId);
        JSONObject ringing = carla.call("/call/info", Map.of("call_id", "" + id)).getJSONObject("call");
        assertEquals("ringing", ringing.getString("status"));

        // Ben hangs up (the answer button is not shown for his own call): the stand-in ends the call
        assertEquals(android.view.View.VISIBLE, shown.fabButton.getVisibility());
        shown.fabButton.performClick();
        idleUntil(() -> {
            try {
                return !carla.call("/call/info", Map.of("call_id", "" + id)).getJSONObject("call").isNull("ended_at");
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject ended = carla.call("/call/info", Map.of("call_id", "" + id)).getJSONObject("call");
        assertEquals("hangup", ended.getString("status"));
        assertFalse(ended.isNull("ended_at"));

        // mistake: Carla takes no calls now; Ben calls again: the stand-in refuses, the call screen closes
        carla.call("/account/toggle_allows_voip_calls", Map.of("status", "0"));
        shadowOf(screen).clickMenuItem(OptionsMenuItem.VOICE_CALL.getValue());
        CallActivity refused = run(SignedInPhone.startedService());
        idleUntil(refused::isFinishing);
        assertTrue("the call screen closes", refused.isFinishing());
        assertEquals("no other call rings for Carla", id, callPushedTo(carlaId));
    }
}

package de.weldetia.zennolin.voip;

import static de.weldetia.zennolin.chat.ChatJobsTest.idOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.ChatScreenJobs;
import de.weldetia.zennolin.chat.OptionsMenuItem;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.contacts.ContactJobsTest;
import de.weldetia.zennolin.dev_test.VoipTestFragment;
import de.weldetia.zennolin.fragments.settings.dev.DevAreaFragment;
import de.weldetia.zennolin.databinding.ActivityCallBinding;
import de.weldetia.zennolin.databinding.DevtestVoipFragmentBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesDevareaBinding;
import de.weldetia.zennolin.databinding.RowHeaderContactBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.crypto.KeySyncJobsTest;
import de.weldetia.zennolin.voip.service.VoIPService;
import de.weldetia.zennolin.voip.ui.activity.CallActivity;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.zennolin.messenger.activities.TopBarActivity;
import de.zennolin.server.Seed;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Calls between Ben's phone and Carla, whose own push socket sends and answers the call's signals. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallJobsTest extends ChatScreenJobs {

    private static final List<JSONObject> toCarla = new CopyOnWriteArrayList<>();

    /**
     * Ben calls Carla from the chat's call button: she gets the call's offer, rings and declines (the mistake: Ben's call
     * ends as declined and its screen closes). Then Carla calls Ben: he accepts from the call's notification, his answer
     * reaches her, the call runs, and he hangs up on the call screen, which ends her side too. Last he calls her back from
     * her contact details and hangs up before she answers.
     */
    @Test
    public void callsCarlaAndTakesHerCall() throws Exception {
        // the phone plays the call's sounds (each lasts 0.3 s)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = idOf(carla, "Ben");
        long chatId = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", "Rufbereitschaft"));
        io.socket.client.Socket socket = KeySyncJobsTest.socketOf(server, carla);
        socket.on("signal", args -> toCarla.add((JSONObject) args[0]));
        socket.connect();
        try {
            MainActivity main = SignedInPhone.signInToCompany(server);
            SignedInPhone.runStartedServices();
            shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            BaseChatFragment chat = openChat(main, "Rufbereitschaft");
            Menu menu = shadowOf(chat.getActivity()).getOptionsMenu(); // the chat's menu: its voice call item, tapped
            assertNotNull("the chat's menu shows a voice call", menu.findItem(OptionsMenuItem.VOICE_CALL.getValue()));
            assertTrue(menu.findItem(OptionsMenuItem.VOICE_CALL.getValue()).isVisible());
            menu.performIdentifierAction(OptionsMenuItem.VOICE_CALL.getValue(), 0);
            ServiceController<VoIPService> call = runCallService();
            ActivityController<CallActivity> screen = callScreen();

            JSONObject offer = signal("offer");
            assertEquals(ben, offer.getLong("fromUserId"));
            socket.emit("signal", reply(offer, "ringing"));
            idleUntil(() -> status(call) == CallStatus.RINGING);
            assertEquals(CallStatus.RINGING, status(call));
            carla.call("/call/react", Map.of("call_id", offer.getString("call_id"), "reaction", "decline"));
            idleUntil(() -> status(call) == CallStatus.DECLINED);
            assertEquals(CallStatus.DECLINED, status(call));
            idleUntil(screen.get()::isFinishing);
            assertTrue("the call screen closes", screen.get().isFinishing());
            screen.pause().stop().destroy();
            call.destroy();
            toCarla.clear();

            // Carla calls: the incoming call's notification, accepted there
            long herCall = carla.call("/call/create", Map.of("type", "audio", "target", "conversation", "target_id", "" + chatId,
                    "callee_id", "" + ben, "verification", "v1")).getJSONObject("call").getLong("id");
            ServiceController<VoIPService> incoming = runCallService();
            JSONObject herOffer = new JSONObject().put("call_id", herCall).put("fromUserId", offer.getLong("toUserId"))
                    .put("toUserId", ben).put("signalType", "offer").put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            // a caller repeats its offer until the callee rings: the app rings only once it holds the call
            for (int i = 0; i < 4 && toCarla.stream().noneMatch(s -> "ringing".equals(s.optString("signalType"))); i++) {
                socket.emit("signal", herOffer);
                idleUntil(() -> toCarla.stream().anyMatch(s -> "ringing".equals(s.optString("signalType"))));
            }
            assertEquals(herCall, signal("ringing").getLong("call_id"));
            Notification ringing = shadowOf(incoming.get()).getLastForegroundNotification();
            assertEquals("Carla Conrad", ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Arrays.stream(ringing.actions).filter(a -> main.getString(R.string.toAccept).contentEquals(a.title)).findFirst()
                    .orElseThrow().actionIntent.send();
            CallActivity taken = callScreen().get();
            JSONObject answer = signal("answer");
            assertTrue(answer.getString("sdp").contains("m=audio"));
            socket.emit("signal", reply(answer, "answer_received"));
            idleUntil(() -> status(incoming) == CallStatus.IN_PROGRESS);
            assertEquals(CallStatus.IN_PROGRESS, status(incoming));
            assertEquals("accept", carla.call("/call/info", Map.of("call_id", "" + herCall)).getJSONObject("call").getString("status"));

            // Ben hangs up
            hangUp(taken);
            idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the end-of-call sound plays
                return taken.isFinishing();
            });
            assertTrue("the call screen closes", taken.isFinishing());
            JSONObject ended = carla.call("/call/info", Map.of("call_id", "" + herCall)).getJSONObject("call");
            assertEquals("hangup", ended.getString("status"));
            assertEquals("Carla's side ends too", herCall, signal("quit").getLong("call_id"));
            incoming.destroy();
            toCarla.clear();
            while (shadowOf(App.getInstance()).getNextStartedService() != null) {
                // her call's repeated starts: each socket event reaches the app more than once
            }

            // Ben calls her back from her contact details, and hangs up before she answers
            RecyclerView contacts = ContactJobsTest.openContacts(main);
            contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            contacts.layout(0, 0, 1080, 1920);
            contacts.findViewHolderForAdapterPosition(ContactJobsTest.names(contacts).indexOf("Carla Conrad")).itemView.performClick();
            Activity details = SignedInPhone.openNext(TopBarActivity.class);
            idleUntil(() -> ContactJobsTest.detailRows(details).getChildCount() > 0);
            RowHeaderContactBinding header = DataBindingUtil.getBinding(ContactJobsTest.detailRows(details).getChildAt(0));
            header.callButton.performClick();
            ServiceController<VoIPService> again = runCallService();
            ActivityController<CallActivity> backScreen = callScreen();
            long callBack = signal("offer").getLong("call_id");
            hangUp(backScreen.get());
            idleUntil(backScreen.get()::isFinishing);
            assertEquals(CallStatus.ENDED, status(again));
            assertEquals("hangup", carla.call("/call/info", Map.of("call_id", "" + callBack)).getJSONObject("call").getString("status"));
            assertEquals(callBack, signal("quit").getLong("call_id"));
        } finally {
            socket.close();
        }
    }

    /**
     * The developer area's VoIP test screen: after unregister and register again, a simulated incoming call reaches
     * telecom with Ben's account (the mistake: the handle was gone after unregister, so telecom got none).
     */
    @Test
    public void voipTestScreenRegistersAgain() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        // the drawer's dev area item, then its VoIP test row
        main.startFragmentActivityWith(de.weldetia.zennolin.activities.TopBarActivity.class, DevAreaFragment.class);
        Activity devArea = SignedInPhone.openNext(de.weldetia.zennolin.activities.TopBarActivity.class);
        idleUntil(() -> SignedInPhone.topFragment(devArea) instanceof DevAreaFragment);
        ((FragmentPreferencesDevareaBinding) DataBindingUtil.getBinding(SignedInPhone.topFragment(devArea).getView())).subtextRow.performClick();
        idleUntil(() -> SignedInPhone.topFragment(devArea) instanceof VoipTestFragment);
        DevtestVoipFragmentBinding voip = DataBindingUtil.getBinding(SignedInPhone.topFragment(devArea).getView());
        voip.ninthButton.performClick(); // unregister
        voip.sixthButton.performClick(); // register
        voip.seventhButton.performClick(); // simulate an incoming call
        PhoneAccountHandle handle = shadowOf((TelecomManager) devArea.getSystemService(Context.TELECOM_SERVICE))
                .getLastIncomingCall().phoneAccount;
        assertNotNull("the incoming call names an account", handle);
        assertEquals(String.valueOf(Settings.getInstance().getUserInformation().getUserId()), handle.getId());
    }

    private static CallStatus status(ServiceController<VoIPService> call) {
        return call.get().getCallViewModel().getCallStatus();
    }

    /** The call service the app started for a call, run as the system would; the call screen binds to it. */
    private static ServiceController<VoIPService> runCallService() throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(App.getInstance()).getNextStartedService()) != null
                && started[0].hasExtra("call_direction"));
        assertNotNull("the call service is started", started[0]);
        ServiceController<VoIPService> controller = Robolectric.buildService(VoIPService.class, started[0]).create().startCommand(0, 1);
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(App.getInstance(), VoIPService.class), controller.get().onBind(started[0]));
        return controller;
    }

    /** The call screen the app opened. */
    private static ActivityController<CallActivity> callScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertEquals("the call screen opens", CallActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The call screen's hang-up button, tapped. */
    private static void hangUp(CallActivity screen) {
        ActivityCallBinding buttons = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        buttons.fabButton.performClick();
    }

    /** The first signal of the type that reached Carla. */
    private static JSONObject signal(String type) throws InterruptedException {
        SignedInPhone.idleLongUntil(() -> toCarla.stream().anyMatch(s -> type.equals(s.optString("signalType"))));
        return toCarla.stream().filter(s -> type.equals(s.optString("signalType"))).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type + " signal reached Carla: " + toCarla));
    }

    /** Carla's answer of the type to the signal. */
    private static JSONObject reply(JSONObject signal, String type) throws Exception {
        return new JSONObject().put("call_id", signal.getLong("call_id")).put("fromUserId", signal.getLong("toUserId"))
                .put("toUserId", signal.getLong("fromUserId")).put("signalType", type);
    }
}

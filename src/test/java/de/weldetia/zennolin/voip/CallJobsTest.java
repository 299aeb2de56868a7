package de.weldetia.zennolin.voip;

import static de.weldetia.zennolin.chat.ChatJobsTest.idOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.ChatScreenJobs;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.crypto.KeySyncJobsTest;
import de.weldetia.zennolin.voip.service.VoIPService;
import de.weldetia.zennolin.voip.ui.activity.CallActivity;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.zennolin.server.Seed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

/** Calls between Ben's phone and Carla, whose own push socket sends and answers the call's signals. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallJobsTest extends ChatScreenJobs {

    private static final List<JSONObject> toCarla = new CopyOnWriteArrayList<>();

    /**
     * Ben calls Carla from the chat's call button: she gets the call and its offer, rings, and declines (the mistake:
     * the call screen shows the declined call and closes).
     */
    @Test
    public void placesACallThatCarlaDeclines() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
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
            de.jalvirio.zennolin.stashlog.LogUtils.setLogLevel(9); // DEBUG
            shadowOf(App.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            BaseChatFragment chat = openChat(main, "Rufbereitschaft");
            shadowOf(chat.getActivity()).clickMenuItem(1);
            VoIPService service = runCallService();
            CallActivity screen = (CallActivity) SignedInPhone.openNext(CallActivity.class);

            JSONObject offer = signal("offer");
            long callId = offer.getLong("call_id");
            assertEquals(ben, offer.getLong("fromUserId"));
            socket.emit("signal", reply(offer, "ringing"));
            idleUntil(() -> service.getCallViewModel().getCallStatus() == CallStatus.RINGING);
            assertEquals(CallStatus.RINGING, service.getCallViewModel().getCallStatus());

            socket.emit("signal", reply(offer, "decline"));
            idleUntil(() -> service.getCallViewModel().getCallStatus() == CallStatus.DECLINED);
            assertEquals(CallStatus.DECLINED, service.getCallViewModel().getCallStatus());
            idleUntil(screen::isFinishing);
            assertTrue("the call screen closes", screen.isFinishing());
        } finally {
            socket.close();
        }
    }

    /** The call service the app started, run as the system would; the call screen binds to it. */
    private static VoIPService runCallService() throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(App.getInstance()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(VoIPService.class.getName()));
        assertNotNull("the call service is started", started[0]);
        ServiceController<VoIPService> controller = Robolectric.buildService(VoIPService.class, started[0]).create().startCommand(0, 1);
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(App.getInstance(), VoIPService.class), controller.get().onBind(started[0]));
        return controller.get();
    }

    /** The first signal of the type that reached Carla. */
    private static JSONObject signal(String type) throws InterruptedException {
        idleUntil(() -> toCarla.stream().anyMatch(s -> type.equals(s.optString("signalType"))));
        return toCarla.stream().filter(s -> type.equals(s.optString("signalType"))).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type + " signal reached Carla: " + toCarla + server.pushLog()));
    }

    /** Carla's answer of the type to the signal. */
    private static JSONObject reply(JSONObject signal, String type) throws Exception {
        return new JSONObject().put("call_id", signal.getLong("call_id")).put("fromUserId", signal.getLong("toUserId"))
                .put("toUserId", signal.getLong("fromUserId")).put("signalType", type);
    }
}

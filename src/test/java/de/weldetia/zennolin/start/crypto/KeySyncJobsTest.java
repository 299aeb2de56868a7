package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.security.PrivateKey;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Key sync, the giving side: the account's other device (a session with its own push socket) asks for
 * the key; the phone, which holds it, shows the request, a code, and sends the key under that code over the socket.
 * (The job's harmless mistake, a wrong code, is typed on the receiving side: KeySyncNewDeviceJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KeySyncJobsTest extends StandInJobs {

    /**
     * The giving side: the other device asks; the phone shows the request, "allow" shows a code, and the key arrives
     * under the shown code.
     */
    @Test
    public void sendsTheKeyToTheOtherDeviceUnderTheShownCode() throws Exception {
        // held to the end, as the system holds the screen in front (the app keeps it only weakly)
        MainActivity main = SignedInPhone.signIn(server);
        SignedInPhone.runStartedServices();

        // the other device: its session and its push socket
        StandInMember other = StandInMember.login(server, Seed.USER_EMAIL);
        List<JSONObject> payloads = new CopyOnWriteArrayList<>();
        io.socket.client.Socket socket = socketOf(server, other);
        socket.on("key_sync_payload", args -> payloads.add((JSONObject) args[0]));
        socket.connect();
        try {
            idleLongUntil(() -> socketsConnected(other) == 2);
            assertEquals("both devices' sockets are registered", 2, socketsConnected(other));

            // the request is allowed: a code shows, the key arrives under it
            socket.emit("key_sync_request", "", "");
            KeySyncRequestedActivity allowed = (KeySyncRequestedActivity) nextKeySyncScreen();
            allowed.findViewById(R.id.button_allow).performClick();
            idleUntil(() -> allowed.findViewById(R.id.tv_code) != null);
            String code = ((TextView) allowed.findViewById(R.id.tv_code)).getText().toString();
            assertEquals(6, code.length());
            idleLongUntil(() -> !payloads.isEmpty());
            String pem = payloads.get(0).getJSONObject("payload").getString("encrypted_private_key");
            assertNull("not readable without the code", CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, "000000".equals(code) ? "111111" : "000000"));
            PrivateKey key = (PrivateKey) CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, code);
            assertNotNull("the key arrives under the shown code", key);
            assertEquals(Settings.getInstance().getUserInformation().getLoadedPrivateKey(), key);
            assertFalse(main.isFinishing());
        } finally {
            socket.close();
        }
    }

    /** A request from a place the stand-in does not know (an empty location): the screen says so, naming no "unknown" place. */
    @Test
    public void requestFromAnUnknownPlaceNamesNoPlace() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        SignedInPhone.runStartedServices();
        StandInMember other = StandInMember.login(server, Seed.USER_EMAIL);
        io.socket.client.Socket socket = socketOf(server, other);
        socket.connect();
        try {
            idleLongUntil(() -> socketsConnected(other) == 2);
            socket.emit("key_sync_request", "", "");
            Activity request = nextKeySyncScreen();
            idleUntil(() -> request.findViewById(R.id.tv_description) != null);
            String shown = ((TextView) request.findViewById(R.id.tv_description)).getText().toString();
            assertEquals(android.text.Html.fromHtml(request.getString(R.string.dialog_key_sync_request_message_unknown_location,
                    "127.0.0.1")).toString(), shown);
            assertFalse(main.isFinishing());
        } finally {
            socket.close();
        }
    }

    /** The other device's push socket, registered with its session once connected. */
    public static io.socket.client.Socket socketOf(StandInServer server, StandInMember member) throws Exception {
        OkHttpClient http = new OkHttpClient.Builder()
                .sslSocketFactory(server.getClientSslContext().getSocketFactory(), server.getTrustManager()).build();
        IO.Options options = new IO.Options();
        options.callFactory = http;
        options.webSocketFactory = http;
        io.socket.client.Socket socket = IO.socket(server.getPushUrl(), options);
        socket.on(io.socket.client.Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("userid", new JSONObject().put("client_key", member.clientKey()).put("device_id", member.deviceId()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return socket;
    }

    /** The key sync screen the phone opens for a request (the screens the app starts on its own are passed). */
    private static Activity nextKeySyncScreen() throws InterruptedException {
        for (Intent next; ; ) {
            idleLongUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
            next = shadowOf(App.getInstance()).peekNextStartedActivity();
            assertNotNull("the key sync request is shown", next);
            if (next.getComponent().getClassName().equals(KeySyncRequestedActivity.class.getName())) {
                return SignedInPhone.openNext(KeySyncRequestedActivity.class);
            }
            shadowOf(App.getInstance()).getNextStartedActivity();
        }
    }

    static int socketsConnected(StandInMember member) {
        try {
            JSONArray devices = member.call("/account/list_active_devices", Map.of()).getJSONArray("devices");
            int connected = 0;
            for (int i = 0; i < devices.length(); i++) if ("1".equals(devices.getJSONObject(i).optString("socket"))) connected++;
            return connected;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package de.weldetia.zennolin.push_notifications;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.socket.service.ServiceAutoStarter;
import de.weldetia.zennolin.socket.service.SocketPushService;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The push jobs: notifications the stand-in pushes reach the app's push code and show as the system shows them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The service the app asked the system to start last, or null. */
    private static Intent startedService() {
        Intent started = null, next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) started = next;
        return started;
    }

    /** The shown notification whose text contains the words, or null. */
    private static Notification shown(String words) {
        NotificationManager manager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if ((text != null && text.toString().contains(words)) || (title != null && title.toString().contains(words))) return n;
        }
        return null;
    }

    /**
     * Job 4: the sign-in starts the socket push service (run as the system runs a started service), it connects the
     * socket, and a message Carla sends shows as a notification; after a reboot the boot receiver starts it again,
     * a broadcast of another action starts nothing.
     */
    @Test
    public void socketPushServiceShowsPushedMessages() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        JSONObject ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0);
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben.getLong("id") + "]"))
                .getJSONObject("conversation").getLong("id");
        SignedInPhone.signIn(server);

        Intent started = startedService();
        assertNotNull("the sign-in starts the socket push service", started);
        assertEquals(SocketPushService.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<SocketPushService> service =
                Robolectric.buildService(SocketPushService.class, started).create().startCommand(0, 1);
        String registered = ben.getLong("id") + " new_device_connected";
        idleUntil(() -> server.pushLog().stream().anyMatch(l -> l.startsWith(registered)));

        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chat), "text", "Treffen um drei"));
        idleUntil(() -> shown("Treffen um drei") != null);
        Notification n = shown("Treffen um drei");
        System.out.println("PUSH socket: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));

        service.destroy();
        new ServiceAutoStarter().onReceive(App.getAppContext(), new Intent(Intent.ACTION_SCREEN_ON));
        assertNull("another action starts nothing", startedService());
        new ServiceAutoStarter().onReceive(App.getAppContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent again = startedService();
        assertNotNull("the boot receiver starts the service", again);
        assertEquals(SocketPushService.class.getName(), again.getComponent().getClassName());
    }
}


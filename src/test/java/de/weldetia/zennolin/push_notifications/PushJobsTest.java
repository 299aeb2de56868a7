package de.weldetia.zennolin.push_notifications;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.app.RemoteInput;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;

import androidx.startup.InitializationProvider;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.socket.service.ServiceAutoStarter;
import de.weldetia.zennolin.socket.service.SocketPushService;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The push jobs: notifications the stand-in pushes reach the app's push code and show as the system shows them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest extends StandInJobs {

    /** Runs the job the app scheduled for the service, as the system's job scheduler would. */
    private static void runScheduledJob(Class<? extends JobService> service) throws Exception {
        JobScheduler scheduler = App.getAppContext().getSystemService(JobScheduler.class);
        idleUntil(() -> scheduler.getAllPendingJobs().stream().anyMatch(j -> j.getService().getClassName().equals(service.getName())));
        JobInfo job = scheduler.getAllPendingJobs().stream().filter(j -> j.getService().getClassName().equals(service.getName())).findFirst().get();
        scheduler.cancel(job.getId());
        Constructor<?> longest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterTypes().length > 1 && (longest == null || c.getParameterCount() > longest.getParameterCount())) longest = c;
        }
        Object[] args = new Object[longest.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = longest.getParameterTypes()[i];
            args[i] = type == int.class ? (Object) (i < 3 ? job.getId() : 0) : type == boolean.class ? (Object) false : null;
        }
        longest.setAccessible(true);
        Robolectric.buildService(service).create().get().onStartJob((JobParameters) longest.newInstance(args));
    }

    private static String texts(StandInMember member, long chat) {
        try {
            JSONArray messages = member.call("/message/content", Map.of("conversation_id", "" + chat)).getJSONArray("messages");
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (int i = 0; i < messages.length(); i++) texts.add(messages.getJSONObject(i).getString("text"));
            return texts.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int unread(StandInMember member, long chat) {
        try {
            return member.call("/message/content", Map.of("conversation_id", "" + chat, "unread", "true")).getJSONArray("messages").length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long benId(StandInMember member) throws Exception {
        return member.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
    }

    /**
     * The socket push and the direct reply in one sign-in: the sign-in starts the socket push service (run as the system
     * runs a started service), it connects the socket, and a message Carla sends shows as a notification; its Reply
     * action with a typed text sends the reply and marks the chat read, with nothing typed it sends nothing; after a
     * reboot the boot receiver starts the service again, a broadcast of another action starts nothing.
     */
    @Test
    public void socketPushServiceShowsPushedMessages() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = benId(carla);
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        SignedInPhone.signIn(server);
        // the manifest's start-up provider, which the system creates with the app's process, starts WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, "de.zennolin.thwapp.androidx-startup");

        org.robolectric.android.controller.ServiceController<SocketPushService> service = SignedInPhone.runPushService(server, ben);

        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chat), "text", "Treffen um drei"));
        idleUntil(() -> shown("Treffen um drei") != null);
        Notification n = shown("Treffen um drei");
        System.out.println("PUSH socket: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));


        // the notification's Reply action, with the text typed into it, sends the reply to the chat
        Notification.Action reply = n.actions[0];
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("text_reply", "Bin dabei");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(App.getAppContext(), 0, typed);
        runScheduledJob(SendService.class);
        idleLongUntil(() -> texts(carla, chat).contains("Bin dabei"));
        System.out.println("PUSH reply: " + texts(carla, chat));
        assertEquals("[Bin dabei, Treffen um drei]", texts(carla, chat));
        StandInMember bensOther = StandInMember.login(server, Seed.USER_EMAIL);
        idleUntil(() -> unread(bensOther, chat) == 0);
        assertEquals("the reply marked the chat read", 0, unread(bensOther, chat));

        // a Reply with nothing typed sends nothing
        reply.actionIntent.send(App.getAppContext(), 0, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(App.getAppContext().getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .noneMatch(j -> j.getService().getClassName().equals(SendService.class.getName())));
        assertEquals("[Bin dabei, Treffen um drei]", texts(carla, chat));

        service.destroy();
        new ServiceAutoStarter().onReceive(App.getAppContext(), new Intent(Intent.ACTION_SCREEN_ON));
        assertNull("another action starts nothing", SignedInPhone.startedService());
        new ServiceAutoStarter().onReceive(App.getAppContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent again = SignedInPhone.startedService();
        assertNotNull("the boot receiver starts the service", again);
        assertEquals(SocketPushService.class.getName(), again.getComponent().getClassName());
    }
}


package de.weldetia.zennolin.push_notifications;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.startup.InitializationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;

import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.contacts.ContactJobsTest;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsNewBinding;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.zennolin.thwapp.R;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.push_notifications.firebase.ZennolinFirebaseMessagingService;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.logout.LogoutResetActivity;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Push through the push provider, and answering from its notifications. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the sign-out comes last: a sign-in after a sign-out in one JVM is not reliable
public class FirebasePushJobsTest extends StandInJobs {

    /** Runs the messaging service for each start the provider's messages asked for, as the system runs a started service. */
    private static void runMessagingService() throws Exception {
        Intent started;
        while ((started = shadowOf(App.getInstance()).getNextStartedService()) != null) {
            if (!"com.google.firebase.MESSAGING_EVENT".equals(started.getAction())) continue;
            Robolectric.buildService(ZennolinFirebaseMessagingService.class, started).create().startCommand(0, 1);
        }
    }

    private static boolean logged(int from, String line) {
        return server.pushLog().stream().skip(from).anyMatch(l -> l.startsWith(line));
    }

    private static void runServicesUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        idleUntil(() -> {
            try {
                runMessagingService();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return condition.getAsBoolean();
        });
    }

    private static String call(StandInMember member, String path, Map<String, String> params) {
        try {
            return member.call(path, params).toString();
        } catch (IllegalStateException e) {
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown new-device notification whose Deactivate action names the device, or null. */
    private static Notification deviceNotification(String deviceId) {
        NotificationManager manager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.actions == null || n.actions.length == 0) continue;
            if (deviceId.equals(shadowOf(n.actions[0].actionIntent).getSavedIntent().getStringExtra("device_id"))) return n;
        }
        return null;
    }

    /** The shown notification's action of the label. */
    private static Notification.Action action(Notification n, int label) {
        String text = App.getAppContext().getString(label);
        for (Notification.Action a : n.actions) if (text.contentEquals(a.title)) return a;
        throw new AssertionError("no action " + text);
    }

    /**
     * With the server's config naming the push provider, the
     * sign-in gets a token from the provider and registers it (/push/add). Carla's channel invitation and event reach
     * the provider for that token, which hands them to the app's messaging service, and their notifications show with
     * their answers: Accept makes Ben a member of the channel; Accept on an event Ben already accepted on his other
     * device is refused with the server's message, Decline is taken. Switching push registration off in the
     * notification settings revokes the token (the next invitation reaches no provider), on registers a new one.
     * With Ben out of the app, Carla's message reaches the provider as its hash; the app's worker fetches it and shows
     * it, and its Mark as read action marks the chat read on the stand-in.
     */
    @Test
    public void providerPushRegistersShowsAndAnswers() throws Exception {
        server.useExternalPushServices(true);
        FirebaseInstanceId.useServer(RuntimeEnvironment.getApplication(), server.getUrl());
        MainActivity main = SignedInPhone.signInToCompany(server);
        idleUntil(() -> Settings.getInstance().getNotificationSettings().isPushRegistered());
        String token = Settings.getInstance().getLoginInformation().getPushId();
        assertTrue("the provider's token is registered: " + token, token.startsWith("YOUR_FIREBASE_SENDER_ID:"));

        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        long trip = carla.call("/channels/create", Map.of("company", company, "channel_name", "Ausflug"))
                .getJSONObject("channel").getLong("id");
        carla.call("/channels/createInvite", Map.of("channel_id", "" + trip, "users", "[" + ben + "]"));
        runServicesUntil(() -> shown("Ausflug") != null);
        Notification invite = shown("Ausflug");
        System.out.println("FCM invite: " + invite.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + invite.extras.getCharSequence(Notification.EXTRA_TEXT));
        action(invite, R.string.toAccept).actionIntent.send();
        idleLongUntil(() -> call(carla, "/channels/members", Map.of("channel_id", "" + trip)).contains("Ben"));
        assertTrue("Ben is a member of Ausflug", call(carla, "/channels/members", Map.of("channel_id", "" + trip)).contains("Ben"));

        // Ben looks at his contacts, so the app knows Carla: the event's text names her (a user the app has not yet
        // loaded is fetched only after the lookup, and the text shows no name)
        ContactJobsTest.openContacts(main);
        long start = System.currentTimeMillis() / 1000 + 86400;
        long party = carla.call("/events/create", Map.of("company_id", company, "name", "Sommerfest", "start", "" + start,
                "end", "" + (start + 3600), "invite_user_ids", "[" + ben + "]")).getJSONObject("event").getLong("id");
        runServicesUntil(() -> shown("Sommerfest") != null);
        Notification event = shown("Sommerfest");
        System.out.println("FCM event: " + event.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + event.extras.getCharSequence(Notification.EXTRA_TEXT) + " category " + event.category);
        // no Android category is set (the builder's int category is its type, 9); it shows under the calendar's channel and group
        assertEquals("notification_channel_calendar_events", event.getChannelId());
        assertEquals("notification_group_calendar_events", event.getGroup());
        assertEquals("Decline and Accept", 2, event.actions.length);
        String text = String.valueOf(event.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue("it names Carla, who invited, and the event: " + text, text.contains("Carla Conrad, Sommerfest"));
        StandInMember bensOther = StandInMember.login(server, Seed.USER_EMAIL);
        bensOther.call("/events/respond", Map.of("event_id", "" + party, "status", "accepted"));
        ShadowToast.reset();
        action(event, R.string.toAccept).actionIntent.send();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("FCM refused: " + ShadowToast.getTextOfLatestToast());
        action(event, R.string.toDecline).actionIntent.send();
        idleLongUntil(() -> call(carla, "/events/details", Map.of("event_ids", "[" + party + "]")).contains("declined"));
        assertTrue(call(carla, "/events/details", Map.of("event_ids", "[" + party + "]")).contains("\"status\":\"declined\""));

        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(settings).getView());
        menu.feedbackRow.performClick();
        idleUntil(() -> topFragment(settings) instanceof NotificationPreferencesFragment);
        FragmentPreferencesNotificationsNewBinding screen = DataBindingUtil.getBinding(topFragment(settings).getView());
        assertTrue(screen.thirdSwitch.isChecked());
        screen.thirdSwitch.setChecked(false);
        idleUntil(() -> Settings.getInstance().getLoginInformation().getPushId().isEmpty());
        long games = carla.call("/channels/create", Map.of("company", company, "channel_name", "Spieleabend"))
                .getJSONObject("channel").getLong("id");
        int before = server.pushLog().size();
        carla.call("/channels/createInvite", Map.of("channel_id", "" + games, "users", "[" + ben + "]"));
        assertFalse("the revoked token gets nothing", logged(before, ben + " fcm"));

        screen.thirdSwitch.setChecked(true);
        idleUntil(() -> Settings.getInstance().getNotificationSettings().isPushRegistered());
        String renewed = Settings.getInstance().getLoginInformation().getPushId();
        assertNotEquals("a new token is registered", token, renewed);
        long cinema = carla.call("/channels/create", Map.of("company", company, "channel_name", "Kinoabend"))
                .getJSONObject("channel").getLong("id");
        carla.call("/channels/createInvite", Map.of("channel_id", "" + cinema, "users", "[" + ben + "]"));
        runServicesUntil(() -> shown("Kinoabend") != null);
        assertNotNull(shown("Kinoabend"));

        // Ben leaves the app; Carla's message reaches the provider as its hash, and the app's worker shows it
        Robolectric.setupContentProvider(InitializationProvider.class, "de.zennolin.thwapp.androidx-startup");
        for (Activity open : new Activity[]{settings, main}) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(open);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(open);
        }
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Treffen um drei"));
        runServicesUntil(() -> shown("Treffen um drei") != null);
        Notification message = shown("Treffen um drei");
        System.out.println("FCM message: " + message.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + message.extras.getCharSequence(Notification.EXTRA_TEXT) + " actions " + message.actions.length);
        action(message, R.string.mark_as_read).actionIntent.send();
        idleUntil(() -> shown("Treffen um drei") == null);
        idleLongUntil(() -> call(bensOther, "/message/content", Map.of("conversation_id", "" + chat, "unread", "true")).contains("\"messages\":[]"));
        assertTrue("marked read", call(bensOther, "/message/content", Map.of("conversation_id", "" + chat, "unread", "true")).contains("\"messages\":[]"));
    }

    /**
     * The tap on Carla's message notification opens the chat screen with her chat. Carla asks
     * to join Ben's channel Chor: its notification's Accept is refused, as the phone holds no key of the channel
     * (the app's toast), its Decline clears the request on the stand-in. The new-device notification of Ben's other
     * sign-in deactivates that device; once more, the server's refusal shows. Signing out from the settings revokes
     * the push token: the provider no longer knows it. Runs last (the sign-out).
     */
    @Test
    public void tapsOnNotificationsOpenAnswerAndSignOut() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        server.useExternalPushServices(true);
        FirebaseInstanceId.useServer(RuntimeEnvironment.getApplication(), server.getUrl());
        MainActivity main = SignedInPhone.signInToCompany(server);
        idleUntil(() -> Settings.getInstance().getNotificationSettings().isPushRegistered());
        Robolectric.setupContentProvider(InitializationProvider.class, "de.zennolin.thwapp.androidx-startup");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Treffen um drei"));
        runServicesUntil(() -> shown("Treffen um drei") != null);
        shown("Treffen um drei").contentIntent.send();
        TopBarActivity screen = (TopBarActivity) SignedInPhone.openNext(ChatActivity.class);
        idleUntil(() -> topFragment(screen) instanceof ChatFragment);
        assertTrue(SignedInPhone.textsIn(topFragment(screen).getView()).contains("Treffen um drei"));

        // Ben's channel Chor asks for requests; Carla asks to join, and the request's notification answers it
        StandInMember bensOther = StandInMember.login(server, Seed.USER_EMAIL);
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        long choir = bensOther.call("/channels/create", Map.of("company", company, "channel_name", "Chor",
                "request_required", "true")).getJSONObject("channel").getLong("id");
        carla.call("/channels/join", Map.of("channel_id", "" + choir));
        runServicesUntil(() -> shown("Chor") != null);
        Notification request = shown("Chor");
        System.out.println("REQUEST: " + request.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + request.extras.getCharSequence(Notification.EXTRA_TEXT));
        ShadowToast.reset();
        action(request, R.string.toAccept).actionIntent.send();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(App.getAppContext().getString(R.string.error_missing_chat_key), ShadowToast.getTextOfLatestToast());
        action(request, R.string.toDecline).actionIntent.send();
        idleLongUntil(() -> call(bensOther, "/channels/info", Map.of("channel_id", "" + choir)).contains("\"request_count\":0"));
        assertTrue(call(bensOther, "/channels/info", Map.of("channel_id", "" + choir)).contains("\"request_count\":0"));

        // Ben's other device signed in above: its notification deactivates it (its session ends on the stand-in);
        // deactivating it once more is refused with the server's message
        runServicesUntil(() -> deviceNotification(bensOther.deviceId()) != null);
        Notification device = deviceNotification(bensOther.deviceId());
        ShadowToast.reset();
        action(device, R.string.deactivate_device).actionIntent.send();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(App.getAppContext().getString(R.string.device_deactivated), ShadowToast.getTextOfLatestToast());
        assertNull("the other device is signed out", call(bensOther, "/channels/info", Map.of("channel_id", "" + choir)));
        ShadowToast.reset();
        action(device, R.string.deactivate_device).actionIntent.send();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(App.getAppContext().getString(R.string.server_short_no_device_id), ShadowToast.getTextOfLatestToast());

        // signing out (Settings, the log-out row) revokes the token: the provider no longer knows it
        String token = Settings.getInstance().getLoginInformation().getPushId();
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(settings).getView());
        menu.aboutRow.performClick(); // the log-out row
        SignedInPhone.openNext(LogoutResetActivity.class);
        idleLongUntil(() -> call(carla, "/fcm/receive", Map.of("token", token)) == null);
        assertNull("the provider no longer knows the token", call(carla, "/fcm/receive", Map.of("token", token)));
    }
}

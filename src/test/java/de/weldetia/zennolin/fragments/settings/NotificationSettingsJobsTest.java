/*
 * Checks that notification settings chosen in the app take effect on later pushed messages. A
 * StandInMember session for a second account creates a direct chat with the signed-in account and
 * sends messages while the app's push service runs. shown and shownCount read what Robolectric's
 * notification manager holds. An ordinary message must first show its text; after the preview
 * switch is turned on, a new notification must appear without it. The test ends in the
 * do-not-disturb screens, where applying a rule with no day is refused and applying one with a day
 * stores it.
 */
package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.shown;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarFABActivity;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbPreferenceFragment;
import org.robolectric.shadows.ShadowActivity;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.FragmentDndCreateBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsNewBinding;
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The notification settings, from the main screen's settings menu, in effect on the next pushed message. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationSettingsJobsTest extends StandInJobs {

    private static int shownCount() {
        // Counts every notification the shadow manager still holds, earlier ones included, so
        // callers compare counts rather than expect an exact number.
        NotificationManager manager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    /**
     * Settings -> notifications; the message preview switch turned on hides the text of the next message Carla
     * sends (the notification still shows); before, a message showed with its text.
     */
    @Test
    public void messagePreviewHiddenOnTheNextNotification() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // The account id comes from a name search, and only the first result is taken, so that
        // search must list the signed-in account first.
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        // The member list is sent as JSON array text holding the single id.
        String chat = "" + carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        MainActivity main = SignedInPhone.signInToCompany(server);
        // The push service starts before the first message so that its notification can be
        // awaited.
        SignedInPhone.runPushService(server, ben);

        carla.call("/message/send", Map.of("conversation_id", chat, "text", "Treffen um drei"));
        // Baseline: with the default settings, the message text appears in a notification.
        idleUntil(() -> shown("Treffen um drei") != null);

        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(settings).getView());
        // The row bound as feedbackRow opens the notification preferences, which the next wait
        // requires.
        menu.feedbackRow.performClick();
        idleUntil(() -> topFragment(settings) instanceof NotificationPreferencesFragment);
        FragmentPreferencesNotificationsNewBinding screen = DataBindingUtil.getBinding(topFragment(settings).getView());
        // The switch starts off, so turning it on is a real change.
        assertFalse(screen.secondSwitch.isChecked());
        screen.secondSwitch.setChecked(true);
        // Checking the switch stores the setting at once, with no separate save step.
        assertTrue("the preview switch is stored", Settings.getInstance().getNotificationSettings().isPushCensored());

        // The count is taken first because the earlier notification stays in the manager.
        int before = shownCount();
        carla.call("/message/send", Map.of("conversation_id", chat, "text", "Geheime Sache"));
        // Either a new notification or the visible text ends the wait, so a text that was not
        // hidden fails at the assertions below instead of timing out.
        idleUntil(() -> shownCount() > before || shown("Geheime Sache") != null);
        System.out.println("NOTI censored: " + shadowOf((NotificationManager) App.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
                .toList());
        assertTrue(shownCount() > before);
        assertTrue("the text is hidden", shown("Geheime Sache") == null);

        // do-not-disturb: the row opens the list, its add button the time screen (now until in one hour); applied
        // with no day ticked, the screen asks for a day and nothing is stored; with the first day box ticked it is stored
        screen.primaryButton.performClick();
        TopBarFABActivity dndList = (TopBarFABActivity) SignedInPhone.openNext(TopBarFABActivity.class);
        assertTrue(topFragment(dndList) instanceof DoNotDisturbPreferenceFragment);
        while (shadowOf(dndList).getNextStartedActivityForResult() != null) ;
        // The loop above drained activities already started for a result, so the next read returns
        // the one opened by this click.
        dndList.getFab().performClick();
        ShadowActivity.IntentForResult started = shadowOf(dndList).getNextStartedActivityForResult();
        assertNotNull("the add button opens the time screen", started);
        // Robolectric only records the started intent, so the time screen is built from it by
        // hand; its fragment is awaited before the form binding is read.
        FullscreenTopbarDialog dialog = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        idleUntil(() -> topFragment(dialog) instanceof DoNotDisturbCreationFragment);
        FragmentDndCreateBinding form = DataBindingUtil.getBinding(topFragment(dialog).getView());
        // Applying with no day ticked must keep the screen open, show the one-day note in the
        // footer and store nothing.
        shadowOf(dialog).clickMenuItem(R.id.action_apply);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.note_min_one_day), form.firstFooterText.getText().toString());
        assertFalse(dialog.isFinishing());
        assertEquals(0, Settings.getInstance().getDNDSettings().getAll().size());

        // With the first day box ticked, the next apply finishes the screen.
        form.firstCheckBox.performClick();
        shadowOf(dialog).clickMenuItem(R.id.action_apply);
        idleUntil(dialog::isFinishing);
        // The result is handed to the list activity by hand, and the stored count is checked only
        // after the list has received it.
        shadowOf(dndList).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, Settings.getInstance().getDNDSettings().getAll().size());
        System.out.println("DND stored: " + Settings.getInstance().getDNDSettings().getAll());
    }
}

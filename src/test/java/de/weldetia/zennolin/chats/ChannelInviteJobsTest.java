package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.push_notifications.actions.ActionAnswerChannelInvitationReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionRespondMembershipRequestReceiver;
import de.zennolin.messenger.app_notifications.ui.NotificationRecyclerFragment;
import android.content.Intent;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Channel invitations answered in the notification list and by the notifications' buttons; membership requests. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelInviteJobsTest extends ChannelJobs {

    /**
     * Checks whether the channel name is in the member's subscriptions, and returns false on any
     * error so idle waits can poll it.
     */
    private static boolean isMember(StandInMember member, String channel) {
        try {
            return channelOnServer(member, channel) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void answersInvitationsAndMembershipRequests() throws Exception {
        // The app signs in before the server setup here, since the company id and benId below come
        // from the app's Settings.
        MainActivity main = SignedInPhone.signInToCompany(server);
        String company = "" + companyId();
        // Goes into the users field as JSON array text, for example "[42]" for user id 42.
        long benId = Settings.getInstance().getUserInformation().getUserId();
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        long leitstelle = anna.call("/channels/create", Map.of("company", company, "channel_name", "Leitstelle", "type", "closed"))
                .getJSONObject("channel").getLong("id");
        anna.call("/channels/createInvite", Map.of("channel_id", "" + leitstelle, "users", "[" + benId + "]"));

        // the notification list shows Anna's invitation; a tap and Accept: Ben is a member on the stand-in
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.NOTIFICATIONS.getIdentifier(), true);
        idleUntil(() -> fragmentOf(main, NotificationRecyclerFragment.class) != null);
        View notifications = fragmentOf(main, NotificationRecyclerFragment.class).getView();
        RecyclerView list = SignedInPhone.find(notifications, RecyclerView.class);
        idleUntil(() -> withText(laidOut(list), "Leitstelle") != null);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(laidOut(list), "Leitstelle");
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleLongUntil(() -> isMember(ben, "Leitstelle"));
        assertTrue("Ben joined by the invitation", isMember(ben, "Leitstelle"));

        // the next invitation declined by the notification's button: no member, the invitation is gone
        long lager = anna.call("/channels/create", Map.of("company", company, "channel_name", "Lager", "type", "closed"))
                .getJSONObject("channel").getLong("id");
        anna.call("/channels/createInvite", Map.of("channel_id", "" + lager, "users", "[" + benId + "]"));
        // Stays -1 if no notification is found. Otherwise the loop keeps the last notification
        // whose content names the channel Lager and takes that content's id.
        long invite = -1;
        org.json.JSONArray notes = ben.call("/notifications/get", Map.of()).getJSONArray("notifications");
        for (int i = 0; i < notes.length(); i++) {
            // optJSONObject skips notifications that carry no content object.
            JSONObject content = notes.getJSONObject(i).optJSONObject("content");
            if (content != null && content.has("channel") && content.getJSONObject("channel").getString("name").equals("Lager")) invite = content.getLong("id");
        }
        // The intent carries what the notification's decline button would send, and onReceive is
        // called directly rather than through a broadcast.
        Intent decline = new Intent(App.getInstance(), ActionAnswerChannelInvitationReceiver.class)
                .putExtra("action", "action_decline_invitation").putExtra("notification_answer_id", invite);
        new ActionAnswerChannelInvitationReceiver().onReceive(App.getInstance(), decline);
        idleUntil(() -> main.getString(R.string.invitation_declined).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(main.getString(R.string.invitation_declined), ShadowToast.getTextOfLatestToast());
        assertTrue("not a member", !isMember(ben, "Lager"));
        // the same invitation again: the stand-in knows it no more and the app says so
        new ActionAnswerChannelInvitationReceiver().onReceive(App.getInstance(), decline);
        idleUntil(() -> !main.getString(R.string.invitation_declined).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue("the refusal is shown", !main.getString(R.string.invitation_declined).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Carla asks to join Ben's channel that needs a request; the notification's Decline button turns her down
        long werkstatt = ben.call("/channels/create", Map.of("company", company, "channel_name", "Werkstatt",
                "request_required", "1")).getJSONObject("channel").getLong("id");
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // On a channel created with request_required, joining leaves a request, which the
        // assertion below counts as 1, rather than a membership.
        carla.call("/channels/join", Map.of("channel_id", "" + werkstatt));
        long carlaId = carla.userInfo.getLong("id");
        assertEquals(1, ben.call("/channels/info", Map.of("channel_id", "" + werkstatt)).getJSONObject("channels").getInt("request_count"));
        // The intent names no component, because the receiver only reads the action, chat_id and
        // user_id extras.
        new ActionRespondMembershipRequestReceiver().onReceive(App.getInstance(), new Intent()
                .putExtra("action", "declined").putExtra("chat_id", werkstatt).putExtra("user_id", carlaId));
        idleUntil(() -> {
            try {
                // Polls until the request is gone, and a failing call keeps the poll going.
                return ben.call("/channels/info", Map.of("channel_id", "" + werkstatt)).getJSONObject("channels").getInt("request_count") == 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("the request is gone", 0, ben.call("/channels/info", Map.of("channel_id", "" + werkstatt)).getJSONObject("channels").getInt("request_count"));
        // After the declined request Carla's own subscriptions still lack the channel.
        assertTrue("Carla is no member", !isMember(carla, "Werkstatt"));
    }
}

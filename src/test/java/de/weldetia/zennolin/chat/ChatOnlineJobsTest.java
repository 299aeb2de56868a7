package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.rowWith;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.runStartedServices;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.contacts.ContactJobsTest;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.crypto.KeySyncJobsTest;
import de.zennolin.server.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The online dot follows the other members' push sockets (online_status_change). The chat's own member list (chat
 * info, members) shows no dot, so the dot is read where the app shows it: the colleagues' rows of the contact list.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatOnlineJobsTest extends ChatScreenJobs {

    /**
     * Ben opens his contacts: Carla and Anna are offline. Carla's socket connects: her dot shows (Anna's, never
     * connected, does not); her socket closes: her dot goes again.
     */
    @Test
    public void theOnlineDotFollowsTheMembersSocket() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        MainActivity main = SignedInPhone.signInToCompany(server);
        runStartedServices();
        RecyclerView list = ContactJobsTest.openContacts(main);
        idleUntil(() -> row(list, "Carla") != null && row(list, "Anna") != null);
        assertEquals("Carla is offline", View.GONE, dotOf(list, "Carla"));

        io.socket.client.Socket socket = KeySyncJobsTest.socketOf(server, carla);
        try {
            socket.connect();
            idleUntil(() -> dotOf(list, "Carla") == View.VISIBLE);
            assertEquals("Carla's socket connected: her dot shows", View.VISIBLE, dotOf(list, "Carla"));
            assertEquals("Anna never connected: no dot", View.GONE, dotOf(list, "Anna"));
        } finally {
            socket.close();
        }
        idleUntil(() -> dotOf(list, "Carla") != View.VISIBLE);
        assertEquals("her socket closed: the dot goes", View.GONE, dotOf(list, "Carla"));
    }

    /** The member's row, the list laid out as on a screen. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return rowWith(list, name);
    }

    /** The visibility of the online dot in the member's row. */
    private static int dotOf(RecyclerView list, String name) {
        return SignedInPhone.find(row(list, name), BadgeView.class).getVisibility();
    }
}

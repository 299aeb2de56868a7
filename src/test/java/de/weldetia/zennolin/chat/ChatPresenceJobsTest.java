package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.idOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.start.SignedInPhone.runStartedServices;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import io.socket.client.IO;
import okhttp3.OkHttpClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The other member's typing, sent over that member's own push socket, shown in the chat. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPresenceJobsTest extends StandInJobs {

    private final List<FragmentActivity> screens = new ArrayList<>();

    @Before
    public void recordScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof FragmentActivity) screens.add((FragmentActivity) activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @After
    public void closeScreens() {
        Socket.stop();
        for (FragmentActivity screen : screens) {
            FragmentTransaction remove = screen.getSupportFragmentManager().beginTransaction();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) remove.remove(f);
            remove.commitNowAllowingStateLoss();
        }
    }

    /** Carla's own push socket, registered with her session once connected. */
    private static io.socket.client.Socket socketOf(StandInMember member) throws Exception {
        OkHttpClient http = new OkHttpClient.Builder()
                .sslSocketFactory(server.getClientSslContext().getSocketFactory(), server.getTrustManager()).build();
        IO.Options options = new IO.Options();
        options.callFactory = http;
        options.webSocketFactory = http;
        io.socket.client.Socket socket = IO.socket(java.net.URI.create(server.getPushUrl()), options);
        socket.on(io.socket.client.Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("userid", new JSONObject().put("client_key", member.clientKey()).put("device_id", member.deviceId()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return socket;
    }

    /**
     * Carla types in her chat with Ben (her socket sends started-typing): the open chat shows that she is typing.
     * Her typing in another chat is not shown in this one.
     */
    @Test
    public void showsThatTheOtherMemberIsTyping() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = idOf(carla, "Ben");
        long chatId = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", "Wachraum"));
        long otherChat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "," + idOf(carla, "Anna") + "]"))
                .getJSONObject("conversation").getLong("id");

        MainActivity main = SignedInPhone.signInToCompany(server);
        runStartedServices();
        BaseChatFragment chat = openChat(main, "Wachraum");
        TextView typing = chat.getView().findViewById(R.id.tv_typing);
        io.socket.client.Socket socket = socketOf(carla);
        try {
            socket.connect();
            idleUntil(socket::connected);
            // a harmless mistake: typing in another chat does not show here
            socket.emit("started-typing", "", "", "conversation", String.valueOf(otherChat));
            int[] rounds = {0};
            idleUntil(() -> server.pushLog().stream().anyMatch(line -> line.startsWith(ben + " user-started-typing")) && ++rounds[0] > 10);
            assertEquals("nothing is shown for another chat", "", String.valueOf(typing.getText()));

            socket.emit("started-typing", "", "", "conversation", String.valueOf(chatId));
            idleUntil(() -> String.valueOf(typing.getText()).contains("Carla"));
            assertEquals(main.getString(R.string.user_is_typing, "Carla Conrad"), String.valueOf(typing.getText()));
        } finally {
            socket.close();
        }
    }
}

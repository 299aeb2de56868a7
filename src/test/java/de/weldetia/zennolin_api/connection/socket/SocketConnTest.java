/*
 * Checks how SocketConn turns socket.io events into calls on its typed listeners, without any
 * server. setUp points the push host at a port where nothing listens, then starts the connection.
 * serverSends reaches the private socket through reflection and calls every listener registered
 * for an event name directly, with the arguments socket.io would pass. Each test registers app
 * listeners that write into received and compares the resulting list.
 */
package de.weldetia.zennolin_api.connection.socket;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.enums.ChatType;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push events the client's socket handles, delivered as socket.io hands them to its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketConnTest {

    /**
     * A new SocketConn is created and started before each test and stopped after it.
     */
    private SocketConn conn;
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        // no server listens there: the socket stays unconnected, events are fed to its listeners below
        APIConfig.setPushHost("127.0.0.1:9");
        conn = new SocketConn();
        conn.start();
    }

    @After
    public void tearDown() {
        conn.stop();
    }

    private void serverSends(String event, Object... args) throws Exception {
        // Depends on a private field named exactly "socket" that holds an io.socket Socket.
        // Renaming it breaks these tests.
        Field field = SocketConn.class.getDeclaredField("socket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(conn);
        // Listeners run synchronously on the test thread, so received is complete before the
        // assertions. If no listener is registered for an event, nothing happens.
        for (Emitter.Listener listener : socket.listeners(event)) listener.call(args);
    }

    @Test
    public void keyEventsReachTheirListeners() throws Exception {
        conn.setKeyReceivedListener((type, chatID) -> {
            received.add(type + ":" + chatID);
            return null;
        });
        conn.setKeyRequestListener((userID, askingUser) -> {
            received.add("request " + userID + " by " + askingUser);
            return null;
        });

        // Both event names, receiving_key and recieving_key, are handled. channel_id maps to
        // CHANNEL and conversation_id to CONVERSATION. The payload with only other_id produces no
        // entry.
        serverSends("receiving_key", new JSONObject("{\"channel_id\":41}"));
        serverSends("recieving_key", new JSONObject("{\"conversation_id\":7}"));
        serverSends("receiving_key", new JSONObject("{\"other_id\":3}"));
        serverSends("key_request", new JSONObject("{\"user_id\":5,\"asking_user\":9}"));

        assertEquals(List.of(ChatType.CHANNEL + ":41", ChatType.CONVERSATION + ":7", "request 5 by 9"), received);
    }

    @Test
    public void typingAndOnlineStatusAreRead() throws Exception {
        conn.setUserTypingListener((type, chatID, userID) -> {
            received.add(type + " " + chatID + " " + userID);
            return null;
        });
        conn.setOnlineStatusListener((userID, online) -> {
            received.add(userID + (online ? " online" : " offline"));
            return null;
        });

        // Typing arrives as three separate arguments: the type word, the chat id as a string, and
        // the user id as a number. They come out as "CHANNEL 12 30".
        serverSends("user-started-typing", "channel", "12", 30);
        serverSends("online_status_change", new JSONObject("{\"userId\":30,\"online\":true}"));

        assertEquals(List.of(ChatType.CHANNEL + " 12 30", "30 online"), received);
    }

    @Test
    public void keySyncEventsAndBadPayloads() throws Exception {
        conn.setKeySyncPayloadListener((deviceID, key) -> {
            received.add(deviceID + "=" + key);
            return null;
        });
        conn.setKeySyncAbortListener((deviceID, time) -> {
            received.add("abort " + deviceID + " " + time);
            return null;
        });

        // The device id and the nested payload.encrypted_private_key are passed to the listener,
        // giving "d1=k".
        serverSends("key_sync_payload", new JSONObject("{\"device_id\":\"d1\",\"payload\":{\"encrypted_private_key\":\"k\"}}"));
        // Without a device_id, the abort is reported with the device id "unknown" and timestamp
        // 99.
        serverSends("key_sync_abort", new JSONObject("{\"timestamp\":99}"));
        // An argument that is not JSON produces no listener call. serverSends also throws nothing,
        // since an exception would fail the test.
        serverSends("key_sync_abort", "not json");

        assertEquals(List.of("d1=k", "abort unknown 99"), received);
    }
}

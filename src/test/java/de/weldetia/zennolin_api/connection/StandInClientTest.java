/*
 * Runs the client's real connection classes over TLS against a StandInServer that is started once
 * per class and seeded with one company and its users. Each request is made through
 * Connection.getInstance(). answer() turns the listener callback into a returned value, either the
 * result or an Error, and ok() fails the test on an Error. The session is global APIConfig state:
 * signIn sets both the auth token and the device id. The order of signIn calls therefore decides
 * which account sends each request, and tests switch between Ben and Carla this way. Server data
 * is not reset between tests, so each test creates its own channel, conversation, event or poll.
 */
package de.weldetia.zennolin_api.connection;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.SignatureUtils;
import de.weldetia.zennolin_api.connection.socket.SocketConn;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.model.enums.NotiType;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.notfication.Notification;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.model.user.Location;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.auth.LoginData;
import de.weldetia.zennolin_api.params.channel.CreateData;
import de.weldetia.zennolin_api.params.cloud.FolderCreateData;
import de.weldetia.zennolin_api.params.cloud.GetCloudData;
import de.weldetia.zennolin_api.params.events.EventsCreateData;
import de.weldetia.zennolin_api.params.events.EventsRespondData;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.params.messages.CreateConversationData;
import de.weldetia.zennolin_api.params.messages.ChatData;
import de.weldetia.zennolin_api.params.messages.MarkReadData;
import de.weldetia.zennolin_api.params.messages.MessageData;
import de.weldetia.zennolin_api.params.messages.SendData;
import de.weldetia.zennolin_api.params.notification.GetNotiData;
import de.weldetia.zennolin_api.params.poll.CreatePollData;
import de.weldetia.zennolin_api.params.poll.CreatePollQuestionData;
import de.weldetia.zennolin_api.params.poll.CreatePollTextAnswerData;
import de.weldetia.zennolin_api.params.poll.InvitePollData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.weldetia.zennolin_api.params.poll.StoreUserAnswerData;
import de.weldetia.zennolin_api.params.user.ListingData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The client's connection classes against the server stand-in: each answer as the client parses it, and a push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StandInClientTest {

    /**
     * Shared by every test in the class and kept running until stopServer, so data created by one
     * test stays on the server.
     */
    private static StandInServer server;
    /**
     * The id of the seeded company. Listing, channel, event and poll requests are made within it.
     */
    private static long company;

    @BeforeClass
    public static void startServer() throws Exception {
        // the JDK's TLS serves the stand-in in this JVM: Conscrypt (off here, installed for other test classes) stays out of it
        java.security.Security.removeProvider("Conscrypt");
        server = new StandInServer().start();
        company = Seed.seed(server);
        // the client's own http client setting, trusting the stand-in's certificate
        APIConfig.setHttpClient(new OkHttpClient.Builder()
                .sslSocketFactory(server.getClientSslContext().getSocketFactory(), server.getTrustManager()).build());
        SignatureUtils.setPublicKey(server.getPublicKey());
        // REST calls go to the host, and SocketConn connects to the push host.
        APIConfig.setHost(server.getHost());
        APIConfig.setPushHost(server.getPushHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Connection conn() {
        // A single instance for all tests. The session therefore lives in APIConfig rather than in
        // the Connection.
        return Connection.getInstance();
    }

    /** Runs a request and waits for what reaches its listener: the result, or the Error. */
    private static Object answer(BiConsumer<Consumer<Object>, OnErrorListener> request) throws Exception {
        // The success listener and the error listener both complete the same future, so the first
        // answer wins and later calls to complete have no effect. An Error value tells a failure
        // apart from a result.
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(result::complete, result::complete);
        // Throws a TimeoutException if neither listener fires within 20 seconds.
        Object value = result.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle(); // the finished task leaves the manager
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(BiConsumer<Consumer<Object>, OnErrorListener> request) throws Exception {
        Object value = answer(request);
        // Reports the server's message and details in the failure. The unchecked cast to T is only
        // checked when the caller assigns the result, so a wrong expected type fails there with a
        // ClassCastException.
        if (value instanceof Error) throw new AssertionError(((Error) value).getMessage() + ": " + ((Error) value).getDetails());
        return (T) value;
    }

    /** Signs the account in on its own device and makes it the client's session; returns its user id. */
    private static long signIn(String email) throws Exception {
        // The login request starts without the previous account's key.
        APIConfig.setAuthToken("");
        // Each account gets its own fixed device id, for example "device-" + Seed.USER_EMAIL. The
        // push test reuses this exact string to switch devices.
        APIConfig.setRefreshToken("device-" + email);
        // A one-element array lets the lambda hand the key out, because a captured local variable
        // must be effectively final.
        String[] key = new String[1];
        UserInfo user = ok((done, err) -> conn().getAuthConn().login(new LoginData(email, Seed.PASSWORD, false, false),
                (AuthConn.DefaultLoginListener) (u, k) -> {
                    key[0] = k;
                    done.accept(u);
                }, err));
        // Every later request in the test is sent as this account until the next signIn or
        // setAuthToken.
        APIConfig.setAuthToken(key[0]);
        return user.getId();
    }

    private static Message text(long chatId, ChatType type, String text) {
        Message message = new Message();
        message.setChat(chatId, type);
        message.setContentType(ContentType.TEXT);
        message.setText(text);
        return message;
    }

    @Test
    public void signInChecksThePasswordAndListsColleagues() throws Exception {
        APIConfig.setRefreshToken("device-wrong");
        // The wrong password is run through answer(), not ok(), because an Error is the expected
        // result here.
        Object wrong = answer((done, err) -> conn().getAuthConn().login(new LoginData(Seed.USER_EMAIL, "falsch", false, false),
                (AuthConn.DefaultLoginListener) (u, k) -> done.accept(u), err));
        assertEquals("auth_failed", ((Error) wrong).getMessage());

        long ben = signIn(Seed.USER_EMAIL);
        List<User> users = ok((done, err) -> conn().getUserConn().listUsers(new ListingData(company), done::accept, err));
        List<String> names = users.stream().map(User::getFirstName).sorted().collect(Collectors.toList());
        // The seeded company has exactly three members. Their first names are sorted so the
        // comparison does not depend on the order the server returns.
        assertEquals(List.of("Anna", "Ben", "Carla"), names);
        assertTrue(users.stream().anyMatch(u -> u.getId() == ben));
    }

    @Test
    public void channelMessageIsSentAndLoaded() throws Exception {
        long ben = signIn(Seed.USER_EMAIL);
        Channel channel = ok((done, err) -> conn().getChannelConn().createChannel(
                new CreateData(company, "Projekt", "Planung", null, "", ChannelType.PUBLIC), done::accept, err));
        assertEquals("Projekt", channel.getName());

        Message sent = ok((done, err) -> conn().getMessageConn().sendMessage(
                new SendData(text(channel.getId(), ChatType.CHANNEL, "Hallo Team")), done::accept, err));
        // The listener receives both messages and users, and only the messages are passed on.
        // Because the channel was just created, exactly one message is expected.
        ArrayList<Message> loaded = ok((done, err) -> conn().getMessageConn().loadContent(
                new ContentData(ChatType.CHANNEL, channel.getId()), (messages, users) -> done.accept(messages), err));
        assertEquals(1, loaded.size());
        assertEquals("Hallo Team", loaded.get(0).getText());
        assertEquals(sent.getId(), loaded.get(0).getId());
        assertEquals(ben, loaded.get(0).getSenderId());
    }

    @Test
    public void folderIsCreatedAndListed() throws Exception {
        long ben = signIn(Seed.USER_EMAIL);
        File folder = ok((done, err) -> conn().getCloudConn().createFolder(
                new FolderCreateData(0, "Belege", Type.Personal, ben), done::accept, err));
        assertTrue(folder.isFolder());

        ArrayList<File> files = ok((done, err) -> conn().getCloudConn().getFolder(
                new GetCloudData(0, Type.Personal, ben, false), done::accept, err));
        assertEquals(List.of("Belege"), files.stream().map(File::getName).collect(Collectors.toList()));
        assertEquals(folder.getId(), files.get(0).getId());
    }

    @Test
    public void eventInviteNotifiesAndIsAnswered() throws Exception {
        // Carla signs in first only to learn her id. Ben signs in second and creates the event,
        // inviting her.
        long carla = signIn(Seed.OTHER_EMAIL);
        signIn(Seed.USER_EMAIL);
        // The event starts one day (86_400_000 ms) from now and ends one hour (3_600_000 ms) after
        // that.
        Date start = new Date(System.currentTimeMillis() + 86_400_000L);
        Event event = ok((done, err) -> conn().getEventConn().createEvent(
                new EventsCreateData("Besprechung", EventType.PERSONAL, company, start, new Date(start.getTime() + 3_600_000L))
                        .setInviteUserIds(new long[]{carla}), done::accept, err));

        // Switches to Carla, because the invitation notification and the response belong to the
        // invited account.
        signIn(Seed.OTHER_EMAIL);
        ArrayList<Notification> notifications = ok((done, err) -> conn().getNotiConn().loadNotifications(
                new GetNotiData(10, 0), done::accept, err));
        assertTrue(notifications.stream().anyMatch(n -> n.getType() == NotiType.EVENT_INVITE));

        // The returned Event carries all invitations, so Carla's entry is looked up by her user
        // id.
        Event answered = ok((done, err) -> conn().getEventConn().respondToEvent(
                new EventsRespondData(event.getId(), RespondStatus.ACCEPTED, carla), done::accept, err));
        assertEquals(RespondStatus.ACCEPTED, answered.getUserInvitations().stream()
                .filter(i -> i.getUser().getId() == carla).findFirst().get().getStatus());
    }

    @Test
    public void pollIsAnsweredAndCounted() throws Exception {
        // Ben builds the poll: a question with two text answers, an invitation for Carla, and
        // publishing. Carla then stores one choice, and the counts are checked.
        long carla = signIn(Seed.OTHER_EMAIL);
        signIn(Seed.USER_EMAIL);
        Poll poll = ok((done, err) -> conn().getPollConn().createPoll(new CreatePollData("Ausflug", company), done::accept, err));
        Question question = ok((done, err) -> conn().getPollConn().createPollQuestion(
                new CreatePollQuestionData("Wohin?", poll.getId(), "text"), done::accept, err));
        Answer sea = ok((done, err) -> conn().getPollConn().createPollAnswer(
                new CreatePollTextAnswerData(question.getId(), "Meer"), done::accept, err));
        ok((done, err) -> conn().getPollConn().createPollAnswer(
                new CreatePollTextAnswerData(question.getId(), "Berge"), done::accept, err));
        ok((done, err) -> conn().getPollConn().invitePoll(new InvitePollData(poll.getId(), company,
                PollInviteType.USERS, new long[]{carla}), done::accept, err));
        assertEquals(true, ok((done, err) -> conn().getPollConn().publishPoll(new PollData(poll.getId()), done::accept, err)));

        signIn(Seed.OTHER_EMAIL);
        assertEquals(true, ok((done, err) -> conn().getPollConn().storeUserAnswers(
                new StoreUserAnswerData(question.getId(), new long[]{sea.getId()}), done::accept, err)));
        ArrayList<Answer> answers = ok((done, err) -> conn().getPollConn().loadAnswers(
                new QuestionData(question.getId()), done::accept, err));
        // Each answer prints as its text plus its users list. If Carla's id were 3, the first
        // answer would read "Meer [3]" while "Berge" stays "[]". The answers are expected in the
        // order they were created.
        assertEquals(List.of("Meer [" + carla + "]", "Berge []"),
                answers.stream().map(a -> a.getText() + " " + a.getUsers()).collect(Collectors.toList()));
    }

    @Test
    public void readersOfAMessageAreListed() throws Exception {
        long carla = signIn(Seed.OTHER_EMAIL);
        signIn(Seed.USER_EMAIL);
        Conversation conversation = ok((done, err) -> conn().getMessageConn().createConversation(
                new CreateConversationData(carla), done::accept, err));
        Message read = ok((done, err) -> conn().getMessageConn().sendMessage(
                new SendData(text(conversation.getId(), ChatType.CONVERSATION, "Gelesen?")), done::accept, err));
        // Before Carla has read the message, nobody is listed as a reader, not even Ben, the
        // sender.
        List<Seen> none = ok((done, err) -> conn().getMessageConn().getSeen(new MessageData(read.getId()), done::accept, err));
        assertTrue(none.isEmpty());

        signIn(Seed.OTHER_EMAIL);
        assertEquals(true, ok((done, err) -> conn().getMessageConn().markRead(
                new MarkReadData(List.of(read.getId())), done::accept, err)));
        List<Seen> seen = ok((done, err) -> conn().getMessageConn().getSeen(new MessageData(read.getId()), done::accept, err));
        assertEquals(List.of(carla), seen.stream().map(Seen::getUserId).collect(Collectors.toList()));

        // An unknown message id -5 produces an Error rather than an empty list.
        Object unknown = answer((done, err) -> conn().getMessageConn().getSeen(new MessageData(-5), done::accept, err));
        assertTrue(unknown instanceof Error);
    }

    @Test
    public void messagePushReachesTheOtherMember() throws Exception {
        long carla = signIn(Seed.OTHER_EMAIL);
        // Both keys are kept so the test can switch sessions later without logging in again.
        String carlaKey = APIConfig.getAuthToken();
        long ben = signIn(Seed.USER_EMAIL);
        String benKey = APIConfig.getAuthToken();
        Conversation conversation = ok((done, err) -> conn().getMessageConn().createConversation(
                new CreateConversationData(carla), done::accept, err));

        // Carla's device listens on its socket
        APIConfig.setAuthToken(carlaKey);
        // The device id must be Carla's as well, so the socket registers as her device.
        APIConfig.setRefreshToken("device-" + Seed.OTHER_EMAIL);
        CompletableFuture<Message> pushed = new CompletableFuture<>();
        SocketConn socket = new SocketConn();
        socket.setNotificationListener(notification -> { // a receiver's push (message_sync goes to the sender's devices)
            pushed.complete(notification.getMessage());
            // The listener has to return a value, and null is enough.
            return null;
        });
        socket.start();
        // Waits up to 20 seconds, checking every 50 ms, for the server's log line "<carla id>
        // new_device_connected". Otherwise the message could be sent before Carla's socket is
        // registered to receive its push.
        long deadline = System.currentTimeMillis() + 20_000;
        while (server.pushLog().stream().noneMatch(l -> l.startsWith(carla + " new_device_connected"))) {
            assertTrue("Carla's socket registers", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }

        // Switches back to Ben's key and device before sending, so Ben is the sender and Carla is
        // the receiver.
        APIConfig.setAuthToken(benKey);
        APIConfig.setRefreshToken("device-" + Seed.USER_EMAIL);
        ok((done, err) -> conn().getMessageConn().sendMessage(
                new SendData(text(conversation.getId(), ChatType.CONVERSATION, "Kommst du?")), done::accept, err));
        Message message = pushed.get(20, TimeUnit.SECONDS);
        // Stopped before the assertions, so a failing check leaves no socket open.
        socket.stop();
        assertEquals("Kommst du?", message.getText());
        assertEquals(ben, message.getSenderId());
    }

    @Test
    public void unreadFilterAndLiveLocationEnd() throws Exception {
        long carla = signIn(Seed.OTHER_EMAIL);
        signIn(Seed.USER_EMAIL);
        Conversation conversation = ok((done, err) -> conn().getMessageConn().createConversation(
                new CreateConversationData(carla), done::accept, err));
        // A message with empty text and a location, later used for the live-location check.
        Message located = text(conversation.getId(), ChatType.CONVERSATION, "");
        located.setLocation(new Location(52.52, 13.40));
        Message sent = ok((done, err) -> conn().getMessageConn().sendMessage(new SendData(located), done::accept, err));

        // Carla's unread messages: Ben's until she marks it read
        signIn(Seed.OTHER_EMAIL);
        // With the unread flag set, loadContent returns only messages the signed-in account has
        // not read. The same lambda is reused, so each call loads the list again.
        ContentData unread = new ContentData(ChatType.CONVERSATION, conversation.getId());
        unread.setUnread(true);
        BiConsumer<Consumer<Object>, OnErrorListener> loadUnread = (done, err) -> conn().getMessageConn().loadContent(
                unread, (messages, users) -> done.accept(messages), err);
        assertEquals(1, ((List<?>) ok(loadUnread)).size());
        ok((done, err) -> conn().getMessageConn().markRead(new MarkReadData(List.of(sent.getId())), done::accept, err));
        assertEquals(0, ((List<?>) ok(loadUnread)).size());

        // marking the whole chat read covers every message in it
        signIn(Seed.USER_EMAIL);
        ok((done, err) -> conn().getMessageConn().sendMessage(new SendData(text(conversation.getId(), ChatType.CONVERSATION, "Und?")), done::accept, err));
        signIn(Seed.OTHER_EMAIL);
        assertEquals(1, ((List<?>) ok(loadUnread)).size());
        assertEquals(true, ok((done, err) -> conn().getMessageConn().markRead(new ChatData(ChatType.CONVERSATION, conversation.getId()), done::accept, err)));
        assertEquals(0, ((List<?>) ok(loadUnread)).size());

        // only the sender ends the live location
        Object foreign = answer((done, err) -> conn().getMessageConn().cancelLiveLocation(new MessageData(sent.getId()), done::accept, err));
        // Carla is not the sender, so the server answers wrong_values. The same request succeeds
        // after switching back to Ben.
        assertEquals("wrong_values", ((Error) foreign).getMessage());
        signIn(Seed.USER_EMAIL);
        assertEquals(true, ok((done, err) -> conn().getMessageConn().cancelLiveLocation(new MessageData(sent.getId()), done::accept, err)));
    }
}

package de.weldetia.zennolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.service.SocketPushService;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.zennolin.messenger.activities.CompanyActivity;
import de.zennolin.messenger.ui_helpers.AppInitHelper;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in start for job tests: the launcher, the app's own login (e-mail, password) of Seed.USER_EMAIL, whose
 * key pair the stand-in already holds (uploaded by the account's other device, see startServer), the key unlocked
 * with its key password on the crypto screen, then the main screen.
 */
public final class SignedInPhone {

    /** The password the seeded user's private key is protected with. */
    public static final String KEY_PASSWORD = "Schluessel2!";

    /** The start screen that waits for the crypto screen's result. */
    private static Activity startScreen;

    /** The stand-in of the last sign-in. */
    private static StandInServer signedInServer;

    private SignedInPhone() {
    }

    /**
     * Starts and seeds the stand-in and trusts it; the seeded user's other device stores the user's key pair (made
     * with the app's key code, the private key protected with KEY_PASSWORD: key-pair.pem) in its own session.
     */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInPhone.startServer();
        String pems;
        try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
            pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int split = pems.indexOf("-----BEGIN", 1);
        String privateKey = new JSONObject().put("private", pems.substring(split)).toString();
        StandInMember.login(server, Seed.USER_EMAIL).call("/security/store_key_pair",
                Map.of("public_key", pems.substring(0, split), "private_key", privateKey));
        return server;
    }

    /** From the launcher through login and key unlock to the main screen; returns it. */
    public static MainActivity signIn(StandInServer server) throws Exception {
        CryptoActivity keyScreen = logIn(server);
        unlock(keyScreen, KEY_PASSWORD);
        for (int i = 0; i < 4 && !keyScreen.isFinishing(); i++) idleUntil(keyScreen::isFinishing); // a slow machine
        return toMainScreen(keyScreen);
    }

    /**
     * Signed in; with no company chosen yet, the main screen opens the company screen, which picks the user's only
     * company and opens the main screen again: returns it.
     */
    public static MainActivity signInToCompany(StandInServer server) throws Exception {
        MainActivity main = signIn(server);
        idleUntil(() -> Settings.getInstance().getCompanyProperties().getCompanyId() != -1L
                || shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        if (Settings.getInstance().getCompanyProperties().getCompanyId() == -1L) {
            Intent company = shadowOf(App.getInstance()).getNextStartedActivity();
            Robolectric.buildActivity(CompanyActivity.class, company).setup();
            idleUntil(() -> Settings.getInstance().getCompanyProperties().getCompanyId() != -1L);
            main = (MainActivity) openNext(MainActivity.class);
        }
        return main;
    }

    /** Runs the main looper until the condition holds (background work goes on in its own threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        StandInPhone.idleUntil(condition);
    }

    /** As idleUntil, for a step that waits on the stand-in: up to four rounds, as a busy machine may need. */
    public static void idleLongUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) idleUntil(condition);
    }

    /** Before the launcher starts: the fresh app's own start is through, and no earlier app's settings are held. */
    public static void freshApp() throws InterruptedException {
        // a fresh app: its own start is through (its tasks make the settings too), the earlier app's file tasks are
        // stopped (with its pool full, the key unlock's task would be dropped), and both settings singletons of an
        // earlier test in this JVM are dropped
        idleUntil(AppInitHelper.INSTANCE::getUiFinished);
        ThreadPoolManager.shutdown(1000);
        ReflectionHelpers.setStaticField(de.weldetia.zennolin.settings.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(de.zennolin.messenger.settings.Settings.class, "instance", null);
        // made again in the order of a first start: the messenger settings, finding no key, mark it as to be
        // decrypted, and the app's settings read that mark when made (the other order leaves the key screen out)
        de.zennolin.messenger.settings.Settings.getInstance().getUserInformation();
        de.weldetia.zennolin.settings.Settings.getInstance();
    }

    /** The launcher, the login screens (e-mail, password): returns the crypto screen asking for the key. */
    public static CryptoActivity logIn(StandInServer server) throws Exception {
        signedInServer = server;
        freshApp();
        LoginInformation pointed = StandInPhone.pointAppAt(server);
        pointed.setExternalPushServices(server.externalPushServices()); // as the server settings screen takes it
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity loginScreen = openNext(LoginActivity.class);
        idleUntil(() -> !((FragmentActivity) loginScreen).getSupportFragmentManager().getFragments().isEmpty());
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        idleLongUntil(() -> start.getViewModel() != null && start.getActionHandler() != null);
        // typed before the screen has bound its model, the address doesn't reach it (the tap then finds none): typed again
        for (int i = 0; i < 4 && !(topFragment(loginScreen) instanceof LoginMainFragment); i++) {
            if (i > 0) System.out.println("login retry " + i + ": online " + de.weldetia.zennolin.other.Connectivity.isConnected(App.getContext())
                    + ", typed " + start.getViewModel().getPasswordText() + ", state " + start.getStartModel().getViewState()
                    + ", error " + start.getStartModel().getErrorText());
            // Settings.getInstance is not synchronized: an app task that made the settings beside the reset above may
            // have put its own, made with the values from before, in their place (the default server, the external
            // push services). The stand-in's are set again on the settings the app holds.
            if (i > 0 || Settings.getInstance().getLoginInformation() != pointed) {
                StandInPhone.pointAppAt(server).setExternalPushServices(server.externalPushServices());
            }
            editTextIn(start.passwordInput).setText(Seed.USER_EMAIL);
            start.primaryButton.performClick();
            idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        }
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText(Seed.PASSWORD);
        main.btnQuaternary.performClick();
        startScreen = openNext(StartActivity.class);
        return (CryptoActivity) openNext(CryptoActivity.class);
    }

    /** On the crypto screen: the key password option, the password typed, Decrypt tapped; returns the input. */
    public static EditText unlock(CryptoActivity keyScreen, String password) throws InterruptedException {
        idleUntil(() -> keyScreen.findViewById(R.id.et_input) != null || keyScreen.findViewById(R.id.button_password) != null);
        if (keyScreen.findViewById(R.id.et_input) == null) {
            keyScreen.findViewById(R.id.button_password).performClick();
            idleUntil(() -> keyScreen.findViewById(R.id.et_input) != null);
        }
        EditText input = keyScreen.findViewById(R.id.et_input);
        input.setError(null);
        input.setText(password);
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) keyScreen.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue("Decrypt can be tapped", buttons.secondButton.isEnabled());
        buttons.secondButton.performClick();
        return input;
    }

    /** The crypto screen's result goes back to the start screen, which opens the app: returns the main screen. */
    public static MainActivity toMainScreen(CryptoActivity keyScreen) throws InterruptedException {
        assertTrue("the key is unlocked and the crypto screen closes", keyScreen.isFinishing());
        ShadowActivity.IntentForResult cryptoStart = shadowOf(startScreen).getNextStartedActivityForResult();
        shadowOf(startScreen).receiveResult(cryptoStart.intent, shadowOf(keyScreen).getResultCode(), null);
        openNext(AppInitializeActivity.class);
        MainActivity main = (MainActivity) openNext(MainActivity.class);
        idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    /** Waits for the next activity the app starts and creates it as the system would. */
    public static Activity openNext(Class<? extends Activity> expected) throws InterruptedException {
        idleLongUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull("an activity is started after " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        int[] rounds = {0};
        idleUntil(() -> ++rounds[0] > 10);
        return activity;
    }

    /** A fresh app started from the launcher, online: the login screen. */
    public static Activity loginScreen() throws InterruptedException {
        ReflectionHelpers.setStaticField(Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(de.zennolin.messenger.settings.Settings.class, "instance", null);
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        idleUntil(() -> AppInitHelper.INSTANCE.getInitFinished());
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity login = openNext(LoginActivity.class);
        idleUntil(() -> !((FragmentActivity) login).getSupportFragmentManager().getFragments().isEmpty());
        return login;
    }

    /** The service the app asked the system to start last, or null. */
    public static Intent startedService() {
        Intent started = null, next;
        while ((next = shadowOf(App.getInstance()).getNextStartedService()) != null) started = next;
        return started;
    }

    /** Runs the socket push service the sign-in started, as the system would, until the stand-in has its socket. */
    public static ServiceController<SocketPushService> runPushService(StandInServer server, long userId) throws Exception {
        Intent started = null, next;
        // the sign-in may start the service a while after the main screen shows (longer on a busy machine): waited for
        // before the queue is taken
        idleLongUntil(() -> shadowOf(App.getInstance()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent() != null && SocketPushService.class.getName().equals(i.getComponent().getClassName())));
        while ((next = shadowOf(App.getInstance()).getNextStartedService()) != null) {
            if (SocketPushService.class.getName().equals(next.getComponent().getClassName())) started = next;
        }
        LoginInformation login = Settings.getInstance().getLoginInformation();
        assertNotNull("the sign-in starts the socket push service (external push services " + login.isExternalPushServices()
                + ", session " + login.hasConnectionId() + ")", started);
        ServiceController<SocketPushService> service = Robolectric.buildService(SocketPushService.class, started).create().startCommand(0, 1);
        int before = server.pushLog().size();
        String registered = userId + " new_device_connected";
        idleLongUntil(() -> server.pushLog().stream().skip(before).anyMatch(l -> l.startsWith(registered)));
        return service;
    }

    /** Runs the services the app started (the socket push service among them), as the system would, until the socket is up. */
    public static void runStartedServices() throws Exception {
        Intent started;
        while ((started = shadowOf(App.getInstance()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Service service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            // the push service connects the socket anew on its own thread: until that is through, the socket is gone
            // or not yet registered, and what the app sends over it (a read mark) is lost
            if (service instanceof SocketPushService) {
                java.util.concurrent.Future<?> through = ReflectionHelpers.<kotlin.Lazy<java.util.concurrent.ExecutorService>>getField(
                        service, "executor$delegate").getValue().submit(() -> { });
                idleLongUntil(through::isDone);
            }
        }
        idleUntil(Socket::isStarted);
        // the socket registers with the stand-in a while later: what the app sends over it before (a read mark) is lost;
        // the wait is for this app's own session (an earlier test's app may still register its socket for the user)
        Map<String, ?> sessions = ReflectionHelpers.getField(ReflectionHelpers.getField(signedInServer, "state"), "sessions");
        String session = de.weldetia.zennolin_api.APIConfig.getAuthToken();
        idleLongUntil(() -> sessions.get(session) != null
                && ReflectionHelpers.<Boolean>getField(sessions.get(session), "socketConnected"));
    }

    /** Dora Adler joins the company through Anna's register link, as a new member does. */
    public static void doraJoins(StandInServer server, long company) throws Exception {
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        JSONArray roles = anna.call("/users/available_roles", Map.of("company_id", "" + company)).getJSONArray("roles");
        String token = anna.call("/users/create_register_link", Map.of("company_id", "" + company,
                "role_id", "" + roles.getJSONObject(roles.length() - 1).getLong("id"))).getJSONObject("link").getString("key");
        anna.call("/register/activate", Map.of("token", token, "email", "dora.adler@example.org", "password", Seed.PASSWORD,
                "password_repeat", Seed.PASSWORD, "first_name", "Dora", "last_name", "Adler"));
        List<String> mail = server.mailTo("dora.adler@example.org");
        anna.call("/register/activate", Map.of("key", mail.get(mail.size() - 1), "password", Seed.PASSWORD));
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the view's tree, each followed by a space. */
    public static String textsIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    public static Fragment topFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown notification whose title or text contains the words, or null. */
    public static Notification shown(String words) {
        NotificationManager manager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if ((text != null && text.toString().contains(words)) || (title != null && title.toString().contains(words))) return n;
        }
        return null;
    }
}

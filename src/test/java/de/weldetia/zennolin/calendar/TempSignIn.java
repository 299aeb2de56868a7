package de.weldetia.zennolin.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding;
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.AppInitializeActivity;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.weldetia.zennolin_api.APIUtils.SignatureUtils;
import de.zennolin.messenger.ui_helpers.AppInitHelper;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** TEMPORARY until SignedInPhone/StandInMember are on main. */
final class TempSignIn {
    static long companyId;
    static StandInServer startServer() throws Exception {
        java.security.Security.removeProvider("Conscrypt");
        StandInServer server = new StandInServer().start();
        companyId = Seed.seed(server);
        server.trustInJvm();
        SignatureUtils.setPublicKey(server.getPublicKey());
        return server;
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity openNext(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        idleUntil(() -> false);
        return activity;
    }

    private static Fragment topFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static MainActivity signIn(StandInServer server) throws Exception {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        idleUntil(() -> AppInitHelper.INSTANCE.getInitFinished());
        LoginInformation login = Settings.getInstance().getLoginInformation();
        login.setAdvancedUrlSettingsUsed(true);
        login.setAdvancedApiUrl(server.getHost());
        login.setAdvancedPushUrl(server.getPushHost());
        login.setExternalPushServices(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity loginScreen = openNext(LoginActivity.class);
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(start.passwordInput).setText(Seed.USER_EMAIL);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText(Seed.PASSWORD);
        main.btnQuaternary.performClick();
        Activity startScreen = openNext(StartActivity.class);
        Activity crypto = openNext(CryptoActivity.class);
        crypto.findViewById(R.id.button_generate).performClick();
        idleUntil(() -> false);
        FragmentCryptoGenerateBinding generate = DataBindingUtil.getBinding(topFragment(crypto).getView());
        generate.passwordEditText.setText("Schluessel2!");
        generate.confirmEditText.setText("Schluessel2!");
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) crypto.findViewById(android.R.id.content)).getChildAt(0));
        buttons.secondButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(crypto::isFinishing);
        ShadowActivity.IntentForResult cryptoStart = shadowOf(startScreen).getNextStartedActivityForResult();
        shadowOf(startScreen).receiveResult(cryptoStart.intent, shadowOf(crypto).getResultCode(), null);
        openNext(AppInitializeActivity.class);
        return (MainActivity) openNext(MainActivity.class);
    }

    /** Another member's session. */
    static final class Member {
        final StandInServer server;
        final String clientKey;
        final String deviceId = UUID.randomUUID().toString();
        final JSONObject userinfo;

        Member(StandInServer server, String email) throws Exception {
            this.server = server;
            JSONObject p = post(server, "/auth/login", Map.of("email", email, "password", Seed.PASSWORD, "device_id", deviceId, "client_key", ""));
            clientKey = p.getString("client_key");
            userinfo = p.getJSONObject("userinfo");
        }

        JSONObject call(String path, Map<String, String> params) throws Exception {
            java.util.HashMap<String, String> all = new java.util.HashMap<>(params);
            all.put("client_key", clientKey);
            all.put("device_id", deviceId);
            return post(server, path, all);
        }

        static JSONObject post(StandInServer server, String path, Map<String, String> params) throws Exception {
            HttpsURLConnection c = (HttpsURLConnection) new URL(server.getUrl() + path).openConnection();
            c.setSSLSocketFactory(server.getClientSslContext().getSocketFactory());
            c.setHostnameVerifier((h, s) -> true);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (b.length() > 0) b.append('&');
                b.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(b.toString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (!"OK".equals(answer.getJSONObject("status").getString("value")))
                throw new IllegalStateException(answer.getJSONObject("status").getString("short_message"));
            return answer.getJSONObject("payload");
        }
    }
}

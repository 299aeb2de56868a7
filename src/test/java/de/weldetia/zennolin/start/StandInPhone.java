package de.weldetia.zennolin.start;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.OkHttpClientManager;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.APIUtils.SignatureUtils;
import de.zennolin.messenger.ui_helpers.AppInitHelper;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What the start and login tests share: the seeded server stand-in, and an online phone whose app points at it. */
final class StandInPhone {

    private StandInPhone() {
    }

    /** Starts and seeds the stand-in; the JVM trusts it as a phone trusts its server. */
    static StandInServer startServer() throws Exception {
        java.security.Security.removeProvider("Conscrypt");
        StandInServer server = new StandInServer().start();
        Seed.seed(server);
        server.trustInJvm();
        SignatureUtils.setPublicKey(server.getPublicKey());
        return server;
    }

    /** Runs the main looper until the condition holds (background work goes on in its own threads). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is online, the app has started up, and its own server setting points at the stand-in. */
    static LoginInformation pointAppAt(StandInServer server) throws InterruptedException {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        idleUntil(() -> AppInitHelper.INSTANCE.getInitFinished());
        LoginInformation login = Settings.getInstance().getLoginInformation();
        login.setAdvancedUrlSettingsUsed(true);
        login.setAdvancedApiUrl(server.getHost());
        login.setAdvancedPushUrl(server.getPushHost());
        // as the server settings screen does after a change: the clients, and the services built on them, take the new host
        OkHttpClientManager.updateClients();
        return login;
    }
}

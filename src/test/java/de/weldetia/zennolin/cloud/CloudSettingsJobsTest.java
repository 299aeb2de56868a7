package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.about.main.AboutFragment;
import de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment;
import de.weldetia.zennolin.databinding.FragmentAboutBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentQuotaBinding;
import de.weldetia.zennolin.databinding.SheetExportLogBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.log.export.LogExportationBottomSheetDialog;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The cloud jobs the settings reach: the storage quota on the account screen, the log export from the about screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudSettingsJobsTest extends StandInJobs {

    /** Signed in, the drawer's settings item: the settings screen. */
    private static FragmentActivity openSettings() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).peekNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return (FragmentActivity) SignedInPhone.openNext(type);
    }

    /** The screen on top, the quota beside the account screen left out. */
    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = new java.util.ArrayList<>(activity.getSupportFragmentManager().getFragments());
        fragments.removeIf(f -> f instanceof QuotaFragment);
        return fragments.get(fragments.size() - 1);
    }

    /**
     * The quota: the account screen shows the storage used and the company's quota, as the stand-in counts them.
     * Mistake: opened with no network, the screen says it has no quota information.
     */
    @Test
    public void quotaOnTheAccountScreen() throws Exception {
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        JSONObject quota = otherDevice.call("/file/quota", Map.of()).getJSONObject("quota");
        FragmentActivity settings = openSettings();
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(top(settings).getView());
        menu.notificationsRow.performClick(); // the account row
        idleUntil(() -> top(settings).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuotaFragment && f.getView() != null));
        QuotaFragment shown = (QuotaFragment) top(settings).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof QuotaFragment).findFirst().get();
        FragmentQuotaBinding binding = DataBindingUtil.getBinding(shown.getView());
        idleUntil(() -> binding.subtitleView.getText().toString().startsWith("Cloud used memory"));
        System.out.println("QUOTA: " + binding.subtitleView.getText() + " | " + quota);
        JSONObject used = quota.getJSONObject("used"), absolute = quota.getJSONObject("absolute");
        assertEquals(settings.getString(de.weldetia.zennolin.R.string.cloud_used_memory, fmt(used.get("value")), used.getString("unit").toUpperCase(),
                fmt(absolute.get("value")), absolute.getString("unit").toUpperCase()), binding.subtitleView.getText().toString());

        // the mistake: the account screen opened again with no network: the quota's request fails and it says so
        internet(false);
        try {
            settings.getOnBackPressedDispatcher().onBackPressed();
            idleUntil(() -> top(settings).getView() != null && DataBindingUtil.getBinding(top(settings).getView()) instanceof FragmentMainPreferenceBinding);
            ((FragmentMainPreferenceBinding) DataBindingUtil.getBinding(top(settings).getView())).notificationsRow.performClick();
            idleUntil(() -> top(settings).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuotaFragment && f != shown && f.getView() != null));
            QuotaFragment again = (QuotaFragment) top(settings).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof QuotaFragment && f != shown).findFirst().get();
            FragmentQuotaBinding offline = DataBindingUtil.getBinding(again.getView());
            idleUntil(() -> "Cloud offline no info".contentEquals(offline.subtitleView.getText()));
            assertEquals(settings.getString(de.weldetia.zennolin.R.string.cloud_offline_no_info), offline.subtitleView.getText().toString());
        } finally {
            internet(true);
        }
    }

    /** The phone's network with or without internet, as the app reads it. */
    private static void internet(boolean on) {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private static String fmt(Object value) {
        return String.valueOf(value);
    }

    /**
     * About screen, Export logs, to the cloud: the app's logs are uploaded into the export folder the stand-in
     * then holds. Mistake: with no logs on the phone the export says it failed and uploads nothing.
     */
    @Test
    public void logsExportedToTheCloud() throws Exception {
        AndroidKeyStoreStandIn.install(); // the phone's key store, which the upload's file encryption asks for
        FragmentActivity settings = openSettings();
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(top(settings).getView());
        menu.profileRow.performClick(); // the about row
        idleUntil(() -> top(settings) instanceof AboutFragment);
        FragmentAboutBinding about = DataBindingUtil.getBinding(top(settings).getView());
        for (File log : Config.getPushLoggingDir().listFiles()) log.delete(); // a phone with no logs yet
        about.logExportRow.getRoot().performClick();
        idleUntil(() -> top(settings) instanceof LogExportationBottomSheetDialog && top(settings).getView() != null);
        SheetExportLogBinding sheet = DataBindingUtil.getBinding(top(settings).getView());
        assertTrue("the cloud is offered", sheet.cloudRadio.isChecked());
        sheet.exportButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null && sheet.exportButton.isEnabled());
        assertEquals("Upload fail: Log", ShadowToast.getTextOfLatestToast());
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        assertEquals("", exported(otherDevice));

        File crashLog = Config.getErrorLogFile(); // an error log the app writes
        Files.write(crashLog.toPath(), "java.lang.IllegalStateException: at start".getBytes());
        sheet.exportButton.performClick();
        idleUntil(() -> exported(otherDevice).length() > 0 && ShadowToast.getTextOfLatestToast().startsWith("Upload success"));
        System.out.println("EXPORT: " + exported(otherDevice) + " | " + ShadowToast.getTextOfLatestToast());
        assertEquals(crashLog.getName(), exported(otherDevice));
        assertEquals("Upload success error log: 1", ShadowToast.getTextOfLatestToast());
    }

    /** The names in the personal export folder as the stand-in holds them. */
    private static String exported(StandInMember session) {
        try {
            JSONArray folders = session.call("/folder/get", Map.of("type", "personal")).getJSONObject("content").getJSONArray("folder");
            for (int i = 0; i < folders.length(); i++) {
                if (!"thwApp_exports".equals(folders.getJSONObject(i).getString("name"))) continue;
                JSONArray files = session.call("/folder/get", Map.of("type", "personal", "folder_id", String.valueOf(folders.getJSONObject(i).getLong("id"))))
                        .getJSONObject("content").getJSONArray("files");
                StringBuilder names = new StringBuilder();
                for (int j = 0; j < files.length(); j++) names.append(files.getJSONObject(j).getString("name")).append(' ');
                return names.toString().trim();
            }
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

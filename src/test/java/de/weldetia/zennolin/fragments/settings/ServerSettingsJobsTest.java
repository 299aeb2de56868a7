package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.about.main.AboutFragment;
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView;
import de.weldetia.zennolin.databinding.FragmentAboutBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.databinding.FragmentServerSettingsBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.weldetia.zennolin_api.APIConfig;
import de.zennolin.messenger.settings.LoginInformation;
import de.zennolin.messenger.settings.server_settings.ServerSettingsFragment;
import de.zennolin.server.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The server settings on a fresh phone, before the login (a class of its own: the app's start has already asked the
 * address it had before, as a phone's first start does, so the new address must reach the later calls).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServerSettingsJobsTest extends StandInJobs {

    /** A fresh phone, online, the app started: the login screen, its about screen, the server settings. */
    private static ServerSettingsFragment openServerSettingsBeforeLogin() throws Exception {
        Activity login = SignedInPhone.loginScreen();
        shadowOf(login).clickMenuItem(R.id.action_about);
        idleUntil(() -> topFragment(login) instanceof AboutFragment);
        FragmentAboutBinding about = DataBindingUtil.getBinding(topFragment(login).getView());
        about.serverSettingsRow.getRoot().performClick();
        idleUntil(() -> topFragment(login) instanceof ServerSettingsFragment);
        return (ServerSettingsFragment) topFragment(login);
    }

    @Test
    public void serverAddressTypedBeforeLogin() throws Exception {
        ServerSettingsFragment serverSettings = openServerSettingsBeforeLogin();
        Activity login = serverSettings.requireActivity();
        FragmentServerSettingsBinding fields = DataBindingUtil.getBinding(serverSettings.getView());
        LoginInformation stored = de.zennolin.messenger.settings.Settings.getInstance().getLoginInformation();
        assertTrue(stored.isUsingExternalPushService());

        // the simple address with an HTTP proxy whose port is out of range: Save says so at the port, nothing is saved
        fields.autoCompleteInput.setText(login.getString(R.string.proxy_http), false);
        fields.executePendingBindings();
        assertEquals("the proxy's fields open", View.VISIBLE, fields.secondGroup.getVisibility());
        fields.secondTextInput.setText("proxy.example");
        fields.fourthTextInput.setText("70000");
        fields.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fields.executePendingBindings();
        assertEquals(login.getString(R.string.error_port_invalid), String.valueOf(fields.fifthInputLayout.getError()));
        assertFalse(login.isFinishing());
        assertEquals("", stored.getProxyHost());
        fields.secondTextInput.setText("");
        fields.fourthTextInput.setText("");
        fields.autoCompleteInput.setText(login.getString(R.string.no_proxy), false);

        fields.switchView.performClick(); // the advanced addresses
        assertTrue(serverSettings.getHandler().getUiModel().getSwAdvancedActivated());
        fields.executePendingBindings();
        assertFalse("the base address gives way to the advanced ones", fields.eighthInputLayout.isEnabled());
        fields.sixthTextInput.setText(server.getPushHost());

        // an HTTP proxy without its host and port: the app names both missing fields, nothing is checked
        fields.autoCompleteInput.setText(login.getString(R.string.proxy_http), false); // picked from the list
        fields.button.performClick();
        fields.executePendingBindings();
        assertEquals(login.getString(R.string.field_cannot_be_empty), String.valueOf(fields.secondInputLayout.getError()));
        assertNotNull(fields.fifthInputLayout.getError());
        fields.autoCompleteInput.setText(login.getString(R.string.no_proxy), false);

        // a wrong API address: the check fails, nothing is saved
        fields.firstTextInput.setText("127.0.0.1:1");
        fields.button.performClick();
        idleUntil(() -> serverSettings.getHandler().getUiModel().getAdvancedApiURLChecked() == ServerURLCheckImageView.Status.ERROR);
        idleUntil(() -> ShadowToast.showedToast(login.getString(R.string.api_checked_error)));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.api_checked_error)));
        assertFalse(stored.getAdvancedApiUrl().equals("127.0.0.1:1"));

        // an address whose server answers 404: the check fails there too, nothing is saved
        idleUntil(() -> serverSettings.getHandler().getUiModel().getAdvancedPushURLChecked() == ServerURLCheckImageView.Status.CHECKED);
        fields.firstTextInput.setText(server.getHost() + "/nothing");
        fields.button.performClick();
        idleUntil(() -> serverSettings.getHandler().getUiModel().getAdvancedApiURLChecked() == ServerURLCheckImageView.Status.ERROR
                && serverSettings.getHandler().getUiModel().getAdvancedPushURLChecked() == ServerURLCheckImageView.Status.CHECKED);
        Thread.sleep(200); // what the last answer sets off
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(stored.getAdvancedApiUrl().equals(server.getHost() + "/nothing"));

        // the stand-in's address: both checks pass, it is saved and its server config read
        fields.firstTextInput.setText(server.getHost());
        fields.button.performClick();
        idleUntil(() -> !stored.isUsingExternalPushService());
        assertFalse(stored.isUsingExternalPushService()); // as the stand-in's config says
        assertEquals(ServerURLCheckImageView.Status.CHECKED, serverSettings.getHandler().getUiModel().getAdvancedApiURLChecked());
        assertEquals(ServerURLCheckImageView.Status.CHECKED, serverSettings.getHandler().getUiModel().getAdvancedPushURLChecked());
        assertEquals(server.getHost(), stored.getAdvancedApiUrl());
        assertEquals(server.getHost(), APIConfig.getHost());
        assertTrue(login.isFinishing());

        // the app started again signs in there: the e-mail address is known, the password is asked for
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity again = SignedInPhone.openNext(LoginActivity.class);
        idleUntil(() -> !((androidx.fragment.app.FragmentActivity) again).getSupportFragmentManager().getFragments().isEmpty());
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(again).getView());
        SignedInPhone.editTextIn(start.passwordInput).setText(Seed.USER_EMAIL);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(again) instanceof LoginMainFragment);
        assertTrue(topFragment(again) instanceof LoginMainFragment);
    }
}

package de.weldetia.zennolin.start;

import static de.weldetia.zennolin.start.SignedInPhone.editTextIn;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static de.weldetia.zennolin.start.StandInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBinding;
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBinding;
import de.weldetia.zennolin.databinding.ScTextInputLayoutBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment;
import de.weldetia.zennolin.start.registration.RegistrationActivity;
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckFragment;
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment;
import de.weldetia.zennolin_api.APIConfig;
import de.zennolin.server.Seed;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start, the sign-in ways and the registration, each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobsTest extends StandInJobs {

    /** The phone signed in by a test before (its tasks may outlive it) is not the one started. */
    @Before
    public void startFresh() throws InterruptedException {
        SignedInPhone.freshApp();
    }

    /** Each test starts a fresh app: the process-wide settings of the last one go with it. */
    @After
    public void forgetSettings() {
        ReflectionHelpers.setStaticField(de.weldetia.zennolin.settings.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(de.zennolin.messenger.settings.Settings.class, "instance", null);
    }

    /** Waits for the next activity the app starts and creates it as the system would. */
    private static Activity openNext(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull("an activity is started: " + expected.getSimpleName(), next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        idleUntil(() -> false);
        return activity;
    }

    /** From the launcher to the login screen's password page for the given address. */
    private static Activity toPasswordPage(String email) throws InterruptedException {
        StandInPhone.pointAppAt(server).setExternalPushServices(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity loginScreen = openNext(LoginActivity.class);
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(start.passwordInput).setText(email);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        return loginScreen;
    }

    /** The e-mail and password login; a wrong password shows the app's own error line. */
    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        Activity loginScreen = toPasswordPage(Seed.USER_EMAIL);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText("F");
        editTextIn(main.inputLayout).setText("");
        main.executePendingBindings();
        assertFalse("no password, no login", main.btnQuaternary.isEnabled());
        editTextIn(main.inputLayout).setText("Falsch123");
        main.btnQuaternary.performClick();
        main.executePendingBindings();
        assertEquals(loginScreen.getString(R.string.loading), main.btnQuaternary.getText().toString());
        idleUntil(() -> {
            main.executePendingBindings();
            return main.inputLayout.getErrorText() != null;
        });
        System.out.println("WRONG PASSWORD: error line " + main.inputLayout.getErrorText());
        assertEquals(loginScreen.getString(R.string.server_message_login_wrong_credentials),
                String.valueOf(main.inputLayout.getErrorText()));
    }

    /** The dialog the app shows last, once it is showing. */
    private static AlertDialog shownDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String messageOf(AlertDialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /**
     * The first start goes to the login (signIn); the operator's notice shows on the main screen and is kept as
     * shown; the next start, signed in, goes on to the main screen; a required update the operator publishes shows the
     * update dialog before anything else.
     */
    @Test
    public void startRoutesAndShowsNoticesAndUpdates() throws Exception {
        server.postNotice("Neue Version dieser App ab Montag", App.getInstance().getString(R.string.app_name)); // its product
        long noticeId = server.postNotice("Wartung heute ab 22 Uhr", null);
        SignedInPhone.signIn(server);
        AlertDialog notice = shownDialog();
        System.out.println("FIRST START: app name " + APIConfig.getAppName());
        assertTrue("the notice for this app shows too", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d instanceof AlertDialog && messageOf((AlertDialog) d).equals("Neue Version dieser App ab Montag")));
        System.out.println("FIRST START: notice " + messageOf(notice));
        assertEquals("Wartung heute ab 22 Uhr", messageOf(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> false);
        assertFalse("the notice shows once", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(de.weldetia.zennolin.settings.Settings.getInstance().getAppStatusSettings().containsShownServerNotice(noticeId));

        shadowOf(App.getInstance()).clearNextStartedActivities(); // what the main screen opened
        Robolectric.buildActivity(StartActivity.class).setup();
        openNext(AppInitializeActivity.class);
        System.out.println("FIRST START: signed-in start goes to " + openNext(MainActivity.class).getClass().getSimpleName());

        server.publishVersion(APIConfig.getPushKey(), "99.0.0", true);
        Robolectric.buildActivity(StartActivity.class).setup();
        AlertDialog update = shownDialog();
        System.out.println("FIRST START: update " + messageOf(update));
        assertEquals(App.getInstance().getString(R.string.update_required_msg), messageOf(update));
    }

    /**
     * On the password page, "forgot password", the address, the request; the link the stand-in would mail
     * opens the app's reset form, the new password is set; the old password is refused, the new one logs in.
     */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        Activity loginScreen = toPasswordPage(Seed.OTHER_EMAIL);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        main.btnQuinary.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginPasswordResetFragment);
        FragmentLoginPasswordResetBinding reset = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(reset.emailInputLayout).setText(Seed.OTHER_EMAIL);
        reset.submitButton.performClick();
        AlertDialog sent = shownDialog();
        System.out.println("PASSWORD RESET: " + messageOf(sent));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<String> mailed = server.mailTo(Seed.OTHER_EMAIL);
        Uri link = Uri.parse("https://" + loginScreen.getString(R.string.app_url) + "/web/app/login/reset/?token="
                + mailed.get(mailed.size() - 1) + "&email=" + Seed.OTHER_EMAIL);
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        openNext(LoginActivity.class);
        Activity form = openNext(RegistrationActivity.class);
        FragmentLoginCreateAccountBinding account = DataBindingUtil.getBinding(topFragment(form).getView());
        editTextIn(account.thirdInputLayout).setText("Neues2Passwort");
        editTextIn(account.fourthInputLayout).setText("Neues2Passwort");
        account.createButton.performClick();
        idleUntil(form::isFinishing);
        System.out.println("PASSWORD RESET: reset form closed " + form.isFinishing() + ", toast " + ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        shadowOf(App.getInstance()).clearNextStartedActivities();
        Activity again = toPasswordPage(Seed.OTHER_EMAIL);
        FragmentLoginMainBinding login = DataBindingUtil.getBinding(topFragment(again).getView());
        editTextIn(login.inputLayout).setText(Seed.PASSWORD);
        login.btnQuaternary.performClick();
        idleUntil(() -> {
            login.executePendingBindings();
            return login.inputLayout.getErrorText() != null;
        });
        System.out.println("PASSWORD RESET: old password " + login.inputLayout.getErrorText());
        assertEquals(again.getString(R.string.server_message_login_wrong_credentials), String.valueOf(login.inputLayout.getErrorText()));
        editTextIn(login.inputLayout).setText("Neues2Passwort");
        login.btnQuaternary.performClick();
        openNext(StartActivity.class); // logged in: the start screen goes on to the key
        System.out.println("PASSWORD RESET: logged in with the new password");
    }

    /** A finger's tap: a disabled view takes it and does nothing. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeIn(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /**
     * Anna (an admin) makes a register link; the link opens the app's registration: the e-mail check (a repeat
     * that differs is refused), the account form (a password repeat that differs leaves its button off), the account
     * made; the key the stand-in mails opens the form again for the password, the address is validated; the new account
     * logs in.
     */
    @Test
    public void registersThroughAnInviteLink() throws Exception {
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        String company = "" + anna.call("/company/member", Map.of()).getJSONArray("companies").getJSONObject(0).getLong("id");
        JSONArray roles = anna.call("/users/available_roles", Map.of("company_id", company)).getJSONArray("roles");
        String token = anna.call("/users/create_register_link", Map.of("company_id", company,
                "role_id", "" + roles.getJSONObject(roles.length() - 1).getLong("id"))).getJSONObject("link").getString("key");

        StandInPhone.pointAppAt(server).setExternalPushServices(false);
        String web = "https://" + App.getInstance().getString(R.string.app_url) + "/web/app/register?";
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(web + "token=" + token))).setup();
        openNext(LoginActivity.class);
        Activity registration = openNext(RegistrationActivity.class);
        idleUntil(() -> topFragment(registration) instanceof RegistrationEmailCheckFragment);
        FragmentRegisterEmailCheckBinding check = DataBindingUtil.getBinding(topFragment(registration).getView());
        editTextIn(check.emailLayout).setText("erik.engel@example.org");
        typeIn(editTextIn(check.codeLayout), "erik.engel@example.com"); // typed: the app refuses a pasted repeat
        check.buttonSecondary.performClick();
        check.executePendingBindings();
        System.out.println("REGISTRATION: differing repeat: " + check.codeLayout.getErrorText());
        assertEquals(registration.getString(R.string.error_email_not_equal), String.valueOf(check.codeLayout.getErrorText()));
        EditText repeat = editTextIn(check.codeLayout);
        repeat.setSelection(0);
        repeat.getText().delete(0, 15); // a selection deleted: the cursor goes to the end of what is left
        check.executePendingBindings();
        assertEquals(repeat.length(), repeat.getSelectionStart());
        editTextIn(check.codeLayout).setText("");
        typeIn(editTextIn(check.codeLayout), "erik.engel@example.org");
        check.buttonSecondary.performClick();
        idleUntil(() -> topFragment(registration) instanceof CreateAccountFragment);
        FragmentLoginCreateAccountBinding account = DataBindingUtil.getBinding(topFragment(registration).getView());
        editTextIn(account.firstInputLayout).setText("Erik");
        editTextIn(account.secondInputLayout).setText("Engel");
        editTextIn(account.thirdInputLayout).setText("Erik2Engel!");
        editTextIn(account.fourthInputLayout).setText("Erik2Engel?");
        account.executePendingBindings();
        System.out.println("REGISTRATION: differing password repeat, button enabled " + account.createButton.isEnabled());
        assertFalse(account.createButton.isEnabled());
        tap(account.createButton);
        assertTrue("nothing reaches the stand-in", server.mailTo("erik.engel@example.org").isEmpty());
        editTextIn(account.fourthInputLayout).setText("Erik2Engel!");
        account.executePendingBindings();
        assertTrue(account.createButton.isEnabled());
        tap(account.createButton);
        idleUntil(registration::isFinishing);
        System.out.println("REGISTRATION: account made: " + ShadowToast.getTextOfLatestToast());
        assertEquals(registration.getString(R.string.creating_account_success), ShadowToast.getTextOfLatestToast());

        List<String> mailed = server.mailTo("erik.engel@example.org");
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(web + "key=" + mailed.get(0)))).setup();
        openNext(LoginActivity.class);
        Activity activation = openNext(RegistrationActivity.class);
        idleUntil(() -> topFragment(activation) instanceof CreateAccountFragment);
        FragmentLoginCreateAccountBinding password = DataBindingUtil.getBinding(topFragment(activation).getView());
        editTextIn(password.thirdInputLayout).setText("Erik2Engel!");
        editTextIn(password.fourthInputLayout).setText("Erik2Engel!");
        password.createButton.performClick();
        idleUntil(activation::isFinishing);
        System.out.println("REGISTRATION: address validated: " + ShadowToast.getTextOfLatestToast());

        shadowOf(App.getInstance()).clearNextStartedActivities();
        Activity loginScreen = toPasswordPage("erik.engel@example.org");
        FragmentLoginMainBinding login = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(login.inputLayout).setText("Erik2Engel!");
        login.btnQuaternary.performClick();
        openNext(StartActivity.class); // logged in: the start screen goes on to the key
        System.out.println("REGISTRATION: the new account logged in");
    }

    /** The web view the app loads a page into last: the run plays the browser for it. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        static WebView opened;
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            opened = real;
        }
    }

    /** The browser's part: fetches the provider's page and follows its refresh to the address it sends on to. */
    private static String follow(String page) throws Exception {
        javax.net.ssl.HttpsURLConnection connection = (javax.net.ssl.HttpsURLConnection) new java.net.URL(page).openConnection();
        connection.setSSLSocketFactory(server.getClientSslContext().getSocketFactory());
        String html;
        try (java.io.InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        int at = html.indexOf("url=") + 4;
        return html.substring(at, html.indexOf('"', at));
    }

    /**
     * An account the operator set to OAuth; on the login page the OAuth button opens the provider's page in the
     * app's web view (cancelled first: the page stays, no error); again, the run follows the provider's page to the
     * web app's address with the code, the app's web view client hands it to /auth/oauth, and the login goes on.
     */
    @Test
    @Config(shadows = Browser.class)
    public void signsInThroughOAuth() throws Exception {
        server.signInThroughOAuth(Seed.ADMIN_EMAIL);
        Activity loginScreen = toPasswordPage(Seed.ADMIN_EMAIL);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        main.btnPrimary.performClick();
        idleUntil(() -> Browser.opened != null);
        shadowOf(Browser.opened).getWebViewClient().onPageFinished(Browser.opened, shadowOf(Browser.opened).getLastLoadedUrl());
        AlertDialog cancelled = shownDialog();
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> false);
        System.out.println("OAUTH: cancelled; page " + topFragment(loginScreen).getClass().getSimpleName());
        assertTrue(topFragment(loginScreen) instanceof LoginMainFragment);
        assertFalse(loginScreen.isFinishing());

        // the provider sends the app on with a code the server doesn't know: no login, the refusal shows
        Browser.opened = null;
        main.btnPrimary.performClick();
        idleUntil(() -> Browser.opened != null);
        WebView refused = Browser.opened;
        String madeUp = follow(shadowOf(refused).getLastLoadedUrl()).replaceAll("code=[^&]*", "code=ausgedacht");
        shadowOf(refused).getWebViewClient().onPageFinished(refused, shadowOf(refused).getLastLoadedUrl());
        assertTrue(shadowOf(refused).getWebViewClient().shouldOverrideUrlLoading(refused, madeUp));
        TextView errorLine = ((ScTextInputLayoutBinding) DataBindingUtil.getBinding(main.inputLayout.getChildAt(0))).helperText;
        idleUntil(() -> errorLine.getText().length() > 0);
        System.out.println("OAUTH: made-up code " + madeUp + ": " + errorLine.getText() + ", shown " + errorLine.isShown());
        assertTrue("the refusal shows", errorLine.getText().length() > 0 && errorLine.getVisibility() == View.VISIBLE);
        assertTrue(topFragment(loginScreen) instanceof LoginMainFragment);

        Browser.opened = null;
        main.btnPrimary.performClick();
        idleUntil(() -> Browser.opened != null);
        WebView web = Browser.opened;
        String page = shadowOf(web).getLastLoadedUrl();
        String end = follow(page);
        System.out.println("OAUTH: provider page " + page + " -> " + end);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end));
        openNext(StartActivity.class); // logged in: the start screen goes on to the key
        System.out.println("OAUTH: logged in through OAuth");
    }
}

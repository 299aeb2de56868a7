/*
 * Covers screens reachable before and around sign-in, using the server field inherited from
 * StandInJobs. These are the about screen's licences, privacy PDF, legal notice and mail row, the
 * developer area unlocked by taps on the title, the key screen's info page followed by the
 * one-time what's-new dialog, and the boot-time temp file cleanup. Tests run in name order and
 * share app-wide state: the "settings_ui" and "app_status_settings" preferences, the LogUtils
 * level and the application shadow's queue of started activities. The helpers at the end flatten a
 * view tree into text, find a view by type, and pick the last full-screen dialog out of the
 * started activities.
 */
package de.weldetia.zennolin.about;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.loginScreen;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;

import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.MediaActivity;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.whats_new.ui.WhatsNewFragment;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.WebViewFragment;
import de.weldetia.zennolin.databinding.DevAreaLiteFragmentBinding;
import de.weldetia.zennolin.globals.Config;
import de.jalvirio.zennolin.stashlog.LogUtils;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowDialog;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.about.main.AboutFragment;
import de.weldetia.zennolin.databinding.FragmentAboutBinding;
import de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.ui.about.activity.LicencesActivity;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.zennolin.messenger.media_handling.viewers.PdfViewerFragment;
import de.zennolin.messenger.ui_helpers.AppInitHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** Before sign-in: the about screen's licences, legal notice and developer area, the key screen's info page; the temp files cleanup. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the login to the key screen first, as in a fresh JVM
public class AboutJobsTest extends StandInJobs {

    /** The login screen's menu: About. */
    private static FragmentAboutBinding about(Activity login) throws Exception {
        // Opens About from the options menu, waits until AboutFragment is the top fragment, and
        // returns the binding attached to its root view; DataBindingUtil.getBinding gives null for
        // a view not inflated through data binding.
        shadowOf(login).clickMenuItem(R.id.action_about);
        idleUntil(() -> topFragment(login) instanceof AboutFragment);
        return DataBindingUtil.getBinding(topFragment(login).getView());
    }

    @Test
    public void licencesListed() throws Exception {
        FragmentAboutBinding about = about(loginScreen());
        // The licences row starts LicencesActivity, which openNext builds; texts joins all row
        // texts with newlines so one contains check searches the whole list.
        about.licencesRow.getRoot().performClick();
        Activity licences = SignedInPhone.openNext(LicencesActivity.class);
        idleUntil(() -> topFragment(licences).getView() != null);
        androidx.recyclerview.widget.RecyclerView list = find(topFragment(licences).getView(), androidx.recyclerview.widget.RecyclerView.class);
        String shown = texts(list);
        System.out.println("LICENCES: " + ((TopBarActivity) licences).getToolbar().getTitle() + " | " + shown.replace('\n', '|'));
        assertEquals(licences.getString(R.string.licences), String.valueOf(((TopBarActivity) licences).getToolbar().getTitle()));
        // The list must show an entry's name and a licence identifier as plain text.
        assertTrue(shown.contains("FastAdapter") && shown.contains("apache_2_0"));
    }

    /** The about screen's privacy row: the policy PDF in the media viewer; recreated, it stays on the page it was on. */
    @Test
    public void privacyPolicyShown() throws Exception {
        FragmentAboutBinding about = about(loginScreen());
        // The privacy row starts an activity, so the test takes the queued intent from the
        // application shadow and builds MediaActivity from it itself.
        about.privacyRow.getRoot().performClick();
        idleUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        ActivityController<MediaActivity> viewer = Robolectric.buildActivity(MediaActivity.class,
                shadowOf(App.getInstance()).getNextStartedActivity()).setup();
        PDFView pdf = pdfShown(viewer.get());
        // The viewer's title arrives in the "params" bundle under "key_title".
        assertEquals(viewer.get().getString(R.string.privacy_policy), viewer.get().getIntent().getBundleExtra("params").getString("key_title"));
        assertTrue("the raw policy PDF is read into the viewer", pdf.getPageCount() > 1);
        // Page indexes start at 0, so jumpTo(1) is the second page. recreate rebuilds the
        // activity, so the assertion reads "currentPage" by reflection on the new PDF view.
        pdf.jumpTo(1);
        viewer.recreate(); // e.g. the phone turned
        PDFView again = pdfShown(viewer.get());
        System.out.println("PDF: page " + ReflectionHelpers.getField(again, "currentPage") + " of " + again.getPageCount() + " after recreation");
        assertEquals("the second page again", 1, (int) ReflectionHelpers.getField(again, "currentPage"));
    }

    /** The about screen's address row: the legal notice page (raw/legal_notice); back returns to the about screen, whose e-mail row writes a mail. */
    @Test
    public void legalNoticeOnAddressRow() throws Exception {
        Activity login = loginScreen();
        FragmentAboutBinding about = about(login);
        // Flushes pending data-bound values into the views before the address text is read.
        about.executePendingBindings();
        // texts ends every TextView with a newline, so trim removes the trailing one before the
        // comparison with the address string.
        assertEquals(login.getString(R.string.info_about_address), texts(about.thirdLinearLayout).trim());
        about.thirdLinearLayout.getChildAt(0).performClick();
        idleUntil(() -> topFragment(login) instanceof WebViewFragment && topFragment(login).getView() != null);
        WebViewFragment page = (WebViewFragment) topFragment(login);
        // The page is filled through loadDataWithBaseURL, and the WebView shadow keeps the last
        // data passed that way.
        String html = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        System.out.println("LEGAL: " + page.getTitle() + " | " + html);
        assertEquals(login.getString(R.string.legal_notice), page.getTitle());
        assertTrue(html.contains("Operated by the organisation that runs this server."));
        login.onBackPressed();
        idleUntil(() -> topFragment(login) instanceof AboutFragment && topFragment(login).getView() != null);
        // the e-mail row: the chooser gets a plain-text mail to the support address, which mail apps accept
        FragmentAboutBinding back = DataBindingUtil.getBinding(topFragment(login).getView());
        back.emailRow.getRoot().performClick();
        // The started chooser carries the mail intent under EXTRA_INTENT; its first EXTRA_EMAIL
        // recipient must be the address resource.
        Intent mail = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", mail.getType());
        assertEquals(login.getString(R.string.info_about_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** The viewer's PDF view, once its document is loaded. */
    private static PDFView pdfShown(Activity media) throws InterruptedException {
        // Waits twice, first for the viewer fragment's view and then for the document to report
        // pages, because loading completes after the view exists.
        idleUntil(() -> topFragment(media) instanceof PdfViewerFragment && topFragment(media).getView() != null);
        PDFView pdf = SignedInPhone.find(topFragment(media).getView(), PDFView.class);
        idleUntil(() -> pdf.getPageCount() > 0);
        return pdf;
    }

    @Test
    public void developerAreaAfterEightTaps() throws Exception {
        Activity login = loginScreen();
        // On a fresh install the developer item is hidden from the login menu.
        assertFalse(shadowOf(login).getOptionsMenu().findItem(R.id.action_dev_area).isVisible());
        FragmentAboutBinding about = about(login);
        android.content.SharedPreferences dev = App.getInstance().getSharedPreferences("settings_ui", Context.MODE_PRIVATE);
        // Seven taps give the warning toast but leave "setting_dev_devmode_activated" false; the
        // eighth tap stores true.
        for (int i = 0; i < 7; i++) about.titleView.performClick();
        assertEquals("Do you really want to open this barrel?", ShadowToast.getTextOfLatestToast());
        assertFalse("seven taps are not enough", dev.getBoolean("setting_dev_devmode_activated", false));
        about.titleView.performClick();
        assertEquals("You are now a developer", ShadowToast.getTextOfLatestToast());
        assertTrue(dev.getBoolean("setting_dev_devmode_activated", false));

        // A new login screen is built so that its menu is made after the flag is stored.
        Activity again = loginScreen();
        assertTrue(shadowOf(again).getOptionsMenu().findItem(R.id.action_dev_area).isVisible());
        shadowOf(again).clickMenuItem(R.id.action_dev_area);
        idleUntil(() -> topFragment(again) instanceof DevAreaLiteFragment);
        DevAreaLiteFragmentBinding area = DataBindingUtil.getBinding(topFragment(again).getView());
        area.secondSubtextButton.performClick(); // the log level
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 4 leads to level 3, both in LogUtils and in "setting_dev_log_level"; -9 is
        // only the fallback returned when no level is stored.
        levels.getListView().performItemClick(null, 4, 4); // Debug
        // Runs the click's queued work on the main looper before the level is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DEV: log level " + LogUtils.getLogLevel() + " stored " + dev.getInt("setting_dev_log_level", -9));
        assertEquals(3, LogUtils.getLogLevel());
        assertEquals(3, dev.getInt("setting_dev_log_level", -9));
    }

    @Test
    public void tempFilesRemovedAtBoot() throws Exception {
        // Waits for the start tasks to finish, so anything they do to the folders is over before
        // the file is written.
        idleUntil(() -> AppInitHelper.INSTANCE.getInitFinished());
        File temp = new File(Config.downloadsDir, "shared-photo.jpg"); // the app's own start clears only the tmp folders
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        // setClass makes the intent explicit, so the receiver gets it whatever the action; this
        // first, non-boot action must leave the file in place.
        App.getInstance().sendBroadcast(new Intent("android.intent.action.SOME_OTHER").setClass(App.getInstance(),
                de.weldetia.zennolin.other.TempFilesCleanupReceiver.class));
        shadowOf(Looper.getMainLooper()).idle(); // the receiver turns an unexpected action down at once
        System.out.println("CLEANUP: other action, file kept " + temp.exists());
        assertTrue(temp.exists());
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(App.getInstance(),
                de.weldetia.zennolin.other.TempFilesCleanupReceiver.class));
        // After the boot action the deletion may finish later, so the test polls until the file is
        // gone.
        idleUntil(() -> !temp.exists());
        System.out.println("CLEANUP: boot, file kept " + temp.exists());
        assertFalse(temp.exists());
    }

    /**
     * Signed in up to the key screen: its menu's info item shows the encryption page; back returns to the key.
     * Then unlocked, after an update from 4.0.3: the main screen shows what's new once, the next main screen not.
     */
    @Test
    public void aKeyScreensInfoPageThenWhatsNew() throws Exception {
        // The previous install (4.0.3) left its version. On a phone the app's settings read it when the start
        // screen is made, before the start tasks' migrateSettings stores this build's; here the start screen is
        // made only after those tasks, so the previous install's values are put back first.
        idleUntil(AppInitHelper.INSTANCE::getUiFinished);
        SharedPreferences status = App.getInstance().getSharedPreferences("app_status_settings", Context.MODE_PRIVATE);
        // commit writes synchronously, so the previous install's values are stored before logIn
        // builds the screens that read them.
        status.edit().putInt("app_status_settings_version_code", 4300000).putString("app_status_settings_version_prev", "4.0.3").commit();
        CryptoActivity keyScreen = SignedInPhone.logIn(server);
        idleUntil(() -> keyScreen.findViewById(R.id.button_password) != null);
        shadowOf(keyScreen).clickMenuItem(R.id.action_info);
        idleUntil(() -> topFragment(keyScreen) instanceof WebViewFragment);
        WebView page = topFragment(keyScreen).getView().findViewById(R.id.webView);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        System.out.println("INFO: " + ((WebViewFragment) topFragment(keyScreen)).getTitle() + " | " + html);
        assertEquals(keyScreen.getString(R.string.encryption_info_fragment_title), ((WebViewFragment) topFragment(keyScreen)).getTitle());
        assertTrue(html.contains("end-to-end encrypted"));
        keyScreen.onBackPressed();
        idleUntil(() -> !(topFragment(keyScreen) instanceof WebViewFragment));
        assertTrue(keyScreen.findViewById(R.id.button_password) != null);

        SignedInPhone.unlock(keyScreen, SignedInPhone.KEY_PASSWORD);
        // Waits at most four rounds for the key screen to finish, stopping as soon as it does.
        for (int i = 0; i < 4 && !keyScreen.isFinishing(); i++) idleUntil(keyScreen::isFinishing);
        MainActivity main = SignedInPhone.toMainScreen(keyScreen);
        // Reading the dialog empties the started-activity queue, so the later check sees only what
        // the next main screen starts.
        Intent whatsNew = startedDialog();
        assertNotNull("the main screen starts what's new", whatsNew);
        // The dialog activity is built from the queued intent, because nothing launches it on its
        // own.
        Activity dialog = Robolectric.buildActivity(FullscreenTopbarDialog.class, whatsNew).setup().get();
        idleUntil(() -> topFragment(dialog) instanceof WhatsNewFragment && topFragment(dialog).getView() != null);
        String shown = texts(topFragment(dialog).getView());
        System.out.println("WHATS NEW: " + shown.replace('\n', '|'));
        assertTrue("the changelog's feature", shown.contains("Chats, channels and files in one place"));
        // "app_status_settings_whats_new" defaults to true here, so false means showing the dialog
        // stored it.
        assertFalse("shown once", status.getBoolean("app_status_settings_whats_new", true));
        // A second main screen is built from the same intent, and it must not queue the dialog
        // again.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        idleUntil(() -> !next.getSupportFragmentManager().getFragments().isEmpty()); // the chats are chosen just before the check
        assertNull("the next main screen shows none", startedDialog());
    }

    /** The full-screen dialog the app started last (the others started beside it are passed over), or null. */
    private static Intent startedDialog() {
        // Drains every started intent and keeps the last one aimed at FullscreenTopbarDialog, so
        // the queue is empty afterwards whatever the result.
        Intent dialog = null, next;
        while ((next = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
            if (FullscreenTopbarDialog.class.getName().equals(next.getComponent().getClassName())) dialog = next;
        }
        return dialog;
    }

    private static String texts(android.view.View view) {
        // A TextView adds its text plus a newline. A group adds its children's texts in child
        // order, and any other view adds nothing.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, this view included,
     * or null when none exists.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

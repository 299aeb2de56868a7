package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudFileJobsTest.row;
import static de.weldetia.zennolin.cloud.CloudFileJobsTest.tapInItemSheet;
import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A cloud file handed to another app ("Open with"): by a content URI of the app's file provider. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FileHandOnJobsTest extends StandInJobs {

    /** Ben's other device uploads a plain file to his personal cloud, as its app sends it (multipart). */
    static void upload(StandInMember device, String name, String text) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(server.getClientSslContext().getSocketFactory(), server.getTrustManager()).build();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("client_key", device.clientKey()).addFormDataPart("device_id", device.deviceId())
                .addFormDataPart("resumableFilename", name).addFormDataPart("resumableType", "text/plain")
                .addFormDataPart("file", name, RequestBody.create(text.getBytes(StandardCharsets.UTF_8))).build();
        client.newCall(new Request.Builder().url(server.getUrl() + "/file/upload").post(body).build()).execute().close();
    }

    /** The download question's answer, once the file's row was asked to open with another app. */
    private static void openWith(MainActivity main, CloudOverviewFragment cloud, int answer) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        tapInItemSheet(cloud, "treffpunkt.txt", main.getString(R.string.action_open_with));
        Dialog sheet = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
    }

    @Test
    public void opensAFileWithAnotherApp() throws Exception {
        AndroidKeyStoreStandIn.install(); // as the platform does at process start: downloads are kept encrypted with its key
        MainActivity main = SignedInPhone.signIn(server);
        upload(StandInMember.login(server, Seed.USER_EMAIL), "treffpunkt.txt", "Treffpunkt 18 Uhr am Tor");
        CloudOverviewFragment cloud = openFiles(main);
        idleUntil(() -> row(cloud.getView(), "treffpunkt.txt") != null);
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) ; // the company screen the sign-in asked for

        // the download declined: nothing is handed on
        openWith(main, cloud, Dialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        // downloaded: the chooser gets the file by a content URI of the app's file provider, readable by the other app
        openWith(main, cloud, Dialog.BUTTON_POSITIVE);
        Intent[] chooser = {null};
        idleUntil(() -> {
            Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        assertNotNull("a chooser is started", chooser[0]);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // read as the other app reads it (left open: closing its descriptor needs java.io opened to Robolectric)
        InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
        assertEquals("Treffpunkt 18 Uhr am Tor", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
}

/*
 * Drives a signed-in main screen through a real upload and download against the test server.
 * pickForUpload walks the FAB's upload sheet and the file chooser up to the start of the preview
 * screen. The test builds that preview itself and hands its result back to the main activity.
 * serverFile, serverBytes and downloads read the server's side over their own OkHttp client with
 * the other device's credentials. The download half taps a row on the shadow's default network,
 * then switches the shadow ConnectivityManager to Wi-Fi and taps again. TransferCancelJobsTest
 * reuses pickForUpload, so its sequence of dialogs and started activities is shared.
 */
package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudFileJobsTest.row;
import static de.weldetia.zennolin.cloud.CloudFileJobsTest.tapInItemSheet;
import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.cloud.FileHandOnJobsTest.upload;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.databinding.BottomSheetFileStorageUploadBinding;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.databinding.RowFilesBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A file uploaded through the file storage's upload sheet, and one downloaded by a tap on its row, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudTransferJobsTest extends StandInJobs {

    /** The file's bytes as the stand-in hands them out (GET /file/download/id in the session). */
    /** The FAB's upload sheet, its file button, and the picker's answer with the given file: the preview it starts. */
    static ShadowActivity.IntentForResult pickForUpload(MainActivity main, File picked) throws Exception {
        // The dialog shown before the click is kept so the wait ends only once the FAB has shown a
        // new dialog, the upload sheet. A wait for any non-null dialog would pass at once if a
        // dialog had been shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        main.getFab().performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // The sheet's binding comes from the newest dialog's decor view; the click on its second
        // button must start a chooser intent, as asserted below.
        BottomSheetFileStorageUploadBinding sheet = CloudJobsTest.bindingIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.secondButton.performClick();
        // Robolectric only records started activities, so the chooser intent is taken off the
        // queue and answered by hand with RESULT_OK and a file URI, as a picker would return it.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The preview starts only after the picker result is handled on the looper, so the test
        // idles until a new for-result start is queued, then checks that it targets the general
        // file preview screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult previewStart = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GeneralFilePreviewDialog.class.getName(), previewStart.intent.getComponent().getClassName());
        return previewStart;
    }

    /**
     * Reads the stored bytes straight from the server, outside the app. It uses the server's
     * client SSL context and trust manager, with the device's client key and device id as query
     * parameters; try-with-resources closes the response.
     */
    private static byte[] serverBytes(StandInMember device, long id) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(server.getClientSslContext().getSocketFactory(), server.getTrustManager()).build();
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(server.getUrl() + "/file/download/" + id
                + "?client_key=" + device.clientKey() + "&device_id=" + device.deviceId()).build()).execute()) {
            return response.body().bytes();
        }
    }

    /** The personal root's file of this name as the stand-in lists it (null: none). */
    private static JSONObject serverFile(StandInMember device, String name) throws Exception {
        // Lists the personal root folder through the device's API call and scans its files in
        // order, so among duplicate names the earlier entry is returned.
        JSONArray files = device.call("/folder/get", Map.of("type", "personal")).getJSONObject("content").getJSONArray("files");
        for (int i = 0; i < files.length(); i++) if (name.equals(files.getJSONObject(i).getString("name"))) return files.getJSONObject(i);
        return null;
    }

    /**
     * The server's download counter for the named file, used to prove that a tap actually fetched
     * it. If the file is missing, serverFile returns null and getInt throws; that exception is
     * wrapped as an AssertionError, like every other one, so the method fits in idleUntil
     * conditions.
     */
    private static int downloads(StandInMember device, String name) {
        try {
            return serverFile(device, name).getInt("times_downloaded");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Upload and download: the upload sheet's file picker hands a file to the cloud screen, its preview goes on,
     * and the stand-in holds the same bytes; a file of the other device is downloaded by a tap on its row (kept encrypted
     * on the phone), the row then marked as stored on the device, and handed on decrypted. Mistakes: the preview's name
     * emptied, the preview stays open with an error; on mobile data the tap fetches no document.
     */
    @Test
    public void uploadsAndDownloadsThroughTheFileStorage() throws Exception {
        // Installed first, before the sign-in and the download touch the key store.
        AndroidKeyStoreStandIn.install();
        MainActivity main = SignedInPhone.signIn(server);
        // A second login of the same seeded user acts as the other device: it uploads lageplan.txt
        // and later reads the server's view of the personal folder.
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        upload(otherDevice, "lageplan.txt", "Lageplan Halle 3, Tor B");
        CloudOverviewFragment cloud = openFiles(main);
        // Storage permissions are granted up front. The empty loop after this line drains
        // for-result starts left by sign-in and openFiles, so the next for-result start that
        // pickForUpload takes is its own chooser.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;

        // The file sits in the app's cache dir, so the file URI returned by the fake picker points
        // to a file the app can read.
        File picked = new File(App.getInstance().getCacheDir(), "bericht.txt");
        Files.writeString(picked.toPath(), "Einsatzbericht 12. Mai");
        ShadowActivity.IntentForResult previewStart = pickForUpload(main, picked);
        // The preview is built from the captured intent and set up here, because Robolectric does
        // not launch it. Its data binding is fetched from the first child of the content view.
        GeneralFilePreviewDialog preview = Robolectric.buildActivity(GeneralFilePreviewDialog.class, previewStart.intent).setup().get();
        FilePreviewGeneralBinding form = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("bericht.txt", form.inputField.getText().toString());
        // Validation case: with the name emptied, confirming must keep the preview open and set
        // the name_empty error on the field. A new valid name is then entered, so the upload goes
        // ahead as einsatz.txt and not under the picked file's name.
        form.inputField.setText("");
        form.secondActionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("an empty name keeps the preview open", preview.isFinishing());
        assertEquals(main.getString(R.string.name_empty), String.valueOf(form.inputField.getError()));
        form.inputField.setText("einsatz.txt");
        form.secondActionButton.performClick();
        idleUntil(preview::isFinishing);
        // Delivering the preview's result code and intent to the main activity by hand is what
        // starts the upload.
        shadowOf(main).receiveResult(previewStart.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The upload runs in the background, so the server's folder is polled until the renamed
        // file appears. Checked exceptions in the condition are rethrown as AssertionError.
        idleUntil(() -> {
            try {
                return serverFile(otherDevice, "einsatz.txt") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject uploaded = serverFile(otherDevice, "einsatz.txt");
        // Comparing the bytes read back from the server with the text written to the picked file
        // checks the upload end to end, not just by name.
        assertEquals("Einsatzbericht 12. Mai", new String(serverBytes(otherDevice, uploaded.getLong("id")), StandardCharsets.UTF_8));

        // the other device's file: on mobile data a tap fetches no document (the media settings' default)
        idleUntil(() -> row(cloud.getView(), "lageplan.txt") != null);
        // First tap, without any network setup: the row's model must leave its in-progress state,
        // the server counter must stay 0 and the action icon must stay GONE.
        // executePendingBindings flushes the binding before its visibility is read.
        RowFilesBinding row = row(cloud.getView(), "lageplan.txt");
        row.getRoot().performClick();
        idleUntil(() -> !row.getFileUIListModel().isInProgress());
        assertFalse("no download on mobile data", row.getFileUIListModel().isInProgress());
        assertEquals(0, downloads(otherDevice, "lageplan.txt"));
        row.executePendingBindings();
        assertEquals("no offline marker before", View.GONE, row.actionIcon.getVisibility());
        // on Wi-Fi the tap downloads it, and the downloaded copy is handed on with the same bytes
        ConnectivityManager network = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network becomes a connected Wi-Fi. Both the legacy NetworkInfo and the active
        // network's NetworkCapabilities (Wi-Fi transport, internet capability) are set, so both
        // ways of checking the connection type see Wi-Fi.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        row.getRoot().performClick();
        // The wait needs both a higher server counter and the row out of progress; exactly 1
        // download then shows the second tap fetched the file once.
        idleUntil(() -> downloads(otherDevice, "lageplan.txt") > 0 && !row.getFileUIListModel().isInProgress());
        assertEquals(1, downloads(otherDevice, "lageplan.txt"));
        // the stored copy marks the row as on the device
        RowFilesBinding[] stored = {null};
        // The row binding is looked up again on every poll, since the list may rebind after the
        // download. The one-slot array keeps the last lookup, so the binding whose model reports
        // getExistsLocal is the one checked for a visible action icon.
        idleUntil(() -> (stored[0] = row(cloud.getView(), "lageplan.txt")) != null && stored[0].getFileUIListModel().getExistsLocal());
        stored[0].executePendingBindings();
        assertEquals("the stored copy marks the row " + stored[0].getFileUIListModel(), View.VISIBLE, stored[0].actionIcon.getVisibility());
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) ;
        // The loop just before this line drained earlier started activities, so the first chooser
        // intent found below comes from this Open with action.
        tapInItemSheet(cloud, "lageplan.txt", main.getString(R.string.action_open_with));
        Intent[] chooser = {null};
        idleUntil(() -> {
            Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        // The chooser wraps the send intent in EXTRA_INTENT. Its EXTRA_STREAM URI, read through
        // the content resolver, must yield the other device's original text.
        Uri uri = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("Lageplan Halle 3, Tor B", new String(App.getInstance().getContentResolver().openInputStream(uri).readAllBytes(), StandardCharsets.UTF_8));
    }
}

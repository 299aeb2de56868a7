/*
 * Checks that cancelling a file storage upload from its progress notification stops it after the
 * first chunk. An OkHttp interceptor on the shared API client counts /file/upload calls and holds
 * back the first answer on a latch, so the cancel lands while that chunk is outstanding. The
 * interceptor has to be installed through APIConfig.setHttpClient before the upload starts. After
 * the cancel, the test releases the latch and waits until the uploading thread is back in its
 * pool's getTask. Only then does it check the chunk count and the server's folder.
 */
package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIConfig;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** A file storage upload shows its progress notification, whose Cancel stops the upload. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TransferCancelJobsTest extends StandInJobs {

    @Test
    public void cancelsAnUploadFromItsNotification() throws Exception {
        AndroidKeyStoreStandIn.install();
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        openFiles(main);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        // a slow network: the stand-in gets the upload's first chunk, and its answer is held back until released
        CountDownLatch held = new CountDownLatch(1);
        // Both values are written on the uploader thread and read by the test thread, hence an
        // atomic counter and a one-slot array. The counter counts /file/upload calls; the array
        // keeps the thread that ran the first one.
        AtomicInteger chunks = new AtomicInteger();
        Thread[] uploader = {null};
        APIConfig.setHttpClient(APIConfig.getHttpClient().newBuilder().addInterceptor(chain -> {
            // The request is sent and answered before the hold, and only the first upload call
            // waits. The wait lasts at most 30 seconds, which bounds the test if the latch is
            // never released; an interrupt is re-flagged rather than dropped.
            okhttp3.Response answer = chain.proceed(chain.request());
            if (chain.request().url().encodedPath().equals("/file/upload") && chunks.incrementAndGet() == 1) {
                uploader[0] = Thread.currentThread();
                try {
                    held.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return answer;
        }).build());

        // the upload sheet's file picker hands on a file of 6 MB (more than one chunk on any network), sent as it is named
        File picked = new File(App.getInstance().getCacheDir(), "funkplan.txt");
        // 6 << 20 gives 6,291,456 zero bytes, enough for more than one chunk. Otherwise a final
        // count of 1 would not show that the cancel stopped anything.
        Files.write(picked.toPath(), new byte[6 << 20]);
        ShadowActivity.IntentForResult previewStart = CloudTransferJobsTest.pickForUpload(main, picked);
        GeneralFilePreviewDialog preview = Robolectric.buildActivity(GeneralFilePreviewDialog.class, previewStart.intent).setup().get();
        FilePreviewGeneralBinding form = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        form.secondActionButton.performClick();
        idleUntil(preview::isFinishing);
        shadowOf(main).receiveResult(previewStart.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // the progress notification's Cancel, while the first chunk's answer is on its way
        idleUntil(() -> shown("funkplan.txt") != null && uploader[0] != null);
        // The wait before this line needs both conditions: a notification for the file shows the
        // upload started, and a set uploader shows the first chunk is held in the interceptor.
        Notification progress = shown("funkplan.txt");
        assertNotNull("the upload's progress notification", progress);
        assertEquals(main.getString(R.string.cancel), String.valueOf(progress.actions[0].title));
        // The first action must carry the cancel string, and sending its PendingIntent does what a
        // tap on it would.
        progress.actions[0].actionIntent.send();
        idleUntil(() -> shown("funkplan.txt") == null);
        assertNull("the notification goes", shown("funkplan.txt"));
        // The latch is released only after the notification is gone, so the uploader already sees
        // the cancel when the first answer comes back.
        held.countDown();
        // the uploader goes back to its pool without sending another chunk, and the stand-in stores no file
        idleUntil(() -> Arrays.stream(uploader[0].getStackTrace()).anyMatch(f -> f.getMethodName().equals("getTask")));
        assertEquals("no chunk after the first", 1, chunks.get());
        assertFalse("nothing stored", otherDevice.call("/folder/get", Map.of("type", "personal")).toString().contains("funkplan.txt"));
    }
}

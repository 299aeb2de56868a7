package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.cloud.CloudFileJobsTest.row;
import static de.weldetia.zennolin.cloud.CloudFileJobsTest.tapInItemSheet;
import static de.weldetia.zennolin.cloud.CloudJobsTest.openFiles;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** The cloud's file infos, fetched for the details screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudInfosJobsTest extends StandInJobs {

    /**
     * A listed folder's details opened with no network: the infos request fails, and the folder stays in the
     * phone's cache (it is not gone on the server).
     */
    @Test
    public void offlineDetailsKeepTheCachedFolder() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        long folderId = otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Verträge"))
                .getJSONObject("folder").getLong("id");
        CloudOverviewFragment cloud = openFiles(main);
        idleUntil(() -> row(cloud.getView(), "Verträge") != null);
        assertNotNull("the folder is cached", cached(folderId));

        internet(false);
        try {
            Toast before = ShadowToast.getLatestToast();
            tapInItemSheet(cloud, "Verträge", "Details");
            SignedInPhone.openNext(TopBarActivity.class);
            idleUntil(() -> ShadowToast.getLatestToast() != before);
            assertNotNull("the failed request is shown", ShadowToast.getLatestToast());
            assertNotNull("the folder is still cached", cached(folderId));
        } finally {
            internet(true);
        }
    }

    /** The file of this id in the phone's cache, read off the main thread as the database wants. */
    private static File_Room cached(long id) throws Exception {
        FutureTask<File_Room> read = new FutureTask<>(() -> CloudRepository.getFile(id));
        new Thread(read).start();
        return read.get();
    }

    /** The phone's network with or without internet, as the app reads it. */
    private static void internet(boolean on) {
        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }
}

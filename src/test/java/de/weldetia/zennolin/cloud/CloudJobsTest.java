package de.weldetia.zennolin.cloud;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.adapters.FileListAdapterRoom;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.databinding.BottomSheetFileStorageUploadBinding;
import de.weldetia.zennolin.databinding.DialogFragmentCreateFolderBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The cloud jobs, from the drawer's file storage through the app's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudJobsTest extends StandInJobs {

    /**
     * Signs in, runs the socket push service the app starts (as the system would) until the stand-in has its socket, and
     * taps the drawer's file storage. A change made before the stand-in has the socket is pushed to no one.
     */
    static CloudOverviewFragment openFiles(MainActivity main) throws Exception {
        int log = server.pushLog().size();
        SignedInPhone.runStartedServices();
        idleLongUntil(() -> server.pushLog().stream().skip(log).anyMatch(l -> l.contains(" new_device_connected ")));
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.FILES.getIdentifier(), true);
        idleUntil(() -> main.getCurrentFragment() instanceof CloudOverviewFragment);
        return (CloudOverviewFragment) main.getCurrentFragment();
    }

    /** The binding of the first bound layout in the view tree. */
    static <T extends ViewDataBinding> T bindingIn(View view) {
        T binding = DataBindingUtil.getBinding(view);
        if (binding != null) return binding;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = bindingIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The names in the page shown, folders with a slash, in alphabetical order. */
    static String names(CloudOverviewFragment cloud) {
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        FileListAdapterRoom adapter = cloud.getFileListAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getFileRoom().getName() + (adapter.getItem(i).getFileRoom().isFolder() ? "/" : ""));
        }
        return String.join(" ", names);
    }

    /** Types the name into the name dialog shown and taps its button. */
    static DialogFragmentCreateFolderBinding enterName(String name) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DialogFragmentCreateFolderBinding form = bindingIn(dialog.getWindow().getDecorView());
        form.nameEditText.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing() || form.nameEditText.getError() != null);
        return form;
    }

    /** The upload button's sheet: "Create folder", then the name. */
    private static DialogFragmentCreateFolderBinding createFolder(MainActivity main, String name) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        main.getFab().performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        BottomSheetFileStorageUploadBinding sheet = bindingIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.firstButton.performClick();
        return enterName(name);
    }

    /** The personal root folder's names as the stand-in holds them, read in the user's other session. */
    static String serverNames(StandInMember session) throws Exception {
        return serverNames(session, 0);
    }

    /** The names of the folder's subfolders as the stand-in holds them. */
    static String serverNames(StandInMember session, long folder) throws Exception {
        JSONArray folders = session.call("/folder/get", Map.of("type", "personal", "folder_id", String.valueOf(folder)))
                .getJSONObject("content").getJSONArray("folder");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < folders.length(); i++) names.append(folders.getJSONObject(i).getString("name")).append(' ');
        return names.toString().trim();
    }

    /**
     * In one sign-in: the file storage lists what the stand-in holds, a folder made on the
     * user's other device comes in with its file_change push, a folder made through the upload button's sheet is held by
     * the stand-in and listed, and a taken name is refused in the name dialog.
     */
    @Test
    public void browsesAndCreatesFolders() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Rechnungen"));
        CloudOverviewFragment cloud = openFiles(main);
        idleUntil(() -> names(cloud).contains("Rechnungen"));
        assertEquals("Rechnungen/", names(cloud));

        otherDevice.call("/folder/create", Map.of("type", "personal", "folder_name", "Berichte"));
        idleUntil(() -> names(cloud).contains("Berichte"));
        assertEquals("Berichte/ Rechnungen/", names(cloud));

        createFolder(main, "Projekte");
        idleUntil(() -> names(cloud).contains("Projekte"));
        assertEquals("Berichte/ Projekte/ Rechnungen/", names(cloud));
        assertEquals("Berichte Projekte Rechnungen", serverNames(otherDevice));

        DialogFragmentCreateFolderBinding again = createFolder(main, "Projekte");
        assertNotNull("a taken name is refused", again.nameEditText.getError());
        assertEquals("Berichte Projekte Rechnungen", serverNames(otherDevice));
        System.out.println("CLOUD: " + names(cloud) + "; taken name: " + again.nameEditText.getError());
    }
}

package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.settings.profil.ProfileImageEditorFragment;
import de.weldetia.zennolin.fragments.settings.profil.ProfileViewFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile picture set from the gallery, through the picture editor, from the main screen's settings menu. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfilePictureJobsTest extends StandInJobs {

    @Test
    public void pictureFromTheGalleryIsCroppedAndUploaded() throws Exception {
        Activity settings = AccountPasswordDeletionJobsTest.openSettings(server);
        ((FragmentMainPreferenceBinding) DataBindingUtil.getBinding(AccountPasswordDeletionJobsTest.top(settings).getView()))
                .footerLayout.performClick(); // the profile row
        idleUntil(() -> AccountPasswordDeletionJobsTest.top(settings) instanceof ProfileViewFragment);
        // Ben's numeric user id as a string, the form the /users/info parameters take.
        String ben = String.valueOf(Settings.getInstance().getUserInformation().getUserId());
        // The picture is checked as another member sees it, not through Ben's own session.
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // Before any upload the server reports an empty image string.
        assertEquals("", benSeenBy(carla, ben).getString("image"));

        // Writes the gallery file once; both later picks can use it.
        File file = galleryPicture(settings);

        // the mistake: the gallery left without a picture; nothing is edited or sent
        noEditorAfter(settings, pickFromGallery(settings));
        // Still empty: the cancelled pick must not reach the server.
        assertEquals("", benSeenBy(carla, ben).getString("image"));

        // the picture picked in the gallery; the editor crops it, its answer goes back to the profile, which uploads it
        applyEditor(settings, pickFromGallery(settings), file);
        // Polls with the longer wait, since the upload and the server's update follow the editor
        // asynchronously.
        idleLongUntil(() -> !benImage(carla, ben).isEmpty());

        // the others get the new picture: the editor's square crop
        String image = benSeenBy(carla, ben).getString("image");
        Bitmap stored = android.graphics.BitmapFactory.decodeStream(new URL(image).openStream());
        assertNotNull(stored);
        // The source is 300 by 200, so equal sides show the stored image is the editor's square
        // crop, not the raw picture.
        assertEquals(stored.getWidth(), stored.getHeight());
    }

    /** A picture in the gallery, 300 x 200, red, in the host's cache; the storage permissions granted. */
    public static File galleryPicture(Activity host) throws Exception {
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        // Kept in the host's cache dir so the file URI handed back in applyEditor points at a
        // readable file.
        File file = new File(host.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file;
    }

    /** The gallery left without a picture: the host starts no editor. */
    public static void noEditorAfter(Activity host, ShadowActivity.IntentForResult gallery) throws InterruptedException {
        // A cancelled result carries no data intent, so null is passed.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> false);
        ShadowActivity.IntentForResult started;
        // Drains every started-for-result intent and fails if any carries 17013, the request code
        // applyEditor expects from the editor.
        while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
            assertNotEquals("no editor", 17013, started.requestCode);
        }
    }

    /** The picture picked in the gallery: the host starts the editor, which is applied and answers the host. */
    public static FullscreenTopbarDialog applyEditor(Activity host, ShadowActivity.IntentForResult gallery, File picture) throws InterruptedException {
        // RESULT_OK with the file's URI as the data, as a gallery pick returns it.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the host has started another activity for a result before taking it.
        idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editorStart = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("the editor", 17013, editorStart.requestCode);
        // The editor is built as its own activity from the host's intent, so it sees the same
        // extras.
        FullscreenTopbarDialog editor = Robolectric.buildActivity(FullscreenTopbarDialog.class, editorStart.intent).setup().get();
        idleUntil(() -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProfileImageEditorFragment));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) editor.findViewById(R.id.toolBar)).getMenu();
        // Waits because the apply item is added to the toolbar's menu only after the editor
        // fragment has set it up.
        idleUntil(() -> menu.findItem(R.id.action_apply) != null);
        assertTrue("apply", menu.performIdentifierAction(R.id.action_apply, 0));
        idleUntil(editor::isFinishing);
        assertTrue("the editor answered", editor.isFinishing());
        // The separately built editor is not linked to the host, so its result code and intent are
        // handed to the host by hand under the editor's request intent.
        shadowOf(host).receiveResult(editorStart.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /** The profile's picture button, the sheet's "choose a picture": the gallery is asked. */
    private static ShadowActivity.IntentForResult pickFromGallery(Activity settings) throws InterruptedException {
        AccountPasswordDeletionJobsTest.top(settings).getView().findViewById(R.id.fb_profile).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        // The binding is looked up from the upload view inside the latest dialog, the bottom sheet
        // shown by the picture button.
        BottomSheetSetProfileImageBinding sheet = DataBindingUtil.findBinding(ShadowDialog.getLatestDialog().findViewById(R.id.upload));
        // The content row is the sheet's choose-a-picture entry.
        sheet.contentLayout.performClick();
        idleUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("the gallery is asked", gallery);
        // The gallery is asked through a chooser intent rather than a direct pick action.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        return gallery;
    }

    private static JSONObject benSeenBy(StandInMember member, String ben) throws Exception {
        // Reads the "user" object from /users/info as the given member.
        return member.call("/users/info", Map.of("user_id", ben, "withkey", "0")).getJSONObject("user");
    }

    private static String benImage(StandInMember member, String ben) {
        try {
            return benSeenBy(member, ben).getString("image");
        } catch (Exception e) {
            // Rethrown unchecked so the lookup can serve inside a polling lambda; a failed call
            // fails the test.
            throw new AssertionError(e);
        }
    }
}

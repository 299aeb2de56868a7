package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CameraActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.messenger.camera.ui.CameraBindingAdapters;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Attachments: a photo taken with the chat's camera and sent, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = CameraJobsTest.CameraStandIn.class, instrumentedPackages = "com.otaliastudios.cameraview")
public class CameraJobsTest extends AttachmentJobs {

    /**
     * A plain stand-in for the device's camera behind the camera view: no camera is opened; a picture taken is the one
     * the run made, handed to the view's listeners as the camera engine hands its JPEG.
     */
    @Implements(value = CameraView.class, isInAndroidSdk = false)
    public static class CameraStandIn extends ShadowViewGroup {
        static byte[] picture;
        @RealObject
        private CameraView view;

        @Implementation
        protected void open() {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void takePicture() {
            PictureResult.Stub taken = ReflectionHelpers.callConstructor(PictureResult.Stub.class);
            taken.data = picture;
            taken.format = PictureFormat.JPEG;
            taken.size = new Size(2400, 1800);
            taken.facing = Facing.BACK;
            ((CameraEngine.Callback) ReflectionHelpers.getField(view, "mCameraCallbacks")).dispatchOnPictureTaken(taken);
        }
    }

    /** A 2400 x 1800 JPEG, orange with a blue lower half. */
    static byte[] photo() throws Exception {
        BufferedImage image = new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 1800; y++) {
            for (int x = 0; x < 2400; x++) image.setRGB(x, y, y < 900 ? 0xFF8000 : 0x0040FF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * In Carla's encrypted chat Ben picks "Camera" in the attach sheet and taps the capture button; the camera
     * (stand-in) hands the picture; the app saves it, scales it to the upload size (medium: 1920 wide) and uploads it
     * encrypted with a message. Carla's download decrypts to the scaled picture. A mistake: the camera left with Back:
     * nothing is sent.
     */
    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Einsatzfotos");
        CameraStandIn.picture = photo();

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseChatFragment chat = openChat(main, "Einsatzfotos");
        Activity screen = chat.getActivity();
        idleUntil(() -> chatKeyUnlocked(chat));

        // a harmless mistake: the camera is opened and left with Back; the chat sends nothing
        attach(chat, screen.getString(R.string.bnCamera));
        CameraActivity camera = openForResult(screen, CameraActivity.class);
        camera.getOnBackPressedDispatcher().onBackPressed();
        returnResult(screen, camera);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        assertFalse("the chat stays open", screen.isFinishing());

        attach(chat, screen.getString(R.string.bnCamera));
        camera = openForResult(screen, CameraActivity.class);
        camera.findViewById(R.id.button_capture).performClick();
        returnResult(screen, camera);
        runScheduledJobsUntil(() -> content(carla, chatId).length() == 1);
        assertEquals("one message, the photo's", 1, content(carla, chatId).length());
        JSONObject file = content(carla, chatId).getJSONObject(0).getJSONArray("files").getJSONObject(0);
        assertTrue(file.getString("name"), file.getString("name").matches("IMG_\\d+_MEDIUM\\.jpg"));
        assertTrue("the photo is stored encrypted", file.getBoolean("encrypted"));
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(decryptedDownload(carla, file, chatKey)));
        assertEquals(1920, sent.getWidth());
        assertEquals(1440, sent.getHeight());
        assertEquals("orange above", 0xFF, new Color(sent.getRGB(100, 100)).getRed(), 24);
        assertEquals("blue below", 0xFF, new Color(sent.getRGB(100, 1300)).getBlue(), 24);
    }

    /** The device turned to 90 degrees while the camera screen shows: its labels turn back by 270, as its buttons do. */
    @Test
    public void turnsTheLabelsAgainstTheDevice() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        CameraBindingAdapters.cameraTextRotation(label, 90);
        assertEquals(270f, label.getRotation(), 0f);
    }
}

package de.weldetia.zennolin.start;

import static de.weldetia.zennolin.start.SignedInPhone.freshApp;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ScrollView;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.InitializationException;
import androidx.camera.core.RetryPolicy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nimbusds.jose.jwk.RSAKey;

import de.weldetia.zennolin.databinding.ActivityQrcodeScannerBinding;
import de.weldetia.zennolin.databinding.EmojiChainDialogBinding;
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository;
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider;
import de.zennolin.messenger.zennolin_emojis.ZennolinEmoji;
import de.zennolin.messenger.zennolin_emojis.ZennolinEmojiUtils;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding;
import de.weldetia.zennolin.start.common.repos.QRAuthRequestRepository;
import de.weldetia.zennolin.start.qrcode.LoginQRScanActivity;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.jalvirio.zennolin.stashcatloginstorer.RemoteService;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.other.extensions.SettingsExtensionsKt;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.login_storer.ui.CredentialsServiceLoginDialog;
import de.zennolin.server.Seed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The sign-in ways through another app or another device, from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartDeviceJobsTest extends StandInJobs {

    private static final String STORER = "de.jalvirio.zennolin.stashcatloginstorer";

    /** Each test starts a fresh app: the process-wide settings of the last one go with it. */
    @After
    public void forgetSettings() {
        ReflectionHelpers.setStaticField(de.weldetia.zennolin.settings.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(de.zennolin.messenger.settings.Settings.class, "instance", null);
    }

    /** The companion's sign-in dialog, opened from the login screen's menu, and the login row at the given place. */
    private static View storedLogin(FragmentActivity login, int row) throws InterruptedException {
        idleUntil(() -> shadowOf(login).getOptionsMenu().findItem(R.id.action_login_storer).isVisible());
        shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.action_login_storer, 0);
        String tag = CredentialsServiceLoginDialog.class.getSimpleName();
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog()
                .findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * The companion app (installed, its service bound as the system does) holds two logins its user stored for
     * this app; the login screen's menu opens its dialog. The one stored without a password shows the app's error; the
     * other logs Ben in on the server it names.
     */
    @Test
    public void logsInWithALoginTheCompanionStored() throws Exception {
        App app = App.getInstance();
        PackageInfo companion = new PackageInfo();
        companion.packageName = STORER;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = STORER;
        companion.applicationInfo.nonLocalizedLabel = "Login Storer";
        shadowOf(app.getPackageManager()).installPackage(companion);
        RemoteService service = Robolectric.setupService(RemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(STORER, STORER + ".RemoteService"),
                service.onBind(null));
        JSONArray stored = new JSONArray()
                .put(new JSONObject().put("name", "Ben").put("apiUrl", server.getHost()).put("pushUrl", server.getPushHost())
                        .put("username", Seed.USER_EMAIL).put("password", "Passwort1!"))
                .put(new JSONObject().put("name", "Ben alt").put("apiUrl", server.getHost()).put("username", "ben@example.org"));
        service.getSharedPreferences(RemoteService.PROFILES, Context.MODE_PRIVATE).edit().putString("thwApp", stored.toString()).commit();

        freshApp(); // the phone signed in by the test before (its tasks may outlive it) is not the one started
        StandInPhone.pointAppAt(server).setExternalPushServices(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        FragmentActivity login = (FragmentActivity) openNext(LoginActivity.class);
        storedLogin(login, 2).performClick(); // the list: the server's header, then "Ben", "Ben alt"
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("COMPANION: stored login without password: " + ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.error_account_password_empty), ShadowToast.getTextOfLatestToast());

        storedLogin(login, 1).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("COMPANION: logged in, on to " + next[0].getComponent().getShortClassName());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SettingsExtensionsKt.isLoggedIn());
    }

    /** The fragment on top of a screen (the account screen's storage quota sits beside it). */
    private static Fragment top(Activity screen) {
        List<Fragment> fragments = new java.util.ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        fragments.removeIf(f -> f instanceof de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment);
        return fragments.get(fragments.size() - 1);
    }

    private static Intent scanStarted;

    /** The devices screen's scan action: the scan screen, its camera on. */
    private static LoginQRScanActivity scanScreen(Activity settings) throws InterruptedException {
        shadowOf(settings).getOptionsMenu().performIdentifierAction(R.id.action_scan, 0);
        scanStarted = shadowOf(App.getInstance()).peekNextStartedActivity();
        LoginQRScanActivity scan = (LoginQRScanActivity) openNext(LoginQRScanActivity.class);
        idleUntil(() -> analyzerOf(scan) != null);
        return scan;
    }

    private static ImageAnalysis.Analyzer analyzerOf(LoginQRScanActivity scan) {
        Object controller = ((ActivityQrcodeScannerBinding) scan.getBinding()).previewBinding.previewView.getController();
        return controller == null ? null : ReflectionHelpers.getField(controller, "mAnalysisAnalyzer");
    }

    /** The camera (a stand-in): frames of the QR code held before it, grey-scale YUV as the camera hands them on. */
    private static void holdBeforeCamera(LoginQRScanActivity scan, String code) throws Exception {
        int size = 400;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        byte[] y = new byte[size * size];
        for (int row = 0; row < size; row++) for (int col = 0; col < size; col++) y[row * size + col] = (byte) (matrix.get(col, row) ? 0 : 255);
        byte[] chroma = new byte[size * size / 4];
        java.util.Arrays.fill(chroma, (byte) 128);
        for (int frame = 0; frame < 5; frame++) analyzerOf(scan).analyze(new ImageProxy() {
            private Rect crop = new Rect(0, 0, size, size);
            private PlaneProxy plane(byte[] bytes, int stride) {
                return new PlaneProxy() {
                    public int getRowStride() { return stride; }
                    public int getPixelStride() { return 1; }
                    public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
                };
            }
            public void close() { }
            public Rect getCropRect() { return crop; }
            public void setCropRect(Rect rect) { crop = rect; }
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getHeight() { return size; }
            public int getWidth() { return size; }
            public PlaneProxy[] getPlanes() { return new PlaneProxy[] {plane(y, size), plane(chroma, size / 2), plane(chroma, size / 2)}; }
            public ImageInfo getImageInfo() { return null; }
            public Image getImage() { return null; }
        });
    }

    /** The dialog the app shows last, once showing. */
    private static AlertDialog shownDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A new phone asks to be signed in by QR code (its request and key on the stand-in); Ben's signed-in app,
     * settings, account, devices, scan: the camera sees the phone's code, the app checks its key's fingerprint and
     * accepts; the stand-in tells the waiting phone. The mistake: a code whose fingerprint is not the phone's key's.
     * Then another phone asks by Ben's address, and Ben's app approves it, then a laptop by its QR code (in the same
     * sign-in).
     */
    @Test
    public void acceptsANewPhoneByItsQrCode() throws Exception {
        SignedInPhone.signInToCompany(server).getDrawer()
                .setSelection(de.weldetia.zennolin.activities.MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(de.weldetia.zennolin.activities.TopBarActivity.class);
        ((FragmentMainPreferenceBinding) DataBindingUtil.getBinding(top(settings).getView())).notificationsRow.performClick();
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        ((FragmentPreferencesAccountBinding) DataBindingUtil.getBinding(top(settings).getView())).firstButton.performClick();
        idleUntil(() -> top(settings) instanceof DevicesFragment);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // the phone's camera system: no camera hardware under the JVM (its start fails, as on a phone without one);
        // the frames the scanner reads come from the camera stand-in below
        ProcessCameraProvider.configureInstance(new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threads, selector, timeout, config, specs) -> {
                    throw new InitializationException("no camera hardware");
                })
                .setCameraProviderInitRetryPolicy(RetryPolicy.NEVER).build());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair phoneKey = generator.generateKeyPair();
        StandInMember phone = StandInMember.newDevice(server);
        String secret = phone.call("/auth/request_auth_secret", Map.of("auth_type", "qr_code",
                "devicePublicKey", new RSAKey.Builder((RSAPublicKey) phoneKey.getPublic()).build().toJSONString())).getString("auth_secret");
        String fingerprint = QRAuthRequestRepository.INSTANCE.fingerprintOf((RSAPublicKey) phoneKey.getPublic());

        LoginQRScanActivity scan = scanScreen(settings);
        holdBeforeCamera(scan, secret + "$" + new StringBuilder(fingerprint).reverse());
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "log the device in?"
        AlertDialog refused = shownDialog();
        System.out.println("NEW DEVICE: wrong fingerprint: " + ((TextView) refused.findViewById(android.R.id.message)).getText());
        assertEquals(scan.getString(R.string.qr_code_scan_not_possible_message_invalid_code),
                String.valueOf(((TextView) refused.findViewById(android.R.id.message)).getText()));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(scan::isFinishing);

        LoginQRScanActivity again = scanScreen(settings);
        holdBeforeCamera(again, secret + "$" + fingerprint);
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(again::isFinishing);
        String told = "device " + phone.deviceId() + " auth_request_verified";
        SignedInPhone.idleLongUntil(() -> server.pushLog().stream().anyMatch(l -> l.startsWith(told)));
        String verified = server.pushLog().stream().filter(l -> l.startsWith(told)).findFirst().orElse("");
        System.out.println("NEW DEVICE: the phone is told " + verified);
        assertTrue(verified.contains("accepted"));
        shadowOf(settings).receiveResult(scanStarted, shadowOf(again).getResultCode(), null);
        AlertDialog done = shownDialog();
        System.out.println("NEW DEVICE: the devices screen says " + ((TextView) done.findViewById(android.R.id.message)).getText());
        assertEquals(settings.getString(R.string.qr_code_scan_success_message),
                String.valueOf(((TextView) done.findViewById(android.R.id.message)).getText()));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        approvesANewPhoneThatAsks(settings);

        // then a laptop by its QR code, in the same sign-in: the scan's own confirmation first, and the laptop accepted
        KeyPair laptopKey = generator.generateKeyPair();
        StandInMember laptop = StandInMember.newDevice(server);
        String laptopSecret = laptop.call("/auth/request_auth_secret", Map.of("auth_type", "qr_code",
                "devicePublicKey", new RSAKey.Builder((RSAPublicKey) laptopKey.getPublic()).build().toJSONString())).getString("auth_secret");
        LoginQRScanActivity last = scanScreen(settings);
        holdBeforeCamera(last, laptopSecret + "$" + QRAuthRequestRepository.INSTANCE.fingerprintOf((RSAPublicKey) laptopKey.getPublic()));
        AlertDialog confirm = shownDialog();
        assertEquals(last.getString(R.string.qr_code_scan_confirm_message), String.valueOf(((TextView) confirm.findViewById(android.R.id.message)).getText()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String toldLaptop = "device " + laptop.deviceId() + " auth_request_verified";
        SignedInPhone.idleLongUntil(() -> server.pushLog().stream().anyMatch(l -> l.startsWith(toldLaptop)));
        System.out.println("NEW DEVICE: after the address approval, the scan asks to confirm; the laptop is told "
                + server.pushLog().stream().filter(l -> l.startsWith(toldLaptop)).findFirst().orElse(""));
        assertTrue(server.pushLog().stream().anyMatch(l -> l.startsWith(toldLaptop) && l.contains("accepted")));
    }

    /**
     * Ben's app (its socket up) is asked by a new phone (by Ben's address and its key); the
     * request dialog, then the emoji check of the phone's key, accepted: the stand-in gives the phone its session.
     * The mistake: "unknown device" tapped; the app warns, and closing the warning brings the request back.
     */
    private void approvesANewPhoneThatAsks(Activity settings) throws Exception {
        SignedInPhone.runPushService(server, SettingsExtensionsKt.currentUserId());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair phoneKey = generator.generateKeyPair();
        StandInMember phone = StandInMember.newDevice(server);
        Dialog before = ShadowDialog.getLatestDialog();
        int log = server.pushLog().size();
        phone.call("/auth/send_auth_request", Map.of("email", Seed.USER_EMAIL, "auth_type", "device", "app_name", "Neues Telefon",
                "devicePublicKey", new RSAKey.Builder((RSAPublicKey) phoneKey.getPublic()).build().toJSONString()));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        String asking = LoginDialogProvider.INSTANCE.getCurrentDialog().getUiModel().getDescriptionText();
        System.out.println("NEW DEVICE: Ben's app asks " + asking);
        assertTrue(asking.contains("Neues Telefon"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AlertDialog warning = shownDialog();
        System.out.println("NEW DEVICE: unknown device tapped: " + ((TextView) warning.findViewById(android.R.id.message)).getText());
        assertEquals(settings.getString(R.string.login_another_device_unknown_device_dialog_description),
                String.valueOf(((TextView) warning.findViewById(android.R.id.message)).getText()));
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the request again

        AlertDialog emojis = shownDialog();
        EmojiChainDialogBinding chain = DataBindingUtil.getBinding(SignedInPhone.find(emojis.getWindow().getDecorView(), ScrollView.class));
        List<ZennolinEmoji> expected = new java.util.ArrayList<>();
        for (char c : DeviceAuthRequestRepository.INSTANCE.fingerprintOf((RSAPublicKey) phoneKey.getPublic()).substring(0, 8).toCharArray()) {
            expected.add(ZennolinEmojiUtils.INSTANCE.fromBase64Char(c, settings));
        }
        System.out.println("NEW DEVICE: the emoji check shows " + chain.getModel().getEmojis());
        assertEquals(expected, chain.getModel().getEmojis());
        assertEquals(settings.getString(R.string.login_another_device_dialog_emoji_positive_button),
                String.valueOf(emojis.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        emojis.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // accepted
        String told = "device " + phone.deviceId() + " auth_request_verified";
        idleLongUntil(() -> server.pushLog().stream().skip(log).anyMatch(l -> l.startsWith(told)));
        String accepted = server.pushLog().stream().skip(log).filter(l -> l.startsWith(told)).findFirst().orElse("");
        System.out.println("NEW DEVICE: accepted, the phone is told " + accepted);
        assertTrue(accepted.contains("accepted"));
        // then Ben's app sends the phone its keys, encrypted with the communication key, over its socket
        String keys = "\"receiver_device_id\":\"" + phone.deviceId() + "\"";
        idleLongUntil(() -> server.pushLog().stream().skip(log).anyMatch(l -> l.contains("key_sync_payload") && l.contains(keys)));
        assertTrue(server.pushLog().stream().skip(log).anyMatch(l -> l.contains("key_sync_payload") && l.contains(keys)));
        assertSame("no failure is shown after the approval", emojis, ShadowDialog.getLatestDialog());
    }
}

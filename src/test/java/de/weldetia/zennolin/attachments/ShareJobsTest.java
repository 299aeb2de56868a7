package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.namedChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.UploadActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.sources.MessageSource;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.model.messages.Message;
import de.zennolin.server.Seed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** Attachments: a file shared into the app from another app and sent to a chat, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareJobsTest extends AttachmentJobs {

    /** The tappable row that shows the text, or null. */
    private static View rowWith(View list, String text) {
        View row = withText(list, text);
        while (row != null && !row.hasOnClickListeners()) row = row.getParent() instanceof View ? (View) row.getParent() : null;
        return row;
    }

    /** The app's screen the system hands another app's share to, as the manifest names it, started with the share. */
    private static UploadActivity shareWith(Intent share) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertNotNull("the app takes shares", target);
        assertEquals(UploadActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(UploadActivity.class, share.setClassName(target.activityInfo.packageName,
                target.activityInfo.name)).setup().get();
    }

    /**
     * Another app's share through the app's screens: the share screen, the named chats tapped, send; the jobs run until
     * the stand-in holds the share; the screen's result is handed back to the app's share activity, which closes.
     */
    private static UploadActivity shareInto(Intent share, BooleanSupplier held, String... chats) throws Exception {
        UploadActivity upload = shareWith(share);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = shadowOf(upload).getNextStartedActivityForResult()) != null);
        assertNotNull("the share screen opens", started[0]);
        FullscreenTopbarDialog picker = Robolectric.buildActivity(FullscreenTopbarDialog.class, started[0].intent).setup().get();
        idleUntil(() -> fragmentOf(picker, SCPickerFragment.class) != null);
        View list = fragmentOf(picker, SCPickerFragment.class).getView();
        for (String chat : chats) {
            idleUntil(() -> rowWith(list, chat) != null);
            rowWith(list, chat).performClick();
        }
        View send = list.findViewById(R.id.fab_send);
        idleUntil(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        runScheduledJobsUntil(held);
        assertTrue("the stand-in holds the share", held.getAsBoolean());
        idleUntil(picker::isFinishing);
        assertTrue("the share screen closes", picker.isFinishing());
        shadowOf(upload).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(upload::isFinishing);
        assertTrue("back in the other app", upload.isFinishing());
        return upload;
    }

    /**
     * Another app shares a file with the app (ACTION_SEND with the file's address); the share screen lists the
     * chats, Ben picks Carla's chats "Ablage" and "Archiv" and taps send: the stand-in holds Ben's message with the file,
     * the same bytes, stored in the chat's cloud storage, and the file copied into the other chat's cloud storage with
     * the message there carrying the copy. Then a text shared into "Ablage" alone: once sent, that chat opens.
     * A mistake: a share with an empty text: the app shares nothing and closes.
     */
    @Test
    public void sharesAFileIntoAChat() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Ablage");
        long archiveId = namedChat(carla, "Archiv");
        File shared = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Einsatzbericht.txt");
        byte[] bytes = "Einsatz 14.12.: 6 Helfer, 9 Stunden\n".getBytes(StandardCharsets.UTF_8);
        Files.write(shared.toPath(), bytes);
        SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();

        // the mistake: an empty text shared; the app's share activity closes with nothing to share
        UploadActivity empty = shareWith(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ""));
        idleUntil(empty::isFinishing);
        assertTrue("nothing shared: the screen closes", empty.isFinishing());
        ShadowActivity.IntentForResult next = shadowOf(empty).getNextStartedActivityForResult();
        assertTrue("no share screen", next == null || !next.intent.getComponent().getClassName().equals(FullscreenTopbarDialog.class.getName()));

        shareInto(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared)),
                () -> content(carla, chatId).length() == 1 && content(carla, archiveId).length() == 1, "Ablage", "Archiv");
        JSONObject file = content(carla, chatId).getJSONObject(0).getJSONArray("files").getJSONObject(0);
        assertEquals("Einsatzbericht.txt", file.getString("name"));
        assertEquals("the stand-in holds the shared bytes", HexFormat.of().formatHex(
                MessageDigest.getInstance("MD5").digest(bytes)), file.getString("md5"));
        JSONObject storage = carla.call("/folder/get", Map.of("type", "conversation", "type_id", String.valueOf(chatId)));
        assertEquals("the file is stored in the chat's cloud storage", file.getLong("id"),
                storage.getJSONObject("content").getJSONArray("files").getJSONObject(0).getLong("id"));
        // the second chat gets the file copied into its own cloud storage, and its message carries that copy
        JSONObject copy = content(carla, archiveId).getJSONObject(0).getJSONArray("files").getJSONObject(0);
        JSONObject archive = carla.call("/folder/get", Map.of("type", "conversation", "type_id", String.valueOf(archiveId)));
        assertEquals("the copy lies in the second chat's cloud storage", copy.getLong("id"),
                archive.getJSONObject("content").getJSONArray("files").getJSONObject(0).getLong("id"));
        assertEquals("the copy holds the shared bytes", file.getString("md5"), copy.getString("md5"));

        // a text shared into one chat: once sent, that chat opens
        while (shadowOf(App.getInstance()).getNextStartedActivity() != null) ;
        shareInto(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Bericht bitte prüfen"),
                () -> content(carla, chatId).toString().contains("Bericht bitte prüfen"), "Ablage");
        BaseChatFragment chat = (BaseChatFragment) fragmentOf(SignedInPhone.openNext(ChatActivity.class), BaseChatFragment.class);
        assertTrue("the chat shared into opens", chat.getTitle().contains("Ablage"));
        assertEquals("each share is sent once", 2, content(carla, chatId).length());
        assertEquals("each share is sent once", 1, content(carla, archiveId).length());
    }

    /**
     * A chat message passed on to the share screen: the screen's arguments, parcelled as on a restore, are read back
     * twice (a second restore), and each time the share source still gives the message's text.
     */
    @Test
    public void aSharedMessageReadsBackAfterARestore() {
        Message message = new Message();
        message.setText("Bericht bitte prüfen");
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_share_source", new MessageSource(message));
        Parcel parcel = Parcel.obtain();
        arguments.writeToParcel(parcel, 0);
        for (int restore = 0; restore < 2; restore++) {
            parcel.setDataPosition(0);
            Bundle restored = parcel.readBundle(MessageSource.class.getClassLoader());
            ShareSource source = restored.getParcelable("key_share_source");
            assertEquals(new MessageSource(message).getText(), source.getText());
        }
        parcel.recycle();
    }
}

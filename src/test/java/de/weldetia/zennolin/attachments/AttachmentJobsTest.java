/*
 * Runs one end-to-end Robolectric test in which a member first creates an encrypted chat on the
 * test server. The signed-in app then opens that chat and picks a file from its cache through the
 * attach sheet and the system chooser. The preview refuses an empty file name and then sends the
 * file under a new name. The scheduled jobs run until the message arrives, and the stored file is
 * checked to be encrypted and to decrypt to the original bytes.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.File;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Attachments: a file sent from a chat's attach menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttachmentJobsTest extends AttachmentJobs {

    /**
     * Ben picks a file from the attach menu of Carla's encrypted chat (library: the system's document picker
     * answers with the file) and sends it from the preview; the stand-in holds it encrypted with the message, and
     * Carla's download decrypts to the same bytes.
     */
    @Test
    public void sendsAFileFromTheAttachMenu() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Materiallager");
        // The file lives in the app's cache directory, so a file URI to it can be handed back as
        // the chooser's answer.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Bestandsliste.txt");
        byte[] bytes = "Schaufeln 12\nPumpen 3\nSandsaecke 400\n".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        // The storage permissions are granted before the attach flow, so the app's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseChatFragment chat = openChat(main, "Materiallager");
        Activity screen = chat.getActivity();
        // The test waits until the chat's encryption key is present and unlocked before it starts
        // attaching.
        idleUntil(() -> chatKeyUnlocked(chat));
        attach(chat, screen.getString(R.string.nav_item_select_mediathek));
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The app starts a chooser for a result; the test answers it directly with RESULT_OK and
        // the file URI, as the document picker would.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GeneralFilePreviewDialog preview = openForResult(screen, GeneralFilePreviewDialog.class);
        // The preview's layout is the first child of its content view, and the binding found on it
        // gives typed access to the name field and the buttons.
        FilePreviewGeneralBinding form = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        // a harmless mistake: the file name is cleared; the preview says so and sends nothing
        form.thirdActionButton.performClick();
        // Clearing the name must set the name_empty error on the field; the send button is then
        // tapped anyway.
        form.inputField.setText("");
        idleUntil(() -> form.inputField.getError() != null);
        assertEquals(preview.getString(R.string.name_empty), String.valueOf(form.inputField.getError()));
        form.secondActionButton.performClick();
        // The condition never holds, so the wait simply gives the refused send time to act before
        // the preview is checked to still be open.
        idleUntil(() -> false);
        assertFalse("the preview stays open", preview.isFinishing());
        form.inputField.setText("Bestand Lager 3.txt");
        form.secondActionButton.performClick();
        // The preview's result goes back to the chat screen, which leads to the jobs that are run
        // next.
        returnResult(screen, preview);
        // Jobs run until the conversation, as ChatJobsTest.content reads it, holds exactly one
        // message.
        runScheduledJobsUntil(() -> content(carla, chatId).length() == 1);
        JSONObject sent = content(carla, chatId).getJSONObject(0);
        JSONObject file = sent.getJSONArray("files").getJSONObject(0);
        assertEquals("Bestand Lager 3.txt", file.getString("name"));
        assertTrue("the file is stored encrypted", file.getBoolean("encrypted"));
        byte[] stored = download(carla, file.getLong("id"));
        // ISO-8859-1 maps each byte to one char, so any stored bytes can be searched for a plain
        // word from the original text.
        assertFalse("the stand-in holds no plain text", new String(stored, StandardCharsets.ISO_8859_1).contains("Pumpen"));
        assertArrayEquals("Carla's download decrypts to the same bytes", bytes, decryptedDownload(carla, file, chatKey));
    }
}

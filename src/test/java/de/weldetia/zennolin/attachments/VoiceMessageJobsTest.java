/*
 * Drives one voice message end to end under Robolectric. A shadowed MediaRecorder writes a fixed
 * byte clip when a recording stops. The recorder screen's image button is clicked through record,
 * stop, play and pause, and the result goes back to the chat, which uploads it. The receiving
 * member's listing and decrypted download are checked against the clip. The chat row's play button
 * is then followed into AudioPlayerService, whose player item must point at a local file holding
 * the same bytes. MicrophoneStandIn.clip is the state both sides share, so it must be set before
 * any recording is stopped.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.Menu;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.media.player.audio.service.AudioPlayerService;
import de.weldetia.zennolin.databinding.FragmentAudioRecordBinding;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.databinding.ViewHolderChatVoiceMessageBinding;
import de.weldetia.zennolin.fragments.media.AudioRecordFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import com.google.android.exoplayer2.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Attachments: a voice message recorded in a chat, sent and played back, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = VoiceMessageJobsTest.MicrophoneStandIn.class)
public class VoiceMessageJobsTest extends AttachmentJobs {

    /** A plain stand-in for the device's microphone and encoder: a recording that is stopped holds the clip the run made. */
    @Implements(MediaRecorder.class)
    public static class MicrophoneStandIn extends ShadowMediaRecorder {
        /**
         * Static, so the test sets it before recording and the shadow of whichever MediaRecorder
         * the app builds writes the same bytes; it is not reset between runs.
         */
        static byte[] clip;

        @Override
        @Implementation
        protected void stop() {
            // The base shadow's stop runs first so its state tracking is kept; only then is the
            // output file written. The app therefore finds the clip at its own output path as soon
            // as stop returns.
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), clip);
            } catch (IOException e) {
                // stop() cannot declare IOException, so a failed write is rethrown unchecked and
                // fails the test at the stop click instead of leaving a short file.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * In Carla's encrypted chat Ben picks "Voice message" in the attach sheet, records (the microphone stand-in
     * hands the clip), stops and applies; the app uploads the clip encrypted and sends it as an audio message. Carla's
     * download decrypts to the clip. A mistake: apply tapped while still recording: the item is off, the recorder
     * stays open.
     */
    @Test
    public void recordsAndSendsAVoiceMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Funkprotokoll");
        MicrophoneStandIn.clip = new byte[6000];
        // A sine of amplitude 100 keeps every byte within -100..100, so the cast never wraps. For
        // example, i = 4 gives 100 * sin(0.5) ≈ 47.9, stored as 47. The pattern makes a
        // byte-for-byte mismatch after encryption and decryption easy to catch.
        for (int i = 0; i < MicrophoneStandIn.clip.length; i++) MicrophoneStandIn.clip[i] = (byte) (100 * Math.sin(i / 8.0));
        // Every data source the shadow MediaPlayer is given reports a 2000 ms duration and no
        // preparation delay, so the recorder's playback can start without a real decoder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        // Granted before the attach sheet is used, so the recorder screen finds the microphone and
        // storage permissions already held and asks for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseChatFragment chat = openChat(main, "Funkprotokoll");
        Activity screen = chat.getActivity();
        // The voice message is sent encrypted with the chat key, so attaching waits until
        // chatKeyUnlocked reports the key usable.
        idleUntil(() -> chatKeyUnlocked(chat));

        attach(chat, screen.getString(R.string.voice_message));
        TopBarActivity recorder = openForResult(screen, TopBarActivity.class);
        idleUntil(() -> fragmentOf(recorder, AudioRecordFragment.class) != null);
        FragmentAudioRecordBinding form = ((AudioRecordFragment) fragmentOf(recorder, AudioRecordFragment.class)).binding;
        // The menu is fetched once and queried again after each click, so the checks see the same
        // items whose enabled state the fragment toggles.
        Menu menu = shadowOf(recorder).getOptionsMenu();
        form.rightImage.performClick();
        // Advances the main looper's clock by two seconds while recording, so the take has a
        // length before the mistaken apply below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a harmless mistake: apply while still recording: the item is off, nothing is handed back
        assertFalse("apply is off while recording", menu.findItem(R.id.action_apply).isEnabled());
        // Invoking a disabled item still goes through the menu; the following assertion shows it
        // neither returns a result nor finishes the recorder.
        menu.performIdentifierAction(R.id.action_apply, 0);
        assertFalse("the recorder stays open", recorder.isFinishing());

        // The second click stops the recording, which runs MicrophoneStandIn.stop and writes the
        // clip to the take file.
        form.rightImage.performClick();
        idleUntil(() -> menu.findItem(R.id.action_apply).isEnabled());
        assertTrue("apply is on once the take is stopped", menu.findItem(R.id.action_apply).isEnabled());
        // the take plays back in the recorder (the media player on the recorded file), then pauses
        form.rightImage.performClick();
        // The player and the take file are private fields of the fragment, read by reflection;
        // both are re-read from the fragment found now, not from the earlier binding.
        MediaPlayer player = ReflectionHelpers.getField(fragmentOf(recorder, AudioRecordFragment.class), "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        File take = ReflectionHelpers.getField(fragmentOf(recorder, AudioRecordFragment.class), "audioFile");
        assertEquals(DataSource.toDataSource(take.getAbsolutePath()), shadowOf(player).getDataSource());
        assertArrayEquals("the take holds the clip", MicrophoneStandIn.clip, Files.readAllBytes(take.toPath()));
        form.rightImage.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        menu.performIdentifierAction(R.id.action_apply, 0);
        // Robolectric does not return activity results by itself; returnResult hands the
        // recorder's result to the chat screen, which then sends the take.
        returnResult(screen, recorder);
        // The upload and send run as scheduled jobs, so they are run until the other member's chat
        // content holds exactly one message.
        runScheduledJobsUntil(() -> content(carla, chatId).length() == 1);
        assertEquals("one message, the voice message", 1, content(carla, chatId).length());
        JSONObject message = content(carla, chatId).getJSONObject(0);
        JSONObject file = message.getJSONArray("files").getJSONObject(0);
        // The file name must be "VoiceMessage", digits and ".m4a", e.g. VoiceMessage42.m4a; the
        // name itself is the assertion's failure message.
        assertTrue(file.getString("name"), file.getString("name").matches("VoiceMessage\\d+\\.m4a"));
        assertArrayEquals("Carla's download decrypts to the clip", MicrophoneStandIn.clip, decryptedDownload(carla, file, chatKey));
        idleUntil(() -> voiceRow(chat.getView()) != null);
        assertTrue("Ben's chat shows the voice message", voiceRow(chat.getView()) != null);
        // the sent voice message plays from the chat: the row's play button downloads and decrypts the clip, reads its
        // length (Robolectric's metadata retriever stands in for the decoder) and starts the player service on it
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
        ShadowMediaMetadataRetriever.addMetadata("clip", MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The service is created by the test, and its binder is registered for binding, so the
        // chat's bindService connects to this instance.
        ServiceController<AudioPlayerService> service = Robolectric.buildService(AudioPlayerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.get().onBind(null));
        ViewHolderChatVoiceMessageBinding row = voiceRow(chat.getView());
        AudioFileMessageModel voice = ReflectionHelpers.getField(row, "audioModel");
        row.iconImage.performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent play = null, next;
        // Drains every started service intent and keeps the last one carrying a file source extra;
        // other starts in the queue are skipped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.hasExtra("extras_file_source")) play = next;
        }
        assertEquals(AudioPlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("the player gets the message's file", file.getLong("id"), ((FileSource) play.getParcelableExtra("extras_file_source")).getFileID());
        // 2000 here comes from the retriever metadata above, not from the MediaPlayer info set at
        // the start.
        assertEquals("the row shows the clip's length", 2000, voice.getDurationMs());
        assertFalse("the play button waits for the player", row.iconImage.isEnabled());
        // The captured intent is delivered by hand with flags 0 and start id 1, because
        // Robolectric only records startService calls.
        service.withIntent(play).startCommand(0, 1);
        idleUntil(() -> ReflectionHelpers.getField(service.get(), "playerClient") != null);
        assertTrue("the chat is bound to the player", ReflectionHelpers.getField(service.get(), "playerClient") != null);
        // the player is prepared on the decrypted local copy of the clip (the test's bytes are no codec's: no sound)
        Object audio = ReflectionHelpers.getField(service.get(), "audioPlayer");
        // The player works off the looper, so the wait polls until it has a current media item;
        // its URI path is then read as a local file.
        idleUntil(() -> ((Player) ReflectionHelpers.getField(audio, "player")).getCurrentMediaItem() != null);
        File played = new File(((Player) ReflectionHelpers.getField(audio, "player")).getCurrentMediaItem().playbackProperties.uri.getPath());
        assertArrayEquals("the player gets the clip", MicrophoneStandIn.clip, Files.readAllBytes(played.toPath()));
    }

    /**
     * Depth-first search from the given view: a view bound to the voice row binding is returned at
     * once, else each child is searched in order, and null comes back when no view in the tree has
     * that binding.
     */
    static ViewHolderChatVoiceMessageBinding voiceRow(View view) {
        if (DataBindingUtil.getBinding(view) instanceof ViewHolderChatVoiceMessageBinding) return DataBindingUtil.getBinding(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewHolderChatVoiceMessageBinding found = voiceRow(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}

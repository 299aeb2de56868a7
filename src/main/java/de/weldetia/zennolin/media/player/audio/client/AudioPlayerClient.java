/*
 * Plays one AudioFileModel at a time through AudioPlayerService. loadModel stores the model,
 * starts playback through AudioPlayerUtils with values read from the model, and then binds to the
 * service. Once connected, the service holds this client and calls back setPlaying, seekTo and
 * reset, which update the model, while setPosition sends a seek from the model to the service. The
 * context is fetched from the provider on each use rather than stored, and each step that needs it
 * simply returns when the provider yields null. pause, removal or deletion of the loaded message,
 * and end of playback all unbind and stop the service.
 */
package de.weldetia.zennolin.media.player.audio.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.media.player.audio.service.AudioPlayerService;
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider;
import de.weldetia.zennolin.media.player.audio.service.MediaPlayerService;
import de.weldetia.zennolin.media.util.AudioPlayerUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * The {@link AudioPlayerClient} must manage all interactions of the {@link AudioPlayerService}
 *
 * Own Bindings are implemented here because the {@link Context} is polled.
 */
public class AudioPlayerClient implements MediaPlayerClient, ServiceConnection {

    public static final String TAG = AudioPlayerClient.class.getSimpleName();

    /**
     * {@link ContextThemeWrapper} should not be stored directly.
     * Because the Context can change if the View uses it.
     */
    @NonNull
    private ContextThemeWrapperProvider contextWrapperProvider;

    /**
     * Set once a bind request is accepted or the service connects, and cleared by a successful
     * unbindService or a disconnect; it guards unbind so unbindService is only called for a
     * binding that exists.
     */
    private boolean isBound;

    /**
     * Null while a binding is still pending or after unbind, so setPosition drops seeks made
     * before onServiceConnected has run.
     */
    @Nullable
    private MediaPlayerService playerService;

    @Nullable
    private AudioFileModel model;

    public AudioPlayerClient(@NonNull ContextThemeWrapperProvider provider) {
        this.contextWrapperProvider = provider;
    }

    /**
     * Generates all parameters for audio playback,
     * calls {@link AudioPlayerUtils#startPlayback} with these parameters
     * and binds to the service
     */
    private void startPlayback() {
        // Without a model there is nothing to play, so neither the service start nor the binding
        // happens.
        if (model == null) {
            LogUtils.warn(TAG, "AudioFileModel is null");
            return;
        }
        AudioType type = model.getAudioType();
        FileSource source = model.getFileSource();
        long position = model.getPosition();
        boolean isShareRecording = model.isSeekable();
        long senderId = model.getTotalLength();
        ContextThemeWrapper context = contextWrapperProvider.getContextThemeWrapper();
        // Returning here skips both the start and the bind, so no binding is left without
        // playback.
        if (context == null) return;

        AudioPlayerUtils.startPlayback(context, type, source, position, isShareRecording, senderId);
        // Binding comes after the start request, so the service this client binds to is the one
        // just asked to play.
        bindService();
    }

    private void stopPlayback() {
        ContextThemeWrapper context = contextWrapperProvider.getContextThemeWrapper();
        if (context == null) return;

        // Unbinding first also calls setClient(null) on the service, so later service callbacks no
        // longer reach this client.
        unbind();
        AudioPlayerUtils.stopPlayback(context);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region AudioPlayerController

    @Override
    public void release() {
        // stopPlayback needs the provider for its context, so playback is stopped before the
        // provider is dropped.
        LogUtils.debug(TAG, "onDestroy");
        stopPlayback();
        if (model != null) {
            model = null;
        }
        contextWrapperProvider = null;
    }

    @Override
    public void reset() {
        // The service calls this from onPlaybackStopped and then stops itself, so only the model
        // is reset and the binding removed here.
        if (model != null) {
            model.reset();
        }
        unbind();
    }

    @Override
    public void pause() {
        // This stops the service rather than pausing it; a later loadModel starts again from the
        // position the model holds.
        stopPlayback();
        if (model != null) {
            model.setPlayingState(false);
        }
    }

    @Override
    public void onItemRemoved(long id) {
        if (model == null) return;

        // Only the loaded message stops playback; the model itself stays loaded.
        if (model.getMessageId() == id) {
            stopPlayback();
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Called by the service when its play state changes; ignored while no model is loaded.
        if (model == null) return;

        model.setPlayingState(isPlaying);
    }

    @Override
    public void seekTo(long seekPos) {
        if (model == null) return;

        // Called by the service when a seek is requested, so the model's position follows the
        // player.
        model.seekTo(seekPos);
    }

    @Override
    public void onItemDeleted(long id) {
        if (model == null) return;

        if (model.getMessageId() == id) {
            stopPlayback();
        }
    }

    // endregion
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region MediaPlayerClient

    @Override
    public void loadModel(@NonNull AudioFileModel obj) {
        // The old model is reset only when a different object is loaded; loading A then B resets
        // A, but loading A twice keeps its state.
        if (model != null && model != obj) {
            model.reset();
        }
        model = obj;
        startPlayback();
    }

    @Override
    public void setPosition(@NonNull AudioFileModel obj, long seekPos) {
        // An identity check: seeks from any model other than the loaded one are ignored.
        if (model != obj) return;

        if (playerService != null) {
            playerService.seekTo(seekPos);
        }
    }

    @Override
    public void onPlaybackEnded(@NonNull AudioFileModel obj) {
        // The obj argument is not consulted, so this acts on whichever model is loaded.
        setPlaying(false);
        stopPlayback();
    }

    // endregion
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Service binding

    public void bindService() {
        LogUtils.debug(TAG, "Bind to AudioPlayerService...");
        final Context context = contextWrapperProvider.getContextThemeWrapper();
        if (context == null) {
            LogUtils.error(TAG, "Context is null");
            return;
        }

        Intent bindIntent = new Intent(context, AudioPlayerService.class);
        // The binding is asynchronous: isBound is set once the request is accepted, while
        // playerService is only set once onServiceConnected runs.
        if (context.bindService(bindIntent, this, Context.BIND_IMPORTANT)) {
            isBound = true;
        }
    }

    public void unbind() {
        // Does nothing unless isBound is set, which happens once a bind request is accepted, so a
        // pending binding is also removed.
        if (isBound) {
            try {
                LogUtils.debug(TAG, "Unbind from AudioPlayerService...");
                if (playerService != null) {
                    // Detaches this client first, so the service stops calling back even before
                    // the unbind completes.
                    playerService.setClient(null);
                }
                final Context context = contextWrapperProvider.getContextThemeWrapper();
                if (context != null) {
                    context.unbindService(this);
                    // isBound is only cleared once unbindService has actually run; without a
                    // context it stays set and playerService is still dropped.
                    isBound = false;
                }
                playerService = null;
            } catch (Exception ex) {
                // Any exception, such as unbindService rejecting a connection it does not know, is
                // only logged and leaves isBound unchanged.
                LogUtils.errorWithException(TAG, "AudioPlayerService unbind error", ex);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.debug(TAG, "onServiceConnected()");
        // A connection proves the binding, so the flag is set here too.
        isBound = true;
        // The cast holds because AudioPlayerService.onBind returns its LocalBinder.
        playerService = ((AudioPlayerService.LocalBinder) service).getService();
        playerService.setClient(this);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug(TAG, "onServiceDisconnected()");
        // playerService is kept, so a later unbind still calls setClient(null) on it.
        isBound = false;
    }

    // endregion Service binding
    ////////////////////////////////////////////////////////////////////////////////////////////////
}

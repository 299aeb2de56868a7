/*
 * Drives a playable audio attachment inside a message bubble, extending the file model with
 * playback state for data binding. Construction starts a fetch through FileUtils.loadFile. When
 * the file arrives, its duration is read with a media metadata retriever, which sets the ready
 * flag, and only a call made with onReady and an adapter hands the model on through onAudioReady.
 * The player side then reports back through setPlayingState, seekTo and reset, while ActionHandler
 * turns taps and seek-bar drags into loadAudio calls and position updates. Two atomic flags, one
 * for a fetch in flight and one for readiness, are read and written from both the listener
 * callbacks and the UI.
 */
package de.weldetia.zennolin.chat.ui_models.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.media.MediaMetadata.CloseableMediaMetadataRetriever;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.media.util.SupportedMediaFormats;
import de.weldetia.zennolin.model.databinding.Padding;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.cloud.File;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * {@link AudioFileModel} implementation using a {@link File} attachment of a message
 */
public class AudioFileMessageModel extends MessageFileUiModel implements AudioFileModel {

    public static final String TAG = AudioFileMessageModel.class.getSimpleName();
    /**
     * Set true once the duration has been read, so isLoading returning true means the audio is
     * ready and selects the play or pause icon.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * Guards loadAudio so that a tap during a fetch is ignored; the listener clears it when it
     * reports an error or a file.
     */
    private final AtomicBoolean downloading = new AtomicBoolean();
    @NonNull
    private final FileSource fileSource;
    @NonNull
    private final AudioType audioType;
    @NonNull
    private final Context context;
    /**
     * Milliseconds taken from the file's metadata; stays zero until the first successful read.
     */
    private long duration;
    /**
     * Milliseconds; moved by the seek bar and by the player, and set back to zero by reset.
     */
    private long position;
    /**
     * Supplied by the caller and returned unchanged by getTotalLength; unlike duration, it is
     * never read from the file.
     */
    private final long totalLength;
    private boolean playing = false;
    /**
     * Set false just before the adapter is told the audio is ready and set back to true when the
     * player reports a playing state, so the button stays disabled between those two events.
     */
    private boolean playEnabled = true;
    private boolean scrubbing = false;

    public AudioFileMessageModel(@NonNull Context context, @NonNull File file, long messageId, long totalLength, @NonNull AudioType audioType, boolean incoming) {
        super(messageId, file, incoming);
        this.context = context;
        this.totalLength = totalLength;
        // The source must exist before the prefetch below, which uses it; that prefetch passes no
        // adapter and both flags false, so it neither starts playback nor shows a dialog on
        // failure.
        fileSource = new FileSource(file);
        this.audioType = audioType;
        // start loading the file early
        loadAudio(null, false, false);
    }

    private void deleteAndRetry(AudioFileModelAdapter audioAdapter) {
        // if there is an error, then assume the file is wrong and reload it
        FileUtils.deleteFileForSource(fileSource, true);
        // Reloads with both flags set, so a good download starts playback and a second failure
        // offers the dialog again.
        loadAudio(audioAdapter, true, true);
    }

    /**
     * Deleting and refetching run on the default executor instead of on the UI thread that
     * delivers the dialog click.
     */
    private void onRetryClicked(AudioFileModelAdapter audioAdapter, DialogInterface dialogInterface, int action) {
        // delete and reload in background
        ThreadPoolManager.getDefaultExecutor().execute(() -> deleteAndRetry(audioAdapter));
    }

    private void showRetryDialog(AudioFileModelAdapter audioAdapter) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_voice_message_cannot_be_played)
                .setPositiveButton(R.string.ok, (dialog, which) -> onRetryClicked(audioAdapter, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void setDownloading(boolean downloading) {
        this.downloading.set(downloading);
    }

    private void showErrorDialogOnUi(@Nullable AudioFileModelAdapter audioAdapter) {
        // Posts to the UI thread so the dialog is built there, whichever thread the load listener
        // calls back on.
        GUIUtils.runOnUiThread(() -> showRetryDialog(audioAdapter));
    }

    private void readDuration(MediaMetadataRetriever mediaMetadataRetriever) {
        String string = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing or non-numeric duration makes parseInt throw NumberFormatException, which the
        // catch in onFileReady turns into the error path; the ready flag is then never set.
        setDuration(Integer.parseInt(string));
        // mark the audio as ready
        setLoading(true);
    }

    public void loadAudio(@Nullable AudioFileModelAdapter audioAdapter, boolean onReady, boolean onError) {
        // A second call while a fetch is running returns at once; the flag is set before the load
        // starts and cleared only by the listener.
        if (isDownloadInProgress()) return;

        setDownloading(true);

        DownloadProperties downloadProperties =
                new DownloadProperties.DownloadPropertiesBuilder().setAutoDownload(true)
                        // a tap (onReady) downloads whatever the auto-download setting, as opening a file does
                        .setForceDownload(onReady)
                        .setShowProgress(false)
                        .setListener(new FileUtils.GetFileListener() {
                            @Override
                            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                                setDownloading(false);
                                setLoading(false);
                                if (onError) {
                                    showErrorDialogOnUi(audioAdapter);
                                }
                            }

                            @Override
                            public void onFileReady(@Nullable java.io.File file) {
                                // A null file ends the fetch quietly, with no dialog and no ready
                                // callback, whatever the flags say.
                                if (file == null) {
                                    setDownloading(false);
                                    return;
                                }

                                // file is ready, read meta data
                                boolean error = false;
                                // Metadata is read only once; after the duration is known, a later
                                // tap goes straight to the ready callback.
                                if (!isLoading()) {
                                    // The retriever reads through the descriptor of an open
                                    // stream, and the nested try-with-resources blocks close the
                                    // retriever first and the stream second.
                                    try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                                        try (CloseableMediaMetadataRetriever mediaMetadataRetriever = new CloseableMediaMetadataRetriever()) {
                                            mediaMetadataRetriever.setDataSource(inputStream.getFD());
                                            readDuration(mediaMetadataRetriever);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(TAG, "Exception:", e);
                                        error = true;
                                        if (onError) {
                                            showErrorDialogOnUi(audioAdapter);
                                        }
                                    }
                                }

                                // Playback is handed over only when the caller asked for it,
                                // supplied an adapter and no read failed; the prefetch from the
                                // constructor never reaches this branch.
                                if (onReady && audioAdapter != null && !error) {
                                    setPlayEnabled(false);
                                    audioAdapter.onAudioReady(AudioFileMessageModel.this);
                                }

                                setDownloading(false);
                            }
                        })
                        .build();
        // Starts the fetch with the stored context; the result arrives only through the listener
        // above.
        FileUtils.loadFile(context, fileSource, downloadProperties);
    }

    @NonNull
    public String getFileTypeLabel() {
        // Taken from the display name, not from the File's stored extension.
        return FileTypeUtils.getExtension(getName());
    }

    @Override
    @Bindable
    public int getPlayIconRes() {
        // Shows a download icon until the duration has been read, then play or pause according to
        // the playing flag.
        if (!isLoading()) {
            return R.drawable.ic_baseline_download_for_offline_24;
        } else {
            return playing ? R.drawable.ic_pause_circle_filled_24px : R.drawable.ic_play_circle_filled_24px;
        }
    }

    public Padding getPadding() {
        // 10 dp and 8 dp are converted to pixels and placed in the first and third slots of the
        // Padding, with zeros in the other two.
        int horizontal = GUIUtils.dpToPx(10);
        int vertical = GUIUtils.dpToPx(8);

        return new Padding(horizontal, 0, vertical, 0);
    }

    public ColorStateList getPlayButtonTint(@NonNull Context context) {
        // Incoming bubbles take the Output attributes and outgoing ones the Input attributes; the
        // three seek-bar tint getters below follow the same mapping.
        return ColorStateList.valueOf(ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleVoicePlayButtonTintOutput
                : R.attr.messageBubbleVoicePlayButtonTintInput));
    }

    public ColorStateList getSeekBarProgressBackgroundTint(@NonNull Context context) {
        return ColorStateList.valueOf(ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleVoiceSeekBarProgressBackgroundTintOutput
                : R.attr.messageBubbleVoiceSeekBarProgressBackgroundTintInput));
    }

    public ColorStateList getSeekBarThumbTint(@NonNull Context context) {
        return ColorStateList.valueOf(ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleVoiceSeekBarProgressThumbTintOutput
                : R.attr.messageBubbleVoiceSeekBarProgressThumbTintInput));
    }

    public ColorStateList getSeekBarProgressTint(@NonNull Context context) {
        return ColorStateList.valueOf(ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleVoiceSeekBarProgressTintOutput
                : R.attr.messageBubbleVoiceSeekBarProgressTintInput));
    }

    /**
     * @return the durations in milliseconds
     */
    @Bindable
    public long getDurationMs() {
        return duration;
    }

    @Bindable
    public int getDurationSeconds() {
        // Whole seconds, truncated, so 65 432 ms gives 65, the same unit the seek-bar listener
        // multiplies back by 1000.
        return (int) (duration / 1000);
    }

    @Bindable
    @Nullable
    public String getDisplayTime() {
        // A zero position shows the full length before playback or after reset, so 0 ms with a 65
        // 432 ms duration shows the duration; while scrubbing, a zero position is shown as is, so
        // dragging to the start reads zero.
        long timeBase = position;
        if (timeBase <= 0 && !scrubbing) {
            timeBase = duration;
        }
        return DateUtils.formatDuration(timeBase);
    }

    /**
     * @return the current position in the media in milliseconds
     */
    @Bindable
    public long getPositionMs() {
        return position;
    }

    @Bindable
    public int getPositionSeconds() {
        // Whole seconds, so 12 999 ms gives 12; the long division already truncates before floor
        // runs.
        return (int) Math.floor(position / 1000);
    }

    /**
     * @return if the audio is loaded/ready to be played
     */
    @Bindable
    public boolean isLoading() {
        return loading.get();
    }

    @Bindable
    public boolean isPlaying() {
        return playing;
    }

    public boolean isDownloadInProgress() {
        return downloading.get();
    }

    public View.OnTouchListener getTouchListener() {
        // Every event is consumed and also forwarded to the view's own handler, so the parent
        // cannot take over the gesture between press and release.
        return (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow the parent to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // Allow the parent to intercept touch events.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.performClick();
                    break;
            }

            // Handle SeekBar touch events.
            v.onTouchEvent(event);
            return true;
        };
    }

    @NotNull
    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    @Bindable
    public boolean isPlayEnabled() {
        return playEnabled;
    }

    /**
     * Each setter below stores its value and then notifies a single data-binding property id, so
     * only that binding refreshes.
     */
    public void setLoading(boolean loading) {
        this.loading.set(loading);
        notifyPropertyChanged(34);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyPropertyChanged(36);
    }

    public void setPosition(long position) {
        this.position = position;
        notifyPropertyChanged(109);
    }

    public void setPlayEnabled(boolean playEnabled) {
        LogUtils.debug(TAG, "Set play enabled: %b", playEnabled);
        this.playEnabled = playEnabled;
        notifyPropertyChanged(382);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        notifyPropertyChanged(505);
    }

    public void setScrubbing(boolean scrubbing) {
        this.scrubbing = scrubbing;
        // also refresh time
        notifyPropertyChanged(109);
    }

    @Override
    public long getMessageId() {
        return super.getMessageId();
    }

    @Override
    public void setPlayingState(boolean playing) {
        setPlaying(playing);
        setPlayEnabled(true);
    }

    @Override
    public void seekTo(long position) {
        // Only stores the position and refreshes its binding; no media player is touched here.
        setPosition(position);
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    @NotNull
    public FileSource getFileSource() {
        return fileSource;
    }

    @Override
    public void reset() {
        // A zero position makes getDisplayTime show the full duration again, and clearing the
        // playing flag brings back the play icon once the audio is ready.
        setPosition(0);
        setPlaying(false);
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public int getTextColor(Context context) {
        return ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleVoiceDurationTextColorOutput
                : R.attr.messageBubbleVoiceDurationTextColorInput);
    }

    public boolean isFormatSupported() {
        return SupportedMediaFormats.isMediaFormat(FileTypeUtils.getFileExtension(getName()));
    }

    /**
     * Implemented by the player side, which receives seek requests from the bar and the ready
     * signal after loading.
     */
    public interface AudioFileModelAdapter {

        void onPositionChanged(long position);

        void onDurationChanged(long duration);

        /**
         * @param playTimeMs seek destination in milliseconds
         */
        void onProgressSeeked(@NonNull AudioFileMessageModel messageModel, long playTimeMs);

        /**
         * called when the source is ready to be played
         */
        void onAudioReady(@NonNull AudioFileMessageModel messageModel);

    }

    /**
     * Binds a model and an optional adapter into a click listener and a seek-bar listener for the
     * layout to use.
     */
    public static class ActionHandler {
        @NonNull
        public View.OnClickListener clickListener;
        @NonNull
        public final SeekBar.OnSeekBarChangeListener seekListener;

        public ActionHandler(
                @NonNull AudioFileMessageModel messageModel,
                @Nullable AudioFileModelAdapter audioAdapter
        ) {
            this.clickListener = v -> handleClick(messageModel, audioAdapter, v);
            this.seekListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Seek-bar progress is in seconds, so 12 becomes 12 000 ms; the position is
                    // updated for every change, but only user drags reach the adapter, so updates
                    // made by the player do not come back as seeks.
                    long playTime = progress * 1000;

                    // call separately to keep track in the UI (does not update the actual media instance)
                    messageModel.setPosition(playTime);
                    if (fromUser) {
                        AudioFileModelAdapter adapter = audioAdapter;
                        if (adapter != null) {
                            adapter.onProgressSeeked(messageModel, playTime);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Scrubbing changes how getDisplayTime treats a zero position.
                    messageModel.setScrubbing(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    messageModel.setScrubbing(false);
                }
            };
        }

        private void handleClick(@NonNull AudioFileMessageModel messageModel, @Nullable AudioFileModelAdapter audioAdapter, View v) {
            // Unsupported formats get a dialog and never start a download, a running download
            // swallows the tap, and otherwise the tap loads with both flags set, which forces the
            // download and plays once ready.
            if (!messageModel.isFormatSupported()) {
                showUnsupportedDialog(v.getContext());
                LogUtils.warning(TAG, "Files of type %s are currently not supported",
                        messageModel.getFileTypeLabel());
            } else if (messageModel.isDownloadInProgress()) {
                LogUtils.info(TAG, "File is still being downloaded");
            } else {
                messageModel.loadAudio(audioAdapter, true, true);
            }
        }

        private void showUnsupportedDialog(@NonNull Context context) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.file_format_not_supported))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}

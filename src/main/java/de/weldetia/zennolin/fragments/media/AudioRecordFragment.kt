/*
 * Records one mono AAC voice message into a timestamped temporary .m4a file, plays it back with a
 * seek bar, and returns it to the hosting activity as the result. The layout is data-bound to a
 * RecordUIModel, which holds the recording, playback and button state, and to an inner
 * ActionHandler, which owns the click and seek listeners. The primary button records until a first
 * recording exists and toggles playback after that. Two runnables on uiHandler advance recordTime
 * or playTime by one step every 50 ms while the matching flag is set. The apply menu item hands
 * the file and the model's message back through setResult, and discarding deletes the file and
 * resets the model.
 */
package de.weldetia.zennolin.fragments.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.databinding.FragmentAudioRecordBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.file_provider.LocalFileProvider
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logWarningFormat
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import java.io.File
import java.io.IOException

class AudioRecordFragment : TopBarBaseFragment(),
    ResourceActionBarInterface {
    lateinit var binding: FragmentAudioRecordBinding

    private var recorder: MediaRecorder? = null
    /**
     * Set only after a recording stops and is prepared from audioFile; cleared by releasePlayer,
     * so a null value means there is nothing to play or seek.
     */
    private var player: MediaPlayer? = null
    private var applyMenuItem: MenuItem? = null
    private var audioFile: File? = null
    /**
     * Handler() binds to the looper of the thread that first touches it, and every touch here
     * happens inside a lifecycle or click callback.
     */
    private val uiHandler by lazy { Handler() }
    /**
     * Serves both as the recorder's hard limit (converted to 300000 ms) and as the seek bar
     * maximum while recording or after a discard.
     */
    private val maxDurationSeconds = 300

    // seek bar steps per second
    private val progressScale = 20f

    // length of one seek bar step in seconds
    private val secondsPerStep = 1f / progressScale
    private val recordModel by lazy {
        RecordUIModel(
            REFRESH_RATE_IN_HZ = progressScale
        )
    }
    private val actionHandler by lazy { ActionHandler() }

    override fun getTitleRes(): Int = R.string.voice_message

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudioRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the listeners and the model to the binding, so the layout gets every click and
        // seek event through actionHandler.
        binding.setActionHandler(actionHandler)
        binding.setModel(recordModel)
    }

    override fun initViews(view: View, context: Context) {
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        // A new file name per view setup, built from the current millisecond time, keeps each
        // session from overwriting an earlier recording in the temp dir.
        audioFile = File(Config.getTmpDir(), "VoiceMessage" + System.currentTimeMillis() + ".m4a")

        // Calls the configuration hook by hand once, so landscapeEnabled is correct before any
        // rotation happens.
        activity?.resources?.configuration?.let { onConfigurationChanged(it) }
        recordModel.apply {
            skTimerEnabled = false
            deleteEnabled = false
            seekBarProgress = 0
            setSeekBarMax(maxDurationSeconds)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_create_chan, menu)

        applyMenuItem = menu.findItem(R.id.action_apply)
        applyMenuItem?.setOnMenuItemClickListener { onApplyMenuItemClick(it) }

        // Apply stays disabled until onPrimaryClick finds a finished recording that is not still
        // running.
        actionHandler.setApplyEnabled(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        recordModel.landscapeEnabled = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /*
     * Click handling
     */
    private fun onApplyMenuItemClick(item: MenuItem): Boolean {
        actionHandler.saveAndClose()
        return true
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        recordModel.skTimerEnabled = false
    }

    private fun preparePlayer() {
        player = MediaPlayer().also {
            try {
                it.setDataSource(audioFile?.absolutePath)
                it.prepare()
            } catch (e: IOException) {
                logError("prepare() failed", e)
                recordModel.setPlaying(false)
            }
        }
    }

    fun onCloseRequested() {
        activity?.finish()
    }

    override fun onDestroy() {
        uiHandler.removeCallbacksAndMessages(null)
        // Removing the callbacks first stops the timers from touching the model while the recorder
        // and player are being released.
        recorder?.release()
        recorder = null
        releasePlayer()
        super.onDestroy()
    }

    inner class ActionHandler {
        /**
         * Each run adds one step of 0.05 s, so 20 runs make one second of playTime. It stops by
         * itself once playing is false.
         */
        private val updatePlayTime = object : Runnable {
            override fun run() {
                if (!recordModel.isPlaying()) return

                recordModel.playTime++
                recordModel.seekBarProgress = recordModel.playTime
                // recordTime counts steps, so dividing by 20 gives seconds; for example 200 steps
                // of recording give a maximum of 10.
                recordModel.setSeekBarMax((recordModel.recordTime / progressScale).toInt())
                uiHandler.postDelayed(this, (1000f * secondsPerStep).toLong())
            }
        }
        private val updateRecordTime = object : Runnable {
            override fun run() {
                if (!recordModel.isRecording()) return

                recordModel.recordTime++
                recordModel.seekBarProgress = recordModel.recordTime
                recordModel.setSeekBarMax(maxDurationSeconds)
                recordModel.recordTime = recordModel.recordTime

                uiHandler.postDelayed(this, (1000f * secondsPerStep).toLong())
            }
        }
        val rightImageClickListener = View.OnClickListener { onPrimaryClick(it) }
        /**
         * Whatever its name, this listener discards the current recording.
         */
        val recordButtonClickListener = View.OnClickListener { onDiscardClick(it) }
        val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (player != null && fromUser) {
                    recordModel.seekBarProgress = progress
                    recordModel.playTime = progress
                    recordModel.setSeekBarMax((recordModel.recordTime / progressScale).toInt())
                    // Converts a seek bar step to milliseconds; for example, progress 40 gives 40
                    // × 0.05 × 1000 = 2000 ms.
                    player?.seekTo((progress * secondsPerStep * 1000).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        }

        private fun onPrimaryClick(view: View) {
            if (!recordModel.isWasRecording()) {
                toggleRecording()
            } else {
                togglePlayback()
            }
            // Apply is enabled only when a recording exists and no recording is running, so it
            // becomes clickable right after stop and stays so during playback.
            setApplyEnabled(recordModel.isWasRecording() && !recordModel.isRecording())
        }

        private fun onDiscardClick(view: View) {
            discardRecording()
        }

        /*
         * Action handling
         */
        private fun startPlayback() {
            recordModel.setPlaying(true)
            player?.start()
            // Returning false from the error listener makes MediaPlayer call the completion
            // listener as well, so an error also resets the playback UI below.
            player?.setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
                false
            }
            // On completion the position and playTime go back to zero, so the next play starts
            // from the beginning.
            player?.setOnCompletionListener {
                recordModel.setPlaying(false)
                recordModel.playTime = 0
                recordModel.seekBarProgress = 0

                recordModel.setSeekBarMax((recordModel.recordTime / progressScale).toInt())
                recordModel.deleteEnabled = true
                uiHandler.removeCallbacks(updatePlayTime)
            }

            uiHandler.post(updatePlayTime)
        }

        private fun stopRecording() {
            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded,
                // such as after a very short tap. Catching it still lets the release and the UI
                // reset run.
                recorder?.stop()
            } catch (e: RuntimeException) {
                logError("stop() failed", e)
            }
            recorder?.release()
            recorder = null

            recordModel.setRecording(false)
            recordModel.setWasRecording(true)
            recordModel.seekBarProgress = 0

            recordModel.setSeekBarMax((recordModel.recordTime / progressScale).toInt())
            recordModel.skTimerEnabled = true
            recordModel.deleteEnabled = true
            uiHandler.removeCallbacks(updateRecordTime)

            // Prepares the player right after stopping, so the first playback tap can start at
            // once.
            preparePlayer()
        }

        private fun startRecording() {
            recorder = MediaRecorder()
            recordModel.deleteEnabled = false

            recorder?.let {
                it.setAudioSource(MediaRecorder.AudioSource.MIC)
                it.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                it.setOutputFile(audioFile.toString())
                it.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                it.setAudioChannels(1)
                it.setAudioSamplingRate(44100)
                it.setAudioEncodingBitRate(96000)
                // Reaching this limit fires the info listener below, which stops through the same
                // path as a user tap.
                it.setMaxDuration(maxDurationSeconds * 1000)
                it.setOnInfoListener { _: MediaRecorder, i: Int, _: Int ->
                    if (i == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        it.logWarningFormat(
                            BaseFragment.TAG,
                            "Maximum Duration Reached - Recording stopped"
                        )
                        stopRecording()
                    }
                }
            }

            try {
                recorder?.prepare()
                logDebug("prepare() success")
            } catch (e: IOException) {
                logError("prepare() failed", e)
                recordModel.setRecording(false)
            }

            try {
                recorder?.start()
                // The recording flag and the timer are set only after start() returns, so if start
                // fails the UI never shows a running recording.
                recordModel.setRecording(true)
                (activity as? TopBarActivity)?.onSlidrInit()
                uiHandler.post(updateRecordTime)
            } catch (e: Exception) {
                logError("start recording failed", e)
                recorder?.release()
                recorder = null
            }

        }

        private fun pausePlayback() {
            player?.pause()
            recordModel.setPlaying(false)
            uiHandler.removeCallbacks(updatePlayTime)
            recordModel.deleteEnabled = true
        }

        private fun discardRecording() {
            // Returns only when the file is known not to exist. A null audioFile passes this check
            // and is then caught by the elvis return below.
            if (audioFile?.exists() == false) return

            // Playback is paused before the file is deleted, and the player is released further
            // down once the model is reset.
            pausePlayback()
            FileUtils.deleteFile(audioFile ?: return)

            recordModel.apply {
                // Clearing wasRecording sends the next primary click back to recording instead of
                // playback.
                setWasRecording(false)
                seekBarProgress = 0

                recordTime = 0
                playTime = 0
                setSeekBarMax(maxDurationSeconds)
                skTimerEnabled = false
                setPlaying(false)
                deleteEnabled = false
            }

            (activity as? TopBarActivity)?.lockSlidr()
            releasePlayer()
            uiHandler.removeCallbacks(updatePlayTime)
        }


        private fun returnResult() {
            val bundle = Bundle().apply {
                putParcelable(
                    "key_file_provider",
                    audioFile?.let { LocalFileProvider(it, true) } ?: return)
                // The result carries two extras, the file under "key_file_provider" and the
                // model's message under "key_message".
                putString("key_message", recordModel.message)
            }

            val intent = Intent().apply {
                putExtras(bundle)
            }

            activity?.setResult(Activity.RESULT_OK, intent)
        }

        private fun toggleRecording() {
            if (!recordModel.isRecording()) {
                startRecording()
            } else {
                stopRecording()
            }
        }

        private fun togglePlayback() {
            if (!recordModel.isPlaying()) {
                startPlayback()
            } else {
                pausePlayback()
            }
        }

        fun setApplyEnabled(enable: Boolean) {
            GUIUtils.setMenuItemEnabled(applyMenuItem, enable)
        }

        fun saveAndClose() {
            if (activity == null) return

            // The result is set before finish(), so the activity delivers RESULT_OK with the file
            // to its caller.
            returnResult()
            activity?.finish()
            releasePlayer()
        }
    }
}

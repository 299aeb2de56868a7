/*
 * Opens a full-screen camera preview with a centred capture button and a flash button at the
 * bottom start, all built in code rather than from a layout. Touches on the capture button go to
 * CameraActionHandler, which drives CameraController; the controller's camera listener reports
 * finished captures back here through OnCaptureListener. Each capture becomes a File, returned as
 * a LocalFileProvider plus its file name, with the caller's FileTargetData echoed back unchanged
 * when it was given. The UI model is shared by the view, the controller and the handler, so it is
 * created before either of them.
 */
package de.zennolin.messenger.camera.ui.view

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData
import de.zennolin.messenger.camera.model.OnCaptureListener
import de.zennolin.messenger.camera.ui.model.CameraActionHandler
import de.zennolin.messenger.camera.ui.model.CameraController
import de.zennolin.messenger.camera.ui.model.CameraUIModel
import de.zennolin.messenger.camera.ui.view.custom.SCCameraView
import de.zennolin.messenger.camera.ui.view.custom.SCCameraViewWrapper
import de.zennolin.messenger.camera.util.CameraUtils
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import java.io.File

/**
 * Takes a photo (tap) or a video (long press, recording until released) and hands the file back
 * to the caller as a file provider ("key_file_provider", "key_filename").
 */
class CameraActivity : AppCompatActivity(), OnCaptureListener {

    private lateinit var cameraView: SCCameraView
    private lateinit var uiModel: CameraUIModel
    private lateinit var controller: CameraController
    private lateinit var actionHandler: CameraActionHandler
    private var targetData: FileTargetData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Optional; when it is absent, nothing is echoed back in the result. Video stays enabled
        // unless the caller passes false.
        targetData = IntentCompat.getParcelableExtra(intent, KEY_FILE_TARGET, FileTargetData::class.java)
        val videoEnabled = intent.getBooleanExtra(KEY_VIDEO_ENABLED, true)

        uiModel = CameraUIModel(
            defaultOrientation = resources.configuration.orientation,
            cameraAspectRatio = CameraUtils.defaultAspectRatio(),
            videoEnabled = videoEnabled
        )

        val root = ConstraintLayout(this)
        cameraView = SCCameraView(this)
        // Sizes of 0 with all four parent constraints make the preview fill the whole screen; the
        // button row added afterwards lies on top of it.
        root.addView(cameraView, ConstraintLayout.LayoutParams(0, 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        })
        val buttons = FrameLayout(this)
        val captureButton = ImageButton(this).apply {
            setImageResource(uiModel.getRecordIconRes())
            contentDescription = getString(R.string.camera_capture)
        }
        val flashButton = ImageButton(this).apply {
            contentDescription = getString(R.string.camera_flash)
        }
        buttons.addView(captureButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        buttons.addView(flashButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        root.addView(buttons, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        setContentView(root)

        cameraView.setDefaultOrientation(uiModel.defaultOrientation)
        cameraView.setCameraAspectRatio(uiModel.cameraAspectRatio)
        // Hands the opening and closing of the camera to this activity's lifecycle.
        cameraView.setLifecycleOwner(this)

        // The activity itself is the capture listener, so results land in onPictureCaptured and
        // onVideoCaptured.
        controller = CameraController(SCCameraViewWrapper(cameraView), uiModel, this)
        cameraView.addCameraListener(controller.cameraListener)
        actionHandler = CameraActionHandler(this, uiModel, controller)

        captureButton.setOnTouchListener(actionHandler.touchListener)
        // The handler updates the UI model first, and only then are its flash mode and icon read,
        // so the camera and the button follow the new state.
        flashButton.setOnClickListener {
            actionHandler.firstClickListener.onClick(it)
            cameraView.setFlashMode(uiModel.flashMode)
            flashButton.setImageResource(uiModel.getFlashIconRes())
        }
        flashButton.setImageResource(uiModel.getFlashIconRes())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the UI model learns the new orientation; no views are rebuilt here.
        uiModel.screenOrientation = newConfig.orientation
    }

    /** The photo is written to a file in the cache and handed back. */
    override fun onPictureCaptured(pictureResult: PictureResult) {
        // Names the file IMG_ followed by the current time in milliseconds and the image
        // extension, inside the app's cache folder.
        val file = File(cacheDir, "IMG_${System.currentTimeMillis()}${CameraUtils.IMAGE_EXTENSION}")
        // The callback gets the written file, or null when writing failed, in which case the
        // result is set to cancelled.
        pictureResult.toFile(file) { written ->
            if (written != null) finishWith(written) else setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onVideoCaptured(videoResult: VideoResult) {
        finishWith(videoResult.file)
    }

    /**
     * The result carries the file provider, the bare file name and, when given, the original
     * target data; RESULT_OK is set before finish so the caller receives it.
     */
    private fun finishWith(file: File) {
        val result = Intent()
            .putExtra(KEY_FILE_PROVIDER, LocalFileProvider(file))
            .putExtra(KEY_FILENAME, file.name)
        targetData?.let { result.putExtra(KEY_FILE_TARGET, it) }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        const val KEY_FILE_TARGET = "key_file_target"
        const val KEY_VIDEO_ENABLED = "key_video_enabled"
        const val KEY_FILE_PROVIDER = "key_file_provider"
        const val KEY_FILENAME = "key_filename"
    }
}

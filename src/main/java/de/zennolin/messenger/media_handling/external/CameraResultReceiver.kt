/*
 * Lets a component open the camera screen and get back the captured file. The caller first calls
 * registerCameraResult during construction or onCreate to store the launcher.
 * launchForCameraResult then starts CameraActivity with the target data. The registered callback
 * unpacks the returned intent and hands provider, file name and message to onCameraFileReceived.
 * CameraResultReceiverImpl supplies the launcher field.
 */
package de.zennolin.messenger.media_handling.external

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.camera.ui.view.CameraActivity
import de.zennolin.messenger.file_handling.file_provider.FileProvider

/**
 * Интерфейс для компонентов, которые могут получать результаты с камеры.
 */
interface CameraResultReceiver {

    /**
     * Лаунчер для запуска камеры, назначается в [registerCameraResult].
     */
    var launcher: ActivityResultLauncher<Intent>?

    /**
     * Должен быть зарегистрирован в конструкторе или в onCreate активити, чтобы
     * обрабатывать результат запроса с камеры.
     */
    fun registerCameraResult(resultCaller: ActivityResultCaller) {
        // Every result, cancellations included, is routed into onCameraResult, which does the
        // filtering.
        launcher = resultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCameraResult(result)
        }
    }

    fun onCameraFileReceived(fileProvider: FileProvider<*>, fileName: String?, message: String?)

    fun launchForCameraResult(activity: Activity, targetData: FileTargetData, withVideo: Boolean = true) {
        val cameraIntent = Intent(activity, CameraActivity::class.java)
        cameraIntent.putExtra("key_file_target", targetData)
        // The video extra is only written to turn video off; when video is allowed, the intent
        // carries no such key.
        if (!withVideo) {
            cameraIntent.putExtra("key_video_enabled", false)
        }
        // If registerCameraResult was never called, the launcher is null and nothing starts, with
        // no error raised.
        launcher?.launch(cameraIntent)
    }

    private fun onCameraResult(result: ActivityResult) {
        // Cancelled or failed captures and OK results without data end here silently; only a
        // missing provider is logged.
        if (result.resultCode != Activity.RESULT_OK) return
        val intent = result.data ?: return

        val resultProvider = IntentCompat.getParcelableExtra(
            intent,
            "key_file_provider",
            FileProvider::class.java
        )

        if (resultProvider == null) {
            logWarning("camera result file provider was null")
            return
        }

        val fileName = intent.getStringExtra("key_filename")
        val message = intent.getStringExtra("key_message")
        onCameraFileReceived(resultProvider, fileName, message)
    }

    abstract class CameraResultReceiverImpl : CameraResultReceiver {
        override var launcher: ActivityResultLauncher<Intent>? = null
    }

}

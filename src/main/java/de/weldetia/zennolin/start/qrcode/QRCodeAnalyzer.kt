/*
 * Decodes QR codes from CameraX frames and reports a text to the listener once it has been decoded
 * countNeededForSuccess times. Frames that are not YUV are skipped. Other frames are converted to
 * NV21, wrapped as a full-frame luminance source, binarised and passed to ZXing's QRCodeReader.
 * Decode failures are collected and logged in batches.
 */
package de.weldetia.zennolin.start.qrcode

import android.graphics.ImageFormat.YUV_420_888
import android.graphics.ImageFormat.YUV_422_888
import android.graphics.ImageFormat.YUV_444_888

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import de.weldetia.zennolin.extensions.secondsToMillis
import de.weldetia.zennolin.extensions.toNv21Bytes
import de.weldetia.zennolin.other.extensions.nowMillis
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logException
import de.jalvirio.zennolin.stashlog.logWarning

/**
 * Counts are kept per decoded text and need not come from consecutive frames. With the default 5,
 * text "A" seen in frames 1, 3, 4, 7 and 9 fires on frame 9.
 */
class QRCodeAnalyzer(private var countNeededForSuccess: Int = 5, private var listener: ((analyzer: QRCodeAnalyzer, result: Result) -> Unit)) :
    ImageAnalysis.Analyzer {

    private val allowedFormats = listOf(YUV_420_888, YUV_422_888, YUV_444_888)
    private var resultCounts = mutableMapOf<String, Int>()
    /**
     * The set is created only when first used.
     */
    private val exceptions = lazy { mutableSetOf<Exception>() }
    private var firstErrorTime = nowMillis()

    private fun recordException(ex: Exception) {
        // The first failure after a clear starts a new time window.
        if (exceptions.value.isEmpty()) firstErrorTime = System.currentTimeMillis()
        exceptions.value.add(ex)
    }

    private fun isErrorThresholdReached(): Boolean {
        val maxErrorCount = 5
        val maxErrorDuration = 5L.secondsToMillis()
        // A report is due at 5 stored failures, or when more than 5 seconds have passed since the
        // first one.
        return exceptions.value.size >= maxErrorCount || System.currentTimeMillis() - firstErrorTime > maxErrorDuration
    }

    override fun analyze(image: ImageProxy) {
        if (image.format !in allowedFormats) {
            logWarning("Expected YUV, now = " + image.format)
            return
        }

        val source = PlanarYUVLuminanceSource(
            /* yuvData = */ image.toNv21Bytes(),
            /* dataWidth = */ image.width,
            /* dataHeight = */ image.height,
            /* left = */ 0,
            /* top = */ 0,
            /* width = */ image.width,
            /* height = */ image.height,
            /* reverseHorizontal = */ false
        )

        val binaryBmp = BinaryBitmap(HybridBinarizer(source))

        try {
            QRCodeReader().decode(binaryBmp).also {
                logDebug("QRCodeAnalyzer %s", it.text)
                resultCounts[it.text] = resultCounts[it.text]?.plus(1) ?: 1
                if (resultCounts[it.text] == countNeededForSuccess) {
                    // Resetting to 0 means the same text fires again after another
                    // countNeededForSuccess decodes.
                    resultCounts[it.text] = 0
                    listener.invoke(this, it)
                }
            }
        } catch (ex: Exception) {
            recordException(ex)
            // Each frame that fails to decode lands here, so a report happens whenever the stored
            // failures reach the threshold.
            if (isErrorThresholdReached()) reportExceptions()
        }

        // Closing the frame lets CameraX deliver the next one for analysis.
        image.close()
    }

    fun reportExceptions() {
        exceptions.value.forEach { it.logException(QRCodeAnalyzer::class.java) }
        // Clearing also restarts the error window at the next failure.
        exceptions.value.clear()
    }
}

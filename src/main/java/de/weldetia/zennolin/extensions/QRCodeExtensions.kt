package de.weldetia.zennolin.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import androidx.camera.core.ImageProxy

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import de.jalvirio.zennolin.stashlog.logError

import java.util.EnumMap

fun Bitmap.drawOverlayCentered(overlayBitmap: Bitmap?): Bitmap {
    val overlayDx = overlayBitmap?.width ?: 0
    val overlayDy = overlayBitmap?.height ?: 0
    // The overlay's top-left corner is offset by half its size so its center sits on the bitmap's
    // center; a larger overlay gets negative offsets and is clipped.
    val centerX = (width * 0.5 - overlayDx * 0.5).toFloat()
    val centerY = (height * 0.5 - overlayDy * 0.5).toFloat()
    val canvas = Canvas(this)
    val matrix = Matrix()
    // Drawing this bitmap onto a canvas backed by itself leaves its pixels as they were; the
    // receiver must be mutable or Canvas construction fails.
    canvas.drawBitmap(this, matrix, null)
    overlayBitmap?.let {
        canvas.drawBitmap(it, centerX, centerY, null)
    }
    // The receiver itself is modified and returned, not a copy.
    return this
}

fun String?.generateQrCode(): Bitmap? {
    this ?: return null

    val writer = QRCodeWriter()
    val hints: MutableMap<EncodeHintType, Any> = EnumMap(
        EncodeHintType::class.java
    )
    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
    // A one-module quiet zone keeps the code compact while scanners can still find its edges.
    hints[EncodeHintType.MARGIN] = 1
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L

    val bitMatrix: BitMatrix
    try {
        // The size is in px converted from 230, so the matrix may be larger than the code's
        // modules and is scaled by the writer.
        bitMatrix = writer.encode(this, BarcodeFormat.QR_CODE, 230.toPx(), 230.toPx(), hints)
    } catch (e: WriterException) {
        e.logError(this::class)
        return null
    }

    val width = bitMatrix.width
    val height = bitMatrix.height
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        val offset = y * width
        for (x in 0 until width) {
            // Pixels are laid out row by row, so index offset + x matches the stride of width
            // passed to setPixels.
            pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
        }
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

    return bitmap
}

private fun ImageProxy.copyPlanesToBuffer(outputBuffer: ByteArray, outputBufferSize: Int) {
    //Check the format of the input image
    val inputImageFormat = format
    when (inputImageFormat) {
        // Any other format leaves the output buffer all zero rather than failing.
        ImageFormat.YUV_422_888, ImageFormat.YUV_420_888, ImageFormat.YUV_444_888 -> {}
        else -> return
    }

    val cropRect = cropRect
    val planes = planes

    for (planeIndex in planes.indices) {
        val plane = planes[planeIndex]
        //Set the position of where to start by shifting the offset and set the step size to copy every pixel
        //Idea here is to shift over by 2 for each Cr and Cb pixel and interleave it into the output buffer
        var outputOffset: Int
        val outputStride: Int
        when (planeIndex) {
            0 -> {
                outputOffset = 0
                outputStride = 1
            }
            1 -> {
                // V is written into odd indices and U (plane 2) into even ones after the Y block,
                // giving NV21's VU interleaving; with a 4x2 crop, Y fills 0..7, then V goes to 9,
                // 11 and U to 8, 10.
                outputOffset = outputBufferSize + 1
                outputStride = 2
            }
            2 -> {
                outputOffset = outputBufferSize
                outputStride = 2
            }
            else -> {
                //image contains more than 3 planes, something strange is going on
                continue
            }
        }

        val buffer = plane.buffer
        val rowStride = plane.rowStride
        val pixelStride = plane.pixelStride
        //We have to divide the width and height by two if it is not the Y plane
        val planeCropRect = if (planeIndex == 0) {
            cropRect
        } else {
            // Chroma planes are subsampled by two in each direction, so an odd crop origin rounds
            // down to the chroma sample covering it.
            Rect(cropRect.left / 2, cropRect.top / 2, cropRect.right / 2, cropRect.bottom / 2)
        }

        val planeWidth = planeCropRect.width()
        val planeHeight = planeCropRect.height()
        //Intermediary buffer for copying
        val rowBuffer = ByteArray(plane.rowStride)
        // Reading up to the last sample rather than a full stride avoids running past the buffer
        // end on the final row, which may be shorter than rowStride; e.g. width 3 with pixelStride
        // 2 reads 5 bytes.
        val rowLength =
            if (pixelStride == 1 && outputStride == 1) planeWidth else 1 + (planeWidth - 1) * pixelStride

        //For every row in the crop rect copy from the buffer to the row buffer and then to the output
        for (row in 0 until planeHeight) {
            //Move to the start of the current row within the planeCropRect
            buffer.position((planeCropRect.top + row) * rowStride + planeCropRect.left * pixelStride)
            // The fast path is only valid when source samples and output bytes are both
            // contiguous, which holds for the Y plane only.
            if (pixelStride == 1 && outputStride == 1) {
                //Copy whole row at once if passed down the correct image with the correct strides
                buffer[outputBuffer, outputOffset, rowLength]
                outputOffset += rowLength
            } else {
                buffer[rowBuffer, 0, rowLength]
                //If not we copy pixel to pixel skipping the stride
                for (col in 0 until planeWidth) {
                    outputBuffer[outputOffset] = rowBuffer[col * pixelStride]
                    outputOffset += outputStride
                }
            }
        }
    }

}

fun Bitmap.toRoundedCorners(cornerRadius: Int): Bitmap {
    // Create a new Bitmap with the same dimensions as the original Bitmap
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    // Create a Canvas object to draw on the Bitmap
    val canvas = Canvas(output)

    // Create a Paint object to set the drawing color and mode
    val paint = Paint()
    // Anti-aliasing smooths the rounded edge that later masks the source bitmap.
    paint.isAntiAlias = true
    paint.color = Color.WHITE // Set the color to white

    // Create a Rect object with the dimensions of the Bitmap
    val rect = Rect(0, 0, width, height)

    // Create a RectF object with the same size and position as the Rect object
    val rectF = RectF(rect)

    // Draw a round rectangle on the Canvas object using the Paint object
    canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

    // Set the Xfermode to SRC_IN
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))

    // Draw the original Bitmap onto the Canvas object using the Rect object as source and destination
    canvas.drawBitmap(this, rect, rect, paint)

    return output
}


/**
 * The result is sized from cropRect, so only the cropped region is copied, not the full image.
 */
fun ImageProxy.toNv21Bytes(): ByteArray {
    //Allocate the size of the cropped image
    val yBufferSize = cropRect.width() * cropRect.height()
    //NV21 is 420 format, and is 12 bits per pixel
    val data = ByteArray(yBufferSize * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8)
    //Copy the buffers from the Image into the NV21 format
    copyPlanesToBuffer(data, yBufferSize)
    return data
}

/*
 * Dims the whole view with translucent black, cuts a transparent rounded square out of it and
 * draws a corner-marker drawable around that square. All geometry comes from the width alone, so
 * the hole is centred horizontally and sits at the same distance from the top as from the left.
 * The cut-out works because the view draws into a software layer, where the SRC_OUT paint replaces
 * the overlay pixels it covers instead of painting over them.
 */
package de.weldetia.zennolin.start.qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.drawableToBitmap
import de.weldetia.zennolin.extensions.toPx

/**
 * a view needed on top of the camera previw to resize the
 * black background to the scan area
 */
class FocusShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundColor = context.getColor(R.color.black)
    private val frameRect = RectF()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.TRANSPARENT
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        isAntiAlias = true
    }

    init {
        // Gives the view its own software layer, so the SRC_OUT paint in onDraw cuts into this
        // view's overlay.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An alpha of 179 out of 255 makes the overlay about 70% opaque.
        canvas.drawColor(ColorUtils.setAlphaComponent(backgroundColor, shadowAlpha))
        val innerSize = (width * innerScale).toInt()

        val frameSize = width * frameScale
        val offset = (width - innerSize) / 2f
        // For width 1000: innerSize 800, offset 100, frame 150..850, so the hole is 700 wide, with
        // a 50 margin inside the 100..900 marker bitmap.
        val left = offset + width * (innerScale - frameScale)
        val right = offset + frameSize
        // Top reuses the horizontal values, which keeps the hole square.
        val top = left
        val bottom = right
        frameRect.left = left
        frameRect.top = top
        frameRect.right = right
        frameRect.bottom = bottom

        canvas.drawRoundRect(
            /* rect = */ frameRect,
            /* rx = */ cornerRadius.toPx(),
            /* ry = */ cornerRadius.toPx(),
            /* paint = */ shadowPaint
        )
        // The drawable is loaded and rasterised to innerSize on every draw.
        AppCompatResources.getDrawable(context, R.drawable.ic_qr_code_edges)
            ?.drawableToBitmap(innerSize, innerSize)?.let {
                canvas.drawBitmap(it, offset, offset, null)
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the offered sizes whatever the measure mode, so the view fills the space its
        // parent gives it.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    companion object {
        /**
         * Scales are fractions of the view width; cornerRadius goes through toPx before drawing.
         */
        private const val innerScale = 0.80f
        private const val frameScale = 0.75f
        private const val shadowAlpha = 179
        private const val cornerRadius = 12f
    }
}

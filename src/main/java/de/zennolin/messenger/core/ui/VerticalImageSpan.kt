/*
 * An ImageSpan that centres its drawable vertically on the text. getSize stretches the line's font
 * metrics so they cover the drawable's height around the text's centre line. draw then shifts the
 * canvas so the drawable's middle lands on that same centre.
 */
package de.zennolin.messenger.core.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val b = drawable
        // save and restore undo the translation, so later drawing on this canvas is not shifted.
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt

        // Text centre minus half the drawable height; with baseline y 100, descent 5, ascent -15
        // and a 20 px drawable, the centre is 95 and the drawable is drawn from 85 to 105.
        val transY = y + fontMetricsInt.descent - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - (b.bounds.bottom - b.bounds.top) / 2f

        canvas.translate(x, transY)
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        val bounds = drawable.bounds
        // When no metrics object is passed, only the width is reported and the line height stays
        // untouched.
        fontMetricsInt?.let {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent //defines the total height of the text
            val drHeight = bounds.bottom - bounds.top //defines the total height of the image
            val centerY = fmPaint.ascent + fontHeight / 2 //find the centre line of the text

            // Centering the drawable's height on the text centre lets a drawable taller than the
            // font enlarge the line equally above and below.
            fontMetricsInt.ascent = centerY - drHeight / 2
            fontMetricsInt.top = fontMetricsInt.ascent
            fontMetricsInt.bottom = centerY + drHeight / 2
            fontMetricsInt.descent = fontMetricsInt.bottom
        }
        // The reported width is the drawable's right bound.
        return bounds.right
    }
}

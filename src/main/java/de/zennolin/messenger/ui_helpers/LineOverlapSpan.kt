package de.zennolin.messenger.ui_helpers

import android.graphics.Paint
import android.text.style.LineHeightSpan

// Shifts the line's metrics down by one full line height, keeping the height itself
class LineOverlapSpan : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt
    ) {
        // Example: top -20, bottom 5, leading 2 gives 25 + 2 = 27, so every metric moves down 27.
        val textHeight = fm.bottom - fm.top
        val increasedHeight = textHeight + fm.leading
        // All four fields shift by the same amount, so the line height stays unchanged.
        fm.top += increasedHeight
        fm.ascent += increasedHeight
        fm.descent += increasedHeight
        fm.bottom += increasedHeight
    }
}

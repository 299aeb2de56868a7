/*
 * Draws text with fake bold and measures it the same way, so layout widths match the thicker
 * glyphs that are drawn.
 */
package de.zennolin.messenger.markdown.editor.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class BoldSpan : MetricAffectingSpan() {

    private fun applyBold(textPaint: TextPaint?) {
        textPaint?.apply { isFakeBoldText = true }
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        applyBold(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyBold(textPaint)
    }
}

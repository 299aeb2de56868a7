/*
 * Slants text by setting a negative horizontal skew on the paint for both drawing and measuring,
 * which gives synthetic italics without changing the typeface.
 */
package de.zennolin.messenger.markdown.editor.spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class ItalicSpan : MetricAffectingSpan() {

    private fun applyItalic(textPaint: TextPaint?) {
        textPaint?.apply { textSkewX = -0.25f }
    }

    override fun updateDrawState(textPaint: TextPaint?) {
        applyItalic(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyItalic(textPaint)
    }
}

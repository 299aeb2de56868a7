/*
 * Menu item whose title previews its markdown feature. The string-resource title is copied into a
 * spannable, and the feature's span style is applied over the original text.
 */
package de.zennolin.messenger.markdown.action_mode

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

class MarkdownTextSelectionMenuItem(
    itemId: Int,
    order: Int,
    category: Int,
    text: Int,
    val markdownFeature: MarkdownFeatures,
    val spanStyle: CharacterStyle,
    override var action: () -> Unit = {},
) : TextSelectionMenuItem(itemId, order, category, text, action) {

    override val title: CharSequence
        get() {
            val init = super.title
            val titleSpannable = SpannableStringBuilder(init)

            // italic spans have their own placeholders appended to the char sequence
            if (markdownFeature == MarkdownFeatures.ITALIC) {
                // These hair spaces lie outside the span, because it ends at init.length.
                titleSpannable.append("\u200a\u200a")
            }

            titleSpannable.setSpan(spanStyle, 0, init.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return titleSpannable
        }

    val isSupported: Boolean
        get() = markdownFeature.supported
}

/*
 * Shows bold markdown in the editor. For each StrongEmphasisSpan found, the handler finds the **
 * or __ pair in the raw input and covers it with a persisted BoldSpan. Triple delimiters also get
 * an ItalicSpan that reaches one character further.
 */
package de.zennolin.messenger.markdown.editor.handler

import android.text.Editable
import android.text.Spanned
import de.weldetia.zennolin.extensions.startsAndEndsWith
import de.zennolin.messenger.markdown.editor.spans.BoldSpan
import de.zennolin.messenger.markdown.editor.spans.ItalicSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan
import io.noties.markwon.editor.AbstractEditHandler
import io.noties.markwon.editor.MarkwonEditorUtils
import io.noties.markwon.editor.PersistedSpans

class BoldEditHandler : AbstractEditHandler<StrongEmphasisSpan>() {

    override fun markdownSpanType(): Class<StrongEmphasisSpan> {
        return StrongEmphasisSpan::class.java
    }

    override fun configurePersistedSpans(builder: PersistedSpans.Builder) {
        // Registers BoldSpan's constructor so that persistedSpans.get can supply instances of it.
        builder.persistSpan(BoldSpan::class.java, ::BoldSpan)
    }

    override fun handleMarkdownSpan(
        persistedSpans: PersistedSpans,
        editable: Editable,
        input: String,
        span: StrongEmphasisSpan,
        spanStart: Int,
        spanTextLength: Int
    ) {
        // If no closing delimiter pair follows spanStart, nothing is styled.
        val first = MarkwonEditorUtils.findDelimited(input, spanStart, "**", "__") ?: return
        editable.setSpan(persistedSpans.get(BoldSpan::class.java), first.start(), first.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val firstText = input.substring(first.start(), first.end())

        // A triple delimiter marks bold and italic text, so the italic span covers one more character
        when {
            firstText.startsWith("***") || firstText.startsWith("___") -> {
                // Example: in ***hi*** the ** match covers indices 0 to 7 and misses the last
                // star, so indices 0 to 8 are checked, and italic then covers all eight
                // characters. This length check keeps that longer substring in bounds.
                if (input.length >= first.end() + 1) {
                    val text = input.substring(first.start(), first.end() + 1)
                    when {
                        text.startsAndEndsWith("***") || text.startsAndEndsWith("___") -> {
                            editable.setSpan(persistedSpans.get(ItalicSpan::class.java), first.start(), first.end() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }
    }
}

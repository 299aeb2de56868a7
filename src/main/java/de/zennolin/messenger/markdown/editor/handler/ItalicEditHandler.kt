/*
 * Shows italic markdown in the editor. For each EmphasisSpan found, the handler finds the * or _
 * pair at or after spanStart in the raw input and covers it with a persisted ItalicSpan.
 */
package de.zennolin.messenger.markdown.editor.handler

import android.text.Editable
import android.text.Spanned
import de.zennolin.messenger.markdown.editor.spans.ItalicSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.editor.AbstractEditHandler
import io.noties.markwon.editor.MarkwonEditorUtils
import io.noties.markwon.editor.PersistedSpans

class ItalicEditHandler : AbstractEditHandler<EmphasisSpan>() {

    override fun markdownSpanType(): Class<EmphasisSpan> {
        return EmphasisSpan::class.java
    }

    override fun configurePersistedSpans(builder: PersistedSpans.Builder) {
        builder.persistSpan(ItalicSpan::class.java, ::ItalicSpan)
    }

    override fun handleMarkdownSpan(
        persistedSpans: PersistedSpans,
        editable: Editable,
        input: String,
        span: EmphasisSpan,
        spanStart: Int,
        spanTextLength: Int
    ) {
        // If no closing * or _ follows, it returns without styling. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text typed at either edge outside the span.
        val result = MarkwonEditorUtils.findDelimited(input, spanStart, "*", "_") ?: return
        editable.setSpan(persistedSpans.get(ItalicSpan::class.java), result.start(), result.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/*
 * Shows strikethrough markdown in the editor. Each StrikethroughSpan in the rendered text leads
 * the handler to the ~~ pair at or after spanStart in the raw input, which it covers with a
 * persisted platform StrikethroughSpan.
 */
package de.zennolin.messenger.markdown.editor.handler

import android.text.Editable
import android.text.Spanned
import android.text.style.StrikethroughSpan
import io.noties.markwon.editor.AbstractEditHandler
import io.noties.markwon.editor.MarkwonEditorUtils
import io.noties.markwon.editor.PersistedSpans

class StrikethroughHandler : AbstractEditHandler<StrikethroughSpan>() {

    override fun markdownSpanType(): Class<StrikethroughSpan> {
        return StrikethroughSpan::class.java
    }

    override fun configurePersistedSpans(builder: PersistedSpans.Builder) {
        builder.persistSpan(StrikethroughSpan::class.java, ::StrikethroughSpan)
    }

    override fun handleMarkdownSpan(
        persistedSpans: PersistedSpans,
        editable: Editable,
        input: String,
        span: StrikethroughSpan,
        spanStart: Int,
        spanTextLength: Int
    ) {
        // Only the double tilde is searched for, so a pair of single ~ is left unstyled, as is an
        // unclosed ~~.
        val first = MarkwonEditorUtils.findDelimited(input, spanStart, "~~") ?: return
        editable.setSpan(persistedSpans.get(StrikethroughSpan::class.java), first.start(), first.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

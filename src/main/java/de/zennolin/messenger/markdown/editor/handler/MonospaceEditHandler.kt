/*
 * Applies MonospaceSpan over backtick-delimited text in the raw input wherever the rendered
 * markdown holds a MonospaceSpan. The handler implements EditHandler directly, so it supplies init
 * itself, which stores the theme from the Markwon configuration. configurePersistedSpans registers
 * createSpan as the factory that persistedSpans.get uses.
 */
package de.zennolin.messenger.markdown.editor.handler

import android.text.Editable
import android.text.Spanned
import de.zennolin.messenger.markdown.editor.spans.MonospaceSpan
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.editor.EditHandler
import io.noties.markwon.editor.MarkwonEditorUtils
import io.noties.markwon.editor.PersistedSpans

class MonospaceEditHandler : EditHandler<MonospaceSpan> {

    /**
     * Set by init. Reading it before init runs throws UninitializedPropertyAccessException.
     */
    private lateinit var theme: MarkwonTheme

    private fun createSpan(): MonospaceSpan {
        return MonospaceSpan()
    }

    override fun init(markwon: Markwon) {
        theme = markwon.configuration().theme()
    }

    override fun markdownSpanType(): Class<MonospaceSpan> {
        return MonospaceSpan::class.java
    }

    override fun configurePersistedSpans(builder: PersistedSpans.Builder) {
        builder.persistSpan(MonospaceSpan::class.java) { createSpan() }
    }

    override fun handleMarkdownSpan(
        persistedSpans: PersistedSpans,
        editable: Editable,
        input: String,
        span: MonospaceSpan,
        spanStart: Int,
        spanTextLength: Int
    ) {
        // Looks for a pair of single backticks starting at spanStart. If there is no closing
        // backtick, nothing is styled.
        val result = MarkwonEditorUtils.findDelimited(input, spanStart, "`") ?: return
        editable.setSpan(persistedSpans.get(MonospaceSpan::class.java), result.start(), result.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/*
 * Holds the chat input's text and cursor position as a parcelable, data-binding observable model,
 * and builds the helpers an EditText needs to edit it. createTextWatchers returns a markdown
 * preview watcher, or null when formatting is off, followed by a cursor watcher.
 * createSelectionActionMode offers markdown actions on selected text. When such an action rewrites
 * the whole text, it sets textFullyChanged, and the next afterTextChanged call uses up that flag
 * by moving cursorPosition to the end of the text.
 */
package de.weldetia.zennolin.chat.ui_models

import android.os.Parcelable
import android.text.TextWatcher
import android.view.ActionMode
import android.widget.EditText

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.extensions.simpleTextWatcher
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.markdown.action_mode.MarkdownFeatures
import de.zennolin.messenger.markdown.action_mode.TextSelectionActionMode
import de.zennolin.messenger.markdown.editor.handler.BoldEditHandler
import de.zennolin.messenger.markdown.editor.handler.ItalicEditHandler
import de.zennolin.messenger.markdown.editor.handler.MonospaceEditHandler
import de.zennolin.messenger.markdown.editor.handler.StrikethroughHandler
import de.zennolin.messenger.markdown.manager.Markdown

import io.noties.markwon.editor.MarkwonEditor
import io.noties.markwon.editor.MarkwonEditorTextWatcher

import java.util.concurrent.Executors

import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageInputUIModel(
    private var _messageText: CharSequence = "",

    private var _cursorPosition: Int = 0,

    private var textFullyChanged: Boolean = false,
) : BaseObservable(), Parcelable {
    @get:Bindable
    var messageText: CharSequence by delegatedBindable(::_messageText)

    @get:Bindable
    var cursorPosition: Int by delegatedBindable(::_cursorPosition)

    /**
     * Empty text and text made only of whitespace both count as blank.
     */
    val isMessageTextBlank: Boolean get() = messageText.isBlank()

    /**
     * Drops only leading and trailing whitespace, for example "  hi there " becomes "hi there".
     */
    val trimmedMessageText: CharSequence
        get() = messageText.trim()

    // After the whole text was replaced, moves the cursor to its end
    private fun createEditorWatcher(): TextWatcher {
        return simpleTextWatcher(
            afterTextChanged = {
                if (textFullyChanged && it != null) {
                    cursorPosition = it.length
                    textFullyChanged = false
                }
            }
        )
    }


    private fun createMarkdownWatcher(editText: EditText): TextWatcher? {
        if (!Markdown.isFormattingEnabled()) return null
        val themedMarkwon = Markdown.chatMarkwon
        val editorBuilder = MarkwonEditor.builder(themedMarkwon)
        // The if covers the whole chained call, so bold and italic handlers are added together,
        // and only when emphasis is enabled.
        if (Markdown.isEmphasisEnabled()) editorBuilder.useEditHandler(BoldEditHandler())
            .useEditHandler(ItalicEditHandler())
        if (Markdown.isStrikethroughEnabled()) editorBuilder.useEditHandler(
            StrikethroughHandler()
        )
        if (Markdown.isCodeEnabled()) editorBuilder.useEditHandler(
            MonospaceEditHandler()
        )
        val editor = editorBuilder.build()
        // The preview is rendered on a background executor and then applied to editText; each call
        // creates its own cached thread pool.
        return MarkwonEditorTextWatcher.withPreRender(editor, Executors.newCachedThreadPool(), editText)
    }

    fun createSelectionActionMode(editText: EditText): ActionMode.Callback? {
        // Checks isMarkdownEnabled rather than isFormattingEnabled, so selection actions and live
        // preview can be on or off independently.
        if (!Markdown.isMarkdownEnabled()) return null
        return TextSelectionActionMode(
            editText.context,
            object : TextSelectionActionMode.TextSelectionActionListener {
                override fun onFeatureSelected(markdownFeature: MarkdownFeatures) {
                    // Applies the chosen feature to the current text over the EditText's selection
                    // range and replaces messageText with the result.
                    messageText = Markdown.applyFeature(
                        markdownFeature, messageText.toString(),
                        editText.selectionStart, editText.selectionEnd
                    )
                    textFullyChanged = true
                }
            })
    }

    fun createTextWatchers(editText: EditText): List<TextWatcher?> {
        // The first entry is null when formatting is disabled, so callers must skip null watchers.
        return listOf(
            createMarkdownWatcher(editText),
            createEditorWatcher()
        )
    }
}

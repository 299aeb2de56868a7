package de.zennolin.messenger.markdown.action_mode

/**
 * Can take a text and can indicate which range is currently selected.
 */
interface TextSelectionProvider {

    /**
     * The text in which a selection can be observed.
     */
    val text: String

    /**
     * The start index of the selected text.
     */
    val selectionStart: Int

    /**
     * The end index of the selected text.
     */
    val selectionEnd: Int

}

/*
 * Holds menu item data; the title is read from the string resource `text` on each access.
 */
package de.zennolin.messenger.markdown.action_mode

import de.weldetia.zennolin.globals.App

open class TextSelectionMenuItem(
    val itemId: Int,
    val order: Int,
    val category: Int,
    val text: Int,
    open val action: () -> Unit,
) {

    open val title: CharSequence
        get() = App.context.getText(text)

    fun invokeAction() {
        action.invoke()
    }

}

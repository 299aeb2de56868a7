/*
 * Turns view clicks into calls on userActions. Each listener field hands the clicked view to a
 * private handler, which passes that view's context to one open method. For example,
 * darkThemeClickListener reaches openLanguageSettings and sortByClickListener reaches
 * openThemeSettings.
 */
package de.weldetia.zennolin.settings.ui.display.model

import android.view.View

class DisplaySettingsActionHandler(
    private val userActions: DisplaySettingsUserActions
) {
    private fun onDarkThemeClick(v: View) {
        userActions.openLanguageSettings(v.context)
    }

    private fun onDisplayOrderClick(v: View) {
        userActions.openColorSchemeSettings(v.context)
    }

    private fun onBadgeClick(v: View) {
        userActions.openFontSizeSettings(v.context)
    }

    private fun onSortByClick(v: View) {
        userActions.openThemeSettings(v.context)
    }

    private fun onSortOrderClick(v: View) {
        userActions.openChatLayoutSettings(v.context)
    }

    /**
     * These listeners are built once when the handler is constructed, so binding code gets the
     * same listener instance on every read.
     */
    val darkThemeClickListener = View.OnClickListener { view -> onDarkThemeClick(view) }
    val sortByClickListener = View.OnClickListener { view -> onSortByClick(view) }
    val displayOrderClickListener = View.OnClickListener { view -> onDisplayOrderClick(view) }
    val sortOrderClickListener = View.OnClickListener { view -> onSortOrderClick(view) }
    val badgeClickListener = View.OnClickListener { view -> onBadgeClick(view) }

}

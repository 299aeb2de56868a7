/*
 * Declares the callbacks a display settings screen uses to open its theme, font size, chat layout,
 * language and color scheme settings.
 */
package de.weldetia.zennolin.settings.ui.display.model

import android.content.Context

interface DisplaySettingsUserActions {
    fun openThemeSettings(context: Context)

    fun openFontSizeSettings(context: Context)

    fun openChatLayoutSettings(context: Context)

    fun openLanguageSettings(context: Context)

    fun openColorSchemeSettings(context: Context)
}

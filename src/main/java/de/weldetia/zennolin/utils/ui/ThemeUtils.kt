/*
 * Supplies style and theme resource ids taken from the default theme in the app's settings. The
 * theme and its four styles are read once, in init, when the object is first used, so these
 * getters do not follow later changes in Settings. Only getThemeFor and createThemedContext read
 * the settings again on every call, through the given context. Many getters are aliases that
 * return the same cached value. The inflater helpers wrap a context in a ContextThemeWrapper with
 * the requested theme.
 */
package de.weldetia.zennolin.utils.ui

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import de.weldetia.zennolin.customs.Theme.DefaultTheme
import de.weldetia.zennolin.settings.Settings
import kotlin.jvm.JvmStatic

object ThemeUtils {

    @StyleRes
    @get:JvmName("primaryStyleValue")
    val primaryStyle: Int

    @StyleRes
    @get:JvmName("secondaryStyleValue")
    val secondaryStyle: Int

    @StyleRes
    @get:JvmName("tertiaryStyleValue")
    val tertiaryStyle: Int

    @StyleRes
    @get:JvmName("quaternaryStyleValue")
    val quaternaryStyle: Int

    @JvmStatic
    val theme: DefaultTheme

    /**
     * The theme must be assigned first, because each resolve call derives its style from it.
     */
    init {
        theme = Settings.getInstance().themeSettings.defaultTheme
        primaryStyle = resolvePrimaryStyle(theme)
        secondaryStyle = resolveSecondaryStyle(theme)
        tertiaryStyle = resolveTertiaryStyle(theme)
        quaternaryStyle = resolveQuaternaryStyle(theme)
    }

    @StyleRes
    fun resolvePrimaryStyle(theme: DefaultTheme) = theme.alertDialogTheme

    @StyleRes
    fun resolveSecondaryStyle(theme: DefaultTheme) = theme.darkRippleTheme

    @StyleRes
    fun resolveTertiaryStyle(theme: DefaultTheme) = theme.bottomSheetDialogTheme

    @StyleRes
    fun resolveQuaternaryStyle(theme: DefaultTheme) = theme.rowTheme

    /**
     * Goes through the context-based Settings.getInstance(context), unlike init, which uses the
     * instance without a context.
     */
    fun getThemeFor(context: Context): DefaultTheme = Settings.getInstance(context).getThemeSettings(context).defaultTheme

    @JvmStatic
    fun createThemedContext(context: Context): ContextThemeWrapper {
        return ContextThemeWrapper(context, getThemeFor(context).noActionBarTheme)
    }

    // The styles and themes as the screens ask for them: the style of dialogs (primary), ripples (secondary),
    // bottom sheets (tertiary) and rows (quaternary), and the theme of the whole screen.

    @StyleRes
    @JvmStatic
    fun getPrimaryStyle(): Int = primaryStyle

    @StyleRes
    @JvmStatic
    fun getSecondaryStyle(): Int = secondaryStyle

    @StyleRes
    @JvmStatic
    fun getTertiaryStyle(): Int = tertiaryStyle

    @StyleRes
    @JvmStatic
    fun getQuaternaryStyle(): Int = quaternaryStyle

    /**
     * Returns the same value as getAlertDialogTheme, which is the theme's alertDialogTheme.
     */
    @StyleRes
    @JvmStatic
    fun getDialogTheme(): Int = primaryStyle

    @StyleRes
    @JvmStatic
    fun getAlertDialogTheme(): Int = primaryStyle

    @StyleRes
    @JvmStatic
    fun getBottomSheetDialogTheme(): Int = tertiaryStyle

    /**
     * getThemeResId, getCurrentThemeRes and getCurrentTheme all return noActionBarTheme of the
     * theme cached in init.
     */
    @StyleRes
    @JvmStatic
    fun getThemeResId(): Int = theme.noActionBarTheme

    @StyleRes
    @JvmStatic
    fun getCurrentThemeRes(): Int = theme.noActionBarTheme

    @StyleRes
    @JvmStatic
    fun getCurrentTheme(): Int = theme.noActionBarTheme

    /** A layout inflater whose views take the given theme. */
    @JvmStatic
    fun getThemedLayoutInflater(context: Context, @StyleRes themeRes: Int): LayoutInflater =
        LayoutInflater.from(ContextThemeWrapper(context, themeRes))

    /**
     * Both getLayoutInflater and layoutInflaterOf simply delegate to getThemedLayoutInflater.
     */
    @JvmStatic
    fun getLayoutInflater(context: Context, @StyleRes themeRes: Int): LayoutInflater = getThemedLayoutInflater(context, themeRes)

    @JvmStatic
    fun layoutInflaterOf(context: Context, @StyleRes themeRes: Int): LayoutInflater = getThemedLayoutInflater(context, themeRes)
}

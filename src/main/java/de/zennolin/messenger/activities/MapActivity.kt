/*
 * Top-bar screen with the map toolbar theme; swiping stays enabled.
 */
package de.zennolin.messenger.activities

class MapActivity : TopBarActivity() {

    override fun getToolbarThemeResId(): Int {
        return defaultTheme.mapThemeResId
    }

    override val isSlidableDisabled: Boolean
        get() = false
}

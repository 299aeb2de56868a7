/*
 * Hosts the PIN screens in a top-bar activity, using the theme's top-bar style, with sliding left
 * on.
 */
package de.zennolin.messenger.preferences.security.pin_code

import de.zennolin.messenger.activities.TopBarActivity

class PinActivity : TopBarActivity() {
    override fun getToolbarThemeResId(): Int = defaultTheme.topBarThemeResId
    override val isSlidableDisabled: Boolean
        get() = false
}

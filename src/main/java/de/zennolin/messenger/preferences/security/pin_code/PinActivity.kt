package de.zennolin.messenger.preferences.security.pin_code

import de.zennolin.messenger.activities.TopBarActivity

class PinActivity : TopBarActivity() {
    /**
     * The toolbar style follows the current theme.
     */
    override val toolbarThemeResId: Int get() = currentTheme().toolbarStyle()
    override val isSlidableDisabled: Boolean
        get() = false
}

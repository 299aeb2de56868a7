/*
 * Top-bar screen with the poll toolbar theme that never disables swiping.
 */
package de.zennolin.messenger.activities

class PollInteractionActivity : TopBarActivity() {

    override fun getToolbarThemeResId(): Int {
        return defaultTheme.pollThemeResId
    }

    override val isSlidableDisabled: Boolean
        get() = false
}

/*
 * Shows a top-bar screen titled from its screen config, without back navigation.
 */
package de.zennolin.messenger.activities

class PinActivity : TopBarActivity() {
    override fun getTitleRes() = getScreenConfig().getTitleRes()

    override fun isBackEnabled(): Boolean = false
}

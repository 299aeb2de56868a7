/*
 * Top-bar screen using the company toolbar theme.
 */
package de.zennolin.messenger.activities

import de.zennolin.messenger.settings.Settings

class CompanyActivity : TopBarActivity() {

    override fun getToolbarThemeResId(): Int {
        return defaultTheme.companyThemeResId
    }

    override val isSlidableDisabled: Boolean
        get() {
            // Sliding is disabled for every company ID except -1.
            return Settings.getInstance().companyProperties.companyID != -1L
        }
}

/*
 * Handles profile clicks. If the clicked profile is the current one, it opens the profile screen
 * and returns true to consume the click. Any other profile returns false.
 */
package de.weldetia.zennolin.activities

import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IProfile

internal class ProfileSelectionListener(private val activity: MainActivity) : (View?, IProfile, Boolean) -> Boolean {
    override fun invoke(v: View?, profile: IProfile, current: Boolean): Boolean {
        if (current) {
            activity.openProfile()
            return true
        }
        return false
    }
}

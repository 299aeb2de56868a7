/*
 * Drawer listener that reacts only to the drawer opening. Each time it opens, it asks the user
 * data manager to refresh the current user with the flag false. Sliding, closing and state changes
 * are ignored.
 */
package de.weldetia.zennolin.activities

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import de.weldetia.zennolin.dataholder.UserDataManager

class MainActivityInitDrawerOnViewAttachedToWindowClosure3x1 internal constructor() : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
    override fun onDrawerOpened(drawerView: View) {
        UserDataManager.getInstance().refreshCurrentUser(false)
    }

    override fun onDrawerClosed(drawerView: View) {}
    override fun onDrawerStateChanged(newState: Int) {}
}

/*
 * Fragment screen with the unlock theme and no top bar; pressing back sends the whole task to the
 * background instead of leaving this screen.
 */
package de.zennolin.messenger.activities

import androidx.appcompat.widget.Toolbar
import de.weldetia.zennolin.activities.FragmentActivity
import de.zennolin.thwapp.R

class UnLockActivity : FragmentActivity() {

    val toolbar: Toolbar? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_start_new_design
    }

    override fun getToolbarThemeResId(): Int {
        return defaultTheme.unlockThemeResId
    }

    override fun getContainerId(): Int {
        return R.id.container
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}

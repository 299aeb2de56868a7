/*
 * Shows the lock screen fragment, using either a plain layout or a toolbar layout depending on the
 * shared useTopBar flag read at creation. The fragment is first looked up in the container, so a
 * recreated activity reuses the one the fragment manager restored. onResume forwards to that
 * fragment. Pressing back moves the whole task to the background instead of finishing this
 * activity.
 */
package de.weldetia.zennolin.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.settings.security.LockScreenFragment

class UnLockActivity : BaseActivity() {

    private var toolbar: Toolbar? = null
    private var lockScreenFragment: LockScreenFragment? = null

    val customToolbar: Toolbar?
        get() = toolbar

    override fun getDefaultThemeRes(): Int = themeSettings.getThemeResId()

    override fun finish() {
        super.finish()
        if (animatedFinish) {
            overridePendingTransition(0, 0)
            animatedFinish = false
        }
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!useTopBar) {
            setContentView(R.layout.activity_start)
        } else {
            setContentView(R.layout.activity_topbar)
            toolbar = findViewById(R.id.toolBar)
            toolbar?.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
            setSupportActionBar(toolbar)
        }
        val fragmentManager = this.supportFragmentManager
        lockScreenFragment = fragmentManager.findFragmentById(R.id.container) as? LockScreenFragment
        // A restored fragment is kept as is, because adding another would stack two lock screens
        // in the container.
        if (lockScreenFragment != null) return
        lockScreenFragment = LockScreenFragment.newInstance(useTopBar)

        fragmentManager.beginTransaction().add(R.id.container, lockScreenFragment ?: return, lockScreenFragment?.getFragmentTag()).commit()
    }

    override fun onResume() {
        super.onResume()
        lockScreenFragment?.onActivityResume()
    }

    companion object {

        private var animatedFinish = false

        /**
         * Public and static, so it must be set before this activity is created. onCreate reads it
         * to pick the layout and to pass it to the fragment.
         */
        @JvmField
        var useTopBar = false
    }
}

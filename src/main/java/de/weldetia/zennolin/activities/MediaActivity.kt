/*
 * Hosts a fragment inside a toolbar layout and hands all action bar behaviour to ActionBarHelper.
 * The binding is assigned only in setLayout, using the id from getLayoutId. onCreate reads it
 * right after super.onCreate, so setLayout must already have run by then, or the lateinit access
 * throws. If no fragment was started, the activity jumps to MainActivity without animation and
 * closes itself.
 */
package de.weldetia.zennolin.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActivityMediaBinding
import de.weldetia.zennolin.interfaces.activity.ActionBarHelper
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface
import de.weldetia.zennolin.other.extensions.logDebug

class MediaActivity : FragmentActivity(), ActionBarInterface {

    private lateinit var binding: ActivityMediaBinding

    private fun redirectToMain() {
        // Zero disables the window animations, and overridePendingTransition(0, 0) below disables
        // the transition, so the redirect shows no visible hop.
        this.window.setWindowAnimations(0)
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
        finish()
    }

    override fun setLayout(layout: Int) {
        binding = DataBindingUtil.setContentView(this, layout)
    }

    override fun getLayoutId(): Int = R.layout.activity_media

    override fun getToolbar(): Toolbar = binding.toolBar

    override fun getFragmentContainerId(): Int = R.id.fl_media

    /**
     * When skipTransition is set, the closing animation is suppressed once and the flag is
     * cleared, so later finishes animate normally.
     */
    override fun finish() {
        super.finish()
        if (skipTransition) {
            overridePendingTransition(0, 0)
            skipTransition = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolBar)
        restoreActionBar()

        // A false fragmentStarted means there is nothing to display, so the user is sent to the
        // main screen instead of seeing an empty container.
        if (!fragmentStarted) {
            logDebug("fragment was null")
            redirectToMain()
        }
    }

    override fun getBackIconRes(): Int = ActionBarHelper.getBackIconRes(this)

    /**
     * The home button uses the close icon, while getBackIconRes supplies the back icon.
     */
    override fun getHomeIconRes(): Int = ActionBarHelper.getCloseIconRes(this)

    override fun onActionBarFragmentSet(fragment: Fragment) =
        ActionBarHelper.updateNavigationIcon(this, fragment)

    override fun clearActionBar() = ActionBarHelper.refreshActionBarState(this)

    override fun resetActionBar() = ActionBarHelper.refreshActionBar(this)

    /**
     * onCreate calls this right after installing the bound toolbar as the support action bar, so
     * the helper can rely on that action bar.
     */
    override fun restoreActionBar() = ActionBarHelper.setupFragmentLifecycle(this)

    override fun onCurrentFragmentChanged(fragment: Fragment) =
        ActionBarHelper.applyFragmentActionBar(this, fragment)

    override fun onFragmentTitleChanged(fragment: Fragment) =
        ActionBarHelper.applyTitle(this, fragment)

    override fun onFragmentSubtitleChanged(fragment: Fragment) =
        ActionBarHelper.applySubtitle(this, fragment)

    override fun isActionBarFragment(fragment: Fragment): Boolean =
        ActionBarHelper.isTitleFragment(this, fragment)

    override fun shouldShowSubtitle(fragment: Fragment): Boolean =
        ActionBarHelper.isSubtitleFragment(this, fragment)
}

/*
 * Keeps the support action bar in step with the fragment on screen. listenForFragmentChange reacts
 * to fragment resumes and back-stack changes, and both paths end in bindAppBarModel. That function
 * stores the back-stack depth in the model, sets the custom view or the home-as-up mode, and then
 * passes the model to the activity's applyAppBarModel.
 */
package de.zennolin.messenger.interfaces.activities

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.fragments.AppBarFragment
import de.zennolin.messenger.ui_models.AppBarModel

fun updateAppBar(abi: ActionBarInterface, model: AppBarModel) {
    bindAppBarModel(abi, model)
}

/**
 * With a view in the model, the view fills the bar and the display options become
 * DISPLAY_SHOW_CUSTOM alone; without one they become DISPLAY_HOME_AS_UP alone. Assigning
 * displayOptions replaces every flag.
 */
private fun applyCustomView(abi: ActionBarInterface, appBarModel: AppBarModel) {
    appBarModel.view?.let { view ->
        val custom = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )

        abi.getSupportActionBar()?.setCustomView(view, custom)
        abi.getSupportActionBar()?.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
    } ?: run {
        abi.getSupportActionBar()?.displayOptions = ActionBar.DISPLAY_HOME_AS_UP
    }
}

fun ActionBarInterface.listenForFragmentChange() {
    // Passing false for recursive means only fragments of this manager report resumes, not their
    // child fragments.
    supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (f is AppBarFragment) {
                updateAppBar(this@listenForFragmentChange, f.appBarModel)
            }
        }
    }, false)

    // A back-stack change rebinds from currentFragment rather than from a resumed fragment.
    supportFragmentManager.addOnBackStackChangedListener { refreshAppBar() }
}

private fun ActionBarInterface.refreshAppBar() {
    (currentFragment as? AppBarFragment)?.appBarModel?.let { model ->
        bindAppBarModel(this, model)
    }

    // Of the AppBarFragment implementers, only a TopBarBaseFragment receives onAppBarUpdated here.
    currentFragment?.let {
        if (it is TopBarBaseFragment) {
            it.onAppBarUpdated()
        }
    }
}

private fun bindAppBarModel(abi: ActionBarInterface, appBarModel: AppBarModel) {
    // The depth is written before applyAppBarModel so the activity reads the current count.
    appBarModel.backstackCount = abi.supportFragmentManager.backStackEntryCount
    applyCustomView(abi, appBarModel)
    abi.applyAppBarModel(appBarModel)
}

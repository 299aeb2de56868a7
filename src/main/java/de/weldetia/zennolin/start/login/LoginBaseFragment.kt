package de.weldetia.zennolin.start.login

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

abstract class LoginBaseFragment : TopBarBaseFragment() {

    /**
     * Scoped to the activity, so all login fragments share one instance; null while the fragment
     * has no activity.
     */
    val loginViewModel: LoginViewModel? by lazy { activity?.let { ViewModelProvider(it).get(LoginViewModel::class.java) } }

    /**
     * Null means the fragment shows no login header.
     */
    open val header: LoginHeaderUIModel? = null

    /** Whether the screen can be shown: it is attached to its activity. */
    open fun isReadyToShow(): Boolean = isAdded

    /**
     * Left empty so subclasses only override what they need.
     */
    override fun initViews(view: View, context: Context) {
        // nothing to set up by default
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        // the login screens keep the default app bar
    }

    /** Observes how the sign-in request was answered (by another device or the mailed link). */
    open fun observeVerifiedAction(lifecycleOwner: LifecycleOwner) {
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)
        observeVerifiedAction(lifecycleOwner)
    }

    /** Whether a back press goes to [handleBackPress] instead of leaving the screen. */
    open fun hasCustomBackNavigation(): Boolean = false

    /** Handles a back press when [hasCustomBackNavigation]; true lets the screen be left. */
    open fun handleBackPress(): Boolean = true

    override fun onBackRequested(): Boolean =
        if (hasCustomBackNavigation()) handleBackPress() else super.onBackRequested()

}

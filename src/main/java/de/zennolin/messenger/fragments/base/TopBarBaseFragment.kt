package de.zennolin.messenger.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost

import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.interfaces.fragments.AppBarFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Base class for fragments that configure the top app bar
 */
abstract class TopBarBaseFragment : ManagedBaseFragment(), AppBarFragment {

    protected var topBarEnabled: Boolean = false
    protected var topBarVisible: Boolean = true

    override val appBarModel: AppBarModel = AppBarModel()

    /** A screen's own top bar view, shown as the action bar's custom view. */
    var topBarView: View?
        get() = appBarModel.view
        set(value) {
            appBarModel.view = value
        }

    /** Whether [setupMenu] adds this screen's menu entries. */
    open val isOptionsMenuEnabled: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are parsed before the setup check, so shouldSetupView and every later setup
        // step can rely on them.
        performViewCreated(view, savedInstanceState)

        arguments?.let { handleArguments(it) }
        if (!shouldInitViews()) return

        val fragmentActivity = activity
        val context: Context? = context

        // If the fragment is detached from its activity or context, setup is skipped entirely and
        // viewInitialized stays false.
        if (fragmentActivity != null && context != null) {
            // The action bar is set up only when the activity both implements ActionBarInterface
            // and is an AppCompatActivity; the menu and views are set up either way.
            if (hasTopBar() && fragmentActivity is ActionBarInterface && fragmentActivity is AppCompatActivity) {
                setupActionBar(fragmentActivity)
                onActionBarAttached()
            }

            // The app bar model is filled before the menu, observers and views are created, so
            // those steps see its values.
            if (shouldShowBackButton()) {
                appBarModel.navIcon = R.drawable.ic_arrow_back_white_24px
                appBarModel.overwriteDefaultIcon = true
            }
            initAppBar(appBarModel, context)
            if (isOptionsMenuEnabled) setupMenu(fragmentActivity)
            onViewLifecycleReady(viewLifecycleOwner)
            prepareViews(view, context, savedInstanceState)
            setupViews(view, context)
            // Saved state is restored last, after the views it writes into exist.
            restoreInstanceState(savedInstanceState)
            viewInitialized = true
        }
    }

    /**
     * Configure the action bar. The default implementation does nothing
     *
     * @param activity The [AppCompatActivity]
     */
    open fun setupActionBar(activity: AppCompatActivity) {
    }

    /**
     * Called after [setupActionBar] when the activity provides an action bar
     */
    open fun onActionBarAttached() {
    }

    /**
     * Setup menu with entries for this top bar
     *
     * @param menuHost The [MenuHost] (the activity)
     */
    open fun setupMenu(menuHost: MenuHost) {
    }

    /**
     * The AppBarFragment entry point delegates to setupActionBar, so subclasses override only that
     * method.
     */
    fun initActionBar(appCompatActivity: AppCompatActivity) = setupActionBar(appCompatActivity)

    /**
     * Sets up the views once the app bar, menu and observers are ready. The default hands over to [initViews],
     * [onViewCreated2], then [bindModels] and [onViewReady]; screens override whichever step they set up.
     */
    override fun setupViews(view: View, context: Context) {
        initViews(view, context)
        onViewCreated2(view, context)
        // The base then binds the models and calls onViewReady.
        super.setupViews(view, context)
    }

    override fun initViews(view: View, context: Context) {
    }

    open fun onViewCreated2(view: View, context: Context) {
    }
}

/*
 * Gives start screens a shared top-bar shell: it supplies the toolbar layout, toolbar, fragment
 * container and app-bar binding to the base class, then styles the window and registers its menu
 * when created.
 */
package de.weldetia.zennolin.start.common

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.core.view.MenuProvider
import com.google.android.material.appbar.MaterialToolbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActivityTopbarBinding
import de.weldetia.zennolin.other.extensions.resolveAttrResId
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Basisactivity für die Anmeldung. Its screens are fragments shown below the toolbar, in the top bar layout.
 */
abstract class StartBaseActivity : TopBarActivityBase<ActivityTopbarBinding>(), MenuProvider {
    private var toolbarEnabled = false

    override fun getLayoutResId(): Int = R.layout.activity_topbar

    override fun shouldFinishToMain(): Boolean = toolbarEnabled

    override fun getToolbarThemeResId(): Int = defaultTheme.getNoActionBarTheme()

    override val toolbar: MaterialToolbar
        get() = binding.toolbar

    override fun getContainerId(): Int = R.id.container

    /**
     * The model is set as a data-binding variable, so the layout's binding expressions update the
     * bar views from it.
     */
    override fun applyAppBarModel(appBarModel: AppBarModel) {
        binding.appBarModel = appBarModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The theme attribute is resolved to a drawable resource id, so the window background
        // follows the current theme.
        window.setBackgroundDrawableResource(resolveAttrResId(R.attr.loginBackground))

        // With this activity as lifecycle owner and state RESUMED, the menu items are added only
        // while the activity is resumed and removed when it leaves that state.
        addMenuProvider(this, this, Lifecycle.State.RESUMED)
    }

    override val isSlidableDisabled: Boolean
        get() = false
}

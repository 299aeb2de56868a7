/*
 * Concrete top-bar screen built on the activity_topbar layout. The base class takes its toolbar
 * and fragment container from this binding, and app bar models passed to applyAppBarModel are set
 * on the binding.
 */
package de.zennolin.messenger.activities

import androidx.appcompat.widget.Toolbar
import de.weldetia.zennolin.databinding.ActivityTopbarBinding
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

open class TopBarActivity : TopBarActivityBase<ActivityTopbarBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_topbar
    }

    override fun getToolbarThemeResId(): Int {
        return defaultTheme.topBarThemeResId
    }

    /**
     * Valid only after setLayout has assigned binding; reading it earlier throws because binding
     * is lateinit.
     */
    override val toolbar: Toolbar
        get() = binding.toolbar

    override fun getContainerId(): Int {
        return R.id.container
    }
    override fun applyAppBarModel(appBarModel: AppBarModel) {
        binding.appBarModel = appBarModel
    }
}

package de.weldetia.zennolin.start.registration

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Base for the registration steps; subclasses only supply their header model, while the step-wide
 * view model is resolved here.
 */
abstract class BaseRegistrationFragment : TopBarBaseFragment() {

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
    }

    override fun onViewReady(view: View, context: Context) {

    }

    /**
     * Liefert die Fragment-Spezifische [LoginHeaderUIModel]
     */
    protected abstract val headerUiModel: LoginHeaderUIModel

    /**
     * Liefert das für alle Registrations-Steps gemeinsame [RegistrationViewModel]
     */
    protected val registrationViewModel: RegistrationViewModel
        // Resolved lazily on first access, so read it only once the fragment is attached.
        get() = viewModelLazy

    /** The activity hosting the registration steps, so that they share one view model; null while detached. */
    private val viewModelStoreOwner: ViewModelStoreOwner?
        get() = activity

    // Falls vorhanden, wird das ViewModel am übergeordneten Owner gehalten, sonst am Fragment selbst
    private val viewModelLazy: RegistrationViewModel by viewModels(
        ownerProducer = { viewModelStoreOwner ?: this }
    )


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Anything not landscape counts as portrait, so an undefined orientation still shows the
        // logo.
        val isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        // The logo is hidden in landscape, where vertical space is short.
        headerUiModel.isLogoVisible = isPortrait
    }

}

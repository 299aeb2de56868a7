/*
 * Starts registration from a token in the launching intent and loads its data into the view model
 * shared by the step fragments, which then decides the first step shown. The load runs only on a
 * fresh start with a token; after recreation the restored fragments and view model remain. The app
 * bar shows its navigation icon only while the back stack is non-empty, and the menu's info item
 * opens a bundled PDF.
 */
package de.weldetia.zennolin.start.registration

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.weldetia.zennolin.R
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.start.common.StartBaseActivity
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckFragment
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.zennolin.messenger.file_handling.file_provider.RawResourceFileProvider
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.messenger.utils.MediaUtils

class RegistrationActivity : StartBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra(NavigationUtils.EXTRA_REGISTRATION_TOKEN)
        // Skipping this when state is restored keeps the load and the first fragment from being
        // repeated on rotation.
        if (savedInstanceState == null && token != null) loadRegistration(token)
    }

    /**
     * A registration link's token (or a mailed key): its data is loaded into the steps' shared view model, then the
     * first step opens: the e-mail check for a token, the password of the account made for the user for a key.
     */
    private fun loadRegistration(token: String) {
        // Scoped to this activity, which is the owner that BaseRegistrationFragment resolves while
        // attached, so the steps read the same loaded data.
        val viewModel = ViewModelProvider(this)[RegistrationViewModel::class.java]
        viewModel.updateToken(token)
        viewModel.loadRegistrationBundle().observe(this) { resource ->
            if (resource.isLoading()) return@observe
            val bundle = viewModel.dataBundle
            when {
                !resource.isSuccess() -> {
                    resource.showMessage(this)
                    finish()
                }
                // A null bundle or a false userExists both fall through to the e-mail check.
                bundle?.userExists == true -> showBundleFragment(CreateAccountFragment.createAccountBundle(true), false)
                else -> showBundleFragment(RegistrationEmailCheckFragment.createArguments(false), false)
            }
        }
    }

    override fun applyAppBarModel(appBarModel: AppBarModel) {
        super.applyAppBarModel(appBarModel)
        // For example, a backstackCount of 0 hides the icon and 1 shows it.
        val showBackPressButton = appBarModel.backstackCount > 0
        appBarModel.navIconEnabled = showBackPressButton
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_info -> {
                val pdfProvider = RawResourceFileProvider(R.raw.registration_info)
                val pdfTitle = getString(R.string.info)
                MediaUtils.openPdf(pdfProvider, this, pdfTitle)
                // Returning true marks the click as handled; other ids return false.
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_registration, menu)
    }

}

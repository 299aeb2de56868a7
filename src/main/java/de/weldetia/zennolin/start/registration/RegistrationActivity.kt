package de.weldetia.zennolin.start.registration

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.common.StartBaseActivity
import de.zennolin.messenger.file_handling.file_provider.RawResourceFileProvider
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.messenger.utils.MediaUtils

class RegistrationActivity : StartBaseActivity() {

    override fun applyAppBarModel(appBarModel: AppBarModel) {
        super.applyAppBarModel(appBarModel)
        // The back arrow is shown only when a step is on the back stack; on the first step it
        // stays hidden.
        val showBackPressButton = appBarModel.backstackCount > 0
        appBarModel.navIconEnabled = showBackPressButton
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_info -> {
                // Opens the bundled registration info PDF, titled with the generic info string.
                val pdfProvider = RawResourceFileProvider(R.raw.registration_info)
                val pdfTitle = getString(R.string.info)
                MediaUtils.openPdf(pdfProvider, this, pdfTitle)
                // Returning true marks the click as consumed; other items return false so they are
                // handled elsewhere.
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_registration, menu)
    }

}

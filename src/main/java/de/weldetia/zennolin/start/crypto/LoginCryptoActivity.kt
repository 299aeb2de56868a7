/*
 * Hosts the encryption login screens on top of StartBaseActivity and adds an info menu action that
 * opens a web view with the encryption explanation, read from a raw HTML resource. It also
 * controls when the navigation icon appears and gives callers a way to close the screen with a
 * cancel result.
 */
package de.weldetia.zennolin.start.crypto

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.WebViewFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.common.StartBaseActivity
import de.weldetia.zennolin.utils.ResourceUtils
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.ui_models.AppBarModel

class LoginCryptoActivity : StartBaseActivity() {
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_info) {
            // Any exception while reading the HTML or showing the fragment is logged, and the item
            // is reported as not handled instead of crashing the screen.
            return try {
                showFragment(
                    WebViewFragment.newInstance(
                        App.context.getString(R.string.encryption_info_fragment_title),
                        ResourceUtils.getParsedHTMLFromRawResource(this, R.raw.encryption)
                    ),
                    true
                )
                true
            } catch (e: Exception) {
                logError("Failed to start encryption info fragment", e)
                false
            }
        }
        // Other menu items are left unconsumed so that other handlers can process them.
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) =
        menuInflater.inflate(R.menu.menu_registration, menu)

    /**
     * Callers waiting for a result get RESULT_CANCELED with no data.
     */
    fun finishWithoutResult() {
        setResult(RESULT_CANCELED, null)
        finish()
    }


    override fun applyAppBarModel(appBarModel: AppBarModel) {
        super.applyAppBarModel(appBarModel)
        // The back icon shows only when a fragment is on the back stack; with a count of 0 it
        // stays hidden on the first screen.
        appBarModel.navIconEnabled = appBarModel.backstackCount > 0
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each time the activity saves its state, App is marked as not in the foreground.
        App.setAppInForeground(false)
    }
}

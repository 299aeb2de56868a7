/*
 * Hosts the key update screen: sliding stays enabled, no menu is inflated, and every menu
 * selection returns false as unhandled.
 */
package de.weldetia.zennolin.start.crypto.key_update

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import de.weldetia.zennolin.start.common.StartBaseActivity

class CryptoKeyUpdateActivity : StartBaseActivity() {

    override val isSlidableDisabled: Boolean get() = false

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun onMenuItemSelected(menuItem: MenuItem) = false
}

package de.zennolin.messenger.interfaces.activities

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Implemented by activities that host AppBarFragment screens and draw their app bar.
 */
interface ActionBarInterface : FragmentActivityInterface {
    fun getSupportActionBar(): ActionBar?
    val toolbar: Toolbar

    /**
     * Every overriding class needs to apply visual changes with the [AppBarModel] values
     */
    fun applyAppBarModel(appBarModel: AppBarModel)
}

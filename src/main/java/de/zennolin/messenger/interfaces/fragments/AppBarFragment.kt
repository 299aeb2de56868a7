/*
 * Lets a fragment expose the AppBarModel that these action-bar helpers bind whenever it resumes or
 * the back stack changes.
 */
package de.zennolin.messenger.interfaces.fragments

import android.content.Context

import de.zennolin.messenger.ui_models.AppBarModel

interface AppBarFragment {
    val appBarModel: AppBarModel

    fun initAppBar(appBarModel: AppBarModel, context: Context)

    fun onAppBarUpdated() {}
}

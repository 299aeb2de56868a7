/*
 * Callback with one no-argument method for account preference changes.
 */
package de.zennolin.messenger.preferences.account

interface OnAccountPreferencesChangedListener {

    fun onPreferencesChanged()
}

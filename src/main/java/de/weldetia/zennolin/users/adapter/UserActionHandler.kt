/*
 * An interface for clicks on user rows in which every method has a default body, so an implementer
 * overrides only what it needs. Alias names forward to a few endpoints: onPrimaryClick reaches
 * onPrimaryButtonClick, onSecondaryClick runs through onSecondaryButtonClick and
 * onUserItemActionClicked to onIconActionClicked, and onUserClick or onUserClicked reach
 * onRowClick through onUserItemClicked.
 */
package de.weldetia.zennolin.users.adapter

import android.view.View

interface UserActionHandler {
    fun onPrimaryButtonClick(view: View, userAdapterModel: UserAdapterModel){}
    /**
     * Overriding this cuts off the forward, so an override of onIconActionClicked no longer runs
     * on secondary clicks.
     */
    fun onSecondaryButtonClick(view: View, userAdapterModel: UserAdapterModel){ onUserItemActionClicked(view, userAdapterModel) }
    fun onRowClick(view: View, userAdapterModel: UserAdapterModel){}

    fun onPrimaryClick(view: View, userAdapterModel: UserAdapterModel) = onPrimaryButtonClick(view, userAdapterModel)
    fun onSecondaryClick(view: View, userAdapterModel: UserAdapterModel) = onSecondaryButtonClick(view, userAdapterModel)

    // The row layouts and the lists call the same clicks under these names.

    fun onUserClick(view: View, userAdapterModel: UserAdapterModel) = onUserItemClicked(view, userAdapterModel)

    fun onUserClicked(view: View, userAdapterModel: UserAdapterModel) = onUserItemClicked(view, userAdapterModel)

    fun onUserItemClicked(view: View, userAdapterModel: UserAdapterModel) = onRowClick(view, userAdapterModel)

    /**
     * No other default calls this; only a direct call runs it.
     */
    fun onUserItemLongClicked(view: View, userAdapterModel: UserAdapterModel) {}

    /** The row's trailing action (e.g. unblocking a blocked user). */
    fun onUserItemActionClicked(view: View, userAdapterModel: UserAdapterModel) = onIconActionClicked(view, userAdapterModel)

    fun onIconActionClicked(view: View, userAdapterModel: UserAdapterModel) {}

    fun onUnblockClicked(view: View, userAdapterModel: UserAdapterModel) {}
}

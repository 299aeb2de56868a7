package de.weldetia.zennolin.users.adapter

import android.view.View

/**
 * Every callback defaults to a no-op; implement only the clicks needed.
 */
interface UserActionHandler {
    fun onPrimaryButtonClick(view: View, userAdapterModel: UserAdapterModel){}
    fun onSecondaryButtonClick(view: View, userAdapterModel: UserAdapterModel){}
    fun onRowClick(view: View, userAdapterModel: UserAdapterModel){}
}

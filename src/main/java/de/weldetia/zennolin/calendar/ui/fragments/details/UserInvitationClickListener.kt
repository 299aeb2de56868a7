/*
 * Lets the fragment's user invitation handler serve as the adapter's user-row callback, passing
 * the model and view through unchanged.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.view.View

internal class UserInvitationClickListener(private val fragment: EventDetailsFragment) : ((InvitationUIModel.UserInvitationUIModel, View) -> Unit) {
    override fun invoke(userInvitationUIModel: InvitationUIModel.UserInvitationUIModel, view: View) {
        fragment.onUserInvitationClicked(userInvitationUIModel, view)
    }
}

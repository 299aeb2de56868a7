/*
 * Lets the fragment's channel invitation handler serve as the adapter's channel-row callback,
 * passing the model and clicked view through unchanged.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.view.View

internal class ChannelInvitationClickListener(private val fragment: EventDetailsFragment) : ((InvitationUIModel.ChannelInvitationUIModel, View) -> Unit) {
    override fun invoke(channelInvitationUIModel: InvitationUIModel.ChannelInvitationUIModel, view: View) {
        fragment.onChannelInvitationClicked(channelInvitationUIModel, view)
    }
}

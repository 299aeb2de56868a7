/*
 * Counts chats that load as manageable in a caller-supplied AtomicReference, starting from null as
 * zero, and shows the fragment's edit menu item once that tally equals the number of invited
 * channels.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import java.util.concurrent.atomic.AtomicReference

internal class ChatLoadObserver(
    private val count: AtomicReference<Int?>,
    private val fragment: EventDetailsFragment
) : (Resource<ChatLite>) -> Unit {
    override fun invoke(resource: Resource<ChatLite>) {
        if (!resource.isSuccess()) return
        val chat = resource.value
        // A null chat or null mayManage fails this check and adds nothing. With three invited
        // channels, the third manageable load sets the count to 3.
        if (chat?.mayManage?.toInt() == 1) {
            // the edit item is shown once every invited channel may be managed
            val manageableCount = (count.get() ?: 0) + 1
            count.set(manageableCount)
            if (manageableCount == fragment.viewModel.eventUIModel.invitedChannelIDs.size) {
                fragment.editMenuItem?.isVisible = true
            }
        }
    }
}

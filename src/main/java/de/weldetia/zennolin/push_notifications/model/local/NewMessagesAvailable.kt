package de.weldetia.zennolin.push_notifications.model.local

import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * Represents an Intent that conversations need to be reloaded from server.
 */
class NewMessagesAvailable : Identifiable {
    /**
     * A constant id, so repeated reload signals all count as one item.
     */
    override fun getId(): Long = 300L
}

/*
 * Identifiable whose id is always the constant 1100; it holds no state.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.interfaces.Identifiable

class LiveLocationPlaceholderModel : Identifiable {
    override fun getId() = 1100L
}

/*
 * Identifiable whose id is always the constant 401; it holds no state.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.interfaces.Identifiable

class VoIPServicePlaceholderModel : Identifiable {
    override fun getId() = 401L
}

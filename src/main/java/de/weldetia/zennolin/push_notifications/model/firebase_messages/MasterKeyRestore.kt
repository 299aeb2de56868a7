/*
 * Identifiable whose id is always the constant 900; it holds no state.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.interfaces.Identifiable

class MasterKeyRestore : Identifiable {
    override fun getId() = 900L
}

/*
 * Identifiable whose id is always the constant 1000; it holds no state.
 */
package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.interfaces.Identifiable

class UploadServicePlaceholderModel : Identifiable {
    override fun getId() = 1000L
}

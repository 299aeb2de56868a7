/*
 * Turns each Boolean resource into a resource carrying the given room for the downstream
 * collector, first resetting the room's signature status and key signature when the resource
 * succeeded and its data passes isValid.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.other.extensions.isValid
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that updates a room's signature information based on the received resource.
 */
class PersonalChatAccessKeyCollector(private val collector: FlowCollector<Resource<BaseChat_Room>>, private val room: BaseChat_Room) :
    FlowCollector<Resource<Boolean>> {
    override suspend fun emit(value: Resource<Boolean>) {
        if (value.isSuccess() && value.data.isValid) {
            room.signatureStatus = ChatAccessSignatureStatus.UNSET
            room.keySignature = null
        }

        // Every emission carries the same mutated room instance, so a reset from one success also
        // shows in later emissions.
        collector.emit(value.withData(room))
    }
}

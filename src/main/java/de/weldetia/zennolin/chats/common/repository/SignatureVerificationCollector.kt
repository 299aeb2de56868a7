package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey

import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that re-emits each resource with its own data.
 */
class SignatureVerificationCollector(private val collector: FlowCollector<Resource<UserPublicKey>>) :
    FlowCollector<Resource<UserPublicKey>> {
    override suspend fun emit(value: Resource<UserPublicKey>) {
        // Data is passed through unchanged, so each downstream resource mirrors its source
        // resource.
        collector.emit(value.withData(value.data))
    }
}

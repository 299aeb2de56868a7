package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class that re-emits each resource of the source flow with its own data.
 */
class ChatRepositoryVerifySignatureInlinedMapClosure(private val source: Flow<Resource<UserPublicKey>>) :
    Flow<Resource<UserPublicKey>> {
    override suspend fun collect(collector: FlowCollector<Resource<UserPublicKey>>) {
        // A new collector wraps each downstream collector; the source is collected once per
        // collect call, and no caching occurs.
        source.collect(SignatureVerificationCollector(collector))
    }
}

/*
 * Wraps a flow so every value it emits is passed through GetPublicKeyMapCollector, which turns
 * key-list resources into single-key resources.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EncryptRepositoryGetPublicKeyInlinedMapClosure(private val flow: Flow<*>) : Flow<Resource<out UserPublicKey?>> {

    override suspend fun collect(collector: FlowCollector<Resource<out UserPublicKey?>>) {
        // Nothing upstream runs until this flow is collected.
        flow.collect(GetPublicKeyMapCollector<Any?>(collector))
    }
}

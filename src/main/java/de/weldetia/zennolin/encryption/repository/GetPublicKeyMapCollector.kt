/*
 * Adapts a downstream collector: each incoming value is treated as a resource holding a list of
 * public keys, and only the first key is forwarded.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import kotlinx.coroutines.flow.FlowCollector

class GetPublicKeyMapCollector<T>(private val collector: FlowCollector<Resource<out UserPublicKey?>>) : FlowCollector<T> {

    // Reicht die Ressource mit dem ersten Schlüssel der Liste weiter.
    override suspend fun emit(value: T) {
        val publicKeyNResource = value as Resource<List<UserPublicKey?>>
        // An empty or null list gives the forwarded resource null data.
        val resource = publicKeyNResource.withData(publicKeyNResource.data?.firstOrNull())
        collector.emit(resource)
    }
}

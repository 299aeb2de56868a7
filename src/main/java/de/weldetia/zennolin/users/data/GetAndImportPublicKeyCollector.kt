/*
 * Parses the key string of each stored public key resource and re-emits the resource through
 * withData with the parsed key.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.security.PublicKey
import kotlinx.coroutines.flow.FlowCollector

class GetAndImportPublicKeyCollector(
    private val collector: FlowCollector<Resource<PublicKey>>
) : FlowCollector<Resource<UserPublicKey>> {
    override suspend fun emit(value: Resource<UserPublicKey>) {
        // Null data, or a parsed key that is not a PublicKey, leaves null data rather than failing
        // the cast.
        val returnVal = value.data?.let {
            CryptoUtils.stringToKey(it.publicKey, CryptoUtils.KeyType.PUBLIC_KEY, it.keyFormat) as? PublicKey
        }

        collector.emit(value.withData(returnVal))
    }

}

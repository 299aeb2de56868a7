/*
 * Exposes an upstream flow of stored public key resources as a flow of parsed PublicKey resources;
 * each collect runs upstream through a new GetAndImportPublicKeyCollector.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import java.security.PublicKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetAndImportPublicKeyFlow(
    private val flow: Flow<Resource<UserPublicKey>>,
) : Flow<Resource<PublicKey>> {

    override suspend fun collect(collector: FlowCollector<Resource<PublicKey>>) {
        flow.collect(GetAndImportPublicKeyCollector(collector))
    }
}

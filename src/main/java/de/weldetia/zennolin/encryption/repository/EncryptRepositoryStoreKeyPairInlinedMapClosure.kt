/*
 * Turns a flow of key-info resources into a flow of Boolean resources; each collect runs the
 * source flow once through a StoreKeyPairFlowCollector holding the password.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EncryptRepositoryStoreKeyPairInlinedMapClosure(
    private val flow: Flow<Resource<UserKeyInfo?>>,
    private val password: String
) :
    Flow<Resource<Boolean>> {

    override suspend fun collect(collector: FlowCollector<Resource<Boolean>>) {
        flow.collect(StoreKeyPairFlowCollector(collector, password))
    }
}

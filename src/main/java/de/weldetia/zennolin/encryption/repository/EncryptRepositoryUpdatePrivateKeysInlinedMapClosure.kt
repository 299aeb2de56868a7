/*
 * Turns a flow of per-type key-info maps into a flow of Boolean resources; each collect runs the
 * source flow once, converting every map before it reaches the given collector.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EncryptRepositoryUpdatePrivateKeysInlinedMapClosure(
    private val flow: Flow<Resource<Map<KeyPairType, UserKeyInfo?>>>
) :
    Flow<Resource<Boolean>> {

    override suspend fun collect(collector: FlowCollector<Resource<Boolean>>) {
        flow.collect(UpdatePrivateKeysFlowCollector(collector))
    }
}
